package app.chart4;

import android.content.Context;

import app.chart.core.Property;

/**
 * An annotation placed at its point by a horizontal and a vertical anchor: the point is its left
 * edge, centre or right edge, and its top, centre or bottom (AxisMarkerRenderer.setAlignment).
 */
public abstract class AnchorPointAnnotation extends AnnotationView
{
  public final Property<HorizontalAlignment> horizontalAnchorPointProperty;
  public final Property<AnchorAlignment> verticalAnchorPointProperty;

  public AnchorPointAnnotation(Context context)
  {
    super(context);

    // Like the other placement properties, a change recomputes the layout.
    this.horizontalAnchorPointProperty = new Property<>((owner, property, oldValue, newValue) -> this.clearSelection(), HorizontalAlignment.Left);
    this.verticalAnchorPointProperty = new Property<>((owner, property, oldValue, newValue) -> this.clearSelection(), AnchorAlignment.Top);
  }

  public final HorizontalAlignment getHorizontalAnchorPoint()
  {
    return this.horizontalAnchorPointProperty.value;
  }

  public final AnchorAlignment getVerticalAnchorPoint()
  {
    return this.verticalAnchorPointProperty.value;
  }
}

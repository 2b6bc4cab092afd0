package app.chart4;

import android.content.Context;
import android.graphics.PointF;
import android.view.Gravity;

import app.axis.label.AxisLabelHost;
import app.properties.IntProperty;
import charting.AxisScale;

/**
 * A horizontal line annotation at its Y1 value, labelled on the Y axis. Its horizontal gravity
 * says how far the line reaches: LEFT from X1 to the left edge, RIGHT from X1 to the right edge,
 * CENTER_HORIZONTAL from X1 to X2, FILL_HORIZONTAL across the whole surface.
 */
public final class GravityAxisRenderer extends LabeledAnnotationView
{
  public final IntProperty horizontalGravity;

  public GravityAxisRenderer(Context context)
  {
    super(context);

    this.horizontalGravity = new IntProperty((owner, property, oldValue, newValue) -> this.clearSelection(), Gravity.FILL_HORIZONTAL);
  }

  /** The horizontal part of the annotation's gravity. */
  public static int maskedGravity(GravityAxisRenderer annotation)
  {
    return annotation.horizontalGravity.value & Gravity.HORIZONTAL_GRAVITY_MASK;
  }

  public void setHorizontalGravity(int gravity)
  {
    this.horizontalGravity.setValue(gravity);
  }

  @Override public AnnotationRenderer createInteraction()
  {
    return new AxisLabelRenderer(this);
  }

  /**
   * The placement that stands in for Auto.
   */
  @Override public LabelStyle createLabelStyle()
  {
    return LabelStyle.Placement0;
  }

  @Override public AxisLabelHost getUsedAxis()
  {
    return this.getYAxis();
  }

  /**
   * Keeps pt1 as the anchor (AxisLabelRenderer draws the single grip there) and puts both ends at
   * pt1's height, reaching as far as the gravity says.
   */
  @Override public void computeBounds(AnnotationCoordinates geometry, LabelOptions surface, AxisScale scaleX, AxisScale scaleY)
  {
    super.computeBounds(geometry, surface, scaleX, scaleY);

    final PointF pt1 = geometry.pt1;
    final PointF pt2 = geometry.pt2;
    switch (maskedGravity(this))
    {
      case Gravity.LEFT:
        pt2.set(0, pt1.y);
        break;
      case Gravity.RIGHT:
        pt2.set(surface.getLayoutWidth(), pt1.y);
        break;
      case Gravity.CENTER_HORIZONTAL:
        pt2.y = pt1.y;
        break;
      default:
        pt1.x = 0;
        pt2.set(surface.getLayoutWidth(), pt1.y);
        break;
    }
  }
}

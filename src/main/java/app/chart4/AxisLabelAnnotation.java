package app.chart4;

import android.content.Context;
import android.support.annotation.NonNull;

import app.dispatch.ConfigTask;
import app.services.AnnotationServices;
import app.ui.update.UpdateRunnable;
import app.util.ItemListener;
import charting.AxisScale;
import paint.FontStyle;
import paint.StrokeStyle;

/**
 * AxisLabelRenderer reads the placement of the first label in a surface's list to align the whole
 * surface.
 */
public final class AxisLabelAnnotation extends BaseAnnotation
{
  public LabelStyle labelPlacement = LabelStyle.Auto;
  public ItemListener axisLabelStyle;
  public ItemListener labelStyle;
  public StrokeStyle stroke;

  /** Posted when the labelled annotation is hidden: hides this label too. */
  public final UpdateRunnable relayoutTask = new UpdateRunnable(24, this);

  /** Posted when the labelled annotation is shown: shows this label too. */
  public final ConfigTask clearSelectionTask = new ConfigTask(24, this);

  public AxisLabelAnnotation(Context context) {
    super(context);
  }

  /**
   * The surface of the labelled annotation this label is attached to.
   */
  private LabelOptions getSurface() {
    getLabelPlacement();
    // The labelled annotation registers itself as the ChartLayerHost of the services it passes.
    return ((AnnotationView) services.getService(ChartLayerHost.class)).getSurface();
  }

  @NonNull public ItemListener getAxisLabelStyle() {
    return axisLabelStyle;
  }

  @NonNull public ItemListener getLabelStyle() {
    return labelStyle;
  }

  public LabelStyle getLabelPlacement() {
    return labelPlacement;
  }

  public void setAxisLabelStyle(@NonNull ItemListener value) {
    this.axisLabelStyle = value;
  }

  public void setLabelStyle(@NonNull ItemListener value) {
    this.labelStyle = value;
  }

  public void setLabelPlacement(LabelStyle value) {
    this.labelPlacement = value;
    requestLayout();
  }

  @Override public void onAttach(@NonNull AnnotationServices services) {
    super.onAttach(services);
    getSurface().addLayer(this);
  }

  @Override public void onDetach() {
    getSurface().removeLayer(this);
    super.onDetach();
  }

  /** The theme's text style for the label, unless one was set. */
  public void useLabelStyle(FontStyle style) {
    if (!fontStyleSet) {
      this.fontStyle = style;
      invalidate();
    }
  }

  /** The stroke of the labelled annotation, shared by its label. */
  public void useStroke(StrokeStyle stroke) {
    this.stroke = stroke;
    invalidate();
  }

  /** The labelled annotation moved; the label is placed again with it. */
  public void updateRange(AxisScale scaleX, AxisScale scaleY) {
    requestLayout();
  }
}

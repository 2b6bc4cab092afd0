package app.chart4;

import android.support.annotation.NonNull;

import app.services.AnnotationServices;
import app.util.ItemListener;

/**
 * AxisLabelRenderer reads the placement of the first label in a surface's list to align the whole
 * surface.
 */
public final class AxisLabelAnnotation extends BaseAnnotation
{
  private ChartLayout getSurface() {
    getLabelPlacement();
    throw null;
  }

  @NonNull public ItemListener getAxisLabelStyle() {
    throw null;
  }

  @NonNull public ItemListener getLabelStyle() {
    throw null;
  }

  public BaseOrderFragment getLabelPlacement() {
    throw null;
  }

  public void setAxisLabelStyle(@NonNull ItemListener value) {
    throw null;
  }

  public void setLabelStyle(@NonNull ItemListener value) {
    throw null;
  }

  public void setLabelPlacement(BaseOrderFragment value) {
    throw null;
  }

  @Override public void onAttach(@NonNull AnnotationServices services) {
    throw null;
  }

  @Override public void onDetach() {
    getSurface().detachLabel(this);
    throw null;
  }
}

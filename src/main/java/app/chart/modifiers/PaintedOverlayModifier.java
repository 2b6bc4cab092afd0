/*
 * Axis-bound modifier with a paint styled from the theme's rollover line. It overrides getYAxis to
 * return null, so the base class never gives the Y projection a source and only the X axes are
 * bound.
 */
package app.chart.modifiers;

import android.graphics.Paint;

import app.chart.tooltip.CursorModifierGroup;
import app.chart.tooltip.MultiSeriesCursorModifier;
import app.observable.ObservableArrayList;
import app.theme.ChartTheme;

public final class PaintedOverlayModifier extends AxisModifierBase {

  public final Paint paint = new Paint();
  public final boolean overlayEnabled;
  /** Whether the cursor labels also show the formatted cursor text. */
  public boolean showFormatCursorLabel = true;

  public PaintedOverlayModifier() {
    // A cursor modifier group is the render helper, and a multi-series cursor modifier keyed by
    // this class is the axis helper.
    super(new CursorModifierGroup(), new MultiSeriesCursorModifier(PaintedOverlayModifier.class));
    overlayEnabled = true;
  }

  //region ChartModifierBase
  @Override public final ObservableArrayList getYAxis() {
    return null;
  }
  //endregion

  @Override
  public final void useTheme(ChartTheme theme) {
    super.useTheme(theme);
    // Runs after both helpers are themed by the base.
    theme.getRolloverLineStyle().applyToPaint(paint);
  }
}

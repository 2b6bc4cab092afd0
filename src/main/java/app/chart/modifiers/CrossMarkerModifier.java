/*
 * Drives a tooltip cursor and a cross-marker overlay from touch. Start callbacks send the point to
 * both with true, the inherited end callbacks reach the tooltip only, and cancelling resets both.
 * The touch point is computed from the motion event and dispatched to the modifier surface, and
 * the theme's cursor line style is copied into paint.
 */
package app.chart.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import app.chart.tooltip.CrossMarkerOverlay;
import app.chart.tooltip.BaseChartModifier;
import app.chart.tooltip.OverlayModifier;
import app.chart.tooltip.TooltipModifier;
import app.theme.ChartTheme;
import chart.options.ResIds;
import app.services.AnnotationServices;
import app.touch.TouchInfo;
import display.DimensionConverter;

public final class CrossMarkerModifier extends BaseModifier {

  /**
   * These are used only when the pointer count is not two, as arguments to the touch-point offset.
   */
  public final float paddingX = 50;
  public final int maximumPointersCount = 2;
  public final Paint paint = new Paint();

  public final OverlayModifier overlay = new CrossMarkerOverlay();

  public CrossMarkerModifier() {
    // The render helper is a tooltip modifier keyed by this class and by a tooltip-container
    // resource id.
    super(new TooltipModifier(CrossMarkerModifier.class, ResIds.scichart_default_tooltip_modifier_tooltip_container));
  }

  //region BaseChartModifier
  @Override public final void onDragStart(PointF pos) {
    renderState.onCursorDown(pos, true);
    overlay.onCursorDown(pos, true);
  }

  @Override public final void onMoveStart(PointF pos) {
    renderState.onCursorMove(pos, true);
    overlay.onCursorMove(pos, true);
  }

  @Override public final void onReleaseStart(PointF pos) {
    renderState.onCursorLeave(pos, true);
    overlay.onCursorLeave(pos, true);
  }

  @Override public final void onCancel() {
    renderState.reset();
    overlay.reset();
  }

  @Override public final void onAttach(@NonNull AnnotationServices context) {
    super.onAttach(context);
    // The overlay is attached with true unconditionally, unlike the base, which uses
    // renderableCheck.
    BaseChartModifier.attachModifier(overlay, this, true);
  }

  @Override public final void onDetach() {
    // The overlay is detached before the base detach, which nulls parentSurface and detaches the
    // services.
    overlay.onDetach();
    super.onDetach();
  }

  @Override public final void computeTouchPoint(PointF dest, TouchInfo e) {
    PointF destination;
    // With exactly two pointers the midpoint is used, e.g. (100,40) and (300,80) give (200,60).
    // Any other count uses the primary pointer, then passes it to LogAndJsonUtils.offsetTouchPoint with maximumPointersCount
    // and paddingX.
    if (e.event.getPointerCount() == 2) {
      // use the midpoint between the two pointers
      float x = e.event.getX(0);
      float y = e.event.getY(0);
      float x1 = e.event.getX(1);
      float y1 = e.event.getY(1);
      destination = new PointF((x + x1) / 2.0F, (y + y1) / 2.0F);
    } else {
      destination = new PointF(e.event.getX(), e.event.getY());
      // Looks up the dimension converter through services, so it depends on the modifier being
      // attached.
      android.support.v4.media.LogAndJsonUtils.offsetTouchPoint(destination, services.getService(DimensionConverter.class),
              maximumPointersCount, paddingX);
    }
    // The result is written into the caller's dest rather than returned, and is then dispatched.
    dest.set(destination.x, destination.y);
    dispatchPoint(dest, getModifierSurface());
  }
  //endregion

  //region Tooltips
  @Override public final void useTheme(ChartTheme initializer) {
    super.useTheme(initializer);

    // Runs after the base so the tooltip helper is themed before paint takes the cursor line
    // style.
    initializer.getCursorLineStyle().applyToPaint(paint);
  }
  //endregion
}

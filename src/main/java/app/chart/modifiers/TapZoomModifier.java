/*
 * Zooms the parent surface in response to the one gesture that tapState selects: 1 for a confirmed
 * single tap, 2 for a double tap, 3 for a long press and 4 for a fling. Each boolean handler
 * returns true only when its gesture matched and zoomOnTap was called.
 */
package app.chart.modifiers;

import android.view.MotionEvent;

import app.chart3.SurfaceController;
import chart.options.AxisRenderParams;

public final class TapZoomModifier extends GestureModifierBase {

  public final AxisRenderParams direction = AxisRenderParams.XyDirection;
  public final boolean animated = true;
  public int tapState;

  public TapZoomModifier() {
    isEnabled = true;
    // The default state 2 makes the double tap the trigger.
    tapState = 2;
  }

  //region GestureModifierBase
  @Override public final boolean onSingleTapConfirmed(MotionEvent event) {
    boolean result;
    switch (tapState) {
      case 0x01:
        zoomOnTap();
        result = true;
        break;
      default:
        result = false;
    }
    return result;
  }

  @Override public final boolean onDoubleTap(MotionEvent e) {
    boolean result;
    switch (tapState) {
      case 0x02:
        zoomOnTap();
        result = true;
        break;
      default:
        result = false;
    }
    return result;
  }

  @Override public final void onLongPress(MotionEvent e) {
    if (tapState == 0x03) {
      zoomOnTap();
    }
  }

  @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    boolean result;
    switch (tapState) {
      case 0x04:
        zoomOnTap();
        result = true;
        break;
      default:
        result = false;
    }
    return result;
  }
  //endregion

  public final void zoomOnTap() {
    SurfaceController surface = parentSurface;
    // Nothing happens before a surface is attached.
    if (surface == null) {
      return;
    }
    // 500 ms when animated, otherwise 0.
    long animationDuration = animated ? 500L : 0L;

    // XyDirection calls setStartTime, YDirection calls setInterval, and any other direction calls
    // setEndTime, each with the same duration.
    if (direction == AxisRenderParams.XyDirection) {
      surface.setStartTime(animationDuration);
    } else if (direction == AxisRenderParams.YDirection) {
      surface.setInterval(animationDuration);
    } else {
      surface.setEndTime(animationDuration);
    }
  }

}

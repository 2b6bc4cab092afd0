/*
 * Scrolls chart axes from drag gestures and keeps scrolling after a fling by using an Android
 * Scroller. onDown stops any running fling and records whether gestures are accepted; onScroll
 * scrolls directly, and onFling starts the Scroller. Each onListenerAdded call then advances the
 * Scroller and scrolls by the distance moved since the previous step. Every axis change happens
 * inside one edit transaction on the parent surface, and the Scroller exists only between attach
 * and detach.
 */
package app.chart.modifiers;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.Collections;
import java.util.List;

import app.axis.label.AxisLabelHost;
import app.chart3.ChartSurface;
import app.diagnostics.DiagnosticsEvent;
import chart.options.AxisRenderParams;
import chart.options.ClipMode;
import app.services.AnnotationServices;
import app.chart.core.EditTransaction;

public final class FlingScrollModifier extends GestureModifierBase {

  public final boolean refreshOnFling = true;

  public final AxisRenderParams scrollDirection = AxisRenderParams.XyDirection;
  public final ClipMode scrollClipMode = ClipMode.None;

  /**
   * Last Scroller position consumed; the next step scrolls by the difference from it.
   */
  public int lastX;
  public int lastY;

  public Scroller scroller;
  public boolean flingEnabled;

  //region ChartModifierBase
  @Override public final void onListenerAdded(DiagnosticsEvent render) {
    // computeScrollOffset is false once the fling ends, so later calls do nothing. Example: lastX
    // 100 and currX 80 give distanceX 20.
    if (scroller != null && scroller.computeScrollOffset()) {
      int x = scroller.getCurrX();
      int y = scroller.getCurrY();
      int distanceX = lastX - x;
      int distanceY = lastY - y;

      scrollAxes(distanceX, distanceY);

      lastX = x;
      lastY = y;
    }
  }

  @Override public final boolean onDown(MotionEvent event) {
    // Requires onAttach to have created the scroller.
    scroller.forceFinished(true);

    // Drag and fling handling stays disabled until the next onDown when there is no parent surface
    // or the current event is not direct.
    boolean enabled = parentSurface != null && currentEvent.direct;
    flingEnabled = enabled;
    return enabled;
  }
  //endregion

  //region GestureModifierBase
  @Override public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    if (flingEnabled) {
      scrollAxes(distanceX, distanceY);
      return true;
    }
    return false;
  }

  @Override public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    if (!flingEnabled) {
      return false;
    }

    // The fling starts at the first event's rounded position, and the bounds span the whole int
    // range so the Scroller does not clamp it.
    int startX = Math.round(e1.getX());
    int startY = Math.round(e1.getY());

    int vx = Math.round(velocityX);
    int vy = Math.round(velocityY);

    final int INT_MAX_VALUE = Integer.MAX_VALUE;
    final int INT_MIN_VALUE = Integer.MIN_VALUE;
    scroller.fling(startX, startY, vx, vy,
            INT_MIN_VALUE, INT_MAX_VALUE, INT_MIN_VALUE, INT_MAX_VALUE);

    // Seeds lastX and lastY with the start position, so the first step measures from where the
    // fling began.
    if (scroller.computeScrollOffset()) {
      lastX = scroller.getStartX();
      lastY = scroller.getStartY();
      return true;
    }
    return false;
  }

  @Override public final void onDetach() {
    super.onDetach();
    // onListenerAdded checks for null, so steps after detach are ignored.
    scroller = null;
  }
  //endregion

  public final void scrollAxes(float distanceX, float distanceY) {
    ChartSurface surface = this.parentSurface;
    // The transaction is ended in the finally block even if scrolling throws.
    EditTransaction tx = surface.beginEdit();
    try {
      if (scrollDirection != AxisRenderParams.YDirection) {
        // Only X axes whose reversed flag matches the first X axis are scrolled; a reversed axis
        // takes -distanceX and any other axis takes -distanceY.
        boolean parentReversed = getXAxis().isReversed();
        for (AxisLabelHost item : (List<AxisLabelHost>) getXAxes()) {
          boolean reversed = item.isReversed();
          if (reversed == parentReversed) {
            item.scroll(reversed ? -distanceX : -distanceY, scrollClipMode);
          }
        }
      }

      // scrollDirection is a final XyDirection field, so the y-axis branch always runs. It pans
      // only when services.attached.
      if (scrollDirection == AxisRenderParams.XDirection) {
        if (refreshOnFling) {
          surface.reset();
        }
      } else {
        for (AxisLabelHost item : services.attached ? parentSurface.getYAxes() : Collections.<AxisLabelHost>emptyList()) {
          // Y axes pan by the positive distance, distanceX if reversed and distanceY otherwise,
          // with no clipping.
          item.pan(item.isReversed() ? distanceX : distanceY, ClipMode.None);
        }
      }
    } finally {
      tx.end();
    }
  }

  @Override public final void onAttach(@NonNull AnnotationServices services) {
    super.onAttach(services);
    // The Scroller uses the surface's context and a decelerating interpolator.
    scroller = new Scroller(parentSurface.getContext(), new DecelerateInterpolator());
  }
}

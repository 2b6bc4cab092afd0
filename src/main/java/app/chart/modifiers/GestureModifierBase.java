/*
 * Bridges chart touches to Android's GestureDetector. onTouch records the current TouchInfo, feeds
 * its MotionEvent to the detector, and ORs the detector's result into handled. It then calls onUp
 * or onCancel for up and cancel actions and clears the record, so detector callbacks can read
 * currentEvent only during that call. The detector is built in onAttach from the surface context
 * and dropped in onDetach.
 */
package app.chart.modifiers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.GestureDetector;
import android.view.MotionEvent;

import app.services.AnnotationServices;
import app.touch.TouchInfo;

public abstract class GestureModifierBase extends ChartModifierBase implements GestureDetector.OnDoubleTapListener,
    GestureDetector.OnGestureListener {

  public GestureDetector gestureDetector;
  /**
   * Non-null only while onTouch is running; subclass callbacks such as onDown read it to tell
   * direct touches from group-routed ones.
   */
  public TouchInfo currentEvent;

  @Override
  public final void onTouch(TouchInfo event) {
    this.currentEvent = event;
    // The detector exists only after onAttach, so onTouch depends on the modifier being attached
    // first.
    event.handled |= gestureDetector.onTouchEvent(event.event);
    switch (event.event.getAction()) {
      case MotionEvent.ACTION_UP:
        onUp();
        break;
      case MotionEvent.ACTION_CANCEL:
        onCancel();
        break;
    }
    this.currentEvent = null;
  }

  @Override
  public void onDetach() {
    // Clears the detector and surface and detaches the services; it does not call through to
    // ChartModifierBase.
    this.gestureDetector = null;
    this.parentSurface = null;
    this.services.detach();
  }

  @Override
  public void onAttach(@NonNull AnnotationServices context) {
    super.onAttach(context);
    Context activityContext = parentSurface.getContext();
    gestureDetector = new GestureDetector(activityContext, this);
  }

  public void onCancel() {}

  public void onUp() {}

  @Override
  public boolean onDown(MotionEvent e) {
    return true;
  }

  @Override
  public final void onShowPress(MotionEvent e) {}

  @Override
  public final boolean onSingleTapUp(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    return false;
  }

  @Override
  public void onLongPress(MotionEvent e) {}

  @Override
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    return false;
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    return false;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    return false;
  }

  @Override
  public final boolean onDoubleTapEvent(MotionEvent e) {
    return false;
  }
}

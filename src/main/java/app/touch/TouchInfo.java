package app.touch;

import android.view.MotionEvent;

/**
 * One touch as it is passed to the touch targets of a chart: the event, whether it is delivered
 * directly to the target (not through a group), whether it is still pending for other targets, and
 * whether a target has handled it.
 */
public final class TouchInfo {
    public MotionEvent event;
    public boolean direct;
    public boolean pending;
    public boolean handled;
    /** The target that passes a non-direct event on to its children. */
    public Object owner;
}

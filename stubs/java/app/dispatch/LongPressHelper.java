// Stand-in for AppCompat's ForwardingListener as DispatchRunnable kind 1 (its long-press trigger)
// uses it: the view whose touches are forwarded to a popup, and whether forwarding has begun. The
// real class keeps these private. Written from that caller.
package app.dispatch;

import android.view.View;

public abstract class LongPressHelper {
    public View sourceView;
    /** Whether the gesture is being forwarded to the popup. */
    public boolean forwarding;
    /** The pending tasks posted to sourceView while a press is tracked. */
    public Runnable longPressTrigger;
    public Runnable disallowIntercept;

    /** Drops the pending tasks. */
    public final void cancelCallbacks() {
        if (this.disallowIntercept != null) {
            this.sourceView.removeCallbacks(this.disallowIntercept);
        }
        if (this.longPressTrigger != null) {
            this.sourceView.removeCallbacks(this.longPressTrigger);
        }
    }

    /** Shows the popup the touches go to; true when it took the gesture. */
    public abstract boolean startForwarding();
}

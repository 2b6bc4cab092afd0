/*
 * Reports a scroll with delta 0 to the view's hScrollCallback at most once, and not at all if
 * cancelled was set first.
 */
package app.ui2;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;

public final class DelayedScrollTask implements Runnable {

    public final CustHorizontalScrollView scrollView;
    public boolean fired, cancelled, pending;

    public DelayedScrollTask(CustHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
        fired = false;
        cancelled = false;
        pending = true;
    }

    @Override
    public final void run() {
        // pending is cleared before the callback, so any later run does nothing.
        if (pending && !cancelled) {
            pending = false;
            fired = true;

            if (scrollView.hScrollCallback != null) {
                scrollView.hScrollCallback.onScrolled(scrollView, 0);
            }
        }
    }
}

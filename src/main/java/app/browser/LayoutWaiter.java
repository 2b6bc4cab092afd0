/*
 * Global-layout listener that waits for a view to be measured with positive width and height, then
 * detaches itself and calls the owning fragment's onLayoutReady.
 */
package app.browser;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutWaiter implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseFragment owner;
    public final View         view;

    public LayoutWaiter(final BaseFragment owner, final View view) {
        super();
        this.owner = owner;
        this.view = view;
    }

    @SuppressLint("NewApi")
    @Override
    public final void onGlobalLayout() {
        final View _view = this.view;
        final int width = _view.getMeasuredWidth();
        final int height = _view.getMeasuredHeight();

        // A layout pass with zero width or height leaves the listener attached, so it fires again
        // on the next pass.
        if (width > 0 && height > 0) {
            final ViewTreeObserver observer = _view.getViewTreeObserver();

            // A dead observer is left alone; onLayoutReady is still called in that case.
            if (observer != null && observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }

            final BaseFragment _owner = this.owner;
            _owner.onLayoutReady();
        }
    }
}

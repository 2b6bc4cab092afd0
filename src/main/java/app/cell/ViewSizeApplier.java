package app.cell;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot layout listener of a cell: it waits until the cell's root view has a real size, then
 * stops listening and lays the cell's pager out again at that size.
 */
public final class ViewSizeApplier implements ViewTreeObserver.OnGlobalLayoutListener {

    public final CellViewCtrl owner;
    public final View rootView;

    public ViewSizeApplier(CellViewCtrl owner, View rootView) {
        this.owner = owner;
        this.rootView = rootView;
    }

    @Override
    public void onGlobalLayout() {
        // Early layout passes can report 0, so the listener stays until both sizes are positive.
        if (rootView.getWidth() <= 0 || rootView.getHeight() <= 0) {
            return;
        }
        ViewTreeObserver observer = rootView.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        if (owner.cellPager != null) {
            owner.cellPager.requestLayout();
        }
    }
}

package app.orderdetail;

import app.ui2.DataObserver;

/**
 * A UI update posted with two sizes. Kind 0 is held by UiRefreshTask, which has the same (target,
 * int, int, kind) form and the case of that number for the same target type; a kind with no case
 * does nothing.
 */
public final class LayoutRunnable implements Runnable {
    public final Object target;
    public final int width;
    public final int height;
    public final int kind;

    public LayoutRunnable(Object target, int width, int height, int kind) {
        this.target = target;
        this.width = width;
        this.height = height;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // OrderDetailFragment: both tab labels take the sizes.
                new UiRefreshTask((DataObserver) this.target, this.width, this.height, 0).run();
                return;
            default:
                return;
        }
    }
}

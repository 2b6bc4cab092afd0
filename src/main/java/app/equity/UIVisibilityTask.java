package app.equity;

import app.ui2.DataObserver;

/**
 * A UI update posted with one flag. Kind 0 is held by ViewVisibilityTask, which has the same
 * (target, flag, kind) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class UIVisibilityTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public UIVisibilityTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // EquityAhFragment: the chart's refresh state follows whether the snap pack is
                // active.
                new ViewVisibilityTask((DataObserver) this.target, this.state, 0).run();
                return;
            default:
                return;
        }
    }
}

package app.dispatch;

import app.chartsettings.ChartFragment;

/**
 * A UI step: kind selects the branch and target is the object it is for. A kind with no case does
 * nothing.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                // app.chartsettings.ChartFragment after its display mode is reset: the chart is
                // redrawn, as ViewAction kind 8 does.
                ((ChartFragment) this.target).refreshChart();
                return;
            default:
                return;
        }
    }
}

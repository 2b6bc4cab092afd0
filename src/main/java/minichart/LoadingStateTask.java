package minichart;

import ui.chart.UiUpdateTask;

/**
 * A UI update posted with one flag. Kind 0 is held by ui.chart.UiUpdateTask, which has the same
 * (target, flag, kind) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class LoadingStateTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public LoadingStateTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // UCChartMiniView: the loading indicator follows the flag.
                new UiUpdateTask(this.target, this.state, 0).run();
                return;
            default:
                return;
        }
    }
}

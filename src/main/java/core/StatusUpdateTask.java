package core;

/**
 * A UI update posted with one flag. Kind 6 is held by app.ui2.UiUpdateTask, which has the same
 * (target, flag, kind) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class StatusUpdateTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public StatusUpdateTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // QuoteHKFragment.updateChartStatus posts whether the symbol is in the watched
                // list; nothing in the tree names the step.
                return;
            case 6:
                // FuturesInfoFragment: the login panel follows the disconnected state.
                new app.ui2.UiUpdateTask(this.target, this.state, 6).run();
                return;
            default:
                return;
        }
    }
}

package app.watch;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class WatchStateTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public WatchStateTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                // app.chart.ChartFragment posts whether the symbol is in the watch list; nothing
                // in the tree names the view.
                return;
            default:
                return;
        }
    }
}

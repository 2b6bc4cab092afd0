package app.ui2;

/**
 * A UI update posted with one flag. Kind 11 is held by UiUpdateTask, which has the same (target,
 * flag, kind) form and the case of that number for the same target type; a kind with no case
 * does nothing.
 */
public final class OverlayTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public OverlayTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11:
                // app.chart.ChartFragment: the placeholder label follows the overlay.
                new UiUpdateTask(this.target, this.state, 11).run();
                return;
            default:
                return;
        }
    }
}

package app.ui2;

/**
 * A UI update posted with one flag. Kind 12 is held by UiUpdateTask, which has the same (target,
 * flag, kind) form and the case of that number for the same target type; a kind with no case
 * does nothing.
 */
public final class FlagTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public FlagTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 8:
                // app.quote.list.WatchlistFragment.setOverlayVisible posts the overlay flag;
                // nothing in the tree names the step.
                return;
            case 12:
                // IndexFragment: the table's data state and the overlay.
                new UiUpdateTask(this.target, this.state, 12).run();
                return;
            default:
                return;
        }
    }
}

package app.fundamental;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class PostDelayedAction implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public PostDelayedAction(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // FundamentalFragment.updateWatchButton posts whether the stock is in the watch
                // list; nothing in the tree names the view.
                return;
            case 1:
                // FundamentalFragment.setOverlayVisible posts the overlay flag; nothing in the
                // tree names the step.
                return;
            default:
                return;
        }
    }
}

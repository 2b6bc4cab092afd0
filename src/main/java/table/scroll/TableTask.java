package table.scroll;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class TableTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public TableTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                // app.torlazo.CancelOrderFragment.setOverlayVisible posts the overlay flag;
                // nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}

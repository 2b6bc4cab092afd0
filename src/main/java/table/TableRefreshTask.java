package table;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class TableRefreshTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public TableRefreshTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // TicketConfirmFragment posts this for its table before the adapter is made;
                // nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}

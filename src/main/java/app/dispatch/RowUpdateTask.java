package app.dispatch;

/**
 * A UI update posted with one record: kind selects the branch and target is the object that
 * posted it. A kind with no case does nothing.
 */
public final class RowUpdateTask implements Runnable {
    public final Object target;
    public final Object record;
    public final int kind;

    public RowUpdateTask(Object target, Object record, int kind) {
        this.target = target;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 12:
                // TransactionRowHolder posts the record after each status rebind; nothing in the
                // tree names the step.
                return;
            default:
                return;
        }
    }
}

package runnable;

/**
 * A UI step: kind selects the branch and target is the object that posted it. A kind with no case
 * does nothing.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15:
                // PendingTransactionFragment.onDeactivate posts this; nothing in the tree names
                // the step.
                return;
            default:
                return;
        }
    }
}

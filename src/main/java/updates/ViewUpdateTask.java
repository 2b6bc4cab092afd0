package updates;

/**
 * A UI step: kind selects the branch and target is the object that posted it. A kind with no case
 * does nothing.
 */
public final class ViewUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public ViewUpdateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                // TLogFragment posts this after the selected day changes; nothing in the tree
                // names the step.
                return;
            default:
                return;
        }
    }
}

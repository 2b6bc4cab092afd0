package workspace;

/**
 * A UI update posted with one value. Kind 2 is held by app.workspace.TaskRunnable, which has the
 * same (target, value, kind) form and the case of that number for the same target type; a kind
 * with no case does nothing.
 */
public final class StateTask implements Runnable {
    public final Object target;
    public final Object arg;
    public final int kind;

    public StateTask(Object target, Object arg, int kind) {
        this.target = target;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // OneTimePasswordFragment: the auth option and the submit button (shown while arg is
                // true).
                new app.workspace.TaskRunnable(this.target, this.arg, 2).run();
                return;
            default:
                return;
        }
    }
}

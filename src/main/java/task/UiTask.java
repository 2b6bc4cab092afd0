package task;

/**
 * A UI step whose body is held by app.dialog.DispatchTask, which has the same (kind, target) form
 * and the case of that number for the same target type; a kind with no case does nothing.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23:
                // OneTimePasswordFragment: the prompt label or its detail, following the token type.
                new app.dialog.DispatchTask(23, this.target).run();
                return;
            default:
                return;
        }
    }
}

package app.tasks;

/**
 * A UI step whose body is held by app.dialog.DispatchRunnable, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case does nothing.
 */
public final class OrderTypeClearTask implements Runnable {
    public final int kind;
    public final Object target;

    public OrderTypeClearTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15:
                // OrderTicketFragment: the options panel is emptied.
                new app.dialog.DispatchRunnable(15, this.target).run();
                return;
            default:
                return;
        }
    }
}

package app.runner;

/**
 * A UI step whose body is held by app.ui.update.UpdateRunnable, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case does nothing.
 */
public final class PriceLabelTask implements Runnable {
    public final int kind;
    public final Object target;

    public PriceLabelTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 23:
                // OrderTicketFragment: the price inputs show the price label.
                new app.ui.update.UpdateRunnable(23, this.target).run();
                return;
            default:
                return;
        }
    }
}

package app.dispatch;

/**
 * A UI step whose body is held by RunnableDispatcher, which has the same (kind, target) form and
 * the case of that number for the same target type; a kind with no case does nothing.
 */
public final class SettingsUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public SettingsUpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 25:
                // EquityTicketFragment: the next and previous buttons follow the page index.
                new RunnableDispatcher(25, this.target).run();
                return;
            default:
                return;
        }
    }
}

package app.dispatch;

/**
 * Deferred UI steps posted by the ticket and order screens. Kind selects the branch; a kind with
 * no case does nothing.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.value = null;
    }

    public DispatchTask(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                // OrderMiniFragment posts the order after writing its status text; nothing in the
                // tree names the step.
                return;
            case 22: {
                // OrderTicketFragment: buying power arrived; its loading bar (shown on a tap) goes.
                android.view.View bar = ((app.ticket.OrderTicketFragment) this.target).views.loadingBpBar;
                if (bar != null) {
                    bar.setVisibility(android.view.View.INVISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }
}

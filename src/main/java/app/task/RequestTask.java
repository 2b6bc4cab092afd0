package app.task;

/**
 * Work posted with an order: kind selects the branch and target is the object it is for. A kind
 * with no case does nothing.
 */
public final class RequestTask implements Runnable {
    public final Object target;
    public final Object order;
    public final int kind;

    public RequestTask(Object target, Object order, int kind) {
        this.target = target;
        this.order = order;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9: {
                // Without a one-time password the exercise ticket's order goes straight to the
                // confirm ticket, as a successful OTP reply does.
                app.rightsub2.RightSubTicketRootFragment ticket = (app.rightsub2.RightSubTicketRootFragment) this.target;
                if (ticket.subscriptionFragment != null) {
                    ticket.subscriptionFragment.onItemChosen((app.message.Order) this.order);
                }
                ticket.setOverlayVisible(false);
                return;
            }
            default:
                return;
        }
    }
}

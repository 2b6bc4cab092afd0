package table.scroll;

import android.view.View;

import app.ticket.OrderTicketFragment;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class TableScrollTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public TableScrollTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                // OrderTicketFragment.updatePinVisibility: the PIN field shows in input mode 5 and
                // whenever a PIN is needed.
                OrderTicketFragment ticket = (OrderTicketFragment) this.target;
                View pin = ticket.views.pinInput;
                if (pin != null) {
                    pin.setVisibility(this.state || ticket.isLimitAllowed() ? View.VISIBLE : View.GONE);
                }
                return;
            }
            default:
                return;
        }
    }
}

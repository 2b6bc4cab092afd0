package app.dispatch;

import android.widget.TextView;

import app.ticket.OrderTicketFragment;

/**
 * A UI update posted with one text: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class PriceTextTask implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public PriceTextTask(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 11: {
                // OrderTicketFragment.updatePrice2Display: the second price field shows the text.
                com.taltelin.mobilecore.customctrl.CustEditText input = ((OrderTicketFragment) this.target).views.price2Input;
                if (input != null) {
                    input.setText(this.text);
                }
                return;
            }
            default:
                return;
        }
    }
}

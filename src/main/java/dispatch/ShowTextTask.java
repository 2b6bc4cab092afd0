package dispatch;

/**
 * A UI update posted with one text: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class ShowTextTask implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public ShowTextTask(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 13: {
                // TicketConfirmRow.showText posts the row's value text.
                android.widget.TextView value = ((app.ticket.TicketConfirmRow) this.target).holder.dateView;
                if (value != null) {
                    value.setText(this.text);
                }
                return;
            }
            default:
                return;
        }
    }
}

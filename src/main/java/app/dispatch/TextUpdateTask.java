package app.dispatch;

/**
 * A UI update posted with one text: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class TextUpdateTask implements Runnable {
    public final Object target;
    public final String text;
    public final int kind;

    public TextUpdateTask(Object target, String text, int kind) {
        this.target = target;
        this.text = text;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10: {
                // app.rightsub2.TicketRowHolder posts the row's value text.
                android.widget.TextView value = (android.widget.TextView) ((app.rightsub2.TicketRowHolder) this.target).views.wrappers;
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

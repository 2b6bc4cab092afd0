package app.quotebook;

/**
 * A UI update posted with a text and a quote. Kind 3 is held by app.equity.hk.UiUpdateTask, which
 * has the same (target, value, value, kind) form and the case of that number for the same target
 * type; a kind with no case does nothing.
 */
public final class QuoteTextTask implements Runnable {
    public final Object target;
    public final String text;
    public final Object quote;
    public final int kind;

    public QuoteTextTask(Object target, String text, Object quote, int kind) {
        this.target = target;
        this.text = text;
        this.quote = quote;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // OrderQueueRowView: the volume text and its style.
                new app.equity.hk.UiUpdateTask(this.target, this.text, this.quote, 3).run();
                return;
            default:
                return;
        }
    }
}

package app.ui2;

/**
 * A UI update posted with one flag. Its kinds are held by UiUpdateTask, which has the same
 * (target, flag, kind) form and the cases of those numbers for the same target types; a kind with
 * no case does nothing.
 */
public final class ToggleTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public ToggleTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4:
                // app.quote2.QuoteFragment: the action button's enabled state.
            case 10:
                // PositionRowHolder: the label shows only for a valid average price.
                new UiUpdateTask(this.target, this.state, this.kind).run();
                return;
            default:
                return;
        }
    }
}

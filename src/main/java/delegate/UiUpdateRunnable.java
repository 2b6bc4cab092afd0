package delegate;

/**
 * UI steps posted for a table view. Kind 2 is held by app.delegate.UiUpdateTask, which has the
 * same (kind, target) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class UiUpdateRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UiUpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 2:
                // The table's pull-to-refresh spinner stops.
                new app.delegate.UiUpdateTask(2, this.target).run();
                return;
            default:
                return;
        }
    }
}

package delegate;

/**
 * A UI step whose body is held by app.delegate.UiUpdateTask, which has the same (kind, target)
 * form and the case of that number for the same target type; a kind with no case does nothing.
 */
public final class RefreshTask implements Runnable {
    public final int kind;
    public final Object target;

    public RefreshTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // FuturesInfoFragment: the collection view reloads.
                new app.delegate.UiUpdateTask(7, this.target).run();
                return;
            default:
                return;
        }
    }
}

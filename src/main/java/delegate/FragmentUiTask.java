package delegate;

/**
 * A UI update posted with one value. Kind 5 is held by app.delegate.UiTaskRunnable, which has the
 * same (target, value, kind) form and the case of that number for the same target type; a kind
 * with no case does nothing.
 */
public final class FragmentUiTask implements Runnable {
    public final Object target;
    public final Object payload;
    public final int kind;

    public FragmentUiTask(Object target, Object payload, int kind) {
        this.target = target;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5:
                // NewsStoryFragment: the publish time takes the category colour.
                new app.delegate.UiTaskRunnable(this.target, this.payload, 5).run();
                return;
            default:
                return;
        }
    }
}

package app.ui2;

/**
 * A UI update posted with one flag. Kind 1 is held by UiUpdateTask, which has the same (target,
 * flag, kind) form and the case of that number for a fragment target; a kind with no case does
 * nothing.
 */
public final class FragmentStateTask implements Runnable {
    public final Object target;
    public final boolean state;
    public final int kind;

    public FragmentStateTask(Object target, boolean state, int kind) {
        this.target = target;
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // The fragment under the popped one is shown again (app.navigation.UiUpdateTask).
                new UiUpdateTask(this.target, this.state, 1).run();
                return;
            default:
                return;
        }
    }
}

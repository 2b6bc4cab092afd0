package app.quote4;

import app.workspace.WorkspaceFragment;

/**
 * A UI update posted with one flag. Kind 0 is held by VisibilityUpdater, which has the same
 * (kind, target, flag) form and the case of that number for the same target type; a kind with no
 * case does nothing.
 */
public final class QuoteFlagTask implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean state;

    public QuoteFlagTask(int kind, Object target, boolean state) {
        this.kind = kind;
        this.target = target;
        this.state = state;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // QuoteVnFragment: six detail texts are hidden while the flag is set.
                new VisibilityUpdater(0, (WorkspaceFragment) this.target, this.state).run();
                return;
            default:
                return;
        }
    }
}

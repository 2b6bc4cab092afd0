package labels;

import app.stockview.UiUpdater;
import app.workspace.WorkspaceFragment;

/**
 * A UI update posted with a tag and a visibility. Kind 3 is held by app.stockview.UiUpdater,
 * which has the same (target, value, int, kind) form and the case of that number for the same
 * target type; a kind with no case does nothing.
 */
public final class LabelVisibilityTask implements Runnable {
    public final Object target;
    public final String tag;
    public final int visibility;
    public final int kind;

    public LabelVisibilityTask(Object target, String tag, int visibility, int kind) {
        this.target = target;
        this.tag = tag;
        this.visibility = visibility;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3:
                // TLogFragment: the underlying row takes the tag and the visibility.
                new UiUpdater((WorkspaceFragment) this.target, this.tag, this.visibility, 3).run();
                return;
            default:
                return;
        }
    }
}

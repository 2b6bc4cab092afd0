package app.common;

/**
 * A UI update posted with one flag: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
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
                // app.amend.MelbeLioFragment posts whether the order allows amend or cancel;
                // nothing in the tree names the view.
                return;
            default:
                return;
        }
    }
}

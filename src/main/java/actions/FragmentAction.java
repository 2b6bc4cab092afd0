package actions;

/**
 * A UI step: kind selects the branch and target is the object it is for. A kind with no case does
 * nothing.
 */
public final class FragmentAction implements Runnable {
    public final int kind;
    public final Object target;

    public FragmentAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 12:
                // melbelio.MelbeLioFragment posts this for its controller after a successful
                // reply; nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}

package app.cell;

/**
 * A UI update posted with one view: kind selects the branch and target is the object that posted
 * it. A kind with no case does nothing.
 */
public final class CellTask implements Runnable {
    public final Object target;
    public final Object view;
    public final int kind;

    public CellTask(Object target, Object view, int kind) {
        this.target = target;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // ChangePasswordFragment posts the field that gained focus; nothing in the tree
                // names the step.
                return;
            default:
                return;
        }
    }
}

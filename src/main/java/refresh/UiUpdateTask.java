package refresh;

/**
 * Deferred UI steps: kind selects the branch and target is the object that posted it. A kind
 * with no case does nothing.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiUpdateTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 10:
                // StockTransferFormFragment posts this after the quantity or the form data change;
                // nothing in the tree names the step.
                return;
            default:
                return;
        }
    }
}

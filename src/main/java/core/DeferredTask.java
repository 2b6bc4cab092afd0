package core;

/**
 * A UI step: kind selects the branch and target is the object it was made for. A kind with no
 * case does nothing.
 */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 6:
                // QuoteFieldHolder posts this after binding its fields; nothing in the tree names
                // the step.
                return;
            default:
                return;
        }
    }
}

package app.util;

/**
 * A UI step: kind selects the branch and target is the object it was made for. A kind with no
 * case does nothing.
 */
public final class UIRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public UIRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 9:
                // QuoteTLogFragment posts this after updating its summary fields; nothing in the
                // tree names the step.
                return;
            default:
                return;
        }
    }
}

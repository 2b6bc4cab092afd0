package app.tasks;

/**
 * Posts one int to the UI: kind selects the branch and target is the object that posted it. A
 * kind with no case does nothing.
 */
public final class ViewPostRunnable implements Runnable {
    public final int value;
    public final int kind;
    public final Object target;

    public ViewPostRunnable(int value, int kind, Object target) {
        this.value = value;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // app.ui2.CallbackDispatcher posts the scrolled position for its fragment; nothing
                // in the tree names the step.
                return;
            case 2:
                // TradeLoginHkFragment posts the visibility that follows AppContext.statusMessage;
                // nothing in the tree names the view.
                return;
            case 3:
                // OrderPanel posts the top padding (4 without a market name, else 0); nothing in
                // the tree names the view.
                return;
            default:
                return;
        }
    }
}

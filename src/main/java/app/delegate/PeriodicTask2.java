package app.delegate;

/**
 * Work AppDelegate runs in the background after a delay. Kind selects the branch; a kind with no
 * case does nothing.
 */
public final class PeriodicTask2 implements Runnable {
    public final Object target;
    public final boolean reconnect;
    public final int kind;

    public PeriodicTask2(Object target, boolean reconnect, int kind) {
        this.target = target;
        this.reconnect = reconnect;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The delayed info stream connection attempt (startInfoStream); nothing in the tree holds
                // the step, unlike the G2FF and CCOG attempts (ConnectionTask and ViewRefreshTask case 0).
                return;
            default:
                return;
        }
    }
}

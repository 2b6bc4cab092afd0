package app.delegate;

/**
 * Work AppDelegate runs off the click path. Kind selects the branch; a kind with no case does
 * nothing.
 */
public final class BackgroundTask implements Runnable {
    public final Object target;
    public final int kind;

    public BackgroundTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The delayed G2FF connection attempt: ConnectionTask holds this step as its case 0, with
                // the same (target, kind) form.
                new ConnectionTask((AppDelegate) this.target, 0).run();
                return;
            case 1:
                // AppDelegate.startLogin posts this once the login fields are stored: ConnectionTask
                // holds the step as its login branch (any mode but 0), which resets the retry delays and
                // starts the info stream or the trade login.
                new ConnectionTask((AppDelegate) this.target, 1).run();
                return;
            default:
                return;
        }
    }
}

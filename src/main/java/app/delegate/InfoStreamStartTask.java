package app.delegate;

/**
 * Work AppDelegate runs in the background after a delay. Kind selects the branch; a kind with no
 * case does nothing.
 */
public final class InfoStreamStartTask implements Runnable {
    public final Object target;
    public final boolean reconnect;
    public final int kind;

    public InfoStreamStartTask(Object target, boolean reconnect, int kind) {
        this.target = target;
        this.reconnect = reconnect;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The delayed info stream connection attempt (startInfoStream): ViewStateTask holds the
                // step as its case 0, with reconnect as its enabled flag.
                new ViewStateTask((AppDelegate) this.target, this.reconnect, 0).run();
                return;
            default:
                return;
        }
    }
}

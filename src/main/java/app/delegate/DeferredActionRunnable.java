package app.delegate;

/**
 * Runs one deferred step against the owning activity, chosen by mode.
 */
public final class DeferredActionRunnable implements Runnable {
    public final int mode;
    public final RootActivity owner;

    @Override
    public final void run() {
        int mode = this.mode;
        RootActivity rootActivity = this.owner;
        // Every branch ends by throwing a NullPointerException.
        switch (mode) {
            case 0:
                throw null;
            case 1:
                rootActivity.dismissPopups(true, false);
                throw null;
            default:
                rootActivity.getResources().getDisplayMetrics();
                throw null;
        }
    }

    /**
     * The activity comes first here, but the fields store mode first.
     */
    public DeferredActionRunnable(RootActivity rootActivity, int mode) {
        this.mode = mode;
        this.owner = rootActivity;
    }
}

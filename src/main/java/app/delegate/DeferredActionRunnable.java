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
        switch (mode) {
            case 0:
                // Posted when the layout choice sheet is dismissed: the reference is dropped, as
                // every other dismissal of it does.
                rootActivity.bottomSheet = null;
                break;
            case 1:
                // Posted after login once the layouts are read: the workspace is shown.
                rootActivity.dismissPopups(true, false);
                rootActivity.navigateHome();
                break;
            default:
                // Posted on a language change: the stored metrics are put back.
                rootActivity.getResources().getDisplayMetrics().setTo(rootActivity.settings.metrics);
                break;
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

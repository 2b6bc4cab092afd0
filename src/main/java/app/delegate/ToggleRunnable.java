/*
 * Resets an AppDelegate's connections when run: kind 0 passes false to resetConnections and any
 * other kind passes true.
 */
package app.delegate;

public final class ToggleRunnable implements Runnable {

    public final int kind;
    public final AppDelegate owner;

    @Override
    public final void run() {

        switch (kind) {
            case 0:
                AppDelegate.resetConnections(owner, false);
                break;
            default:
                AppDelegate.resetConnections(owner, true);
                break;
        }

    }

    public ToggleRunnable(AppDelegate appDelegate, int i) {
        super();
        this.kind = i;
        this.owner = appDelegate;
    }

}

package androidx.emoji2.text;

/**
 * Deferred step posted when the alert controller's enabled flag changes (kind 8). The controller's
 * class (app.quote2.AlertController) is not in the tree, so the view it updates is unknown and
 * nothing is applied here yet.
 */
public final class UiRunnable implements Runnable {
    public final int a;
    public final Object b;

    public UiRunnable(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void run() {
    }
}

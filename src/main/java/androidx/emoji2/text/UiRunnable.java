package androidx.emoji2.text;

/**
 * Deferred step posted when the alert controller's enabled flag changes (kind 8): the alert tab
 * shows only while alerts are enabled.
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
        if (a == 8) {
            app.quote2.AlertController controller = (app.quote2.AlertController) b;
            android.view.View tab = controller.views.alertTab;
            if (tab != null) {
                tab.setVisibility(controller.alertEnabled ? android.view.View.VISIBLE : android.view.View.GONE);
            }
        }
    }
}

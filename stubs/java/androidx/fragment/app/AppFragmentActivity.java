// Stand-in for androidx.fragment.app.FragmentActivity: the real
// FragmentActivity plus the short-named member the app calls. Written from the callers.
package androidx.fragment.app;

public class AppFragmentActivity extends FragmentActivity {
    private ActivityFragmentManager manager;

    public AppFragmentActivity() {
        super();
    }

    /** getSupportFragmentManager. */
    public final ActivityFragmentManager getAppFragmentManager() {
        FragmentManager real = getSupportFragmentManager();
        if (manager == null || manager.realManager != real) {
            manager = new ActivityFragmentManager(real);
        }
        return manager;
    }
}

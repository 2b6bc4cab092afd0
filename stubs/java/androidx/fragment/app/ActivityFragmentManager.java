// Stand-in for the activity's androidx.fragment.app.FragmentManager
// (what the app's FragmentActivity returns from getAppFragmentManager()). Written from the callers.
package androidx.fragment.app;

public class ActivityFragmentManager extends AppFragmentManager {
    public ActivityFragmentManager(FragmentManager manager) {
        super(manager);
    }
}

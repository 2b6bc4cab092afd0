// Stand-in for the activity's androidx.fragment.app.FragmentManager
// (what the app's FragmentActivity returns from s()). Written from the callers.
package androidx.fragment.app;

public class ActivityFragmentManager extends AppFragmentManager {
    public ActivityFragmentManager(FragmentManager manager) {
        super(manager);
    }
}

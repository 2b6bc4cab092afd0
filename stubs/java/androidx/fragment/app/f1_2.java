// Stand-in for the activity's androidx.fragment.app.FragmentManager under the app's short name
// f1_2 (what the app's FragmentActivity returns from s()). Written from the callers.
package androidx.fragment.app;

public class f1_2 extends e1_2 {
    public f1_2(FragmentManager manager) {
        super(manager);
    }
}

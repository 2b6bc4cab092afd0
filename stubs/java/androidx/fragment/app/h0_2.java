// Stand-in for androidx.fragment.app.FragmentActivity under the app's short name h0_2: the real
// FragmentActivity plus the short-named member the app calls. Written from the callers.
package androidx.fragment.app;

public class h0_2 extends FragmentActivity {
    private f1_2 manager;

    public h0_2() {
        super();
    }

    /** getSupportFragmentManager. */
    public final f1_2 s() {
        FragmentManager real = getSupportFragmentManager();
        if (manager == null || manager.a != real) {
            manager = new f1_2(real);
        }
        return manager;
    }
}

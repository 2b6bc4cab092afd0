// Stand-in for androidx.fragment.app.FragmentHostCallback: what an
// attached fragment's host gives the app, its context. Written from the callers.
package androidx.fragment.app;

import android.content.Context;

public class AppFragmentHost {
    public final Context context;

    public AppFragmentHost(Context context) {
        this.context = context;
    }
}

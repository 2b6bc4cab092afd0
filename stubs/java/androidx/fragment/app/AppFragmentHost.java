// Stand-in for androidx.fragment.app.FragmentHostCallback: what an
// attached fragment's host gives the app, its context (c). Written from the callers.
package androidx.fragment.app;

import android.content.Context;

public class AppFragmentHost {
    public final Context c;

    public AppFragmentHost(Context context) {
        this.c = context;
    }
}

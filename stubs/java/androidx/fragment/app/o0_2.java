// Stand-in for androidx.fragment.app.FragmentHostCallback under the app's short name o0_2: what an
// attached fragment's host gives the app, its context (c). Written from the callers.
package androidx.fragment.app;

import android.content.Context;

public class o0_2 {
    public final Context c;

    public o0_2(Context context) {
        this.c = context;
    }
}

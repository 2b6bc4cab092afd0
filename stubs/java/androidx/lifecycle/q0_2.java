// Stand-in for androidx.lifecycle.ViewModelStore under the app's short name q0_2: models by key.
// Written from the callers.
package androidx.lifecycle;

import java.util.HashMap;

public class q0_2 {
    /** Models by key. */
    public final HashMap<String, l0_2> a = new HashMap<>();
}

// Stand-in for androidx.lifecycle.ViewModelStore: models by key. Written from the callers.
package androidx.lifecycle;

import java.util.HashMap;

public class AppViewModelStore {
    /** Models by key. */
    public final HashMap<String, AppViewModel> a = new HashMap<>();
}

// Stand-in for the registry lookup a fragment uses in registerForActivityResult:
// the host's ActivityResultRegistry, else the activity's. Written from the callers.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.ActivityResultRegistryOwner;

public class ResultRegistryProvider {
    public final Fragment fragment;

    public ResultRegistryProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The registry results are delivered through. */
    public final ActivityResultRegistry registry() {
        Object host = fragment.getHost();
        if (host instanceof ActivityResultRegistryOwner) {
            return ((ActivityResultRegistryOwner) host).getActivityResultRegistry();
        }
        return fragment.requireActivity().getActivityResultRegistry();
    }
}

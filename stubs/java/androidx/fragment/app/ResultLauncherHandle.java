// Stand-in for the launcher Fragment.registerForActivityResult returns: launches
// through the launcher ResultLauncherRegistration stored in the shared reference. Written from the callers.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultLauncher;

import java.util.concurrent.atomic.AtomicReference;

public class ResultLauncherHandle {
    public final Fragment fragment;
    public final AtomicReference launcherReference;

    public ResultLauncherHandle(Fragment fragment, AtomicReference reference) {
        this.fragment = fragment;
        this.launcherReference = reference;
    }

    /** launch. */
    @SuppressWarnings("unchecked")
    public final void launch(Object input) {
        ActivityResultLauncher launcher = (ActivityResultLauncher) launcherReference.get();
        if (launcher == null) {
            throw new IllegalStateException("Operation cannot be started before fragment " + fragment
                    + " is in created state");
        }
        launcher.launch(input);
    }
}

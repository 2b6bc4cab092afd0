// Stand-in for the launcher Fragment.registerForActivityResult returns: launches
// through the launcher ResultLauncherRegistration stored in the shared reference. Written from the callers.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultLauncher;

import java.util.concurrent.atomic.AtomicReference;

public class ResultLauncherHandle {
    public final Fragment a;
    public final AtomicReference b;

    public ResultLauncherHandle(Fragment fragment, AtomicReference reference) {
        this.a = fragment;
        this.b = reference;
    }

    /** launch. */
    @SuppressWarnings("unchecked")
    public final void launch(Object input) {
        ActivityResultLauncher launcher = (ActivityResultLauncher) b.get();
        if (launcher == null) {
            throw new IllegalStateException("Operation cannot be started before fragment " + a
                    + " is in created state");
        }
        launcher.launch(input);
    }
}

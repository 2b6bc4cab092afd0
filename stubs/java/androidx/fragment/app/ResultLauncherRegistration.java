// Stand-in for the pre-attach step of Fragment.registerForActivityResult: register()
// registers the contract and callback with the registry from ResultRegistryProvider and stores the launcher in the
// shared reference that ResultLauncherHandle launches through. Written from the callers.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicReference;

public class ResultLauncherRegistration {
    public final Fragment a;
    public final ResultRegistryProvider b;
    public final AtomicReference c;
    public final ActivityResultContract d;
    public final ActivityResultCallback e;

    public ResultLauncherRegistration(Fragment fragment, ResultRegistryProvider registryProvider, AtomicReference reference,
            ActivityResultContract contract, ActivityResultCallback callback) {
        this.a = fragment;
        this.b = registryProvider;
        this.c = reference;
        this.d = contract;
        this.e = callback;
    }

    @SuppressWarnings("unchecked")
    public final void register() {
        ActivityResultLauncher launcher = a.registerForActivityResult(d, b.registry(), e);
        c.set(launcher);
    }
}

// Stand-in for the pre-attach step of Fragment.registerForActivityResult: register()
// registers the contract and callback with the registry from ResultRegistryProvider and stores the launcher in the
// shared reference that ResultLauncherHandle launches through. Written from the callers.
package androidx.fragment.app;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.concurrent.atomic.AtomicReference;

public class ResultLauncherRegistration {
    public final Fragment fragment;
    public final ResultRegistryProvider registryProvider;
    public final AtomicReference launcherReference;
    public final ActivityResultContract contract;
    public final ActivityResultCallback callback;

    public ResultLauncherRegistration(Fragment fragment, ResultRegistryProvider registryProvider, AtomicReference reference,
            ActivityResultContract contract, ActivityResultCallback callback) {
        this.fragment = fragment;
        this.registryProvider = registryProvider;
        this.launcherReference = reference;
        this.contract = contract;
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    public final void register() {
        ActivityResultLauncher launcher = fragment.registerForActivityResult(contract, registryProvider.registry(), callback);
        launcherReference.set(launcher);
    }
}

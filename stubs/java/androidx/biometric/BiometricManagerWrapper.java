// Stand-in for androidx.biometric.BiometricManager: wraps the real manager, built from the
// context its injector (BiometricManagerInjector) carries. Written from the callers.
package androidx.biometric;

public class BiometricManagerWrapper {
    /** The real manager. */
    public final BiometricManager manager;

    public BiometricManagerWrapper(BiometricManagerInjector injector) {
        this.manager = BiometricManager.from(injector.context);
    }

    /** 0 when biometrics can be used, else a BiometricManager error code. */
    @SuppressWarnings("deprecation")
    public final int canAuthenticate() {
        return manager.canAuthenticate();
    }
}

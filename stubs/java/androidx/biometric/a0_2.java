// Stand-in for androidx.biometric.BiometricManager under the app's short name a0_2. Written from
// the callers.
package androidx.biometric;

public class a0_2 {
    /** The real manager. */
    public final BiometricManager b;

    public a0_2(z_2 injector) {
        this.b = BiometricManager.from(injector.a);
    }

    /** canAuthenticate: 0 when biometrics can be used, else a BiometricManager error code. */
    @SuppressWarnings("deprecation")
    public final int a() {
        return b.canAuthenticate();
    }
}

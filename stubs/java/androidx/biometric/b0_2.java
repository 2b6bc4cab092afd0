// Stand-in for androidx.biometric.BiometricPrompt.AuthenticationResult under the app's short name
// b0_2: the crypto object (or null) and the authentication type. Written from the callers.
package androidx.biometric;

public class b0_2 {
    public final c0_2 a;
    public final int b;

    public b0_2(c0_2 cryptoObject, int authenticationType) {
        this.a = cryptoObject;
        this.b = authenticationType;
    }
}

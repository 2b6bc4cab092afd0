// Stand-in for androidx.biometric.BiometricPrompt.AuthenticationResult: the crypto object (or
// null) and the authentication type. Written from the callers.
package androidx.biometric;

public class BiometricAuthenticationResult {
    public final CryptoObjectOrViews a;
    public final int b;

    public BiometricAuthenticationResult(CryptoObjectOrViews cryptoObject, int authenticationType) {
        this.a = cryptoObject;
        this.b = authenticationType;
    }
}

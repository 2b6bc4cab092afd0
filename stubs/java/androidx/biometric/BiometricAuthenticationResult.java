// Stand-in for androidx.biometric.BiometricPrompt.AuthenticationResult: the crypto object (or
// null) and the authentication type. Written from the callers.
package androidx.biometric;

public class BiometricAuthenticationResult {
    public final CryptoObjectOrViews cryptoObject;
    public final int authenticationType;

    public BiometricAuthenticationResult(CryptoObjectOrViews cryptoObject, int authenticationType) {
        this.cryptoObject = cryptoObject;
        this.authenticationType = authenticationType;
    }
}

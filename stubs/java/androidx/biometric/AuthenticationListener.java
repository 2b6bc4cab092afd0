// Stand-in for the listener of androidx.biometric's AuthenticationCallbackProvider. Written from
// the callers.
package androidx.biometric;

public class AuthenticationListener {
    /** Authentication error. */
    public void onError(int errorCode, CharSequence errorMessage) {
    }

    /** A failed attempt. */
    public void onFailure() {
    }

    /** Authentication succeeded. */
    public void onSuccess(BiometricAuthenticationResult result) {
    }
}

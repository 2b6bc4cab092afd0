// Stand-in for the listener of androidx.biometric's AuthenticationCallbackProvider. Written from
// the callers.
package androidx.biometric;

public class AuthenticationListener {
    /** Authentication error. */
    public void a(int errorCode, CharSequence errorMessage) {
    }

    /** A failed attempt. */
    public void b() {
    }

    /** Authentication succeeded. */
    public void c(BiometricAuthenticationResult result) {
    }
}

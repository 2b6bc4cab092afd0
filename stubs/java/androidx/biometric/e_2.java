// Stand-in for the listener of androidx.biometric's AuthenticationCallbackProvider (short name e_2).
// Written from the callers.
package androidx.biometric;

public class e_2 {
    /** Authentication error. */
    public void a(int errorCode, CharSequence errorMessage) {
    }

    /** A failed attempt. */
    public void b() {
    }

    /** Authentication succeeded. */
    public void c(b0_2 result) {
    }
}

// Stand-in for androidx.biometric.BiometricPrompt under the app's short name f0_2: wraps the real
// prompt and reports its results to the app's callback (SharedBase: e error, h failed attempt,
// i succeeded). Written from the callers.
package androidx.biometric;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.SharedBase;

import java.util.concurrent.Executor;

public class f0_2 {
    /** The real prompt. */
    public final BiometricPrompt a;

    public f0_2(FragmentActivity activity, Executor executor, final SharedBase callback) {
        this.a = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                callback.e(errorCode, errString);
            }

            @Override
            public void onAuthenticationFailed() {
                callback.h();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                callback.i();
            }
        });
    }

    /** authenticate. */
    public final void a(e0_2 info) {
        a.authenticate(info.a);
    }

    /** cancelAuthentication. */
    public final void b() {
        a.cancelAuthentication();
    }
}

// Stand-in for androidx.biometric.BiometricPrompt: wraps the real prompt and reports its results
// to the app's callback (SharedBase: e error, h failed attempt, i succeeded). Written from the callers.
package androidx.biometric;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.SharedBase;

import java.util.concurrent.Executor;

public class BiometricPromptWrapper {
    public final BiometricPrompt prompt;

    public BiometricPromptWrapper(FragmentActivity activity, Executor executor, final SharedBase callback) {
        this.prompt = new BiometricPrompt(activity, executor, new BiometricPrompt.AuthenticationCallback() {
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

    public final void authenticate(BiometricPrompt.PromptInfo info) {
        prompt.authenticate(info);
    }

    public final void cancelAuthentication() {
        prompt.cancelAuthentication();
    }
}

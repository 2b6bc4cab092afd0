package androidx.biometric;

import androidx.fragment.app.SharedBase;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * Biometric prompt callback; kind 1 is the splash screen's: a success goes on with the saved login
 * restored, an error or cancel goes on without it, and a single failed attempt leaves the prompt
 * open.
 */
public final class BiometricPromptCallback extends SharedBase {
    public final int kind;
    public final Object target;

    public BiometricPromptCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void e(int errorCode, CharSequence errorMessage) {
        if (kind == 1) {
            ((SplashBaseActivity) target).navigateAfterDelay(false);
        }
    }

    @Override
    public void i() {
        if (kind == 1) {
            ((SplashBaseActivity) target).navigateAfterDelay(true);
        }
    }
}

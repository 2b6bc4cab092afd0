package androidx.biometric;

import androidx.fragment.app.SharedBase;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

/**
 * Biometric prompt callback; kind 1 is the splash screen's: a success goes on with the saved login
 * restored, an error or cancel goes on without it, and a single failed attempt leaves the prompt
 * open.
 */
public final class g0_2 extends SharedBase {
    public final int a;
    public final Object b;

    public g0_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public void e(int errorCode, CharSequence errorMessage) {
        if (a == 1) {
            ((SplashBaseActivity) b).navigateAfterDelay(false);
        }
    }

    @Override
    public void i() {
        if (a == 1) {
            ((SplashBaseActivity) b).navigateAfterDelay(true);
        }
    }
}

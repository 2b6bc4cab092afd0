/*
 * Click handler whose mode picks one of two actions on the login fragment: 0 clears the OTP token
 * and saved credentials, posts a LoginMessageRunnable to empty the fields and notifies
 * loginListener, and any other mode opens the biometric prompt.
 */
package app.login3;

import android.view.View;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.workspace.LoginListener;

public final class LoginResetClickListener implements View.OnClickListener {
    public final int mode;
    public final EquityLoginFragment target;

    public LoginResetClickListener(EquityLoginFragment target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        EquityLoginFragment target = this.target;
        switch (mode) {
            case 0:
                // Clearing the saved pair stops prepareCredentials from putting the old text back
                // the next time L1 runs.
                target.loginToken = null;
                target.savedUserId = null;
                target.savedPassword = null;
                MarketUtils.postToUi(new LoginMessageRunnable(target, 1));
                LoginListener listener = target.loginListener;
                if (listener != null) {
                    listener.onLoginReady(target);
                }
                return;
            default:
                target.showBiometricPrompt(MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC));
                return;
        }
    }
}

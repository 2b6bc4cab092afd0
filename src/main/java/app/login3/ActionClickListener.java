/*
 * Click handler for a LoginFragment, with the action picked by mode. Mode 0 calls clearCredentials
 * and, when loginListener is set, passes the fragment to its onLoginReady. Any other mode calls
 * showBiometricPrompt with the biometric label string.
 */
package app.login3;

import android.view.View;

import app.api.MarketUtils;
import app.delegate.StringRes;
import app.workspace.LoginListener;

public final class ActionClickListener implements View.OnClickListener {
	public final int mode;
	public final LoginFragment target;

	public ActionClickListener(LoginFragment target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onClick(View paramView) {
		switch (mode) {
			case 0:
				int defaultMode = LoginFragment.DEFAULT_MODE;
				target.clearCredentials();
				LoginListener listener = target.loginListener;
				if (listener != null) {
					listener.onLoginReady(target);
				}
				break;
			default:
				int defaultMode2 = LoginFragment.DEFAULT_MODE;
				target.showBiometricPrompt(MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC));
				break;
		}
	}
}

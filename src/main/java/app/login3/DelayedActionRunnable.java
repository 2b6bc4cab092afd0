/*
 * Runs one of two deferred actions on a LoginFragment. Mode 0 sets the verify dialog's title to
 * the disclaimer label; any other mode calls dismissOverlay.
 */
package app.login3;

import app.api.MarketUtils;
import app.delegate.StringRes;

public final class DelayedActionRunnable implements Runnable {
	public final int mode;
	public final LoginFragment target;

	public DelayedActionRunnable(LoginFragment target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void run() {
		switch (mode) {
			case 0:
				target.verifyDialog.setTitle(MarketUtils.getStringRes(StringRes.LBL_DISCLAIMER));
				break;
			default:
				int defaultMode = LoginFragment.DEFAULT_MODE;
				target.dismissOverlay();
				break;
		}
	}
}

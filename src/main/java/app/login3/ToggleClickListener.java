/*
 * Click handler for a LoginFragment. Mode 0 forwards the click to onLoginClick. Any other mode
 * flips passwordHidden, reapplies it with updatePasswordVisibility, and posts a VisibilityTask
 * carrying the new visible state.
 */
package app.login3;

import android.view.View;

import app.api.MarketUtils;
import app.ui.tasks.VisibilityTask;

public final class ToggleClickListener implements View.OnClickListener {
	public final int mode;
	public final LoginFragment target;

	public ToggleClickListener(LoginFragment target, int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		switch (mode) {
			case 0:
				int defaultMode = LoginFragment.DEFAULT_MODE;
				target.onLoginClick(view);
				break;
			default:
				target.passwordHidden = !target.passwordHidden;
				target.updatePasswordVisibility();
				boolean visible = !target.passwordHidden;
				MarketUtils.postToUi(new VisibilityTask(target, visible, 9));
				break;
		}
	}
}

/*
 * Runs one delegate job chosen by action: 0 calls logoutInfo(false, true), 1 reconnects, and any
 * other value sends a Main session event to baseActivity, skipped when there is none.
 */
package app.delegate;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.types.ScreenType;
import app.ui5.BaseActivity;

public final class TaskRunnable implements Runnable {
	public final int action;
	public final AppCoreDelegate delegate;

	@Override
	public final void run() {
		int action = this.action;
		AppCoreDelegate appDelegate = this.delegate;
		switch (action) {
			case 0:
				int limit = AppCoreDelegate.sharedState;
				appDelegate.networkManager.logoutInfo(false, true);
				return;
			case 1:
				int limit2 = AppCoreDelegate.sharedState;
				appDelegate.reconnect();
				return;
			default:
				int limit3 = AppCoreDelegate.sharedState;
				BaseActivity activity = appDelegate.baseActivity;
				if (activity == null) {
					return;
				}

				activity.onSessionEvent(ScreenType.Main);
				return;
		}
	}

	/**
	 * The action code is not checked; any value other than 0 or 1 takes the default branch.
	 */
	public TaskRunnable(AppCoreDelegate delegate, int action) {
		this.action = action;
		this.delegate = delegate;
	}
}

/*
 * Runs one of two jobs on the delegate, chosen by action: 0 attempts the CCOG info stream login
 * and doubles ccogDelay, and any other value calls baseActivity.initViews().
 */
package app.delegate;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.LogAndJsonUtils;
import app.cache.SessionState;
import app.types.ConnectionState;
import app.trade2.NetworkManager;

import java.util.Locale;

public final class CcogLoginTask implements Runnable {
	public final int action;
	public final AppCoreDelegate delegate;

	@Override
	public final void run() {
		int action = this.action;
		AppBaseDelegate appDelegate = this.delegate;
		switch (action) {
			case 0:
				int limit = AppCoreDelegate.sharedState;
				NetworkManager networkManager = appDelegate.networkManager;
				SessionState state = networkManager.connectionState;
				// The login is tried only while the status is Connecting, and the status moves to
				// Send first, so a further run before the result skips the attempt.
				if (state.ccogInfoConnStatus == ConnectionState.Connecting) {
					state.setCcogInfoConnStatus(ConnectionState.Send);

					SessionState connectionState = networkManager.connectionState;
					String appVersion = connectionState.appVersion;
					String deviceModel = connectionState.deviceModel;
					int type = 11;
					String userId = String.format(Locale.US, "MO%s_", networkManager.appConfig.getDeviceTypeCode());
					// userId2 has the form MO<deviceTypeCode>_<carrier>_<localeTag>_A<osVersion>.
					String userId2 = String.format(Locale.US, "%s%s_%s_A%s", userId, networkManager.appConfig.carrier, networkManager.appConfig.localeTag, networkManager.appConfig.osVersion);
					if (networkManager.appConfig.showTitle) {

						LogAndJsonUtils.logInfo("NetworkMgr", "connecting CCOG InfoStream...");
						networkManager.prepareCcogInfoStream();

						networkManager.ccogInfoStream.userAgent = networkManager.appConfig.userAgent;
						String sessionKey = networkManager.connectionState.sessionKey;

						if (networkManager.ccogInfoStream.login(2, appVersion, deviceModel, userId2, null)) {
							networkManager.ccogSessionId = networkManager.nextRequestId(null);
							type = 1;
						}
					}
					// type stays 11 when showTitle is false or login returns false, and that is
					// reported as a failed call; success stores the new session id instead.
					if (type != 1) {
						networkManager.onCcogInfoResult(networkManager.ccogInfoStream, type, "CCOG Login call Fail", null);
					}
				}
				SessionState sessionState = appDelegate.sessionState;
				// Doubled on every action-0 run, attempted or not, and capped at 60: 1, 2, 4 … 32,
				// then 60.
				sessionState.ccogDelay = Math.min(sessionState.ccogDelay * 2, 60);
				return;
			default:
				int limit2 = AppCoreDelegate.sharedState;
				appDelegate.baseActivity.initViews();
				return;
		}
	}

	public CcogLoginTask(AppCoreDelegate delegate, int action) {
		this.action = action;
		this.delegate = delegate;
	}
}

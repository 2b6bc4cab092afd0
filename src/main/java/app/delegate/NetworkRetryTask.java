/*
 * Runs one of two jobs on the delegate by action: 0 calls networkManager.logoutCcogPause(false),
 * and any other value attempts the G2FF connection and doubles g2ffDelay up to 60.
 */
package app.delegate;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.LogAndJsonUtils;
import app.cache.SessionState;
import app.g2ff.G2ffClient;
import app.types.ConnectionState;
import app.trade2.NetworkManager;

public final class NetworkRetryTask implements Runnable {
	public final int action;
	public final AppCoreDelegate delegate;

	@Override
	public final void run() {
		int action = this.action;
		AppBaseDelegate appDelegate = this.delegate;
		switch (action) {
			case 0:
				int limit = AppCoreDelegate.sharedState;
				appDelegate.networkManager.logoutCcogPause(false);
				return;
			default:
				int limit2 = AppCoreDelegate.sharedState;
				NetworkManager networkManager = appDelegate.networkManager;
				SessionState state = networkManager.connectionState;
				ConnectionState connectionState = state.g2ffConnStatus;
				ConnectionState connecting = ConnectionState.Connecting;
				// Only a Connecting status leads to a connect, and Send is set first so repeated
				// runs do not connect twice.
				if (connectionState == connecting) {
					state.setG2ffConnStatus(ConnectionState.Send);
					networkManager.prepareFuturesClient();

					LogAndJsonUtils.logInfo("NetworkMgr", "connecting G2FF...");
					SessionState connectionState1 = networkManager.connectionState;
					String fullName = connectionState1.fullName;
					String address = connectionState1.address;
					String idNumber = connectionState1.idNumber;

					G2ffClient futuresClient = networkManager.futuresStream;
					String sessionKey = connectionState1.sessionKey;
					String channelName = connectionState1.channelName;
					futuresClient.connect(connectionState1.retryCount, fullName, address, idNumber, sessionKey, channelName, connectionState1.apiKey);

					// Cleared once handed to connect, so later runs pass null.
					connectionState1.idNumber = null;
				}
				SessionState sessionState = appDelegate.sessionState;
				// Doubled on every non-zero run, whether or not a connect happened: 20 becomes 40,
				// and 40 becomes 60.
				sessionState.g2ffDelay = Math.min(sessionState.g2ffDelay * 2, 60);
				return;
		}
	}

	public NetworkRetryTask(AppCoreDelegate delegate, int action) {
		this.action = action;
		this.delegate = delegate;
	}
}

/*
 * Runs one of two jobs on the delegate by action: 0 requests a logout with Boolean.FALSE, and any
 * other value attempts the SOF stream connection and doubles minOrderLots, capped at 60. The SOF
 * client is created once on the NetworkManager and reused, and its server fields are rewritten
 * before each attempt.
 */
package app.delegate;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import app.cache.SessionState;
import app.g2ff.G2ffClient;
import app.types.ConnectionState;
import app.trade2.NetworkManager;

public final class SofLoginTask implements Runnable {
	public final int action;
	public final AppCoreDelegate delegate;

	@Override
	public final void run() {
		int action = this.action;
		AppBaseDelegate appDelegate = this.delegate;
		switch (action) {
			case 0:
				int limit = AppCoreDelegate.sharedState;
				appDelegate.networkManager.requestLogout(Boolean.FALSE);
				return;
			default:
				int limit2 = AppCoreDelegate.sharedState;
				NetworkManager networkManager = appDelegate.networkManager;
				SessionState state = networkManager.connectionState;
				ConnectionState connectionState = state.g2sofConnStatus;
				ConnectionState connecting = ConnectionState.Connecting;
				// Only a Connecting status leads to a connect, and Send is set first so another
				// run in the meantime skips it.
				if (connectionState == connecting) {
					state.setG2sofConnStatus(ConnectionState.Send);
					// Built on first use and kept on networkManager, which is its listener. Later
					// runs reuse it, so its app name, versions and brand keep the values read at
					// creation.
					if (networkManager.stockOptsStream == null) {
						networkManager.stockOptsStream = new G2ffClient("SOF");
						networkManager.stockOptsStream.appName = networkManager.appConfig.getDeviceTypeCode();
						networkManager.stockOptsStream.appVersion = networkManager.appConfig.localeTag;
						networkManager.stockOptsStream.osVersion = networkManager.appConfig.osVersion;
						networkManager.stockOptsStream.deviceBrand = networkManager.appConfig.deviceName;
						networkManager.stockOptsStream.listener = networkManager;
					}
					G2ffClient stockOptsClient = networkManager.stockOptsStream;
					String host = networkManager.serverConfig.stockUrl;
					int port = networkManager.serverConfig.stockPort;
					// Host, port, market code and server type are written on every attempt, so
					// each connect uses the current serverConfig and session values.
					int marketCode = NetworkManager.parseMarketCode(networkManager.connectionState.marketCode);
					int serverType;
					// serverType is 3 for every region whose ordinal is not 0, otherwise 2. g_2.stockOptionsMarket
					// is "HK" only for type 2 and null otherwise.
					if (networkManager.appConfig.regionCode.ordinal() != 0) {
						serverType = 3;
					} else {
						serverType = 2;
					}
					stockOptsClient.serverConfig = host;
					stockOptsClient.port = port;
					stockOptsClient.marketCode = marketCode;
					stockOptsClient.serverType = serverType;
					g_2.stockOptionsMarket = serverType == 2 ? "HK" : null;

					LogAndJsonUtils.logInfo("NetworkMgr", "connecting G2SOF...");
					SessionState connectionState1 = networkManager.connectionState;
					String taxCode = connectionState1.taxCode;
					String branchCode = connectionState1.branchCode;
					String counterCode = connectionState1.counterCode;

					G2ffClient sofClient = networkManager.stockOptsStream;
					String sessionKey = connectionState1.sessionKey;
					String secret = connectionState1.secret;
					sofClient.connect(connectionState1.langCode, taxCode, branchCode, counterCode, sessionKey, secret, connectionState1.regionCode);

					// Cleared after connect has read it, so later runs pass null.
					connectionState1.counterCode = null;
				}
				SessionState sessionState = appDelegate.sessionState;
				// Doubled on every non-zero run, attempted or not, with the same cap of 60: 8
				// becomes 16, and 40 becomes 60.
				sessionState.minOrderLots = Math.min(sessionState.minOrderLots * 2, 60);
				return;
		}
	}

	public SofLoginTask(AppCoreDelegate delegate, int action) {
		this.action = action;
		this.delegate = delegate;
	}
}

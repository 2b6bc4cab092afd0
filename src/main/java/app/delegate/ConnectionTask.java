/*
 * Mode 0 makes one G2FF futures-stream connect attempt for an AppDelegate and grows that stream's
 * retry delay. Any other mode resets every stream's retry delay to 1 and starts the next
 * connection step. In mode 0 nothing is sent unless the session status is still Connecting and the
 * network manager has not already marked the stream Send. After the attempt the manager's status
 * is set to Send, which makes later runs skip the attempt. A start that fails is reported back
 * through the client's listener.
 */
package app.delegate;

import androidx.fragment.app.IntEnums;

import app.trade2.NetworkManager;
import app.util.DateUtils;
import app.g2ff.G2ffClient;
import server.ServerConnector;
import app.types.ColumnType;
import app.types.ConnectionState;

public final class ConnectionTask implements Runnable {
	public final AppDelegate target;
	public final int mode;

	public ConnectionTask(final AppDelegate target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 0: {
			final AppDelegate delegate = this.target;
			// While Connecting, g2ffDelay doubles after every run, whatever the attempt did, and
			// is capped at 60: 1, 2, 4, 8, 16, 32, 60, 60.
			if (delegate.sessionState.g2ffConnStatus == ConnectionState.Connecting) {
				final NetworkManager networkManager = delegate.networkManager;
				if (networkManager.connectionState.g2ffConnStatus != ConnectionState.Send) {
					networkManager.prepareFuturesClient();
					android.support.v4.media.LogAndJsonUtils.logInfo("NetworkMgr", "connecting G2FF...");
					final G2ffClient client = networkManager.futuresStream;
					final String signature = networkManager.connectionState.signature;
					final String certPath = networkManager.connectionState.certPath;
					// Only a client in state 1 is started; connecting moves it to state 2, so a
					// rerun skips this block.
					if (client.state == 1) {
						boolean started = true;
						// Signature and cert path must both fail the g_2.n test before they are
						// copied to the client; otherwise the start counts as failed.
						if (!android.support.v4.media.session.g_2.n(signature)
								&& !android.support.v4.media.session.g_2.n(certPath)) {
							client.signature = signature;
							client.certPath = certPath;
							android.support.v4.media.LogAndJsonUtils.logInfo(client.logTag, "Connect Server: ", new Object[0]);
							if (client.connection == null) {
								(client.connection = new ServerConnector()).client = client;
							}
							final ServerConnector serverConnector = client.connection;
							if (serverConnector != null) {
								serverConnector.connect(client.serverConfig, client.port);
								client.state = 2;
								client.baseRequestId = 0;
								client.lastActivityTime = DateUtils.now();
							} else {
								started = false;
							}
						} else {
							started = false;
						}
						if (!started) {
							final NetworkManager owner = client.listener;
							if (owner != null) {
								// Result code 4 with a null payload tells the owning
								// NetworkManager that the futures login did not start.
								owner.onFuturesLoginResult(client, 4, null);
							}
						}
					}
					// Set even when the start failed or the client was not in state 1.
					networkManager.connectionState.setG2ffConnStatus(ConnectionState.Send);
					android.support.v4.media.LogAndJsonUtils.logDebug("NetworkMgr", "Login G2FF Sent>>>");
				}

				// exponential back off..
				delegate.sessionState.g2ffDelay = Math.min(delegate.sessionState.g2ffDelay * 2, 60);
			} else {
				android.support.v4.media.LogAndJsonUtils.logDebug("AppDelegate", "G2FF [Connecting] DEAD???=");
			}
			break;
		}
		default: {
			final AppDelegate tag = this.target;
			// Back to 1, so each stream's backoff restarts at its shortest step.
			tag.sessionState.infoStreamDelay = 1;
			tag.sessionState.ccogDelay = 1;
			tag.sessionState.tradeStreamDelay = 1;
			tag.sessionState.g2ffDelay = 1;

			// Routes by app type (density): all but trade (3) start the info stream; the trade
			// app logs in to the trade server at app state (orientation) 2, else only notifies.
			if (IntEnums.ordinal(tag.appSettings.density) != 2) {
				tag.startInfoStream(false);
			} else if (tag.appSettings.orientation == 2) {
				tag.networkManager.login(tag.sessionState.otpCode, tag.sessionState.loginPassword, tag.sessionState.mobileNo);
			} else {
				tag.notifyConnectionStatus(ColumnType.TradeReqStatus);
			}
			break;
		}
		}
	}
}

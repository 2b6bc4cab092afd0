/*
 * Runs one of two jobs by action: 0 sends the trade login on g2Stream and doubles tradeStreamDelay
 * up to 60, and any other value passes a LoginEquity session event to baseActivity when there is
 * one.
 */
package app.delegate;

import com.taltelin.mobilecore.AppCoreDelegate;

import android.support.v4.media.LogAndJsonUtils;
import app.cache.SessionState;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.trade2.NetworkManager;
import app.ui5.BaseActivity;

public final class StreamLoginTask implements Runnable {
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
				if (state.tradeConnStatus == ConnectionState.Connecting) {
					state.setTradeConnStatus(ConnectionState.Send);

					// type starts at 1, so with no g2Stream nothing is sent and nothing is
					// reported; only a send returning false reports type 6.
					int type = 1;
					if (networkManager.g2Stream != null) {
						LogAndJsonUtils.logInfo("NetworkMgr", "connecting G2Stream...");
						networkManager.g2StreamId = networkManager.nextRequestId(null);
						// Each attempt takes a fresh request id, and the last sequence number is
						// narrowed to int.
						if (!networkManager.g2Stream.sendLoginStream(networkManager.g2StreamId, (int) networkManager.connectionState.lastSeqNo, -1)) {
							type = 6;
						}
					}
					if (type != 1) {
						networkManager.onTradeLoginResult(type, null);
					}
				}
				SessionState sessionState = appDelegate.sessionState;
				sessionState.tradeStreamDelay = Math.min(sessionState.tradeStreamDelay * 2, 60);
				return;
			default:
				int limit3 = AppCoreDelegate.sharedState;
				BaseActivity activity = appDelegate.baseActivity;
				if (activity == null) {
					return;
				}

				activity.onSessionEvent(ScreenType.LoginEquity);
				return;
		}
	}

	public StreamLoginTask(AppCoreDelegate delegate, int action) {
		this.action = action;
		this.delegate = delegate;
	}
}

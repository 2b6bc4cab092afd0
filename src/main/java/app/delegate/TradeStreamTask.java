/*
 * Mode 0 retries the trade stream only while the session's trade status is still Connecting, then
 * doubles tradeStreamDelay up to a cap of 60, giving 1, 2, 4, 8, 16, 32, 60, 60. Any other mode
 * resets the AppDelegate's connections.
 */
package app.delegate;

import app.types.ConnectionState;

public final class TradeStreamTask implements Runnable {
	public final AppDelegate target;
	public final int mode;

	public TradeStreamTask(final AppDelegate target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 0: {
			final AppDelegate delegate = this.target;
			if (delegate.sessionState.tradeConnStatus == ConnectionState.Connecting) {
				delegate.networkManager.startTradeStream();

				// exponential back off..
				delegate.sessionState.tradeStreamDelay = Math.min(delegate.sessionState.tradeStreamDelay * 2, 60);
			} else {
				// Once the status has left Connecting, the delay stays as it is and only a debug
				// line is logged.
				android.support.v4.media.LogAndJsonUtils.logDebug("AppDelegate", "Trade Stream [Connecting] DEAD???=");
			}
			break;
		}
		default: {
			final AppDelegate tag = this.target;
			AppDelegate.resetConnections(tag, true);
			break;
		}
		}
	}
}

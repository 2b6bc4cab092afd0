/*
 * Runnable that calls AppDelegate.resetConnections with true on its target; the mode picks a
 * branch, but both branches make the same call.
 */
package app.delegate;

public final class ForceReconnectTask implements Runnable {
	public final AppDelegate target;
	public final int mode;

	public ForceReconnectTask(final AppDelegate target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run() {
		switch (this.mode) {
		case 0: {
			AppDelegate.resetConnections(this.target, true);
			break;
		}
		default: {
			AppDelegate.resetConnections(this.target, true);
			break;
		}
		}
	}
}

/*
 * Runnable built from a RootActivity and an int mode; run branches on mode 0 versus any other
 * value.
 */
package app.delegate;

public final class DeferredTask implements Runnable {
	public final RootActivity target;
	public final int mode;

	public DeferredTask(final RootActivity target, final int mode) {
		this.mode = mode;
		this.target = target;
	}

	@Override
	public final void run() {
		// Both modes always fail with a NullPointerException.
		switch (this.mode) {
		case 0: {
			throw null;
		}
		default: {
			throw null;
		}
		}
	}
}

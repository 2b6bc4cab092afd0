/*
 * Runnable that sets visibility on a TLogFragment's views: mode 0 shows loadingView, and any other
 * mode shows contentView while the host's loading flag is true and otherwise makes it INVISIBLE,
 * which keeps its space in the layout.
 */
package app.ticket.selector;

import android.view.View;

public final class ViewVisibilityRunnable implements Runnable {
	public final int mode;
	public final TLogFragment host;

	public ViewVisibilityRunnable(TLogFragment host, int mode) {
		this.mode = mode;
		this.host = host;
	}

	@Override
	public final void run() {
		TLogFragment tLogFragment = host;
		View view;
		int visibility;

		switch (mode) {
			case 0:
				view = tLogFragment.viewHolder.loadingView;
				if (view != null) {
					view.setVisibility(View.VISIBLE);
				}
				return;
			default:
				view = tLogFragment.viewHolder.contentView;
				if (view != null) {
					visibility = View.VISIBLE;
					if (!tLogFragment.loading) {
						visibility = View.INVISIBLE;
					}
					view.setVisibility(visibility);
				}
				return;
		}
	}
}

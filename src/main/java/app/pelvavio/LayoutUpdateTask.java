/*
 * Applies the sizes that BrokerFragment.updateLayoutMargins computed to the fragment's views when
 * run. It sets the footer height, chooses between the regular and compact bottom bars, and sets
 * the broker list's bottom margin, skipping each step whose checked view is null.
 */
package app.pelvavio;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public final class LayoutUpdateTask implements Runnable {
	public final BrokerFragment owner;
	public final int height;
	public final boolean visible;
	public final int bottomMargin;
	@Override
	public final void run() {
		BrokerFragment brokerFragment = this.owner;
		
		if (brokerFragment.views22.footerSnap != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) brokerFragment.views22.footerSnap
					.getLayoutParams();
			// The footer takes the given height only while the fragment's hasValue() is true;
			// otherwise 0 collapses it.
			lp.height = brokerFragment.hasValue() ? this.height : 0;
			brokerFragment.views22.footerSnap.setLayoutParams(lp);
		}
		if (brokerFragment.views22.bottomContainer != null) {
			// The compact bottom bar replaces the regular one when the flag is set
			boolean snap = visible;
			// The two bars are mutually exclusive: snap true hides bottomContainer and shows
			// bottomSnapContainer, and false does the reverse.
			brokerFragment.views22.bottomContainer.setVisibility(snap ? View.GONE : View.VISIBLE);
			brokerFragment.views22.bottomSnapContainer.setVisibility(snap ? View.VISIBLE : View.GONE);
		}
		if (brokerFragment.views22.brokerListContainer != null) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) brokerFragment.views22.brokerListContainer.getLayoutParams();
			// Only the bottom margin is kept; left, top and right margins are reset to 0.
			lp.setMargins(0, 0, 0, this.bottomMargin);
			brokerFragment.views22.brokerListContainer.setLayoutParams(lp);
		}
	}
	public LayoutUpdateTask(BrokerFragment owner, int height, boolean visible, int bottomMargin) {
		this.owner = owner;
		this.height = height;
		this.visible = visible;
		this.bottomMargin = bottomMargin;
	}
}

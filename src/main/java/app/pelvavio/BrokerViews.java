/*
 * Holds references to the views of the broker screen layout, filled by BrokerFragment.F1 and read
 * by that fragment and by LayoutUpdateTask. Every reference may be null, so users check before
 * touching one.
 */
package app.pelvavio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class BrokerViews {
	public TextView title;
	public View mainContainer;
	public View scrollView;
	public ViewGroup brokerListContainer;
	/**
	 * A RelativeLayout, where the broker's web page is shown once webReady is set.
	 */
	public RelativeLayout webContainer;
	public Button backButton;
	public ViewGroup bottomContainer;
	public View refreshButton;
	public TextView modifiedTimeCaption;
	public TextView modifiedTimeValue;
	/**
	 * Shown instead of bottomContainer when the compact bottom bar is chosen.
	 */
	public View bottomSnapContainer;
	public TextView modifiedTimeSnapValue;
	public View footerSnap;
	/**
	 * Any mode other than 1 nulls each field explicitly; mode 1 leaves Java's default, which is
	 * null as well.
	 */
	public BrokerViews(int mode) {
		if (mode != 1) {
			this.title = null;
			this.mainContainer = null;
			this.scrollView = null;
			this.brokerListContainer = null;
			this.webContainer = null;
			this.backButton = null;
			this.bottomContainer = null;
			this.refreshButton = null;
			this.modifiedTimeCaption = null;
			this.modifiedTimeValue = null;
			this.bottomSnapContainer = null;
			this.modifiedTimeSnapValue = null;
			this.footerSnap = null;
		}
	}
}

/*
 * Inflates the stock name layout into this RelativeLayout and keeps its code, name and market
 * labels in nameViews.
 */
package app.bratalia;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.auth.PointerTracker;
import app.delegate.LayoutRes;
import resources.ViewIds;

/**
 * Shows a stock's code, name and market.
 */
public final class StockNameView extends RelativeLayout {

	/**
	 * Its fields serve as label slots: currentPoints holds the code, startPoints the name and
	 * previousPoints the market.
	 */
	public final PointerTracker nameViews = new PointerTracker((Object) null);

	public StockNameView(Activity act) {
		super(act);

		LayoutInflater li = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, the layout becomes this view's child and inflate returns this
		// view, so the lookups below search it.
		View view = li.inflate(LayoutRes.uc_stock_name_view, this, true);
		nameViews.currentPoints = (TextView) view.findViewById(ViewIds.lblCap_Code);
		nameViews.startPoints = (TextView) view.findViewById(ViewIds.lblVal_Name);
		nameViews.previousPoints = (TextView) view.findViewById(ViewIds.lblVal_Market);
	}
	
}

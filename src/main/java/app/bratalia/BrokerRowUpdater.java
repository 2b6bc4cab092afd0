/*
 * Writes one broker row built by BrokerViewHolder.bindBroker. The code goes to titleView and the
 * name to valueView, both sized in pixels and colored with priceStyle and rate. The row background
 * follows highlighted, but only when titleView exists.
 */
package app.bratalia;

import android.util.TypedValue;
import android.view.View;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.ColorRes;
import app.ticket.ui.TitleValueViews;

public final class BrokerRowUpdater implements Runnable {

	public final BrokerViewHolder holder;
	public final boolean spread;
	public final String nameText;
	public final int textSize;
	public final ViewStyle priceStyle;
	public final double rate;
	public final String codeText;
	public final boolean highlighted;
	
	public BrokerRowUpdater(BrokerViewHolder holder,boolean spread,String nameText,int textSize,
			ViewStyle priceStyle, double rate,String codeText, boolean highlighted) {
		this.holder = holder;
		this.spread = spread;
		this.nameText = nameText;
		this.textSize = textSize;
		this.priceStyle = priceStyle;
		// bindBroker passes 1 for the ask side and -1 for the bid side.
		this.rate = rate;
		this.codeText = codeText;
		this.highlighted = highlighted;
	}
	
	@Override
	public void run() {
		TitleValueViews refs = holder.refs;
		if (refs.valueView != null) {
			// showNames is read when this runs, not when the updater is built; a spread row (a
			// negative broker in bindBroker) always hides the name.
			refs.valueView.setVisibility((spread || !holder.showNames) ? View.GONE : View.VISIBLE);
			refs.valueView.setText(nameText);
			refs.valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			ColorStyler.applyStyleToView(refs.valueView, priceStyle, rate, false);
		}
		if (refs.titleView != null) {
			refs.titleView.setText(codeText);
			refs.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			if (highlighted) {
				// The highlight covers the whole item view, not just the code label.
				holder.itemView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_BROKER_HL));
			} else {
				holder.itemView.setBackgroundResource(ColorRes.transparent);
			}
			ColorStyler.applyStyleToView(refs.titleView, priceStyle, rate, false);
		}
	}
}

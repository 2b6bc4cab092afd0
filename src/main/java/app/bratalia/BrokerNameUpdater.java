/*
 * Sets the label text of a price-change view and, unless the style is None, colors it from rate
 * and colored; nothing happens while the view has no holder.
 */
package app.bratalia;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class BrokerNameUpdater implements Runnable {

	public final UCPriceChgViewV2 view;
	public final String text;
	public final ViewStyle priceStyle;
	public final double rate;
	public final boolean colored;
	
	public BrokerNameUpdater(UCPriceChgViewV2 view, String text, ViewStyle priceStyle, double rate, boolean colored) {
		this.view = view;
		this.text = text;
		this.priceStyle = priceStyle;
		this.rate = rate;
		this.colored = colored;
	}
	
	@Override
	public void run() {
		if (view.holder == null) {
			return;
		}
		if (view.holder.labelView != null) {
			view.holder.labelView.setText(text);
		}
		// None skips the coloring, but the text above is still set.
		if (priceStyle != ViewStyle.None) {
			ColorStyler.applyStyleToView(view.holder.labelView, priceStyle, rate, colored);
		}
	}
}

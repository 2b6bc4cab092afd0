/*
 * Sets view3's text and colors a price-change view's arrow and texts from rate, with flagged
 * passed to the text styling; nothing happens while the view has no holder.
 */
package app.bratalia;

import android.widget.ImageView;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class PriceArrowUpdater implements Runnable {

	public final UCPriceChgViewV2 view;
	public final String text;
	public final double rate;
	public final boolean flagged;

	public PriceArrowUpdater(UCPriceChgViewV2 view, String text, double rate, boolean flagged ) {
		this.view = view;
		this.text = text;
		this.rate =rate;
		this.flagged=flagged;
	}

	@Override
	public void run() {
		if (view.holder == null) {
			return;
		}
		if (view.holder.view3 != null) {
			((TextView)view.holder.view3).setText(text);
		}
		ColorStyler.applyStyleToView((ImageView) view.holder.view1, ViewStyle.UpDownArrow, rate, false);
		// A highlighted view keeps the label's current colors.
		if (!view.highlighted) {
			ColorStyler.applyStyleToView(view.holder.labelView, ViewStyle.UpDownNoChg, rate ,flagged );
		}

		// view3 and view4 are styled even when view3 got no text above.
		ViewStyle style = ViewStyle.UpDownNoChg;
		ColorStyler.applyStyleToView((TextView) view.holder.view3, style, rate, flagged);
		ColorStyler.applyStyleToView((TextView) view.holder.view4, style, rate, flagged);

	}
}

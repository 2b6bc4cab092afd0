/*
 * Sets view4's text and applies StyleHeatmap10 coloring for rate to view2, doing nothing while the
 * view has no holder.
 */
package app.bratalia;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class HeatUpdater implements Runnable {

	public final UCPriceChgViewV2 view;
	public final String text;
	public final double rate;


	public HeatUpdater(UCPriceChgViewV2 view, String text, double rate) {
		this.view = view;
		this.text = text;
		this.rate =rate;
	}

	@Override
	public void run() {
		if (view.holder == null) {
			return;
		}
		if (view.holder.view4 != null) {
			((TextView)view.holder.view4).setText(text);
		}
		// Runs even when view4 is missing, so the color can change without new text.
		ColorStyler.applyStyleToView(view.holder.view2, ViewStyle.StyleHeatmap10, rate ,false );
	}
}

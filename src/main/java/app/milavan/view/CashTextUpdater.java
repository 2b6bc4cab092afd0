/*
 * Runnable that writes prepared text into a row holder's value view and, unless the style is the
 * default, recolors that view from the number; it does nothing when the value view is absent.
 */
package app.milavan.view;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class CashTextUpdater implements Runnable {
	public final MilaVanRowHolder holder;
	public final String text;
	public final ViewStyle style;
	public final Number number;

	public CashTextUpdater(MilaVanRowHolder holder, String text, ViewStyle style, Number value) {
		this.holder = holder;
		this.text = text;
		this.style = style;
		this.number = value;
	}

	@Override
	public void run() {
		MilaVanRowHolder holder = this.holder;
		TextView ctrl = holder.rowViews.valueView;
		if (ctrl != null) {
			ctrl.setText(this.text);
			// StyleDef leaves the view's current colors as they are; any other style is applied
			// using the number.
			if (style != ViewStyle.StyleDef)
				ColorStyler.applyStyleToView(holder.rowViews.valueView, style, number, false);
		}			
	}
};

/*
 * Stores a short code on a UCPriceChgViewV2 and restyles the whole view with CE_FL only when the
 * code changes, skipping views without a holder.
 */
package app.bratalia;

import app.api.ColorStyler;
import app.api.ViewStyle;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

public final class ShortUpdater implements Runnable {
	
	public final UCPriceChgViewV2 view;
	public final short value;
	
	public ShortUpdater(UCPriceChgViewV2 view, short value) {
		this.view = view;
		this.value = value;
	}
	
	@Override
	public void run() {
		if (view.holder == null) {
			return;
		}
		// For example, priceCode 2 with value 2 skips both the store and the style call.
		if (view.priceCode != value) {
			view.priceCode = value;
			ColorStyler.applyStyleToView(view, ViewStyle.CE_FL, value, false);
		}
	}
}

package app.stocktransfer;

import androidx.annotation.DrawableRes;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Applies backgrounds and placeholder to one editor in a single run; a null editor does nothing.
 */
public final class EditFieldUpdater implements Runnable {
	public final void run() {
		int msg = StockTransferFragment.NO_FLAG;
		CustEditText edit = this.field;
		if (edit != null) {
			// The highlight is cleared before the backgrounds are replaced.
			edit.setHighlight(false);
			// focused picks the focus background; highlightBackground is set separately as the
			// highlight drawable.
			int resId = !this.highlighted ? this.normalBackground : this.focusBackground;
			edit.setBackgroundResource(resId);
			int resId2 = this.highlightBackground;
			edit.setBackgroundHighlightResource(resId2);
			String ph = this.placeholder;
			edit.setPlaceHolder(ph);
			int color = this.placeholderColor;
			edit.setPlaceHolderColor(color);
		}
	}
	
	public EditFieldUpdater(CustEditText edit, boolean focused, @DrawableRes int normal, @DrawableRes int focus, @DrawableRes int edited, String hint, int textColor) {
		this.field = edit;
		this.highlighted = focused;
		this.normalBackground = normal;
		this.focusBackground = focus;
		this.highlightBackground = edited;
		this.placeholder = hint;
		this.placeholderColor = textColor;
	}
	
	/** @true use the focused background.
	 * <br/>@false use the normal background.
	 */
	public final boolean highlighted;
	
	/** Editor to set all values */
	public final CustEditText field;
	
	/** Background for normal text entry */
	@DrawableRes public final int normalBackground;
	
	/** Background for focused text entry */
	@DrawableRes public final int focusBackground;
	
	/** Background when highlighted */
	@DrawableRes public final int highlightBackground;
	
	/** Placeholder text to show */
	public final String placeholder;
	
	/** Placeholder color to use */
	public final int placeholderColor;
}

/*
 * Restyles one CustEditText when run as a Runnable. When highlighted is false it applies the
 * normal background and the given placeholder in the theme's default gray. When it is true it
 * applies the error background and the required-field label in red.
 */
package app.stocktransfer;

import android.graphics.Color;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;

public final class EditTextStyler implements Runnable {

	public final boolean highlighted;

	public final CustEditText editText;

	public final int normalBgRes;
	public final int errorBgRes;
	public final int highlightBgRes;

	public final int placeHolderRes;

	/**
	 * Does nothing when editText is null. highlightBgRes is applied in both states, and the
	 * highlight is switched off before the backgrounds are set.
	 */
	public final void run() {
		if(editText != null) {
			editText.setHighlight(false);
			editText.setBackgroundResource(highlighted == false ? normalBgRes : errorBgRes);
			editText.setBackgroundHighlightResource(highlightBgRes);
			editText.setPlaceHolder(MarketUtils.getStringRes(highlighted == false ? placeHolderRes : StringRes.LBL_REQUIRED));
			editText.setPlaceHolderColor(highlighted == false ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
		}
	}

	public EditTextStyler(CustEditText editText, boolean highlighted, int normalBgRes, int errorBgRes, int highlightBgRes, int placeHolderRes) {
		this.editText = editText;
		this.highlighted = highlighted;
		this.normalBgRes = normalBgRes;
		this.errorBgRes = errorBgRes;
		this.highlightBgRes = highlightBgRes;
		this.placeHolderRes = placeHolderRes;
	}

}

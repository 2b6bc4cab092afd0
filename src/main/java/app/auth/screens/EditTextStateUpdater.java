/*
 * Restyles one CustEditText as a unit: it drops the highlight, then sets the background, the
 * highlight background, the placeholder text and its color. A true isValid selects the error
 * background, the required label and opaque red. False selects the normal background, the
 * normalHint label and the theme's default gray. A null field is skipped. The steps match
 * EditTextStyler one for one.
 */
package app.auth.screens;

import android.graphics.Color;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class EditTextStateUpdater implements Runnable {
	public final CustEditText editText;

	public final int errorBackground;

	public final int highlightBackground;

	public final boolean isValid;

	public final int normalBackground;

	public final int normalHint;

	/**
	 * The argument order puts isValid second and normalHint last, the same order
	 * applyEditTextStyle uses for EditTextStyler.
	 */
	public EditTextStateUpdater(CustEditText editText, boolean isValid, int normalBackground, int errorBackground, int highlightBackground, int normalHint) {
		this.editText = editText;
		this.isValid = isValid;
		this.normalBackground = normalBackground;
		this.errorBackground = errorBackground;
		this.highlightBackground = highlightBackground;
		this.normalHint = normalHint;
	}

	@Override
	public final void run() {
		CustEditText field = this.editText;
		if(field != null) {
		    field.setHighlight(false);
		    boolean isValid = this.isValid;
		    field.setBackgroundResource(!isValid ? this.normalBackground : this.errorBackground);
		    field.setBackgroundHighlightResource(this.highlightBackground);
		    field.setPlaceHolder(MarketUtils.getStringRes(!isValid ? this.normalHint : StringRes.LBL_REQUIRED));
		    field.setPlaceHolderColor(!isValid ? MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_GRAY) : Color.parseColor("#FFFF0000"));
		}
	}
}

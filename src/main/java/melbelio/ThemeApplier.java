/*
 * Applies one theme pass to the order panel skeleton, choosing between two sets of views with
 * _secondaryMode. The left and right background ids and the text color id go through MarketUtils
 * before use, while the button's background and text ids are applied directly. The secondary
 * branch restyles sixthButton, secondRowPanel and the accent views; the other restyles
 * fifthButton, firstRowPanel and a wider set of panels and texts. Both branches set the same four
 * label visibilities.
 */
package melbelio;

import app.api.MarketUtils;

/**
 * Applies a consistent set of theme-derived styling changes to the panel skeleton.
 */
public final class ThemeApplier implements Runnable {

	public final MelbeLioFormFragment _context;
	/**
	 * Kept as a boxed Boolean; it is unboxed in run, so a null value throws NullPointerException
	 * there.
	 */
	public final Boolean _secondaryMode;
	public final int _textRes;
	public final int _backgroundRes;
	public final int _leftBackgroundRes;
	public final int _rightBackgroundRes;
	public final int _textColorRes;
	/**
	 * Both visibility values go straight to setVisibility, so they should be View.VISIBLE,
	 * INVISIBLE or GONE.
	 */
	public final int _primaryVisibility;
	public final int _secondaryVisibility;

	public ThemeApplier(MelbeLioFormFragment context, Boolean secondaryMode, int textRes,
						int backgroundRes, int leftBackgroundRes, int rightBackgroundRes,
						int textColorRes, int primaryVisibility, int secondaryVisibility) {
		_context = context;
		_secondaryMode = secondaryMode;
		_textRes = textRes;
		_backgroundRes = backgroundRes;
		_leftBackgroundRes = leftBackgroundRes;
		_rightBackgroundRes = rightBackgroundRes;
		_textColorRes = textColorRes;
		_primaryVisibility = primaryVisibility;
		_secondaryVisibility = secondaryVisibility;
	}

	@Override
	public void run() {
		// Fields are copied into locals once, and the Boolean is unboxed here before any view is
		// touched.
		MelbeLioFormFragment context = _context;
		boolean secondaryMode = _secondaryMode;
		int textRes = _textRes;
		int backgroundRes = _backgroundRes;
		int leftBackgroundRes = _leftBackgroundRes;
		int rightBackgroundRes = _rightBackgroundRes;
		int textColorRes = _textColorRes;
		int primaryVisibility = _primaryVisibility;
		int secondaryVisibility = _secondaryVisibility;

		if (secondaryMode) {
			if (context.views.sixthButton != null) {
				// setText with an int treats textRes as a string resource id, and backgroundRes is
				// used as a drawable id with no theme lookup.
				context.views.sixthButton.setText(textRes);
				context.views.sixthButton.setBackgroundResource(backgroundRes);
			}
			if (context.views.secondRowPanel != null) {
				// leftBackgroundRes is mapped by getThemeResourceId to the resource id actually
				// applied to the row panel.
				context.views.secondRowPanel.setBackgroundResource(MarketUtils.getThemeResourceId(leftBackgroundRes));
			}
			if (context.views.accentView != null) {
				// accentView and accentIcon share the mapped right background; footerAmountText
				// and accentLabel share the mapped text color.
				context.views.accentView.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.footerAmountText != null) {
				context.views.footerAmountText.setTextColor(MarketUtils.getThemeColor(textColorRes));
			}
			if (context.views.accentIcon != null) {
				context.views.accentIcon.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.accentLabel != null) {
				context.views.accentLabel.setTextColor(MarketUtils.getThemeColor(textColorRes));
			}
			// These four visibility calls match the other branch, so they apply whichever mode is
			// chosen.
			if (context.views.priceLabel != null) {
				context.views.priceLabel.setVisibility(primaryVisibility);
			}
			if (context.views.quantityLabel != null) {
				context.views.quantityLabel.setVisibility(primaryVisibility);
			}
			if (context.views.pinLabel != null) {
				context.views.pinLabel.setVisibility(secondaryVisibility);
			}
			if (context.views.descriptionLabel != null) {
				context.views.descriptionLabel.setVisibility(secondaryVisibility);
			}
		} else {
			if (context.views.fifthButton != null) {
				context.views.fifthButton.setText(textRes);
				context.views.fifthButton.setBackgroundResource(backgroundRes);
			}
			if (context.views.firstRowPanel != null) {
				context.views.firstRowPanel.setBackgroundResource(MarketUtils.getThemeResourceId(leftBackgroundRes));
			}
			if (context.views.priceLabel != null) {
				context.views.priceLabel.setVisibility(primaryVisibility);
			}
			if (context.views.quantityLabel != null) {
				context.views.quantityLabel.setVisibility(primaryVisibility);
			}
			if (context.views.pinLabel != null) {
				context.views.pinLabel.setVisibility(secondaryVisibility);
			}
			if (context.views.descriptionLabel != null) {
				context.views.descriptionLabel.setVisibility(secondaryVisibility);
			}
			if (context.views.headerPanel != null) {
				// In normal mode the mapped right background covers three panels and three text
				// views, and the mapped text color four other text views.
				context.views.headerPanel.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.bottomPanel != null) {
				context.views.bottomPanel.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.extraPanel != null) {
				context.views.extraPanel.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.statusText != null) {
				context.views.statusText.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.footerSubtitleText != null) {
				context.views.footerSubtitleText.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.warningText != null) {
				context.views.warningText.setBackgroundResource(MarketUtils.getThemeResourceId(rightBackgroundRes));
			}
			if (context.views.summaryText != null) {
				context.views.summaryText.setTextColor(MarketUtils.getThemeColor(textColorRes));
			}
			if (context.views.footerTitleText != null) {
				context.views.footerTitleText.setTextColor(MarketUtils.getThemeColor(textColorRes));
			}
			if (context.views.valueText != null) {
				context.views.valueText.setTextColor(MarketUtils.getThemeColor(textColorRes));
			}
			if (context.views.errorLabel != null) {
				context.views.errorLabel.setTextColor(MarketUtils.getThemeColor(textColorRes));
			}
		}
	}

}

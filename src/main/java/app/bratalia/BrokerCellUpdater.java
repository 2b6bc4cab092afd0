/*
 * Fills a pair of broker table cells with their widths, text, highlight background and bid/ask
 * coloring. The left cell is centered and the right cell is left-aligned. Each cell is skipped
 * when null, so either one can be updated alone. Both cells share highlighted and rate, but only
 * the left cell takes a text size and the light style.
 */
package app.bratalia;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.ColorRes;

public final class BrokerCellUpdater implements Runnable {

	public final TextView leftCell;
	public final int width;
	public final float textSize;
	public final String text;
	/**
	 * When true, both cells get the theme's broker highlight color instead of a transparent
	 * background.
	 */
	public final boolean highlighted;
	/**
	 * Applies only to the left cell; the right cell always uses StyleBidAsk.
	 */
	public final boolean styleLight;
	public final double rate;
	public final TextView rightCell;
	public final int rightWidth;
	public final String rightText;
	
	public BrokerCellUpdater(TextView leftCell, int width, float textSize, String text, 
			boolean highlighted, boolean styleLight, double rate, TextView rightCell,
			int rightWidth, String rightText) {
		this.leftCell = leftCell;
		this.width = width;
		this.textSize = textSize;
		this.text = text;
		this.highlighted = highlighted;
		this.styleLight = styleLight;
		this.rate = rate;
		this.rightCell = rightCell;
		this.rightWidth = rightWidth;
		this.rightText = rightText;
	}
	
	@Override
	public void run() {
		ViewStyle priceStyle = ViewStyle.StyleBidAsk;
		if (leftCell != null) {
			// The cast needs the cell's parent to be a RelativeLayout; a null params object leaves
			// the width unchanged.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) leftCell.getLayoutParams();
			if (lp != null) {
				lp.width = width;
				// Setting the params back makes the cell lay out again with the new width.
				leftCell.setLayoutParams(lp);
			}
			leftCell.setGravity(Gravity.CENTER);
			// textSize is in pixels, not scaled units.
			leftCell.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			leftCell.setText(text);

			if (highlighted) {
				leftCell.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_BROKER_HL));
			} else {
				leftCell.setBackgroundResource(ColorRes.transparent);
			}
			ColorStyler.applyStyleToView(leftCell, styleLight ? ViewStyle.StyleBidAskLight : priceStyle, rate, false);
		}
		if (rightCell != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightCell.getLayoutParams();
			if (lp != null) {
				lp.width = rightWidth;
				rightCell.setLayoutParams(lp);
			}
			rightCell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			rightCell.setText(rightText);
			if (highlighted) {
				rightCell.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_BROKER_HL));
			} else {
				rightCell.setBackgroundResource(ColorRes.transparent);
			}
			ColorStyler.applyStyleToView(rightCell, priceStyle, rate, false);
		}
	}
}

/*
 * Shows an index or infobar summary: the index name, turnover, premium or discount, and used,
 * remaining and percent-remaining quota values. The constructor picks one of several layouts from
 * the displayType attribute, inflates it into this view and collects its TextViews and arrow into
 * viewHolder. Each setter formats its number with PriceFormatter and queues either a TextUpdater
 * or an animated TextUpdateTask through runOnUiThread. Views that the chosen layout lacks come
 * back from findViewById as null.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.StyleIds;
import resources.ViewIds;
import app.quote.list.DetailRowViews;
import app.bratalia.TextUpdateTask;
import app.bratalia.TextUpdater;

import java.util.Locale;

/********************************************************************
 * UCIndexPriceChgView.java
 ********************************************************************/

/*******************************************************************************
 * UCIndexPriceChgView class
 * 
 *******************************************************************************/
public class UCIndexPriceChgView extends RelativeLayout {

	public Context context;
	public final DetailRowViews viewHolder = new DetailRowViews(null);

	/**
	 * usedLabelId holds the caption last chosen by setUsed.
	 */
	public int layoutId = 0, usedLabelId = StringRes.LBL_INFOBAR_USED;

	/**
	 * Maps displayType to a layout resource. Types 1..8 select the variants below, and 0 or any
	 * other value falls back to the default price-change layout.
	 */
	public static int layoutForDisplayType(int type) {
		int layoutId = LayoutRes.uc_index_price_chg_view;
		switch (type) {
		case 1:
			layoutId = LayoutRes.uc_index_price_chg_pd_view;
			break;
		case 2:
			layoutId = LayoutRes.uc_index_turnover_view;
			break;
		case 3:
			layoutId = LayoutRes.uc_infobar_share_a_view;
			break;
		case 4:
			layoutId = LayoutRes.uc_ic_price_chg_view;
			break;
		case 5:
			layoutId = LayoutRes.uc_index_price_chg_mini_view;
			break;
		case 6:
			layoutId = LayoutRes.uc_index_price_chg_pd_mini_view;
			break;
		case 7:
			layoutId = LayoutRes.uc_index_turnover_mini_view;
			break;
		case 8:
			layoutId = LayoutRes.uc_infobar_share_a_mini_view;
			break;
		}

		return layoutId;
	}

	// ==========================================================
	// Construction and initialization methods
	public UCIndexPriceChgView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.context = context;

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					StyleIds.UCIndexPriceChgView);
			final int outputType = a
					.getInt(StyleIds.UCIndexPriceChgView_displayType, 0);

			layoutId = layoutForDisplayType(outputType);
			a.recycle();
		} else {
			layoutId = layoutForDisplayType(0);
		}

		// Inflates with this view as parent and attaches the result, so the lookups below search
		// the inflated children.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(layoutId, this, true);

		viewHolder.nameView = (TextView) this
				.findViewById(ViewIds.lblVal_Name);
		viewHolder.nominalView = (TextView) this
				.findViewById(ViewIds.lblVal_Nominal);
		viewHolder.netChgView = (TextView) this
				.findViewById(ViewIds.lblVal_NetChg);
		viewHolder.pctChgView = (TextView) this
				.findViewById(ViewIds.lblVal_PctChg);
		viewHolder.pdView = (TextView) this
				.findViewById(ViewIds.lblVal_PD);
		viewHolder.turnoverView = (TextView) this
				.findViewById(ViewIds.lblVal_Turnover);
		viewHolder.wTurnoverView = (TextView) this
				.findViewById(ViewIds.lblVal_WTover);
		viewHolder.arrowView = (ImageView) this
				.findViewById(ViewIds.img_Arrow);
		viewHolder.remainCapView = (TextView) this
				.findViewById(ViewIds.lblCap_Remain);
		viewHolder.usedCapView = (TextView) this
				.findViewById(ViewIds.lblCap_Used);
		viewHolder.openBracketView = (TextView) this
				.findViewById(ViewIds.lblCap_Open_Bracket);
		viewHolder.closeBracketView = (TextView) this
				.findViewById(ViewIds.lblCap_Close_Bracket);
		viewHolder.remainValueView = (TextView) this
				.findViewById(ViewIds.lblVal_Remain);
		viewHolder.usedValueView = (TextView) this
				.findViewById(ViewIds.lblVal_Used);
		viewHolder.pctRemainView = (TextView) this
				.findViewById(ViewIds.lblVal_PctRemain);
	}

	// ========================================================
	
	public void setIndexName(String sIndexName) {
		String displayStr = PriceFormatter.formatText(
				QuoteField.FormatIndexRic, sIndexName);

		// The text color is read from the theme on each call.
		int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);

		runOnUiThread(new TextUpdater(viewHolder.nameView, displayStr, color));
	}

	
	public void setTurnover(double dTurnover) {
		String displayStr = PriceFormatter.format(QuoteField.Turnover,
				dTurnover);

		int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);

		runOnUiThread(new TextUpdater(viewHolder.turnoverView,
				displayStr, color));
	}

	
	public void setUsed(double dUsed) {

		// A negative value switches the caption to the excess label and shows the value's
		// magnitude. For example, -1500 shows the excess caption with 1500. NaN keeps the used
		// label and stays NaN through Math.abs.
		usedLabelId = (!Double.isNaN(dUsed) && dUsed < 0 ? StringRes.LBL_INFOBAR_EXCESS
				: StringRes.LBL_INFOBAR_USED);
		dUsed = Math.abs(dUsed);
		String displayStr = PriceFormatter.format(
				QuoteField.FormatDQBal, dUsed);
		// The caption is set separately from the value, with Integer.MIN_VALUE passed where the
		// other setters pass a theme color.
		runOnUiThread(new TextUpdater(
				viewHolder.usedCapView,
				MarketUtils.getStringRes(usedLabelId), Integer.MIN_VALUE));

		setAnimatedText(viewHolder.usedValueView,
				displayStr, ViewStyle.StyleAnimate, dUsed);
	}

	
	public void setWTurnover(double dWTurnover) {
		String displayStr = PriceFormatter.format(QuoteField.Turnover,
				dWTurnover);
		int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		runOnUiThread(new TextUpdater(viewHolder.wTurnoverView,
				displayStr, color));
	}

	/**
	 * Runs r at once when called on the main thread and posts it to this view otherwise. With a
	 * null context it does nothing.
	 */
	public void runOnUiThread(Runnable r) {
		if (context != null) {
			if (Thread.currentThread() == context.getMainLooper().getThread()) {
				r.run();
			} else {
				post(r);
			}
		}
	}

	/**
	 * The queued update receives the numeric value along with the text, so the given style can act
	 * on the number.
	 */
	public void setAnimatedText(TextView tv, String text, ViewStyle style, Number val) {
		runOnUiThread(new TextUpdateTask(tv, text, val, style));
	}

	
	public void setPD(double dPD) {

		String displayStr = "";

		// Zero or NaN leaves the text empty. Otherwise the sign picks the premium or discount
		// label and the magnitude is formatted. For example, -2.5 yields the discount label, a
		// colon and 2.5 in the futures-premium format. Locale.US fixes the pattern.
		if (!Double.isNaN(dPD) && dPD != 0) {
			int labelId = (dPD > 0 ? StringRes.LBL_INFOBAR_PREMIUM
					: StringRes.LBL_INFOBAR_DISCOUNT);

			String label = MarketUtils.getStringRes(labelId);

			double absPD = (dPD > 0 ? dPD : -1 * dPD);

			String valueStr = PriceFormatter.format(
					QuoteField.FormatFuturesPremium, absPD);
			displayStr = String.format(Locale.US, "%s: %s", label, valueStr);
		}

		// The signed value is passed rather than the magnitude, so StyleUpDown sees the direction.
		setAnimatedText(viewHolder.pdView, displayStr,
				ViewStyle.StyleUpDown, dPD);

	}

	
	public void setPctRemain(int nPctRemain) {
		String displayStr = PriceFormatter.format(
				QuoteField.PctRemain, nPctRemain);

		// The int is boxed to an Integer to fill the Number parameter.
		setAnimatedText(viewHolder.pctRemainView, displayStr,
				ViewStyle.StyleAnimate, nPctRemain);
	}

	
	public void setRemain(double dRemain) {
		// Unlike setUsed, the sign is kept here and no caption changes.
		String displayStr = PriceFormatter.format(
				QuoteField.FormatDQBal, dRemain);

		setAnimatedText(viewHolder.remainValueView, displayStr,
				ViewStyle.StyleAnimate, dRemain);
	}

}

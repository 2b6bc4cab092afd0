/*
 * Header row for the portfolio list: sets the captions for the name, nominal/cost, quantity and
 * profit columns and colours them from the theme. The two mode flags pick the quantity and profit
 * captions, so they need to be set before updateLabels runs. onAction reruns updateLabels.
 */
package app.portfolio.row;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.priralor.detail.HeaderViews;
import app.language.Language;
import app.table2.ThemedTextHolder;

import app.types.ColumnType;
import app.types.Theme;

public final class SummaryRowHolder extends ThemedTextHolder {

	/*============================= Fields =============================*/
	
	/** Column Views */
	public final HeaderViews	labels			= new HeaderViews(null);
	public boolean				positionMode	= false;
	public boolean				coverQtyMode 	= false;
	
	
	/*============================= Class Interface =============================*/
	
	public SummaryRowHolder(View itemView) {
		super(itemView);
		ColumnType column = ColumnType.None;
		
		// find column views
		labels.nameView = (TextView) itemView.findViewById(ViewIds.lbl_Name);
		// dateView holds the nominal/cost header, separatorView the quantity header and icon the
		// profit header.
		labels.dateView = (TextView) itemView.findViewById(ViewIds.lbl_Price);
		labels.separatorView = (TextView) itemView.findViewById(ViewIds.lbl_Qty);
		labels.icon = (TextView) itemView.findViewById(ViewIds.lbl_Profit);
	}
	
	/*
	 * Bind static labels
	 */
	public final void updateLabels() {
		// positionMode takes precedence: with both flags true the caption is LBL_POSITION,
		// coverQtyMode alone gives LBL_POS_CQTY, and neither gives LBL_QUANTITY_AVAILQUANTITY.
		final int qtyTitleRes = positionMode ?
				StringRes.LBL_POSITION : (coverQtyMode ? StringRes.LBL_POS_CQTY : StringRes.LBL_QUANTITY_AVAILQUANTITY);
		
		if (labels.separatorView != null) {
			((TextView) labels.separatorView).setText(MarketUtils.getStringRes(qtyTitleRes));
		}
		// The profit caption is LBL_PROFIT in position mode and LBL_MKTCAP_PROFIT otherwise;
		// coverQtyMode has no effect on it.
		if (labels.icon != null) {
			((TextView) labels.icon).setText(MarketUtils.getStringRes(positionMode ?
					StringRes.LBL_PROFIT : StringRes.LBL_MKTCAP_PROFIT));
		}
		
		if (labels.nameView != null) {
			labels.nameView.setText(MarketUtils.getStringRes(StringRes.LBL_NAME));
		}
		if (labels.dateView != null) {
			labels.dateView.setText(MarketUtils.getStringRes(StringRes.LBL_NOMINAL_COST));
		}
	}

	@Override
	public final void onAction(Language text) {
		updateLabels();		
	}
	
	@Override
	public final void onData(Theme config) {
		// background and text colors
		if (itemView != null) {
			// The whole row takes the application background colour rather than the table-row
			// colour, and each label that exists takes the main value colour.
			itemView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
		}
		
		final int labelColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		if (labels.separatorView != null) {
			((TextView) labels.separatorView).setTextColor(labelColor);
		}
		if (labels.icon != null) {
			((TextView) labels.icon).setTextColor(labelColor);
		}
		if (labels.nameView != null) {
			labels.nameView.setTextColor(labelColor);
		}
		if (labels.dateView != null) {
			labels.dateView.setTextColor(labelColor);
		}
	}
	
}

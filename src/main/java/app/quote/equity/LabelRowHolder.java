/*
 * Header row holder for a quote list: the constructor looks up the label views once, refreshLabels
 * fills them with localized column names, and onData recolors them when the theme changes.
 * Language changes and theme changes are handled separately, so onAction only rewrites text and
 * onData only touches colors. The third label follows labelType, which starts as None and so shows
 * an empty string until a caller sets it and refreshes.
 */
package app.quote.equity;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.equity.hk.ItemHolder;
import app.language.Language;
import app.types.ColumnType;
import app.types.Theme;
import app.table2.ThemedTextHolder;

public final class LabelRowHolder extends ThemedTextHolder {
	
	@Override
	public final void onAction(Language language) {
		refreshLabels();
	}
	
	@Override
	public final void onData(Theme themeData) {
		int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		
		ItemHolder lblh = labels;
		if (lblh.nameText != null) lblh.nameText.setTextColor(textColor);
		if (lblh.priceText != null) lblh.priceText.setTextColor(textColor);
		if (lblh.otherText != null) lblh.otherText.setTextColor(textColor);
		
		// The header color is used for the row background when enabledGlobally is set, and the
		// application background otherwise.
		int colorKey = enabledGlobally ? ColorKey.BGCOLOR_HEADER_TOP : ColorKey.BGCOLOR_APPLICATION;
		if (itemView != null) itemView.setBackgroundColor(MarketUtils.getThemeColor(colorKey));
		if (lblh.separator != null) lblh.separator.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
	}
	
	public ColumnType labelType;
	public final ItemHolder labels;
	
	public LabelRowHolder(View itemView) {
		super(itemView);
		// labels is created with a null argument and then filled by findViewById, so any id
		// missing from the layout leaves that field null; onData checks each field for that
		// reason.
		this.labels = new ItemHolder(null);
		this.labelType = ColumnType.None;
		
		this.labels.nameText = (TextView) itemView.findViewById(ViewIds.txt_Name);
		this.labels.priceText = (TextView) itemView.findViewById(ViewIds.txt_Price);
		this.labels.otherText = (TextView) itemView.findViewById(ViewIds.txt_Other);
		this.labels.separator = itemView.findViewById(ViewIds.viewSep);
	}
	
	/**
	 * Columns without a case here, None included, and a null string resource all yield "", so
	 * bindPlainText never receives null.
	 */
	public final String labelFor(ColumnType ct) {
		if (ct == ColumnType.None) return "";
		
		int resId;
		switch (ct) {
		case LongName:	resId = StringRes.LBL_NAME;		break;
		case Price:		resId = StringRes.LBL_PRICE;	break;
		case NetChg:	resId = StringRes.LBL_NETCHG;	break;
		case PctChg:	resId = StringRes.LBL_PCTCHG;	break;
		case OpenInterest:		resId = StringRes.LBL_OI;		break;
		
		case Volume:	resId = StringRes.LBL_VOLUME;	break;
		case Value:	resId = StringRes.LBL_TOVER;	break;
		
		default: return "";
		}
		
		String ret = MarketUtils.getStringRes(resId);
		return ret != null ? ret : "";
	}
	
	public final void refreshLabels() {
		ItemHolder h = labels;
		
		this.bindPlainText(h.nameText, labelFor(ColumnType.LongName));
		this.bindPlainText(h.priceText, labelFor(ColumnType.Price));
		this.bindPlainText(h.otherText, labelFor(labelType));
	}
}

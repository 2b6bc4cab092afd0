/*
 * Header row for a price list that shows localized labels for a name column, a price column and
 * one configurable third column, and recolors itself from the theme. The constructor looks up the
 * row's views once into itemHolder. refreshTexts writes the labels through columnLabel, and
 * onAction, which receives a Language, reruns it. onData applies theme colors. otherColumn picks
 * the third label.
 */
package app.equity.hk;

import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.table2.ThemedTextHolder;

import app.types.ColumnType;
import app.types.Theme;

public final class PriceTextRow extends ThemedTextHolder {

	public final ItemHolder itemHolder;
	/**
	 * Starts as None, which columnLabel turns into an empty third label until a caller sets a real
	 * column.
	 */
	public ColumnType otherColumn;
	
	public PriceTextRow(View itemView) {
		super(itemView);
		itemHolder = new ItemHolder(0);
		otherColumn = ColumnType.None;
		itemHolder.nameText = (TextView) itemView.findViewById(ViewIds.txt_Name);
		itemHolder.priceText = (TextView) itemView.findViewById(ViewIds.txt_Price);
		itemHolder.otherText = (TextView) itemView.findViewById(ViewIds.txt_Other);
		itemHolder.separator = itemView.findViewById(ViewIds.viewSep);
	}

	/**
	 * Maps a column to a string resource and looks it up. None, any column outside the switch and
	 * a null lookup all give an empty string, so callers never bind null.
	 */
	public final String columnLabel(ColumnType column) {
		if (column == ColumnType.None) { return ""; }
		int textId = 0;
		switch(column) {
			case LongName: textId = StringRes.LBL_NAME; break;
			case NetChg: textId = StringRes.LBL_NETCHG; break;
			case PctChg: textId = StringRes.LBL_PCTCHG; break;
			case Price: textId = StringRes.LBL_PRICE; break;
			case Value: textId = StringRes.LBL_TOVER; break;
			case OpenInterest: textId = StringRes.LBL_OI; break;
			case Volume: textId = StringRes.LBL_VOLUME; break;
			default: return "";
		}
		String text = MarketUtils.getStringRes(textId);
		return text != null ? text : "";
	}

	public final void refreshTexts() {
		bindPlainText(itemHolder.nameText, columnLabel(ColumnType.LongName));
		bindPlainText(itemHolder.priceText, columnLabel(ColumnType.Price));
		// The third label follows otherColumn, so after changing that field this method must run
		// again to show the new label.
		bindPlainText(itemHolder.otherText, columnLabel(otherColumn));
	}
	
	@Override
	public final void onAction(Language language) {
		refreshTexts();
	}

	@Override
	public final void onData(Theme theme) {
		final int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		final ItemHolder holder = itemHolder;
		
		final TextView name = holder.nameText;
		// Each view is null-checked, so a layout that lacks any of these ids still themes the
		// rest.
		if (name != null) {
			name.setTextColor(textColor);
		}
		final TextView price = holder.priceText;
		if (price != null) {
			price.setTextColor(textColor);
		}
		final TextView other = holder.otherText;
		if (other != null) {
			other.setTextColor(textColor);
		}
		// The global flag picks the row background: the header-top color when set, the application
		// color otherwise.
		int colorIndex = ThemedTextHolder.enabledGlobally ? ColorKey.BGCOLOR_HEADER_TOP : ColorKey.BGCOLOR_APPLICATION;
		final View mask = itemView;
		if (mask != null) {
			mask.setBackgroundColor(MarketUtils.getThemeColor(colorIndex));
		}
		final View sep = holder.separator;
		if (sep != null) {
			sep.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
		}
	}

}

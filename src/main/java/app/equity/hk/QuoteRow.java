/*
 * Quote list row that binds one quote's symbol, exchange, long name and price, plus one extra
 * value chosen by column, and updates them as the quote reports changes. setQuote unregisters from
 * the old quote and registers for every entry in columnList on the new one. refresh then rebinds
 * all of those columns. onChanged routes single-column changes into updateColumn, which binds the
 * fixed cells first and then the extra cell when the changed column is the one selected. onData
 * recolors the views for the theme.
 */
package app.equity.hk;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;

import app.api.QuoteField;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.language.Language;
import app.quote3.Quote2;
import app.table2.ThemedTextHolder;
import app.ui.ActionClickHandler;
import app.ui.tasks.ClickHandler;
import app.ui2.ObserverRegistry;

import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Iterator;

public final class QuoteRow extends ThemedTextHolder {

	public static final int DEFAULT_INDEX = 0;
	
	public final ViewRefs holder;
	/**
	 * Columns this row shows and registers for. Access is guarded by the list's own monitor, and
	 * resetColumns refills it with the same six entries.
	 */
	public final ArrayList columnList = new ArrayList(); // <hold ColumnType>
	/**
	 * Filled in the constructor with PctChg, NetChg and Value under its own lock.
	 */
	public final ArrayList updateColumns = new ArrayList();
	/**
	 * Column shown in the other text. updateColumn's second switch only binds when the incoming
	 * column equals this one, and it starts as None.
	 */
	public ColumnType column;
	public Quote2 quote;
	
	public QuoteRow(View itemView) {
		super(itemView);
		column = ColumnType.None;
		quote = null;
		holder = new ViewRefs(0);
		holder.priceButton = (Button) itemView.findViewById(ViewIds.btn_Price);
		holder.otherButton = (CustButton) itemView.findViewById(ViewIds.btn_Other);
		holder.exchgText = (TextView) itemView.findViewById(ViewIds.txt_Exchg);
		holder.nameText = (TextView) itemView.findViewById(ViewIds.txt_Name);
		holder.symbolText = (TextView) itemView.findViewById(ViewIds.txt_Symbol);
		holder.otherText = (TextView) itemView.findViewById(ViewIds.txt_Other);
		holder.priceText = (TextView) itemView.findViewById(ViewIds.txt_Price);
		holder.separator = itemView.findViewById(ViewIds.viewSep);
		holder.background = itemView.findViewById(ViewIds.viewBG);
		
		if (holder.priceButton != null) {
			// The price button only takes clicks in a full session; otherwise it is made
			// non-clickable.
			if (ThemedTextHolder.baseStyle.marketConfig.isFullSession()) {
				holder.priceButton.setOnClickListener(new ClickHandler(6, this));
			}
			else {
				holder.priceButton.setClickable(false);
			}
		}
		if (holder.otherButton != null) {
			holder.otherButton.setOnClickListener(new ActionClickHandler(8, this));
		}
		if (holder.background != null) {
			g_2.setCornerRadius(holder.background, MarketUtils.getSettingIndex(15));
		}
		resetColumns();
		synchronized(updateColumns) {
			updateColumns.clear();
			updateColumns.add(ColumnType.PctChg);
			updateColumns.add(ColumnType.NetChg);
			updateColumns.add(ColumnType.Value);
		}
	}
	
	/**
	 * Binds the cells for one column of the given quote. A null quote or None does nothing. The
	 * first switch fills the fixed cells, and the second fills the other text if the column is the
	 * selected one.
	 */
	public final void updateColumn(ColumnType column, Quote2 quote) {
		if (quote == null || column == ColumnType.None) { return; }
		String formattedValue;
		double value;
		switch(column) {
			case Symbol: {
				formattedValue = PriceFormatter.formatText(QuoteField.FormatSymbol, quote.code);
				bindPlainText(holder.symbolText, formattedValue);
				Market2 marketType = MarketUtils.getMarketType(quote.code);
			 	formattedValue = PriceFormatter.marketName(marketType, false);
				bindValue(holder.exchgText, formattedValue, ViewStyle.Exchange, marketType);
				break;
			}
			case LongName: {
				formattedValue = quote.getLongName(ThemedTextHolder.defaultStyle.language);
				bindPlainText(holder.nameText, formattedValue);
				break;
			}
			case Nominal: {
				formattedValue = PriceFormatter.format(QuoteField.Nominal, quote.nominal);
				bindValueAnimated(holder.priceText, formattedValue, ViewStyle.StyleUpDown, quote.pctChg, true);
				break;
			}
			case NetChg: {
				// In non-global mode, net change goes into the other text only when the selected
				// column is neither PctChg nor Value, because those columns own that cell. For
				// example, with column set to Volume, a NetChg update binds netChg there.
				if (!ThemedTextHolder.enabledGlobally
						&& this.column != ColumnType.PctChg && this.column != ColumnType.Value) {
					bindNumber(holder.otherText, ViewStyle.PctChg, quote.netChg, false);
				}
				updateColumn(ColumnType.Nominal, quote);  // make sure price is up-to-date
				break;
			}
			default: {
				break;
			}
		}
		
		// The extra cell is bound here after the fixed cells, so when the column is NetChg the
		// price above is already current.
		if (column == this.column) {
			value = Double.NaN;
			ViewStyle style = ViewStyle.None;
			switch(column) {
				case NetChg: {
					formattedValue = PriceFormatter.format(QuoteField.NetChg, quote.netChg);
					value = quote.netChg;
					style = ThemedTextHolder.enabledGlobally ? ViewStyle.StyleUpDown : ViewStyle.PctChg;
					break;
				}
				case PctChg: {
					formattedValue = PriceFormatter.format(QuoteField.PctChg, quote.pctChg);
					value = quote.pctChg;
					style = ThemedTextHolder.enabledGlobally ? ViewStyle.StyleUpDown : ViewStyle.PctChg;
					break;
				}
				case Value: {
					formattedValue = PriceFormatter.format(QuoteField.Turnover, quote.value);
					// With the global flag set, the turnover text is shown but colored by net
					// change; otherwise turnover drives the value with no up/down style.
					value = ThemedTextHolder.enabledGlobally ? quote.netChg : quote.value;
					style = ThemedTextHolder.enabledGlobally ? ViewStyle.StyleUpDown : ViewStyle.None;
					break;
				}
				default: {
					formattedValue = null;
					break;
				}
			}
			// A column outside the three cases binds an empty string with style None and NaN.
			bindValueAnimated(holder.otherText, formattedValue != null ? formattedValue : "", style, value,true );
		}
		
	}
	
	/**
	 * Swaps the observed quote. It unregisters from the old one first so no stale callbacks
	 * arrive, and registers for the freshly reset columnList. Passing null leaves no quote.
	 * refresh runs even when the quote is unchanged.
	 */
	public final void setQuote(Quote2 pickedQuote) {
		if (quote != pickedQuote) {
			if (quote != null) {
				quote.removeListener(this);
				quote = null;
			}
			if (pickedQuote != null) {
				quote = pickedQuote;
				resetColumns();
				quote.registerAll(this, columnList);
			}
		}
		refresh();
	}
	
	public final void refresh() {
		useAnimation = false;
		// With no quote, an empty-code Quote2 stands in so that updateColumn still rebinds every
		// column instead of returning early on null.
		final Quote2 dummy = quote != null ? quote : new Quote2("");
		// Iteration holds the list lock, so resetColumns cannot modify the list mid-loop.
		synchronized(columnList) {
			Iterator it = columnList.iterator();
			while(it.hasNext()) {
				ColumnType column = (ColumnType) it.next();
				updateColumn(column, dummy);
			}
		}
		MarketUtils.postToUi(new UiActionRunnable(10, this));
	}
	
	@Override
	final public void onChanged(ObserverRegistry sender, ColumnType column) {
		if (sender instanceof Quote2) {
			Quote2 singleQuote = (Quote2) sender;
			// Only the currently held quote may update the row; notifications from any other
			// sender are ignored.
			if (singleQuote.equals(quote)) {
				updateColumn(column, singleQuote); 
			}
		}
	}

	@Override
	final public void onAction(Language language) {
		refresh();
	}

	@Override
	final public void onData(Theme theme) {
		TextView textView;
		if ((textView = holder.nameText) != null) {
			textView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
		}
		if ((textView = holder.symbolText) != null) {
			textView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
		}
		View sep = holder.separator;
		if (sep != null) {
			sep.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
		}
		final ViewRefs viewRef = holder;
		if (viewRef.priceButton != null) {
			g_2.setStateColor(holder.priceButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
		}
		if (viewRef.background != null) {
			g_2.setStateColor(holder.background, MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_ROW), 4);
		}
	}
	
	public final void resetColumns() {
		synchronized(columnList) {
			columnList.clear();
			columnList.add(ColumnType.Symbol);
			columnList.add(ColumnType.LongName);
			columnList.add(ColumnType.Nominal);
			columnList.add(ColumnType.PctChg);
			columnList.add(ColumnType.NetChg);
			columnList.add(ColumnType.Value);
		}
	}
	
}

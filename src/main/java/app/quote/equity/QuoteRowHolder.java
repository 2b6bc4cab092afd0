/*
 * One row of a quote list, bound to a Quote2 source. setSource moves the listener registration
 * from the old quote to the new one for every column in symbolColumns, then refresh redraws each
 * of those columns and posts a UI action. After that, onChanged gets per-column change notices
 * from the registered quote and redraws only that column through updateColumn. type chooses which
 * extra figure (net change, percent change or volume) fills the other cell, and the theme and
 * language callbacks recolor the views or redraw everything.
 */
package app.quote.equity;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.equity.hk.ViewRefs;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;
import app.popup.OpenPopupOnClickListener;
import app.quote3.Quote2;
import app.table2.ThemedTextHolder;
import app.trade2.MarketConfig;
import app.ui.tasks.ClickHandler;
import app.ui2.ObserverRegistry;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;

public final class QuoteRowHolder extends ThemedTextHolder {
	
	public final static int DEFAULT_KIND = 0;
	
	public final ViewRefs cells;
	/**
	 * Starts as None, which leaves the other cell unwritten: updateColumn returns early for a None
	 * key, so no key can match it.
	 */
	public ColumnType type;
	/**
	 * These columns are registered with the source and redrawn by refresh; reads and rebuilds lock
	 * on the list itself.
	 */
	public final ArrayList<ColumnType> symbolColumns;
	/**
	 * Filled once in the constructor with percent change, net change and volume, under the list's
	 * own lock.
	 */
	public final ArrayList<ColumnType> flashColumns;
	public Quote2 source;
	
	public QuoteRowHolder(View itemView) {
		super(itemView);
		this.cells = new ViewRefs(null);
		this.type = ColumnType.None;
		this.symbolColumns = new ArrayList<>();
		this.flashColumns = new ArrayList<>();
		
		cells.priceButton = (Button) itemView.findViewById(ViewIds.btn_Price);
		cells.otherButton = (CustButton) itemView.findViewById(ViewIds.btn_Other);
		
		cells.exchgView = (TextView) itemView.findViewById(ViewIds.txt_Exchg);
		cells.nameView = (TextView) itemView.findViewById(ViewIds.txt_Name);
		cells.symbolView = (TextView) itemView.findViewById(ViewIds.txt_Symbol);
		cells.otherView = (TextView) itemView.findViewById(ViewIds.txt_Other);
		cells.priceView = (TextView) itemView.findViewById(ViewIds.txt_Price);
		cells.sepView = itemView.findViewById(ViewIds.viewSep);
		cells.bgView = itemView.findViewById(ViewIds.viewBG);
		
		// The price button gets a click handler only when MarketConfig.canShowQuoteLevel() holds;
		// otherwise it has no listener and is made non-clickable.
		if (cells.priceButton != null) {
			if (MarketConfig.canShowQuoteLevel()) {
				cells.priceButton.setOnClickListener(new ClickHandler(7, this));
			}
			else {
				cells.priceButton.setClickable(false);
			}
		}
		
		if (cells.otherButton != null) cells.otherButton.setOnClickListener(new OpenPopupOnClickListener(9, this));
		
		g_2.setCornerRadius(cells.bgView, MarketUtils.getSettingIndex(15));
		// Building the columns here lets refresh draw a row even before any setSource call.
		initColumns();
		
		synchronized (this.flashColumns) {
			if (this.flashColumns.size() > 0) this.flashColumns.clear();
			
			this.flashColumns.add(ColumnType.PctChg);
			this.flashColumns.add(ColumnType.NetChg);
			this.flashColumns.add(ColumnType.Volume);
		}
	}
	
	/**
	 * Redraws one column from the quote, and does nothing for a null source or a None key. The
	 * first switch writes the column's own cells. The second switch runs only when key equals type
	 * and writes the other cell. Example: with type PctChg and enabledGlobally false, key PctChg
	 * falls to the default of the first switch, then formats pctChg into otherView with PctChg
	 * style and val set to pctChg.
	 */
	public final void updateColumn(ColumnType key, Quote2 source) {
		if (source == null || key == ColumnType.None) return;
		
		String txt;
		ViewStyle style = ViewStyle.None;
		double val = Double.NaN;
		
		switch (key) {
		case Symbol: {
			String code = source.code;
			txt = PriceFormatter.formatText(QuoteField.FormatSymbol, code);
			bindPlainText(cells.symbolView, txt);
			
			Market2 mkt = MarketUtils.getMarketType(code);
			txt = PriceFormatter.marketName(mkt, false);
			bindValue(cells.exchgView, txt, ViewStyle.Exchange, mkt);
			break;
		}
			
		case Nominal: {
			txt = PriceFormatter.format(QuoteField.Nominal, source.nominal);
			// The price is colored up or down by the percent change, not by the nominal value
			// itself.
			bindValueAnimated(cells.priceView, txt, ViewStyle.StyleUpDown, source.pctChg, true);
			break;
		}
			
		case NetChg: {
			// Outside global mode the change goes into the other cell when net change is the row's
			// chosen type; the nominal price is then redrawn as well.
			if (! enabledGlobally && this.type == ColumnType.NetChg) bindNumber(cells.otherView, ViewStyle.PctChg, source.netChg, false);
			// The recursion stops after one level because the Nominal case never calls
			// updateColumn.
			updateColumn(ColumnType.Nominal, source);
			break;
		}
			
		case LongName: {
			txt = source.getLongName(defaultStyle.language);
			bindPlainText(cells.nameView, txt);
			break;
		}
		
		default: break;
		}
		
		if (key == this.type) {
			switch (key) {
			case NetChg: 
				txt = PriceFormatter.format(QuoteField.NetChg, source.netChg);
				
				style = enabledGlobally ? ViewStyle.StyleUpDown : ViewStyle.PctChg;
				
				val = source.netChg;
				break;
				
			case PctChg: 
				txt = PriceFormatter.format(QuoteField.PctChg, source.pctChg);
				
				style = enabledGlobally ? ViewStyle.StyleUpDown : ViewStyle.PctChg;
				
				val = source.pctChg;
				break;
				
			case Volume: 
				txt = PriceFormatter.format(QuoteField.Volume, source.volume);
				
				// In global mode volume is colored up or down using net change as its value;
				// otherwise it is unstyled and carries the volume.
				style = enabledGlobally ? ViewStyle.StyleUpDown : ViewStyle.None;
				
				val = enabledGlobally ? source.netChg : source.volume;
				break;
				
			default:
				txt = null;
				break;
			}
			
			// If type is a column without a case here, such as Symbol, the other cell is set to
			// "".
			bindValueAnimated(cells.otherView, (txt == null ? "" : txt), style, val, true);
		}
	}
	
	@Override
	public final void onChanged(ObserverRegistry observer, ColumnType key) {
		if (observer instanceof Quote2) {
			Quote2 quote = (Quote2) observer;
			// Only notices from the current source apply; notices from a quote the row has already
			// left are dropped.
			if (quote.equals(source)) {
				updateColumn(key, quote);
			}
		}
	}
	
	@Override
	public final void onAction(Language language) {
		refresh();
	}
	
	@Override
	public final void onData(Theme themeData) {
		ViewRefs cells = this.cells;
		
		if (cells.nameView != null) cells.nameView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
		if (cells.symbolView != null) cells.symbolView.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
		if (cells.sepView != null) cells.sepView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
		if (cells.priceButton != null) {
			g_2.setStateColor(cells.priceButton, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
		}
		if (cells.bgView != null) {
			g_2.setStateColor(cells.bgView, MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_ROW), 4);
		}
	}
	
	public final void initColumns() {
		synchronized (this.symbolColumns) {
			if (this.symbolColumns.size() > 0) this.symbolColumns.clear();
			
			this.symbolColumns.add(ColumnType.Symbol);
			this.symbolColumns.add(ColumnType.LongName);
			this.symbolColumns.add(ColumnType.Nominal);
			this.symbolColumns.add(ColumnType.PctChg);
			this.symbolColumns.add(ColumnType.NetChg);
			this.symbolColumns.add(ColumnType.Volume);
		}
	}
	
	/**
	 * Listeners change only when a different quote object is passed, so passing the same quote
	 * again just redraws. Passing null unregisters from the old quote and redraws from an empty
	 * quote. initColumns runs before registerAll so that registration uses the rebuilt list.
	 */
	public final void setSource(Quote2 quote) {
		if (this.source != quote) {
			if (this.source != null) {
				this.source.removeListener(this);
				this.source = null;
			}
			
			if (quote != null) {
				this.source = quote;
				
				initColumns();
				this.source.registerAll(this, this.symbolColumns);
			}
		}
		
		refresh();
	}
	
	public final void refresh() {
		this.useAnimation = false;
		
		// With no source a fresh Quote2 is drawn, so every cell is rewritten and does not keep the
		// previous quote's text.
		Quote2 quote = (this.source != null) ? this.source : new Quote2("");
		synchronized (this.symbolColumns) {
			for (ColumnType key : this.symbolColumns) {
				updateColumn(key, quote);
			}
		}
		
		// Runs after every column has been written, posting action 12 for this row through
		// MarketUtils.postToUi.
		MarketUtils.postToUi(new UiActionRunnable(12, this));
	}
}

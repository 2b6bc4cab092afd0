/*
 * Binds one portfolio row's text views to a quote and a position, and repaints single columns when
 * either source reports a change through onChanged. setStock and setPosition swap the observed
 * object, rebuild the matching column list from the futuresMode and coverMode flags, register for
 * those columns and then paint every listed column at once with animation off. The two column
 * lists are state shared between the build and bind steps, each guarded by its own lock. The mode
 * flags pick both the columns and the number formats, so they need to be set before the setters
 * run. onData re-applies theme colours and repaints the values that depend on them.
 */
package app.portfolio.row;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.ColorKey;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dispatch.RunnableDispatcher;
import app.language.Language;
import app.quote3.Quote2;
import app.table2.ThemedTextHolder;
import app.trading.ui.ViewHolder;
import app.ui2.ObserverRegistry;
import app.ui2.ToggleTask;

import java.util.ArrayList;

import app.trade3.StockPosition;

import app.types.ColumnType;
import app.types.Market2;
import app.types.Theme;

public final class PositionRowHolder extends ThemedTextHolder {

	/*============================= Constants =============================*/
	
	
	public static final int	DEFAULT_FLAG		= 0;
	
	
	/*============================= Fields =============================*/
	
	/** Column Views */
	public final ViewHolder	labels				= new ViewHolder(null);
	/**
	 * Columns this row is registered for on the bound quote; filled by buildSymbolColumns and also
	 * used as the lock for both rebuilding and iterating it.
	 */
	public final ArrayList<ColumnType>		symbolColumns		= new ArrayList<ColumnType>();
	/**
	 * Columns registered on the bound position; filled by buildDetailColumns and locked the same
	 * way as symbolColumns.
	 */
	public final ArrayList<ColumnType>		detailColumns		= new ArrayList<ColumnType>();
	
	public Quote2				stock				= null;
	public StockPosition		position			= null;
	/**
	 * Both mode flags are read when columns are built and again on every bind, so changing them
	 * affects formatting right away but changes the column set only on the next rebuild.
	 */
	public boolean				futuresMode			= false;
	public boolean				coverMode			= false;
	
	
	
	/*============================= Class Interface =============================*/
	
	public PositionRowHolder(View itemView) {
		super(itemView);

		// find column views
		labels.drawerTitle = (TextView) itemView.findViewById(ViewIds.lbl_Name);
		// drawerTitle holds the name label, titleBar the exchange label and titleCompact the
		// symbol label.
		labels.titleBar = (TextView) itemView.findViewById(ViewIds.lbl_Exchg);
		labels.titleCompact = (TextView) itemView.findViewById(ViewIds.lbl_Symbol);
		
		// The holder's field names do not match what they show: drawer is the nominal label,
		// menuButton the quantity, searchButton the available quantity, drawerSelectView the cover
		// quantity, editButton the price, backButton the market value and selectView the profit.
		labels.drawer = (TextView) itemView.findViewById(ViewIds.lbl_Nominal);
		labels.menuButton = (TextView) itemView.findViewById(ViewIds.lbl_Qty);
		labels.searchButton = (TextView) itemView.findViewById(ViewIds.lbl_AvailQty);
		labels.drawerSelectView = (TextView) itemView.findViewById(ViewIds.lbl_CoverQty);
		labels.editButton = (TextView) itemView.findViewById(ViewIds.lbl_Price);
		labels.backButton = (TextView) itemView.findViewById(ViewIds.lbl_MktVal);
		labels.selectView = (TextView) itemView.findViewById(ViewIds.lbl_Profit);

		View background = itemView.findViewById(ViewIds.viewBG);
		// Kept in labels.source so onData can recolour it later; it is styled only when the layout
		// provides it.
		labels.source = background;
		if (background != null) {
			g_2.setCornerRadius(background, MarketUtils.getSettingIndex(15));
		}
	}
	
	/**
	 * Register listener of stock instance
	 * 
	 * @param stock nullable stock
	 */
	public final void setStock(Quote2 stock) {
		// unregister listeners
		if (this.stock != stock) {
			// Detach from the old quote first so this row is no longer registered with an object
			// it has stopped showing.
			if (this.stock != null) {
				this.stock.removeListener(this);
				this.stock = null;
			}
			// register details
			if (stock != null) {
				this.stock = stock;
				// The column list is rebuilt before registerAll so the registration uses the set
				// for the current mode flags. Passing the same quote again skips both steps and
				// only repaints.
				buildSymbolColumns();
				this.stock.registerAll(this, symbolColumns);
			}
		}
		
		// bind lable data
		useAnimation = false;
		
		// With no quote bound, an empty Quote2 is painted instead, so the loop still runs over
		// every listed column rather than leaving earlier values untouched.
		final Quote2 current = this.stock != null ? this.stock : new Quote2("");
		// Same lock as buildSymbolColumns, so a rebuild cannot change the list while it is being
		// iterated.
		synchronized (symbolColumns) {
			for (ColumnType column : symbolColumns) {
				bindStockColumn(column, current);
			}
		}
		
		// Queued after the direct binds above, so it runs once the labels already hold the new
		// values.
		MarketUtils.postToUi(new RunnableDispatcher(24, this));
	}
	
	/*
	 * Register listener of position instance
	 * 
	 * @param position nullable position
	 */
	public final void setPosition(StockPosition position) {
		// unregister listeners
		if (this.position != position) {
			// Same detach-then-attach order as setStock, applied to the position and its detail
			// columns.
			if (this.position != null) {
				this.position.removeListener(this);
				this.position = null;
			}
			// register details
			if (position != null) {
				this.position = position;
				buildDetailColumns();
				this.position.registerAll(this, detailColumns);
			}
		}
		
		// bind lable data
		useAnimation = false;
		
		// With no position bound, a StockPosition built from two nulls is painted instead.
		final StockPosition current = this.position != null ? this.position : new StockPosition(null, null);
		synchronized (detailColumns) {
			for (ColumnType column : detailColumns) {
				bindPositionColumn(column, current);
			}
		}
		
		MarketUtils.postToUi(new UiUpdateTask(24, this));
	}
	
	
	/*============================= Helpers =============================*/

	public final void buildSymbolColumns() {
		// Symbol and LongName are always listed. Nominal is added only in futures or cover mode;
		// equity rows take their nominal from the position columns instead.
		synchronized (symbolColumns) {
			symbolColumns.clear();
			symbolColumns.add(ColumnType.Symbol);
			symbolColumns.add(ColumnType.LongName);
			// futures and cover columns
			if (futuresMode || coverMode) {
				symbolColumns.add(ColumnType.Nominal);
			}
		}
	}
	
	/**
	 * For example, with coverMode true the list is StockCode, StockName, AvgPrice, Market, NetQty,
	 * UnrealizedPL, CoverQty (seven columns). In equity mode it is the four shared columns plus
	 * Nominal, StockMarketValue, AvailQty, SettledQty and RealizedPL (nine).
	 */
	public final void buildDetailColumns() {
		synchronized (detailColumns) {
			detailColumns.clear();
			detailColumns.add(ColumnType.StockCode);
			detailColumns.add(ColumnType.StockName);
			detailColumns.add(ColumnType.AvgPrice);
			detailColumns.add(ColumnType.Market);
			if (futuresMode || coverMode) {
				// futures and cover columns
				detailColumns.add(ColumnType.NetQty);
				detailColumns.add(ColumnType.UnrealizedPL);
				if (coverMode) {
					detailColumns.add(ColumnType.CoverQty);
				}
			} else {
				// equity columns
				detailColumns.add(ColumnType.Nominal);
				detailColumns.add(ColumnType.StockMarketValue);
				detailColumns.add(ColumnType.AvailQty);
				detailColumns.add(ColumnType.SettledQty);
				detailColumns.add(ColumnType.RealizedPL);
			}
		}
	}
	
	/**
	 * Render text view for static stock information
	 * 
	 * @param column
	 * @param stock
	 */
	public final void bindStockColumn(ColumnType column, Quote2 stock) {
		// A null quote and ColumnType.None are ignored, which lets onData pass an unbound stock
		// without a check of its own.
		if (stock == null || column == ColumnType.None) {
			return;
		}
		
		switch (column) {
		case Nominal: {
			// Futures and cover rows format the nominal with FuturesNominal; equity rows use
			// Nominal.
			bindPlainText((TextView) labels.drawer,
				PriceFormatter.format(
						(futuresMode || coverMode ? QuoteField.FuturesNominal : QuoteField.Nominal),
						stock.nominal));
			break;
		}
		
		case LongName: {
			String names = stock.longName.getText(defaultStyle.language);
			// When this test passes, a fallback name is looked up from textStyle by stock code,
			// choosing the holding, extra-holding or security lookup by mode. The same test on the
			// result decides whether the bare code is shown instead.
			if (g_2.n(names)) {
				if (futuresMode) {
					names = textStyle.getHoldingName(defaultStyle.language, stock.code);
				} else if (coverMode) {
					names = textStyle.getExtraHoldingName(defaultStyle.language, stock.code);
				} else {
					names = textStyle.getSecurityName(stock.code, defaultStyle.language, false);
				}
			}
			bindPlainText(labels.drawerTitle,
				 g_2.n(names) ? stock.code : names);
			break;
		}
		
		default: break; // cannot render
		}
	}

	/**
	 * Render text view for position information
	 * 
	 * @param column
	 * @param holding
	 */
	public final void bindPositionColumn(ColumnType column, StockPosition holding) {
		if (holding == null || column == ColumnType.None) {
			return;
		}
		
		switch (column) {
		case Nominal: {
			bindPlainText((TextView) labels.drawer, PriceFormatter.format(
					(futuresMode || coverMode ? QuoteField.FuturesNominal : QuoteField.Nominal),
					holding.nominal));
			break;
		}
		
		case StockCode: {
			final String symbol = PriceFormatter.formatText(QuoteField.FormatSymbol, holding.symbol);
			bindPlainText((TextView) labels.titleCompact, symbol);
			break;
		}
		
		case StockName: {
			// The position's name fills the name label only for equity rows with no quote bound;
			// otherwise the quote's LongName binding owns that label.
			if (!(futuresMode || coverMode) && stock == null) {
				// show name of equity only when no stock is bound
				bindPlainText(labels.drawerTitle,
					holding.stockNames.getText(defaultStyle.language));
			}
			break;
		}
		
		case Market: {
			// format market name
			Market2 market = holding.market;
			// When enabledGlobally is set, futures rows always show the Local market, whatever the
			// position reports.
			if (enabledGlobally && futuresMode) {
				market = Market2.Local;
			}
			bindValue((TextView) labels.titleBar,
					PriceFormatter.marketName(market, true),
					ViewStyle.Exchange, market);
			break;
		}
		
		case AvgPrice: {
			bindPlainText((TextView) labels.editButton,
					PriceFormatter.format(QuoteField.FormatAvgPrice, holding.avgPrice));
			// set when the average price is missing or not positive
			final boolean invalid =
					!Double.isNaN(holding.avgPrice.doubleValue()) && !(holding.avgPrice.doubleValue() <= 0.0) ? false : true;
			MarketUtils.postToUi(new ToggleTask(this, invalid, 10));
			break;
		}
		
		case AvailQty: {
			bindPlainText((TextView) labels.searchButton,
					PriceFormatter.format(QuoteField.FormatQty, holding.availQty));
			break;
		}
		
		case NetQty: {
			// NetQty shares the searchButton label with AvailQty; buildDetailColumns lists only
			// one of the two for any mode.
			bindPlainText((TextView) labels.searchButton,
					PriceFormatter.format(QuoteField.FormatQty, holding.netQty));
			break;
		}
		
		case CoverQty: {
			bindPlainText((TextView) labels.drawerSelectView,
					PriceFormatter.format(QuoteField.FormatQty, holding.coverQty));
			break;
		}
		
		case SettledQty: {
			// Settled quantity goes into the quantity label (menuButton).
			bindPlainText((TextView) labels.menuButton,
					PriceFormatter.format(QuoteField.FormatQty, holding.settledQty));
			break;
		}
		
		case StockMarketValue: {
			bindValue((TextView) labels.backButton,
					PriceFormatter.format(QuoteField.FormatCashAmtKMBT, holding.stockMarketValue),
					ViewStyle.StyleDownOnly, holding.stockMarketValue);
			break;
		}

		case UnrealizedPL: {
			// Unrealized and realized profit share the selectView label and differ only in style.
			// Only one of them is listed for a given mode.
			bindValue((TextView) labels.selectView,
					PriceFormatter.format(QuoteField.FormatProfitKMBT, holding.unrealizedPL),
					ViewStyle.UpDownVal, holding.unrealizedPL);
			break;
		}
		
		case RealizedPL: {
			bindValue((TextView) labels.selectView,
					PriceFormatter.format(QuoteField.FormatProfitKMBT, holding.realizedPL),
					ViewStyle.UpDownValSub, holding.realizedPL);
			break;
		}
		
		default: break; // cannot render
		}
	}

	
	/*============================= Event Implementation =============================*/

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType column) {
		// The change is routed by the concrete type of the notifying source; any other source is
		// ignored.
		if (source instanceof Quote2) {
			bindStockColumn(column, (Quote2) source);
		} else if (source instanceof StockPosition) {
			bindPositionColumn(column, (StockPosition) source);
		}
	}
	
	@Override
	public final void onAction(Language text) {}
	
	@Override
	public final void onData(Theme config) {
		/* Update Label Values */
		
		final int labelColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
		// Each label is null-checked because the layout may omit it.
		if (labels.drawerTitle != null)
			labels.drawerTitle.setTextColor(labelColor);
		if (labels.drawer != null)
			((TextView) labels.drawer).setTextColor(labelColor);
		if (labels.menuButton != null)
			((TextView) labels.menuButton).setTextColor(labelColor);
		
		// The symbol, available-quantity and price labels take the secondary value colour.
		final int subColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
		if (labels.titleCompact != null)
			((TextView) labels.titleCompact).setTextColor(subColor);
		if (labels.searchButton != null)
			((TextView) labels.searchButton).setTextColor(subColor);
		
		if (labels.editButton != null)
			((TextView) labels.editButton).setTextColor(subColor);
		
		/* Update Backgrounds */
		if (labels.source != null)
			g_2.setFillColor((View) labels.source,
					MarketUtils.getThemeColor(ColorKey.BGCOLOR_TABLE_ROW));
		
		/* refresh values */
		if (futuresMode || coverMode) {
			// In futures or cover mode the nominal comes from the quote, so only that is
			// repainted. Equity rows repaint nominal, market and market value from the position.
			// Either object may still be null here, and the bind methods return early on null.
			bindStockColumn(ColumnType.Nominal, stock);
		} else {
			bindPositionColumn(ColumnType.Nominal, position);
			bindPositionColumn(ColumnType.Market, position);
			bindPositionColumn(ColumnType.StockMarketValue, position);
		}
	}
}

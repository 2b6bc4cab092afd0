package com.taltelin.mobilecore.workspace.info.quotevn;

import android.content.Context;
import android.util.AttributeSet;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.solreno.ActionListener;
import app.solreno.ChartKey;
import app.solreno.PairDataView;

import app.types.ColumnType;

import app.delegate.StringRes;

import app.model3.MarketInfo;

import app.quote3.Quote2;
import app.quote4.DoubleCallback;

import app.ui2.ObserverRegistry;

import java.util.ArrayList;

/**
 * Quote detail grid of the VN quote screen and the VN tickets: reference, ceiling and floor
 * prices, the day's range and turnover, and the rows particular to indexes, warrants and futures.
 * The rows come from the template code passed to bind. In ticket mode a tap on a price row hands
 * that price to priceListener.
 */
public class QuoteVNStockDataView extends PairDataView implements ActionListener {

	public Quote2 dataContext = null;
	public MarketInfo marketInfo = null;
	/** Template code of the current rows; see getPairs. */
	public int layoutMode = 5;
	/** Set by the owner before bind for a warrant; the warrant templates then show the underlying. */
	public boolean showWarrant = false;
	/** Set by tickets that place the grid inside their own layout (beside a grid of the reference rows). */
	public boolean embedded = false;
	/** Set by the ticket's view updater when a futures contract is shown (never cleared there). */
	public boolean futuresMode = false;
	/** Receives the price of a tapped price row (ticket mode only). */
	public DoubleCallback priceListener = null;

	/** The columns of the current rows, registered on the bound quote. */
	public final ArrayList<ColumnType> columns = new ArrayList<>();

	public QuoteVNStockDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pairedView = this;
		this.margin = 5;
	}

	@Override
	public final void onAction() {}

	/**
	 * A tapped price row passes its price on. Rows without a price, a missing listener or an empty
	 * value do nothing.
	 */
	@Override
	public final void onTagSelected(ColumnType column) {
		if (priceListener == null || dataContext == null) return;
		final double price = priceOf(column, dataContext);
		if (!Double.isNaN(price) && price > 0) {
			priceListener.accept(price);
		}
	}

	@Override
	public final void onChanged(ObserverRegistry source, ColumnType column) {
		if (source instanceof Quote2 && source == dataContext) {
			updateValue(column, (Quote2) source);
		}
	}

	/**
	 * Writes every row. With no quote bound an empty quote stands in, so the cells are cleared.
	 */
	@Override
	public final void onValuesApplied() {
		final Quote2 ctx = null != dataContext ? dataContext : new Quote2("");
		this.highlightEnabled = false;
		for (ColumnType column : columns) updateValue(column, ctx);
		this.highlightEnabled = true;
	}

	/** Ticket mode: the price rows take taps. */
	public final void setIsTicket(boolean isTicket) {
		this.touchEnabled = isTicket;
		super.setEnableTouch(isTicket);
	}

	/** Rewrites the values whose text depends on the language (dates, the underlying). */
	public final void refreshLabels() {
		onValuesApplied();
	}

	/**
	 * The market status decides how the reference prices read, so a new status for the bound
	 * quote rewrites them.
	 */
	public final void updateExchange(MarketInfo info, Quote2 quote) {
		this.marketInfo = info;
		if (quote != null && quote == dataContext) {
			updateValue(ColumnType.PrevClose, quote);
			updateValue(ColumnType.Ceiling, quote);
			updateValue(ColumnType.Floor, quote);
		}
	}

	/**
	 * Drops the old quote, rebuilds the rows for the template and binds the new quote. A null quote
	 * leaves the rows empty.
	 */
	public final void bind(Quote2 quote, int layoutMode, MarketInfo info) {
		if (null != this.dataContext) {
			this.dataContext.removeListener(this);
			this.dataContext = null;
		}
		this.marketInfo = info;
		this.layoutMode = layoutMode;
		ArrayList<ChartKey> pairs = getPairs();

		synchronized (this.rows) {
			rows.clear();
			rows.addAll(pairs);
			columns.clear();
			for (ChartKey key : pairs) {
				if (key.kind != ColumnType.None) columns.add(key.kind);
			}
		}
		super.resetIndex();
		rebuildRows();
		if (null != quote) {
			this.dataContext = quote;
			this.dataContext.registerAll(this, columns);
		}
		onValuesApplied();
	}

	/** The price shown in a price row, NaN for other rows. */
	public static double priceOf(ColumnType column, Quote2 quote) {
		switch (column) {
			case RefPrice: return quote.refPrice;
			case Ceiling: return quote.ceiling;
			case Floor: return quote.floor;
			case Open: return quote.open;
			case High: return quote.high;
			case Low: return quote.low;
			case AvgPrice: return quote.avgPrice;
			case PrevClose: return quote.prevClose;
			default: return Double.NaN;
		}
	}

	public final void updateValue(ColumnType column, Quote2 quote) {
		if (null == quote || ColumnType.None == column || findRow(column) == null) return;
		String text;
		switch (column) {
			case RefPrice:
				text = PriceFormatter.format(QuoteField.RefPrice, quote.refPrice);
				break;
			case Ceiling:
				text = PriceFormatter.format(QuoteField.Ceiling, quote.ceiling);
				break;
			case Floor:
				text = PriceFormatter.format(QuoteField.Floor, quote.floor);
				break;
			case Open:
				text = PriceFormatter.format(QuoteField.Open, quote.open);
				break;
			case High:
				text = PriceFormatter.format(QuoteField.High, quote.high);
				break;
			case Low:
				text = PriceFormatter.format(QuoteField.Low, quote.low);
				break;
			case AvgPrice:
				text = PriceFormatter.format(QuoteField.FormatAvgPrice, quote.avgPrice);
				break;
			case PrevClose:
				text = PriceFormatter.format(QuoteField.PrevClose, quote.prevClose);
				break;
			case Volume:
				text = PriceFormatter.format(QuoteField.Volume, quote.volume);
				break;
			case Value:
				text = PriceFormatter.format(QuoteField.Turnover, quote.value);
				break;
			case IndexVolume:
				text = PriceFormatter.format(QuoteField.Volume, quote.indexVolume);
				break;
			case IndexValue:
				text = PriceFormatter.format(QuoteField.Turnover, quote.indexValue);
				break;
			case YearHigh:
				text = PriceFormatter.format(QuoteField.High, quote.yearHigh);
				break;
			case YearLow:
				text = PriceFormatter.format(QuoteField.Low, quote.yearLow);
				break;
			case ExPrice:
				text = PriceFormatter.format(QuoteField.ExPrice, quote.exPrice);
				break;
			case OpenInterest:
				text = PriceFormatter.format(QuoteField.FormatOI, quote.openInterest);
				break;
			case LastTradeDate:
				text = PriceFormatter.formatDate(QuoteField.LastTradeDate, quote.lastTradeDate);
				break;
			case UdrlySymbolRaw:
				text = PriceFormatter.formatText(QuoteField.FormatUdrlyRic, quote.udrlySymbolRaw);
				break;
			default:
				return;
		}
		updateValue(column, false, text, ViewStyle.StyleVal, null, false);
	}

	/**
	 * Rows per template. Index: 2 (compact, left), 3 (right), 4 (full, left). Stock: 5. Warrant:
	 * 6 and 7 (compact, left and right), 8 and 9 (full). Futures: 10 and 11 (compact), 12 and 13
	 * (full). Price rows are marked so that ticket mode can take taps on them.
	 */
	private ArrayList<ChartKey> getPairs() {
		final ArrayList<ChartKey> pairs = new ArrayList<>();
		int row = 0;
		switch (this.layoutMode) {
			case 2:
				pairs.add(price(StringRes.LBL_OPEN, ColumnType.Open, row++));
				pairs.add(price(StringRes.LBL_HIGH, ColumnType.High, row++));
				pairs.add(price(StringRes.LBL_LOW, ColumnType.Low, row++));
				break;
			case 3:
				pairs.add(new ChartKey(StringRes.LBL_VOLUME, ColumnType.IndexVolume, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_TOVER, ColumnType.IndexValue, row++, false));
				pairs.add(price(StringRes.LBL_PREV_CLOSE, ColumnType.PrevClose, row++));
				break;
			case 4:
				pairs.add(price(StringRes.LBL_OPEN, ColumnType.Open, row++));
				pairs.add(price(StringRes.LBL_HIGH, ColumnType.High, row++));
				pairs.add(price(StringRes.LBL_LOW, ColumnType.Low, row++));
				pairs.add(price(StringRes.LBL_PREV_CLOSE, ColumnType.PrevClose, row++));
				pairs.add(new ChartKey(StringRes.LBL_YEAR_HIGH, ColumnType.YearHigh, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_YEAR_LOW, ColumnType.YearLow, row++, false));
				break;
			case 6:
			case 10:
				row = addReferenceRows(pairs, row);
				break;
			case 7:
				pairs.add(new ChartKey(StringRes.LBL_EX_PRICE, ColumnType.ExPrice, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate, row++, false));
				if (showWarrant) pairs.add(new ChartKey(StringRes.LBL_UDRLYING, ColumnType.UdrlySymbolRaw, row++, false));
				break;
			case 8:
			case 12:
				row = addReferenceRows(pairs, row);
				pairs.add(price(StringRes.LBL_OPEN, ColumnType.Open, row++));
				pairs.add(price(StringRes.LBL_HIGH, ColumnType.High, row++));
				pairs.add(price(StringRes.LBL_LOW, ColumnType.Low, row++));
				break;
			case 9:
				pairs.add(new ChartKey(StringRes.LBL_VOLUME, ColumnType.Volume, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_TOVER, ColumnType.Value, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_EX_PRICE, ColumnType.ExPrice, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate, row++, false));
				if (showWarrant) pairs.add(new ChartKey(StringRes.LBL_UDRLYING, ColumnType.UdrlySymbolRaw, row++, false));
				break;
			case 11:
				pairs.add(new ChartKey(StringRes.LBL_OI, ColumnType.OpenInterest, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate, row++, false));
				break;
			case 13:
				pairs.add(new ChartKey(StringRes.LBL_VOLUME, ColumnType.Volume, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_TOVER, ColumnType.Value, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_OI, ColumnType.OpenInterest, row++, false));
				pairs.add(new ChartKey(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate, row++, false));
				break;
			case 5:
				// A stock's rows. The phone's quote page binds both its panels to 5: the left one
				// takes the reference rows and the open and high, the right one (isReverse, its
				// stripes going on from the left's) the rest. A ticket's grid (embedded) leaves the
				// reference rows to the grid beside it, which the ticket binds to 6.
				boolean right = isReverse;
				boolean left = !right && hasRightPanel();
				if (!right) {
					if (!embedded) row = addReferenceRows(pairs, row);
					pairs.add(price(StringRes.LBL_OPEN, ColumnType.Open, row++));
					pairs.add(price(StringRes.LBL_HIGH, ColumnType.High, row++));
				}
				if (!left) {
					pairs.add(price(StringRes.LBL_LOW, ColumnType.Low, row++));
					pairs.add(price(StringRes.LBL_AVG_PRICE, ColumnType.AvgPrice, row++));
					pairs.add(new ChartKey(StringRes.LBL_VOLUME, ColumnType.Volume, row++, false));
					pairs.add(new ChartKey(StringRes.LBL_TOVER, ColumnType.Value, row++, false));
				}
				break;
			default:
				break;
		}
		return pairs;
	}

	/**
	 * Reference, ceiling and floor, the three prices that bound a VN trading day. A VN stock's
	 * reference price is its previous close (the base its price is coloured against, the quote's
	 * prevClose); nothing fills Quote2.refPrice.
	 */
	private static int addReferenceRows(ArrayList<ChartKey> pairs, int row) {
		pairs.add(price(StringRes.LBL_REF_PRICE, ColumnType.PrevClose, row++));
		pairs.add(price(StringRes.LBL_CEILING_S, ColumnType.Ceiling, row++));
		pairs.add(price(StringRes.LBL_FLOOR_S, ColumnType.Floor, row++));
		return row;
	}

	/** Whether a right panel (a grid marked isReverse) lies beside this one in its layout. */
	private boolean hasRightPanel() {
		final android.view.ViewParent parent = getParent();
		for (int i = 0; parent instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) parent).getChildCount(); i++) {
			final android.view.View view = ((android.view.ViewGroup) parent).getChildAt(i);
			if (view != this && view instanceof QuoteVNStockDataView && ((QuoteVNStockDataView) view).isReverse) return true;
		}
		return false;
	}

	/** A row whose value is a price; in ticket mode it takes taps. */
	private static ChartKey price(int label, ColumnType column, int row) {
		return new ChartKey(Integer.valueOf(label), column, row, 1, true, false);
	}
}

/*
 * Shows a table of stock quote figures in one of several layouts, fed by two quote objects: a main
 * quote and an underlying quote. bindDataContext builds the row list for layoutMode and splits its
 * columns so that Nominal and PctChg follow the underlying quote and every other non-None column
 * follows the main quote. It then registers this view as a listener on the main quote and redraws.
 * onChanged sends underlying-quote columns to updateCell and all others to updateValue; both
 * format text through PriceFormatter and write it into the row that findRow returns. Binding
 * clears the underlying quote, so setDataContextUdrly must be called after setDataContext or
 * bindDataContext.
 */
package com.taltelin.mobilecore.workspace.info.quotehk;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.solreno.ActionListener;
import app.solreno.ChartKey;
import app.solreno.PairDataView;

import app.types.ColumnType;

import app.delegate.StringRes;

import app.language.Language;

import app.ui2.ObserverRegistry;

import app.quote3.Quote2;

import java.util.ArrayList;

public class QuoteHKStockDataView extends PairDataView implements ActionListener {

	/**
	 * Main quote this view listens to for every column in mainColumns; null while unbound.
	 */
	public Quote2 dataContext = null;
	/**
	 * Underlying quote, listened to only for udrlyColumns; onChanged compares sources against it
	 * by identity to choose the update path.
	 */
	public Quote2 udrlyContext = null;
	/**
	 * Raw layout value: getPairs maps it through IntEnums.ordinal to choose the row set, and
	 * updateValue compares it directly against 11 to choose the premium label.
	 */
	public int layoutMode = 1;

	/**
	 * Rebuilt by splitColumns from the current rows; it also serves as the registration list
	 * passed to dataContext.registerAll.
	 */
	public final ArrayList<ColumnType> mainColumns = new ArrayList<>();
	public final ArrayList<ColumnType> udrlyColumns = new ArrayList<>();

	/**
	 * The view sets itself as its own paired view and uses a margin of 5 before any quote is
	 * bound.
	 */
	public QuoteHKStockDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.pairedView = this;
		this.margin = 5;
	}

	@Override
	public final void onAction() {}

	@Override
	public final void onTagSelected(ColumnType column) {}

	/**
	 * A quote that is both the underlying and the main context is handled as the underlying one,
	 * because the identity test on udrlyContext comes first.
	 */
	@Override
	public final void onChanged(ObserverRegistry source, ColumnType column) {
		if (source instanceof Quote2) {
			if (source == udrlyContext) {
				updateCell(column, (Quote2)source);
			} else {
				updateValue(column, (Quote2)source);
			}
		}
	}

	/**
	 * Redraws every bound cell: first the underlying columns, then each main column.
	 */
	@Override
	public final void onValuesApplied() {
		refreshUdrlyCells();
		// With no main quote, a new Quote2 is passed so each main cell is still rewritten instead
		// of being skipped by updateValue's null guard.
		final Quote2 ctx = null != dataContext ? dataContext : new Quote2("");
		this.highlightEnabled = false;
		for (ColumnType column : mainColumns) updateValue(column, ctx);
		this.highlightEnabled = true;
	}

	/**
	 * After the base class switches language, only four columns are redrawn, because their text
	 * depends on the language through string resources or label lookups.
	 */
	@Override
	public final void setMode(Language lang) {
		super.setMode(lang);
		final Quote2 ctx = null != dataContext ? dataContext : new Quote2(null);
		updateValue(ColumnType.RefPriceHK, ctx);
		updateValue(ColumnType.ImBalQty, ctx);
		updateValue(ColumnType.ImBalState, ctx);
		updateValue(ColumnType.Premium, ctx);
	}

	/**
	 * Rebinding with the current layoutMode rebuilds the rows and clears any underlying quote.
	 */
	public void setDataContext(Quote2 dataContext) {
		this.bindDataContext(dataContext, this.layoutMode);
	}

	/**
	 * The old underlying quote is detached before the new one is attached, so only one underlying
	 * quote ever sends updates to this view. Passing null just detaches it and blanks the
	 * underlying cells.
	 */
	public void setDataContextUdrly(Quote2 dataContextUdrly) {
		if (null != this.udrlyContext) {
			this.udrlyContext.removeListener(this);
			this.udrlyContext = null;
		}
		if (null != dataContextUdrly) {
			this.udrlyContext = dataContextUdrly;
			this.udrlyContext.registerAll(this, this.udrlyColumns);
		}
		// Runs even when the argument is null, so the underlying cells and the theoretical-change
		// cell reflect the new state at once.
		refreshUdrlyCells();
	}

	/**
	 * Formats one underlying-quote column. The nominal case produces plain text. The
	 * percent-change case also sets StyleUpDown and a change value, so it goes through setValue or
	 * setSecondaryValue instead of the plain updateValue overload. Columns with no row in the
	 * current layout are ignored.
	 */
	public final void updateCell(ColumnType column, Quote2 context) {
		if (null == context || ColumnType.None == column) return;
		boolean hasChange = false;
		String text = "";
		ViewStyle style = ViewStyle.None;
		Double changeValue = null;
		final ChartKey cell = findRow(column);
		if (cell != null) {
			// case labels are ColumnType ordinals
			switch (column.ordinal()) {
				case 224:
					text = PriceFormatter.format(QuoteField.Nominal, context.nominal);
					break;
				// Style and change value are set even without an underlying quote; the text then
				// stays empty, so the cell shows a blank styled value.
				case 228:
					if (null != this.udrlyContext) {
						text = PriceFormatter.format(QuoteField.PctChg, context.pctChg);
					}
					changeValue = context.pctChg;
					style = ViewStyle.StyleUpDown;
					break;
			}
		}

		// Only the percent-change case sets a style other than None, so only that case counts as a
		// change.
		hasChange = ViewStyle.None != style;
		if (cell != null) {
			// A locked row receives its value in the secondary slot (setSecondaryValue, or the
			// true flag of updateValue); an unlocked row receives it in the primary slot.
			if (cell.locked) {
				if (hasChange) setSecondaryValue(column, text, style, changeValue, cell.hidden);
				else updateValue(column, true, text, ViewStyle.StyleVal, null, cell.hidden);
			} else {
				if (hasChange) setValue(column, text, style, changeValue, cell.hidden);
				else updateValue(column, false, text, ViewStyle.StyleVal, null, cell.hidden);
			}
		}
	}

	/**
	 * Most cases only select a QuoteField and a number, which are formatted after the switch.
	 * Cases that build text themselves leave field null so that text is kept. Columns matching no
	 * case fall through with empty text, so their row is blanked instead of left stale.
	 */
	public final void updateValue(ColumnType column, Quote2 context) {
		if (null == context || ColumnType.None == column) return;
		String text = "";
		QuoteField field = null;
		Number value = null;
		// case labels are ColumnType ordinals
		switch (column.ordinal()) {
			case 198:
				text = PriceFormatter.formatDate(QuoteField.LastTradeDate, context.lastTradeDate);
				break;
			// This case redraws two other columns instead of producing text of its own.
			case 218:
				updateValue(ColumnType.Value, context);
				updateValue(ColumnType.IndexValue, context);
				break;
			case 223:
				field = QuoteField.FormatLotsize;
				value = context.lotSize;
				break;
			// Open, High and Low are redrawn together with the previous close, so one notification
			// for this column refreshes all four cells.
			case 225:
				updateValue(ColumnType.Open, context);
				updateValue(ColumnType.High, context);
				updateValue(ColumnType.Low, context);
				field = QuoteField.PrevClose;
				value = context.prevClose;
				break;
			case 237:
				field = QuoteField.Open;
				value = context.open;
				break;
			case 238:
				field = QuoteField.High;
				value = context.high;
				break;
			case 240:
				field = QuoteField.FormatMonthHigh;
				value = context.high1M;
				break;
			case 242:
				field = QuoteField.Low;
				value = context.low;
				break;
			case 244:
				field = QuoteField.FormatMonthLow;
				value = context.low1M;
				break;
			case 246:
				field = QuoteField.Volume;
				value = context.volume;
				break;
			case 252:
				field = QuoteField.Turnover;
				value = context.value;
				break;
			case 261:
				field = QuoteField.FormatSpread;
				value = context.askSpread;
				break;
			case 262:
				field = QuoteField.FormatSpread;
				value = context.bidSpread;
				break;
			case 281:
				field = QuoteField.FormatMktCap;
				value = context.mktCap;
				break;
			case 282:
				field = QuoteField.IssuedSh;
				value = context.issuedSh;
				break;
			case 290:
				field = QuoteField.FormatYearHigh;
				value = context.yearHigh;
				break;
			case 291:
				field = QuoteField.FormatYearLow;
				value = context.yearLow;
				break;
			case 294:
				field = QuoteField.FormatRSI14;
				value = context.rsi14;
				break;
			case 296:
				field = QuoteField.FormatPE;
				value = context.pe;
				break;
			case 297:
				field = QuoteField.FormatYield;
				value = context.dividendYield;
				break;
			case 298:
				field = QuoteField.FormatEPS;
				value = context.eps;
				break;
			case 300:
				field = QuoteField.FormatMA10;
				value = context.ema10;
				break;
			case 301:
				field = QuoteField.FormatMA50;
				value = context.ema50;
				break;
			case 309:
				field = QuoteField.FormatPBook;
				value = context.pBook;
				break;
			case 314:
				field = QuoteField.FormatDelta;
				value = context.delta;
				break;
			case 315:
				field = QuoteField.ExPrice;
				value = context.exPrice;
				break;
			case 316:
				field = QuoteField.CallPrice;
				value = context.callPrice;
				break;
			case 317:
				field = QuoteField.FormatCVRatio;
				value = context.cvRatio;
				break;
			case 318:
				field = QuoteField.FormatIV;
				value = context.iv;
				break;
			case 319:
				// Theoretical change is shown only while an underlying quote is attached;
				// otherwise the cell is cleared. refreshUdrlyCells calls this case again whenever
				// the underlying quote changes.
				if (null != this.udrlyContext) {
					field = QuoteField.FormatTheorePChg;
					value = context.theorePctChg;
				}
				break;
			case 320:
				// The row label is switched by sign on each update. Example: with layoutMode 11
				// and premium -3.2 the label becomes LBL_IV_DISC and the text is formatted from
				// 3.2; with any other layout it becomes LBL_DISCOUNT.
				setValueText(column, MarketUtils.getStringRes(this.layoutMode == 11
						? context.premium < 0.0 ? StringRes.LBL_IV_DISC : StringRes.LBL_IV_PREM
						: context.premium < 0.0 ? StringRes.LBL_DISCOUNT : StringRes.LBL_PREMIUM));
				double premium = context.premium;
				// premium is shown as an absolute value; the label tells discount from premium
				text = PriceFormatter.format(QuoteField.FormatPremium, premium < 0.0 ? premium * -1.0 : premium);
				break;
			case 325:
				field = QuoteField.OMV;
				value = context.omv;
				break;
			case 326:
				field = QuoteField.PctOmv;
				value = context.pctOmv;
				break;
			case 327:
				field = QuoteField.FormatEffGear;
				value = context.effGear;
				break;
			case 338:
				// The formatted symbol is kept only when MarketUtils.isValidNumber accepts it; any
				// other result leaves the cell empty.
				text = MarketUtils.formatSymbol(context.udrlySymbol, 2);
				if (!MarketUtils.isValidNumber(text)) text = "";
				break;
			case 399:
			case 426:
				// The reference-price label follows vcmState: 1 gives LBL_REF_PRICE_EST, 2 gives
				// LBL_REF_PRICE_VCM, 3 gives LBL_REF_PRICE_CAS, and any other value gives plain
				// LBL_REF_PRICE.
				short vcmState = context.vcmState;
				setValueText(column, MarketUtils.getStringRes(vcmState != 1
						? vcmState != 2 ? vcmState != 3 ? StringRes.LBL_REF_PRICE : StringRes.LBL_REF_PRICE_CAS
						: StringRes.LBL_REF_PRICE_VCM : StringRes.LBL_REF_PRICE_EST));
				field = QuoteField.RefPrice;
				value = context.refPrice;
				break;
			case 401:
			case 402:
				// Both columns of this pair get the same combined text built from the imbalance
				// state and quantity.
				text = PriceFormatter.formatBidAsk(context.imBalState, context.imBalQty);
				break;
			case 403:
				field = QuoteField.IEV;
				value = context.iev;
				break;
			case 404:
				field = QuoteField.IEP;
				value = context.iep;
				break;
			case 427:
				field = QuoteField.UpperPrice;
				value = context.upperPrice;
				break;
			case 428:
				field = QuoteField.LowerPrice;
				value = context.lowerPrice;
				break;
			default:
				break;
		}
		// Formatting is done here once, for every case that set a field; PriceFormatter.format
		// receives value even when it is null.
		if (null != field) {
			text = PriceFormatter.format(field, value);
		}

		// When the column has no row in the current layout, the computed text is discarded.
		ChartKey cell = findRow(column);
		if (cell != null) {
			if (cell.locked) {
				updateValue(column, true, text, ViewStyle.StyleVal, null, cell.hidden);
			} else {
				updateValue(column, false, text, ViewStyle.StyleVal, null, cell.hidden);
			}
		}
	}

	/**
	 * A new Quote2 is used when no underlying quote is bound, so every underlying cell is
	 * rewritten. The theoretical-change cell is recomputed from the main quote because whether it
	 * shows depends on the underlying quote.
	 */
	public final void refreshUdrlyCells() {
		final Quote2 ctx = null != udrlyContext ? udrlyContext : new Quote2("");
		this.highlightEnabled = false;
		for (ColumnType column : this.udrlyColumns) updateCell(column, ctx);
		// Returns without effect when dataContext is null, through updateValue's null guard.
		updateValue(ColumnType.TheorePctChg, this.dataContext);
		this.highlightEnabled = true;
	}

	/**
	 * Rebinds in a fixed order: detach both quotes, rebuild rows for the layout, split columns,
	 * then register the new main quote. The split must come before registration, because
	 * registerAll receives mainColumns.
	 */
	public final void bindDataContext(Quote2 dataContext, int layoutMode) {
		// Clearing the underlying quote first also stops its notifications from reaching rows that
		// are about to be replaced.
		setDataContextUdrly(null);
		if (null != this.dataContext) {
			this.dataContext.removeListener(this);
			this.dataContext = null;
		}
		if (this.layoutMode != layoutMode) {
			this.layoutMode = layoutMode;
		}
		ArrayList<ChartKey> pairs = getPairs();

		// rows is replaced under its own lock; splitColumns takes the same lock while it reads the
		// list.
		synchronized (this.rows) {
			rows.clear();
			if (pairs != null && pairs.size() > 0) {
				rows.addAll(pairs);
			}
		}
		super.resetIndex();
		splitColumns();
		rebuildRows();
		if (null != dataContext) {
			this.dataContext = dataContext;
			this.dataContext.registerAll(this, mainColumns);
		}
		// Runs even when the new quote is null, so every cell of the new layout is drawn once.
		onValuesApplied();
	}

	/**
	 * Columns are added in row order and duplicates are kept, so a column listed twice is
	 * registered twice.
	 */
	public final void splitColumns() {
		synchronized (this.rows) {
			this.mainColumns.clear();
			this.udrlyColumns.clear();
			for (ChartKey chart : (ArrayList<ChartKey>) rows) {
				if (chart.kind == ColumnType.Nominal || chart.kind == ColumnType.PctChg) {
					this.udrlyColumns.add(chart.kind);
				} else if (chart.kind != ColumnType.None) { // rows without a column are skipped
					this.mainColumns.add(chart.kind);
				}
			}
		}
	}

	/**
	 * Returns the row entries for the layout, each giving a label resource, a column and a row
	 * index. An entry without a label shares its row index with the labelled entry just before it.
	 * Layout codes outside the listed cases produce an empty list, which leaves the view with no
	 * rows.
	 */
	private ArrayList<ChartKey> getPairs() {
		final ArrayList<ChartKey> pairs = new ArrayList<>();
		switch (IntEnums.ordinal(this.layoutMode)) {
			case 1:
				pairs.add(new ChartKey(StringRes.LBL_OPEN, ColumnType.Open, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_HIGH, ColumnType.High, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_VOLUME, ColumnType.Volume, 2, true));
				break;
			case 2:
				pairs.add(new ChartKey(StringRes.LBL_PREV_CLOSE, ColumnType.PrevClose, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_LOW, ColumnType.Low, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_TOVER, ColumnType.Value, 2, true));
				break;
			case 3:
				pairs.add(new ChartKey(StringRes.LBL_YEAR_HIGH, ColumnType.YearHigh, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_YEAR_LOW, ColumnType.YearLow, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_MONTH_HIGH, ColumnType.High1M, 2, false));
				pairs.add(new ChartKey(StringRes.LBL_MONTH_LOW, ColumnType.Low1M, 3, false));
				pairs.add(new ChartKey(StringRes.LBL_MA10, ColumnType.EMA10, 4, false));
				pairs.add(new ChartKey(StringRes.LBL_MA50, ColumnType.EMA50, 5, false));
				pairs.add(new ChartKey(StringRes.LBL_RSI14, ColumnType.Rsi14, 6, false));
				pairs.add(new ChartKey(StringRes.LBL_IEP_IEV, ColumnType.IEV, 7, 2, false));
				// IEP shares row 7 with the IEV entry labelled LBL_IEP_IEV.
				pairs.add(new ChartKey(ColumnType.IEP, 7, false));
				pairs.add(new ChartKey(StringRes.LBL_REF_PRICE, ColumnType.RefPriceHK, 8, false));
				pairs.add(new ChartKey(ColumnType.VCMState, 8, false));
				break;
			case 4:
				pairs.add(new ChartKey(StringRes.LBL_PBOOK, ColumnType.PBook, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_PE, ColumnType.PE, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_EPS, ColumnType.EPS, 2, false));
				pairs.add(new ChartKey(StringRes.LBL_YIELD, ColumnType.Yield, 3, 5));
				pairs.add(new ChartKey(StringRes.LBL_MARKET_CAP, ColumnType.MktCap, 4, false));
				pairs.add(new ChartKey(StringRes.LBL_SPREAD, ColumnType.AskSpread, 5, 2, false));
				pairs.add(new ChartKey(ColumnType.BidSpread, 5, false));
				pairs.add(new ChartKey(StringRes.LBL_LOT_SIZE, ColumnType.LotSize, 6, false));
				pairs.add(new ChartKey(StringRes.LBL_IMBAL_QTY, ColumnType.ImBalQty, 7, 5));
				pairs.add(new ChartKey(ColumnType.ImBalState, 7, false));
				pairs.add(new ChartKey(StringRes.LBL_UPPER_LOWER_PRICE, ColumnType.LowerPrice, 8, 2));
				pairs.add(new ChartKey(ColumnType.UpperPrice, 8, false));
				break;
			case 5:
				pairs.add(new ChartKey(StringRes.LBL_UDRLY_PRICE, ColumnType.Nominal, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_UDRLY_CHG_PCT, ColumnType.PctChg, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_THEORE_CHG, ColumnType.TheorePctChg, 2, 5));
				// The empty label is replaced at draw time by updateValue, which sets a discount
				// or premium label based on the sign.
				pairs.add(new ChartKey("", ColumnType.Premium, 3, false));
				pairs.add(new ChartKey(StringRes.LBL_OMV, ColumnType.Omv, 4, false));
				pairs.add(new ChartKey(StringRes.LBL_CV_RATIO, ColumnType.CvRatio, 5, false));
				pairs.add(new ChartKey(StringRes.LBL_MONTH_HIGH, ColumnType.High1M, 6, false));
				pairs.add(new ChartKey(StringRes.LBL_MONTH_LOW, ColumnType.Low1M, 7, false));
				break;
			case 6:
				pairs.add(new ChartKey(StringRes.LBL_EX_PRICE, ColumnType.ExPrice, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_IV, ColumnType.IV, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_EFF_GEAR, ColumnType.EffGear, 2, false));
				pairs.add(new ChartKey(StringRes.LBL_DELTA, ColumnType.Delta, 3, 5, false));
				pairs.add(new ChartKey(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate, 4, 5));
				pairs.add(new ChartKey(StringRes.LBL_SPREAD, ColumnType.AskSpread, 5, 2, false));
				pairs.add(new ChartKey(ColumnType.BidSpread, 5, false));
				pairs.add(new ChartKey(StringRes.LBL_LOT_SIZE, ColumnType.LotSize, 6, false));
				pairs.add(new ChartKey(StringRes.LBL_UDRLYING, ColumnType.UdrlySymbolRaw, 7, false));
				break;
			case 7:
				pairs.add(new ChartKey(StringRes.LBL_UDRLY_PRICE, ColumnType.Nominal, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_UDRLY_CHG_PCT, ColumnType.PctChg, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_THEORE_CHG, ColumnType.TheorePctChg, 2, 5));
				pairs.add(new ChartKey(StringRes.LBL_PREMIUM, ColumnType.Premium, 3, false));
				pairs.add(new ChartKey(StringRes.LBL_CV_RATIO, ColumnType.CvRatio, 4, false));
				pairs.add(new ChartKey(StringRes.LBL_MONTH_HIGH, ColumnType.High1M, 5, false));
				pairs.add(new ChartKey(StringRes.LBL_MONTH_LOW, ColumnType.Low1M, 6, false));
				break;
			case 8:
				pairs.add(new ChartKey(StringRes.LBL_EX_PRICE, ColumnType.ExPrice, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_CALL_PRICE, ColumnType.CallPrice, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_EFF_GEAR, ColumnType.EffGear, 2, false));
				pairs.add(new ChartKey(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate, 3, 5));
				pairs.add(new ChartKey(StringRes.LBL_SPREAD, ColumnType.AskSpread, 4, 2, false));
				pairs.add(new ChartKey(ColumnType.BidSpread, 4, false));
				pairs.add(new ChartKey(StringRes.LBL_LOT_SIZE, ColumnType.LotSize, 5, false));
				pairs.add(new ChartKey(StringRes.LBL_UDRLYING, ColumnType.UdrlySymbolRaw, 6, false));
				break;
			case 9:
			case 10:
			case 11: {
				// These flags compare the raw layoutMode value, not the mapped case number, so
				// they choose which optional rows are added within this shared case.
				boolean hasImBalance = this.layoutMode == 10;
				boolean hasUdrly = this.layoutMode == 11;
				boolean hasStrikePrice = this.layoutMode == 12;
				pairs.add(new ChartKey(StringRes.LBL_OPEN_PREV, ColumnType.PrevClose, 0, 2));
				pairs.add(new ChartKey(ColumnType.Open, 0, false));
				pairs.add(new ChartKey(StringRes.LBL_HIGH_LOW, ColumnType.Low, 1, 2, false));
				pairs.add(new ChartKey(ColumnType.High, 1, false));
				pairs.add(new ChartKey(StringRes.LBL_VOL_TOVER, ColumnType.Value, 2, 2, true));
				pairs.add(new ChartKey(ColumnType.Volume, 2, true));
				// prvRIdx tracks the last row index used so that the trailing rows follow on.
				// Imbalance branch: spread gets 8, lot size 9, IEP/IEV 10, imbalance 11, reference
				// price 12 and upper/lower price 13.
				int prvRIdx = 7;
				if (hasImBalance) {
					pairs.add(new ChartKey(StringRes.LBL_PE_EPS, ColumnType.EPS, 3, 2, false));
					pairs.add(new ChartKey(ColumnType.PE, 3, false));
					pairs.add(new ChartKey(StringRes.LBL_PBOOK_YIELD, ColumnType.Yield, 4, 2, false));
					pairs.add(new ChartKey(ColumnType.PBook, 4, false));
					pairs.add(new ChartKey(StringRes.LBL_MKTCAP_RSI14, ColumnType.Rsi14, 5, 2));
					pairs.add(new ChartKey(ColumnType.MktCap, 5, false));
					pairs.add(new ChartKey(StringRes.LBL_MONTH_HIGH_LOW, ColumnType.Low1M, 6, 2));
					pairs.add(new ChartKey(ColumnType.High1M, 6, false));
					pairs.add(new ChartKey(StringRes.LBL_MA10_50, ColumnType.EMA50, 7, 2, false));
					pairs.add(new ChartKey(ColumnType.EMA10, 7, false));
				} else {
					pairs.add(new ChartKey(StringRes.LBL_UDRLY_ALL, ColumnType.PctChg, 3, 2));
					pairs.add(new ChartKey(ColumnType.Nominal, 3, false));
					pairs.add(new ChartKey(StringRes.LBL_THEORE_CHG, ColumnType.TheorePctChg, 4, 5));
					if (hasStrikePrice) {
						pairs.add(new ChartKey(StringRes.LBL_CALL_EX, ColumnType.ExPrice, 5, 2));
						pairs.add(new ChartKey(ColumnType.CallPrice, 5, false));
						pairs.add(new ChartKey(StringRes.LBL_EFF_GEAR, ColumnType.EffGear, 6, false));
						pairs.add(new ChartKey(StringRes.LBL_PREMIUM, ColumnType.Premium, 7, false));
					} else {
						pairs.add(new ChartKey(StringRes.LBL_EX_PRICE, ColumnType.ExPrice, 5, false));
						pairs.add(new ChartKey(StringRes.LBL_IV_PREM, ColumnType.Premium, 6, 2, false));
						pairs.add(new ChartKey(ColumnType.IV, 6, false));
						pairs.add(new ChartKey(StringRes.LBL_EFF_GEAR, ColumnType.EffGear, 7, false));
					}
					pairs.add(new ChartKey(StringRes.LBL_OMV, ColumnType.PctOmv, 8, 3, false));
					pairs.add(new ChartKey(ColumnType.Omv, 8, false));
					pairs.add(new ChartKey(StringRes.LBL_CV_RATIO, ColumnType.CvRatio, 9, false));
					// In the non-imbalance branch the last trade date takes row 10, so spread gets
					// 11, lot size 12, and the underlying symbol 13 when it is added.
					prvRIdx = 10;
					pairs.add(new ChartKey(StringRes.LBL_LAST_TRADE_DATE, ColumnType.LastTradeDate, prvRIdx, 5, false));
				}
				// The pre-increment gives the spread pair a new row; BidSpread then reuses that
				// same index without incrementing.
				pairs.add(new ChartKey(StringRes.LBL_SPREAD, ColumnType.AskSpread, ++prvRIdx, 2, false));
				pairs.add(new ChartKey(ColumnType.BidSpread, prvRIdx, false));
				pairs.add(new ChartKey(StringRes.LBL_LOT_SIZE, ColumnType.LotSize, ++prvRIdx, false));
				// The underlying-symbol row is added only when one of these two flags is set;
				// otherwise lot size is the last row.
				if (hasUdrly || hasStrikePrice) pairs.add(new ChartKey(StringRes.LBL_UDRLYING, ColumnType.UdrlySymbolRaw, ++prvRIdx, false));
				if (hasImBalance) {
					pairs.add(new ChartKey(StringRes.LBL_IEP_IEV, ColumnType.IEV, ++prvRIdx, 2, false));
					pairs.add(new ChartKey(ColumnType.IEP, prvRIdx, false));

					pairs.add(new ChartKey(StringRes.LBL_IMBAL_QTY, ColumnType.ImBalQty, ++prvRIdx, 5, false));
					pairs.add(new ChartKey(ColumnType.ImBalState, prvRIdx, false));

					pairs.add(new ChartKey(StringRes.LBL_REF_PRICE, ColumnType.RefPriceHK, ++prvRIdx, false));
					pairs.add(new ChartKey(ColumnType.VCMState, prvRIdx, false));

					pairs.add(new ChartKey(StringRes.LBL_UPPER_LOWER_PRICE, ColumnType.LowerPrice, ++prvRIdx, 2, false));
					pairs.add(new ChartKey(ColumnType.UpperPrice, prvRIdx, false));
				}
				break;
			}
			default:
				break;
		}
		return pairs;
	}
}

/*
 * Shows labelled quote figures for one instrument in a grid of rows, and in some layouts figures
 * of its underlying too. resetDataContext picks a row layout from pairMode through getPairs,
 * replaces rows, splits the rows' column types into mainFields and udrlyFields with
 * rebuildFieldLists, and registers this view with the quote for mainFields. Change callbacks
 * arrive in onChanged, which sends the current underlying's columns to updateUdrlyField and every
 * other quote's columns to updateField. Both format text with PriceFormatter and write it through
 * setPairText. onValuesApplied and refreshUdrlyFields rewrite whole field lists, then post
 * deferred steps to the UI queue.
 */
package com.taltelin.mobilecore.tcworkspace.info.quote;

import android.content.Context;
import android.util.AttributeSet;

import androidx.emoji2.text.DeferredUiStep;
import androidx.emoji2.text.DeferredRefreshStep;
import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;

import app.solreno.ActionListener;
import app.solreno.ChartKey;
import app.solreno.PairDataView;

import app.delegate.StringRes;
import app.delegate.UiActionRunnable;

import app.quote3.Quote2;

import app.ui2.ObserverRegistry;

import java.util.ArrayList;

import app.types.ColumnType;

public class QuoteTCPairView extends PairDataView implements ActionListener
{
    public static final int DEFAULT_VALUE = 0;

    /**
     * Main quote; while set, this view is registered with it for the columns in mainFields, and
     * resetDataContext removes that listener before replacing it.
     */
    public        Quote2      dataContext  = null;
    /**
     * Underlying quote, registered for udrlyFields only; its identity decides routing in onChanged
     * and whether TheorePctChg and the PctChg text are shown at all.
     */
    public        Quote2      udrlyContext = null;
    /**
     * Both lists are filled only by rebuildFieldLists from rows, and each is the column list
     * handed to registerAll for its quote.
     */
    public final  ArrayList mainFields   = new ArrayList();  // column types of the quote
    public final ArrayList udrlyFields = new ArrayList();  // column types of the underlying
    /**
     * Kept between calls, so setDataContext rebuilds with whatever layout was last passed to
     * resetDataContext, starting at 1.
     */
    public int pairMode = 1;

    public int getTotal()
    {
        // Never returns less than 1: an empty values collection still counts as one, while 4
        // values give 4.
        int size = values.size();
        return size > 0 ? size : 1;
    }

    public QuoteTCPairView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The view acts as its own paired view with a base margin of 5; the per-layout left and
        // right margin overrides are set later by getPairs.
        pairedView = this;
        margin = 5;
    }

    @Override
    public final void onAction()
    {
    }

    public void setDataContext(Quote2 quote)
    {
        // Reuses the current pairMode, so the row layout is rebuilt but not changed.
        resetDataContext(quote, pairMode);
    }

    public void setDataContextUdrly(Quote2 udrly)
    {
        // The old underlying is unregistered first so callbacks from it stop reaching
        // updateUdrlyField once it is no longer current.
        if (udrlyContext != null) {
            udrlyContext.removeListener(this);
            udrlyContext = null;
        }
        if (udrly != null) {
            udrlyContext = udrly;
            udrlyContext.registerAll(this, udrlyFields);
        }

        // A new Quote2(null) is passed when there is no main quote, because updateField returns
        // early on null and the row would keep its old text.
        Quote2 quote = dataContext != null ? dataContext : new Quote2(null);
        // TheorePctChg text depends on whether an underlying is set, so it is rewritten whenever
        // the underlying changes; after clearing it the row becomes empty.
        updateField(ColumnType.TheorePctChg, quote);
        // Rewrites every underlying row from the new underlying, or blanks them when it is null.
        refreshUdrlyFields();
    }
    
    /**
     * Order matters here: listeners are dropped first, then the layout and rows are rebuilt, and
     * only then are field lists rebuilt and the new quote registered. Passing a null quote leaves
     * the view showing the new layout with no main quote registered.
     */
    public final void resetDataContext(Quote2 quote, int pairMode)
    {
        if (dataContext != null) {
            dataContext.removeListener(this);
            dataContext = null;
        }
        // Clearing the underlying here also unregisters it, so a new underlying must be set again
        // after every reset.
        setDataContextUdrly(null);

        this.pairMode     = pairMode;
        // getPairs also sets leftMarginOverride and rightMarginOverride for the layout, so it runs
        // before rebuildRows.
        final ArrayList pairs = getPairs();

        // rows is locked while it is swapped so readers such as rebuildFieldLists never see a
        // half-filled layout.
        synchronized (rows) {
            if (rows.size() > 0) rows.clear();
            if (pairs != null && pairs.size() > 0) rows.addAll(pairs);
        }

        super.resetIndex();
        this.rebuildRows();

        // With a null quote, mainFields and udrlyFields keep their contents from the previous
        // layout.
        if (quote != null) {
            dataContext = quote;
            // rebuildFieldLists reads rows, so it must follow the swap above, and registerAll
            // needs the rebuilt mainFields, so it must follow rebuildFieldLists.
            rebuildFieldLists();
            dataContext.registerAll(this, mainFields);
        }

        // PUT OPERATION TO UI QUEUE
        post(new UiActionRunnable(17, this)); 
    }
    
    /**
     * Rewrites every main column in one pass with highlighting off, then the underlying columns
     * through refreshUdrlyFields.
     */
    @Override
    public final void onValuesApplied()
    {
        highlightEnabled = false;
        // A new Quote2(null) is used when there is no main quote, so every main row is still
        // rewritten.
        Quote2 quote = dataContext != null ? dataContext : new Quote2(null);

        // Holding the mainFields lock keeps rebuildFieldLists from clearing the list during the
        // loop.
        synchronized (mainFields) {
            for (int i = 0; i < mainFields.size(); i++) {
                ColumnType colType = (ColumnType) mainFields.get(i);
                updateField(colType, quote);
            }
        }

        // The main refresh step is posted before refreshUdrlyFields posts its own step.
        MarketUtils.postToUi(new DeferredRefreshStep(20, this)); // PUT OPERATION TO UI QUEUE
        refreshUdrlyFields();
    }

    /**
     * Observables that are not Quote2 are ignored.
     */
    @Override
    public final void onChanged(ObserverRegistry observable, ColumnType colType)
    {
        // Routing is by identity. Only the current underlying goes to updateUdrlyField, and any
        // other Quote2 is treated as the main quote.
        if (observable instanceof Quote2) {
            Quote2 quote = (Quote2)observable;
            if (quote == udrlyContext) updateUdrlyField(colType, quote);
            else updateField(colType, quote);
        }
    }

    @Override
    public final void onTagSelected(ColumnType colType)
    {

    }

    /**
     * Formats one main-quote column and writes it through setPairText. A null quote or
     * ColumnType.None changes nothing, while any other column is always written, even as an empty
     * string.
     */
    public final void updateField(ColumnType colType, Quote2 quote)
    {
        if (quote == null) return;
        if (colType.equals(ColumnType.None)) return;

        // style is never changed below, so setPairText always takes its updateValue path with
        // ViewStyle.StyleVal for main columns.
        String text = "";
        ViewStyle style = ViewStyle.None;

        // cases are positions of the column in ColumnType
        switch (colType.ordinal())
        {
            // Because the labels are ordinals, inserting or reordering ColumnType constants moves
            // columns to other cases or to the default, with no compile error.
            case 198: // LastTradeDate
                text = PriceFormatter.formatDate(QuoteField.LastTradeDate, quote.lastTradeDate);
                break;
            // Rewrites the Value and IndexValue rows, then falls through to setPairText, which
            // writes an empty string for this case's own column.
            case 218:
                updateField(ColumnType.Value, quote);
                updateField(ColumnType.IndexValue, quote);
                break;
            case 223: // LotSize
            	text = PriceFormatter.format(QuoteField.FormatLotsize,quote.lotSize);
                break;
            // A PrevClose update also rewrites the Open, High and Low rows before its own text is
            // formatted.
            case 225: // PrevClose
                updateField(ColumnType.Open, quote);
                updateField(ColumnType.High, quote);
                updateField(ColumnType.Low, quote);
            	text = PriceFormatter.format(QuoteField.PrevClose, quote.prevClose);
            	break;                
            case 237: // Open
                text = PriceFormatter.format(QuoteField.Open, quote.open);
                break;
            case 238: // High
                text = PriceFormatter.format(QuoteField.High, quote.high);
                break;
            case 240: // High1M
                text = PriceFormatter.format(QuoteField.FormatMonthHigh, quote.high1M);
                break;
            case 242: // Low
                text = PriceFormatter.format(QuoteField.Low, quote.low);
                break;
            case 244: // Low1M
                text = PriceFormatter.format(QuoteField.FormatMonthLow, quote.low1M);
                break;
            case 246: // Volume
                text = PriceFormatter.format(QuoteField.Volume, quote.volume);
                break;
            case 252: // Value
                text = PriceFormatter.format(QuoteField.Turnover, quote.value);
                break;
            case 261: // AskSpread
                text = PriceFormatter.format(QuoteField.FormatSpread, quote.askSpread);
                break;
            case 262: // BidSpread
                text = PriceFormatter.format(QuoteField.FormatSpread, quote.bidSpread);
                break;
            case 281: // MktCap
                text = PriceFormatter.format(QuoteField.FormatMktCap, quote.mktCap);
                break;
            case 282:
                text = PriceFormatter.format(QuoteField.IssuedSh, quote.issuedSh);
                break;
            case 290: // YearHigh
                text = PriceFormatter.format(QuoteField.FormatYearHigh, quote.yearHigh);
                break;
            case 291: // YearLow
                text = PriceFormatter.format(QuoteField.FormatYearLow, quote.yearLow);
                break;
            case 294: // Rsi14
                text = PriceFormatter.format(QuoteField.FormatRSI14, quote.rsi14);
                break;
            case 296: // PE
                text = PriceFormatter.format(QuoteField.FormatPE, quote.pe);
                break;
            case 297: // Yield
                text = PriceFormatter.format(QuoteField.FormatYield, quote.dividendYield);
                break;
            case 298: // EPS
                text = PriceFormatter.format(QuoteField.FormatEPS, quote.eps);
                break;
            case 300: // EMA10
                text = PriceFormatter.format(QuoteField.FormatMA10, quote.ema10);
                break;
            case 301: // EMA50
                text = PriceFormatter.format(QuoteField.FormatMA50, quote.ema50);
                break;
            case 309: // PBook
                text = PriceFormatter.format(QuoteField.FormatPBook, quote.pBook);
                break;
            case 314: // Delta
            	text = PriceFormatter.format(QuoteField.FormatDelta,quote.delta);
                break;
            case 315: // ExPrice
            	text = PriceFormatter.format(QuoteField.ExPrice,quote.exPrice);
            	break;
            case 316: // CallPrice
            	text = PriceFormatter.format(QuoteField.CallPrice,quote.callPrice);
            	break;
            case 317: // CvRatio
            	text = PriceFormatter.format(QuoteField.FormatCVRatio,quote.cvRatio);
                break;
            case 318: // IV
            	text = PriceFormatter.format(QuoteField.FormatIV,quote.iv);
                break;            
            case 319: // TheorePctChg, only shown with an underlying
                // With no underlying the text stays empty, which is why setDataContextUdrly and
                // refreshUdrlyFields both rerun this column after the underlying changes.
                if(udrlyContext != null){
                    text = PriceFormatter.format(QuoteField.FormatTheorePChg, quote.theorePctChg);
                }
                break;
            case 320: { // Premium: a negative premium is shown as a discount
                // The row's label is swapped at runtime and the number shown unsigned, for example
                // a premium of -3.5 gives the discount label and the text for 3.5, while 2.0 gives
                // the premium label and 2.0.
                setValueText(colType, MarketUtils.getStringRes(quote.premium < 0 ? StringRes.LBL_DISCOUNT : StringRes.LBL_PREMIUM));
                double premium = quote.premium < 0 ? quote.premium * -1 : quote.premium;
                text = PriceFormatter.format(QuoteField.FormatPremium, premium);
                break;
            }
            case 325: // Omv
            	text = PriceFormatter.format(QuoteField.OMV,quote.omv);
            	break;
            case 326:
            	text = PriceFormatter.format(QuoteField.PctOmv,quote.pctOmv);
                break;
            case 327: // EffGear
            	text = PriceFormatter.format(QuoteField.FormatEffGear,quote.effGear);
                break;  
            case 338: // UdrlySymbolRaw
                text = MarketUtils.formatSymbol(quote.udrlySymbolRaw, 2);
                // The formatted symbol is kept only if isValidNumber accepts it; anything else
                // blanks the row.
                if(!MarketUtils.isValidNumber(text)){
                    text = "";
                }
                break;
            case 399:
            case 426: {
                // Both cases set a label from vcmState before formatting refPriceHK; for example a
                // state of 2 picks LBL_REF_PRICE_VCM, while 0 or any value above 3 keeps
                // LBL_REF_PRICE.
                int refType = quote.vcmState; // 1=EST, 2=VCM, 3=CAS
                int refName = StringRes.LBL_REF_PRICE;
                switch (refType) {
                    case 1:
                        refName = StringRes.LBL_REF_PRICE_EST;
                        break;
                    case 2:
                        refName = StringRes.LBL_REF_PRICE_VCM;
                        break;
                    case 3:
                        refName = StringRes.LBL_REF_PRICE_CAS;
                }
                setValueText(colType, MarketUtils.getStringRes(refName));
                text = PriceFormatter.format(QuoteField.RefPrice, quote.refPriceHK);
                break;
            }
            case 401:
            case 402:
                // Both columns get the same text, built from imBalState and imBalQty together.
                text = PriceFormatter.formatBidAsk(quote.imBalState, quote.imBalQty);
                break;
            case 403: // IEV
            	text = PriceFormatter.format(QuoteField.IEV,quote.iev);
            	break;
            case 404: // IEP
            	text = PriceFormatter.format(QuoteField.IEP,quote.iep);
            	break;
             case 427:{ // UpperPrice
            	 text = PriceFormatter.format(QuoteField.UpperPrice,quote.upperPrice);
            	 break;
            	 }
            case 428: { // LowerPrice
            	text = PriceFormatter.format(QuoteField.LowerPrice,quote.lowerPrice);
            	break;
                       }
            // Any column without a case is written as an empty string rather than left unchanged.
            default: break;
        }

        setPairText(colType, text, style, null);
    }

  /**
   * Formats an underlying column, handling only Nominal and PctChg; any other column gets empty
   * text with no style.
   */
  public final void updateUdrlyField(ColumnType colType, Quote2 quote)
    {
        if (quote == null) return;
        if (colType.equals(ColumnType.None)) return;
        // When the column has no row, setPairText also finds none and nothing is written.
        ChartKey item = findRow(colType);

        String text = "";
        Double value = null;
        ViewStyle style = ViewStyle.None;
        if (item != null) {
            switch (colType){
                case Nominal:
                    text = PriceFormatter.format(QuoteField.Nominal, quote.nominal);
                    break;
                case PctChg:
                    // The value and StyleUpDown are set even when the text is left empty, so
                    // PctChg always goes through the styled setters in setPairText, carrying
                    // quote.pctChg as its value.
                    if (udrlyContext != null) text = PriceFormatter.format(QuoteField.PctChg, quote.pctChg);
                    value = quote.pctChg; style = ViewStyle.StyleUpDown;
                    break;
            }
        }
        setPairText(colType, text, style, value);
    }

    /**
     * Locks are taken in the order mainFields, udrlyFields, rows; other code taking more than one
     * of them should use the same order to avoid deadlock.
     */
    public final void rebuildFieldLists()
    {
        synchronized (mainFields) {
            synchronized (udrlyFields) {
                // Both lists are emptied first, so each call starts from scratch and nothing is
                // kept from the old layout.
                if (mainFields.size() > 0) mainFields.clear();
                if (udrlyFields.size() > 0) udrlyFields.clear();
                synchronized (rows) {
                    for (int i = 0, total = rows.size(); i < total; i++)
                    {
                        ChartKey r = (ChartKey)rows.get(i);
                        ColumnType colType = r.kind;

                        switch (colType) {
                            case None: break;
                            // Nominal and PctChg always count as underlying columns and
                            // ColumnType.None rows are skipped; every other kind goes to
                            // mainFields, once for each row that has it.
                            case Nominal: case PctChg: udrlyFields.add(colType); break;
                            default:
                                mainFields.add(colType);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Rewrites all underlying columns from the current underlying, or blanks them when none is
     * set, then TheorePctChg from the main quote. With no main quote, updateField returns early
     * and TheorePctChg keeps its text.
     */
    public final void refreshUdrlyFields()
    {
        highlightEnabled = false;
        // A new Quote2(null) is used when there is no underlying, so the underlying rows are still
        // rewritten.
        Quote2 quote = udrlyContext != null ? udrlyContext : new Quote2(null);

        // Each entry is one of the underlying columns collected by rebuildFieldLists, so only
        // Nominal and PctChg reach updateUdrlyField here.
        for (int i = 0; i < udrlyFields.size(); i++) {
            ColumnType colType = (ColumnType)udrlyFields.get(i);
            updateUdrlyField(colType, quote);
        }
        updateField(ColumnType.TheorePctChg, dataContext);

        // Posted after all rows are rewritten, so the deferred step sees the final values.
        MarketUtils.postToUi(new DeferredUiStep(9, this)); // PUT OPERATION TO UI QUEUE
    }
    
    /**
     * Writes a column's text into its row and does nothing when the row is missing. A style other
     * than None goes through the styled setters with the given value; with None the style becomes
     * ViewStyle.StyleVal and the value null.
     */
    public final void setPairText(ColumnType colType, String text, ViewStyle style, Double value)
    {
        ChartKey key = findRow(colType);
        // markVal is true only for styled writes, which come from updateUdrlyField's PctChg case;
        // updateField never sets it.
        boolean markVal = (style != ViewStyle.None); 
        if (key != null) {
            boolean hidden = key.hidden;
            boolean isLeft = key.locked;
            // Locked rows go through setSecondaryValue or updateValue with true, others through
            // setValue or updateValue with false; the row's hidden flag is passed on in every
            // case.
            if (isLeft) {
                if (markVal) setSecondaryValue(colType, text, style, value, hidden);
                else updateValue(colType, true, text, ViewStyle.StyleVal, null, hidden);
            }
            else {
                if (markVal) setValue(colType, text, style, value, hidden);
                else updateValue(colType, false, text, ViewStyle.StyleVal, null, hidden);
            }
                
        }
    }

    /**
     * Builds the ChartKey rows for the layout picked by pairMode. Each key carries a label, a
     * column type and a row index, and two keys given the same index share one row.
     */
    private ArrayList getPairs() {
        ArrayList list = new ArrayList();
        int index = 0;
        // The case is chosen by IntEnums.ordinal(pairMode), not by pairMode itself.
        switch (IntEnums.ordinal(pairMode)) { 
            // Even cases set a left override of 25 and a right one of 0, and odd cases the
            // reverse.
            case 0:
                leftMarginOverride = 25;
                rightMarginOverride = 0;
                // The three leading rows are added only when defaultTransparent is false, at
                // indexes 0 to 2; otherwise numbering starts at 0 with the next row.
                if (!defaultTransparent) {
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_OPEN), ColumnType.Open, 0, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_HIGH), ColumnType.High, 1, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_VOLUME), ColumnType.Volume, 2, true));
                    index = 3;
                }
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_YEAR_HIGH), ColumnType.YearHigh, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_YEAR_LOW), ColumnType.YearLow, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MONTH_HIGH), ColumnType.High1M, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MONTH_LOW), ColumnType.Low1M, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MA10), ColumnType.EMA10, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MA50), ColumnType.EMA50, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_RSI14), ColumnType.Rsi14, index++, false));
                // IEV carries the label and the extra argument 2, and the unlabelled IEP key
                // shares its index. With the leading rows present YearHigh is 3, IEV and IEP share
                // 10, and RefPriceHK and VCMState share 11.
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_IEP_IEV), ColumnType.IEV, index, 2, false));
                list.add(new ChartKey(ColumnType.IEP, index++, false));
                // The last two keys share an index that is not advanced afterwards, since no row
                // follows.
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_REF_PRICE), ColumnType.RefPriceHK, index, false));
                list.add(new ChartKey(ColumnType.VCMState, index, false));
                break; 
            // Example with the leading rows: PBook 3 to MktCap 7, the spread pair 8, LotSize 9,
            // the imbalance pair 10 and the price-limit pair 11.
            case 1:
                leftMarginOverride = 0;
                rightMarginOverride = 25;
                if (!defaultTransparent) {
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PREV_CLOSE), ColumnType.PrevClose, 0, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOW), ColumnType.Low, 1, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_TOVER), ColumnType.Value, 2, true));
                    index = 3;
                }
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PBOOK), ColumnType.PBook, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PE), ColumnType.PE, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_EPS), ColumnType.EPS, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_YIELD), ColumnType.Yield, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MARKET_CAP), ColumnType.MktCap, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_SPREAD), ColumnType.AskSpread, index, 2, false));
                list.add(new ChartKey(ColumnType.BidSpread, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOT_SIZE), ColumnType.LotSize, index++, false));
                // ImBalState carries the label and the extra argument 5, and ImBalQty shares its
                // row.
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_IMBAL_QTY), ColumnType.ImBalState, index, 5, false));
                list.add(new ChartKey(ColumnType.ImBalQty, index++, false));
                // LowerPrice is the labelled key of this pair, and UpperPrice shares its index.
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_UPPER_LOWER_PRICE), ColumnType.LowerPrice, index, 2, false));
                list.add(new ChartKey(ColumnType.UpperPrice, index, false));
                break;
            case 2:
                leftMarginOverride = 25;
                rightMarginOverride = 0;
                if (!defaultTransparent) {
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_OPEN), ColumnType.Open, 0, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_HIGH), ColumnType.High, 1, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_VOLUME), ColumnType.Volume, 2, true));
                    index = 3;
                }
                // Nominal and PctChg rows end up in udrlyFields, so in this layout they show the
                // underlying's figures, not the main quote's.
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_UDRLY_PRICE), ColumnType.Nominal, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_UDRLY_CHG_PCT), ColumnType.PctChg, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_THEORE_CHG), ColumnType.TheorePctChg, index++, false));
                // The Premium row is given an empty label here; updateField's Premium case sets
                // the premium or discount label when the row is written.
                list.add(new ChartKey("", ColumnType.Premium, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_OMV), ColumnType.Omv, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_CV_RATIO), ColumnType.CvRatio, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MONTH_HIGH), ColumnType.High1M, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MONTH_LOW), ColumnType.Low1M, index++, false));
                break;
            case 3:
                leftMarginOverride = 0;
                rightMarginOverride = 25;
                if (!defaultTransparent) {
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PREV_CLOSE), ColumnType.PrevClose, 0, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOW), ColumnType.Low, 1, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_TOVER), ColumnType.Value, 2, true));
                    index = 3;
                }
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_EX_PRICE), ColumnType.ExPrice, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_IV), ColumnType.IV, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_EFF_GEAR), ColumnType.EffGear, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_DELTA), ColumnType.Delta, index++, false));
                // LastTradeDate uses the constructor with a label, index and 5 and no boolean.
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LAST_TRADE_DATE), ColumnType.LastTradeDate, index++, 5));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_SPREAD), ColumnType.AskSpread, index, 2, false));
                list.add(new ChartKey(ColumnType.BidSpread, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOT_SIZE), ColumnType.LotSize, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_UDRLYING), ColumnType.UdrlySymbolRaw, index, false));
                break;
            case 4:
                leftMarginOverride = 25;
                rightMarginOverride = 0;
                if (!defaultTransparent) {
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_OPEN), ColumnType.Open, 0, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_HIGH), ColumnType.High, 1, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_VOLUME), ColumnType.Volume, 2, true));
                    index = 3;
                }
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_UDRLY_PRICE), ColumnType.Nominal, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_UDRLY_CHG_PCT), ColumnType.PctChg, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_THEORE_CHG), ColumnType.TheorePctChg, index++, false));
                // Here Premium starts with LBL_PREMIUM, but updateField still replaces that label
                // whenever the row is written.
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PREMIUM), ColumnType.Premium, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_CV_RATIO), ColumnType.CvRatio, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MONTH_HIGH), ColumnType.High1M, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_MONTH_LOW), ColumnType.Low1M, index++, false));
                break;
            case 5:
                leftMarginOverride = 0;
                rightMarginOverride = 25;
                if (!defaultTransparent) {
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PREV_CLOSE), ColumnType.PrevClose, 0, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOW), ColumnType.Low, 1, false));
                    list.add(new ChartKey(Integer.valueOf(StringRes.LBL_TOVER), ColumnType.Value, 2, true));
                    index = 3;
                }
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_EX_PRICE), ColumnType.ExPrice, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_CALL_PRICE), ColumnType.CallPrice, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_EFF_GEAR), ColumnType.EffGear, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LAST_TRADE_DATE), ColumnType.LastTradeDate, index++,5));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_SPREAD), ColumnType.AskSpread, index, 2, false));
                list.add(new ChartKey(ColumnType.BidSpread, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOT_SIZE), ColumnType.LotSize, index++, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_UDRLYING), ColumnType.UdrlySymbolRaw, index, false));
                break;
            // These layouts use fixed indexes 0 to 3 and ignore defaultTransparent, so all four
            // rows are always added.
            case 6:
                leftMarginOverride = 25;
                rightMarginOverride = 0;
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_OPEN), ColumnType.Open, 0, 5, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_HIGH), ColumnType.High, 1, 5, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_VOLUME), ColumnType.Volume, 2, 5, true));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PCTFLUCT), ColumnType.PctFluct, 3, false));
                break;
            case 7:
                leftMarginOverride = 0;
                rightMarginOverride = 25;
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_PREV_CLOSE), ColumnType.PrevClose, 0, 5, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOW), ColumnType.Low, 1, 5, false));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_TOVER), ColumnType.Value, 2, 5, true));
                list.add(new ChartKey(Integer.valueOf(StringRes.LBL_LOT_SIZE), ColumnType.LotSize, 3, 5, false));
                break; 
        }
        // An ordinal outside 0 to 7 returns an empty list and leaves both margin overrides as they
        // were, so resetDataContext clears rows.
        return list;
    }
}

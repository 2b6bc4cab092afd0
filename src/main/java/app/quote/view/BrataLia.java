/*
 * Renders one row of a quote table. The constructor picks the row's columns by region, and
 * createCell keeps a typed reference to each cell as the base row builds it. updateColumn formats
 * one quote field into its cell. setQuote binds the row as a listener to a quote and to its
 * market's info, so onChanged redraws one column when either one notifies. refresh redraws every
 * column without animation, and theme or language changes redraw the cells they affect. Some
 * updates are posted as runnables to the activity instead of being written to views inline.
 */
package app.quote.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredUiStep;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.cache.SessionState;
import app.delegate.ColorId;
import app.language.Language;
import app.model3.MarketInfo;
import app.quote3.Quote2;
import app.bratalia.StockNameView;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;
import app.ui6.UiUpdateTask;
import table.scroll.BaseRowView;
import table.scroll.CellStyle;
import app.types.ColumnType;
import app.types.Market;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements DataObserver so that the bound quote and its market info can call onChanged; those
 * calls only arrive after setQuote has registered the row.
 */
public final class BrataLia extends BaseRowView implements DataObserver {
    /**
     * Holds view references that createCell fills in by column; each one stays null until
     * createCell sees its column.
     */
    public final CellViews cells;
    /**
     * Picks which check icon onThemeChanged applies; it is cleared each time updateColumn handles
     * case 185.
     */
    public boolean checked;
    /**
     * Sets the column order refresh uses to redraw and setQuote uses to register for
     * notifications: 32 entries in the VN region and 9 elsewhere.
     */
    public final ArrayList columns;
    /**
     * Holds the market info for the bound quote's market, looked up in setQuote; its marketStatus
     * decides whether refreshPriceFields shows the indicative price. It is null when no quote is
     * bound or the lookup finds none.
     */
    public MarketInfo position;
    public Quote2 quote;
    /**
     * Created only in the VN region; createCell anchors it under the symbol cell, and case 383 of
     * updateColumn paints it as a two-colour bid/ask bar.
     */
    public View spacerView;

    /**
     * Settings come from the base row, so they are read only after super. The column list built
     * here must be complete before setQuote registers on it.
     */
    public BrataLia(Activity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
        this.columns = new ArrayList();
        this.cells = new CellViews();
        this.spacerView = null;
        this.quote = null;
        this.position = null;
        this.checked = false;
        // Device type 3 gets a single-line row of height 40.
        if (this.settings.deviceType == 3) {
            this.rowHeight = 40;
            this.lineCount = 1;
        }
        // The spacer has zero width until createCell adds alignment rules; its height is the
        // setting at index 3, and its right and bottom margins are the setting at index 8.
        if (this.settings.regionCode == Market.VN) {
            int settingIndex = MarketUtils.getSettingIndex(3);
            int settingIndex2 = MarketUtils.getSettingIndex(8);
            this.spacerView = new View(this.activity);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, settingIndex);
            layoutParams.setMargins(0, 0, settingIndex2, settingIndex2);
            this.spacerView.setLayoutParams(layoutParams);
        }
        this.columns.clear();
        this.columns.add(ColumnType.Symbol);
        this.columns.add(ColumnType.LongName);
        this.columns.add(ColumnType.Nominal);
        this.columns.add(ColumnType.PrevClose);
        this.columns.add(ColumnType.NetChg);
        this.columns.add(ColumnType.PctChg);
        this.columns.add(ColumnType.Volume);
        this.columns.add(ColumnType.Value);
        // VN rows track 24 more fields; other regions add only the fund flow column.
        if (this.settings.regionCode == Market.VN) {
            this.columns.add(ColumnType.IndexType);
            this.columns.add(ColumnType.FlagCE_FL);
            this.columns.add(ColumnType.BidRatio);
            this.columns.add(ColumnType.BidQty);
            this.columns.add(ColumnType.ProjectedPrice);
            this.columns.add(ColumnType.BidPrice);
            this.columns.add(ColumnType.AskQty);
            this.columns.add(ColumnType.AskPrice);
            this.columns.add(ColumnType.ATFlagBid);
            this.columns.add(ColumnType.ATFlagAsk);
            this.columns.add(ColumnType.High);
            this.columns.add(ColumnType.Low);
            this.columns.add(ColumnType.FBuyVol);
            this.columns.add(ColumnType.FSellVol);
            this.columns.add(ColumnType.PE);
            this.columns.add(ColumnType.EPS);
            this.columns.add(ColumnType.IndexValue);
            this.columns.add(ColumnType.IndexVolume);
            this.columns.add(ColumnType.OpenInterest);
            this.columns.add(ColumnType.OIPctChg);
            this.columns.add(ColumnType.ExpiryDate);
            this.columns.add(ColumnType.RecType);
            this.columns.add(ColumnType.PremiumVN);
            this.columns.add(ColumnType.EstPremiumFlag);
        } else {
            this.columns.add(ColumnType.AFEFundFlow);
        }
    }

    /**
     * Rewrites the nominal, net change and percent change cells and the row background together,
     * since all four read the same quote. A null quote leaves them unchanged.
     */
    public final void refreshPriceFields(Quote2 quote2) {
        boolean z;
        if (quote2 == null) {
            return;
        }
        String code = quote2.code;
        boolean isIndexSymbol = MarketUtils.isIndexSymbol(code);
        boolean isInPortfolio = MarketUtils.isInPortfolio(code);
        // The indicative price replaces the nominal while the market is in status 4 or 5
        if (quote2.recType == 8) {
            MarketInfo marketInfo = this.position;
            z = marketInfo != null && (marketInfo.marketStatus == 4 || marketInfo.marketStatus == 5) && !Double.isNaN(quote2.iep);
        } else {
            z = false;
        }
        // Example: recType 8, market status 4 and an iep of 12.5 give z true, so the nominal cell
        // shows the iep with a trailing star. If iep is NaN, z is false and the plain nominal is
        // shown instead.
        Double valueOf = Double.valueOf(z ? quote2.iep : quote2.nominal);
        // Index symbols and portfolio entries use the index formats for both the price and the net
        // change.
        QuoteField formatIndexNominal = (isIndexSymbol || isInPortfolio) ? QuoteField.FormatIndexNominal : QuoteField.TablePrice;
        // The star is appended only when the shown value comes from the indicative price and is
        // positive and not NaN.
        String nominalText = new StringBuilder()
                .append(PriceFormatter.format(formatIndexNominal, valueOf))
                .append((Double.isNaN(valueOf.doubleValue()) || valueOf.doubleValue() <= 0.0d) ? "" : z ? "*" : "").toString();
        QuoteField quoteField = (isIndexSymbol || isInPortfolio) ? QuoteField.IndexNChg : QuoteField.NetChg;
        String formatValue = PriceFormatter.format(quoteField, Double.valueOf(quote2.netChg));
        String formatValue2 = PriceFormatter.format(QuoteField.PctChg, Double.valueOf(quote2.pctChg));
        // If BaseRowView.highlightEnabled is off, the nominal cell uses the plain value style and the change
        // cells stop animating.
        ViewStyle viewStyle = BaseRowView.highlightEnabled ? ViewStyle.UpDownNoChg : ViewStyle.StyleUpDown;
        // The background heatmap follows percent change, while all three cells take their up/down
        // colour from net change, the percent cell included.
        applyStyle(this.binding.background, ViewStyle.StyleHeatmap10, quote2.pctChg);
        // The nominal cell animates whenever animateUpdates is set, even with highlighting off;
        // only the two change cells depend on the highlight setting.
        setPriceText(this.cells.nominalView, nominalText, BaseRowView.highlightEnabled ? viewStyle : ViewStyle.StyleVal, quote2.netChg, this.animateUpdates);
        setPriceText(this.cells.netChangeView, formatValue, viewStyle, quote2.netChg, BaseRowView.highlightEnabled ? this.animateUpdates : false);
        setPriceText(this.cells.pctChangeView, formatValue2, viewStyle, quote2.netChg, BaseRowView.highlightEnabled ? this.animateUpdates : false);
    }

    /**
     * Formats one field of quote2 into its cell. A null cell set, a null quote or ColumnType.None
     * does nothing, and a column with no matching case falls to the default and does nothing.
     */
    public final void updateColumn(ColumnType columnType, Quote2 quote2) {
        boolean isHongKong;
        boolean z;
        if (this.cells == null || quote2 == null || columnType == ColumnType.None) {
            return;
        }
        String str = quote2.code;
        boolean isIndexSymbol = MarketUtils.isIndexSymbol(str);
        boolean isInPortfolio = MarketUtils.isInPortfolio(str);
        // z2 marks the VN region. It switches the bid and ask price cells to flag colouring and
        // gates the first flag in case 203.
        boolean z2 = this.settings.regionCode == Market.VN;
        if (this.settings.regionCode == Market.HK) {
            isHongKong = true;
        } else {
            isHongKong = false;
        }
        // Cases are ColumnType ordinals
        switch (columnType.ordinal()) {
            case 185: {
                String marketName = PriceFormatter.marketName(MarketUtils.getMarketType(str), false);
                String localizeText = PriceFormatter.formatText(QuoteField.FormatSymbol, str);
                // Redrawing the symbol clears the check flag, which onThemeChanged later reads to
                // pick the icon.
                this.checked = false;
                // The result is an Android visibility value: 4 is INVISIBLE, which keeps layout
                // space, and 0 is VISIBLE.
                int visibility = android.support.v4.media.session.g_2.n(marketName) ? 4 : 0;
                // The writes go through a runnable posted to the activity, carrying the market
                // name, its visibility and the formatted symbol.
                MarketUtils.postToActivity(new BankAccount(this, marketName, visibility, localizeText), this.activity);
                return;
            }
            case 189: {
                // The long name is chosen by the current settings language, which is why
                // onLanguageChanged runs this case again.
                String displayName = quote2.getLongName(this.settings.language);
                if (this.cells.symbolView != null) {
                    setText(this.cells.nameView, displayName);
                }
                StockNameView stockNameView = this.cells.stockNameView;
                // The composite name view, created for a colspan of 8, gets the same name in its
                // startPoints text.
                if (stockNameView != null) {
                    setText((TextView) stockNameView.nameViews.startPoints, displayName);
                }
                return;
            }
            case 199:
                setStyledText(this.cells.expiryDateView, PriceFormatter.formatDate(QuoteField.FuturesExpiryDate, quote2.expiryDate), ViewStyle.StyleVal);
                return;
            case 203: {
                // The first flag is VN together with an index or portfolio symbol. The second is
                // the HK region or an index symbol. Both are applied through a posted
                // FooterStateTask.
                boolean z3 = z2 && (isIndexSymbol || isInPortfolio);
                MarketUtils.postToActivity(new FooterStateTask(this, z3, isHongKong || isIndexSymbol, 0), this.activity);
                return;
            }
            case 224:
            case 362:
                refreshPriceFields(quote2);
                return;
            case 225:
                if (this.settings.regionCode == Market.VN) {
                    setText(this.cells.prevCloseView, PriceFormatter.format((isIndexSymbol || isInPortfolio) ? QuoteField.FormatIndexPrvClose : QuoteField.PrevClose, Double.valueOf(quote2.prevClose)));
                }
                // A new previous close redraws the price cells and then open, high, low, bid and
                // ask through recursive calls, so all of them refresh in the same pass.
                refreshPriceFields(quote2);
                updateColumn(ColumnType.Open, quote2);
                updateColumn(ColumnType.High, quote2);
                updateColumn(ColumnType.Low, quote2);
                updateColumn(ColumnType.BidPrice, quote2);
                updateColumn(ColumnType.AskPrice, quote2);
                return;
            case 237:
                // Open, high and low take their colour from their own flags in the quote rather
                // than from net change.
                setChangeText(this.cells.openView, PriceFormatter.format((isIndexSymbol || isInPortfolio) ? QuoteField.FormatIndexOpen : QuoteField.Open, quote2.open), ViewStyle.FlagOpen, Short.valueOf(quote2.flagOpen));
                return;
            case 238:
                setChangeText(this.cells.highView, PriceFormatter.format((isIndexSymbol || isInPortfolio) ? QuoteField.FormatIndexHigh : QuoteField.High, quote2.high), ViewStyle.FlagHigh, Short.valueOf(quote2.flagHigh));
                return;
            case 242:
                setChangeText(this.cells.lowView, PriceFormatter.format((isIndexSymbol || isInPortfolio) ? QuoteField.FormatIndexLow : QuoteField.Low, quote2.low), ViewStyle.FlagLow, Short.valueOf(quote2.flagLow));
                return;
            case 246:
            case 363:
                // Index symbols read indexVolume; portfolio entries still use the plain volume,
                // unlike the price cells, and turnover below follows the same split.
                setValueText(this.cells.volumeView, PriceFormatter.format(QuoteField.Volume, isIndexSymbol ? quote2.indexVolume : quote2.volume), ViewStyle.StyleVal, this.animateUpdates);
                return;
            case 252:
            case 364:
                setValueText(this.cells.turnoverView, PriceFormatter.format(QuoteField.Turnover, isIndexSymbol ? quote2.indexValue : quote2.value), ViewStyle.StyleVal, this.animateUpdates);
                return;
            case 255:
            case 396: {
                // While the bid is flagged for auction, the cell shows the market's auction label
                // instead of a price.
                if (quote2.atFlagBid) {
                    setStyledText(this.cells.bidPriceView, PriceFormatter.getAuctionLabel(quote2.marketCode), ViewStyle.StyleVal);
                    return;
                }
                TextView textView = this.cells.bidPriceView;
                String formatValue = PriceFormatter.format((isIndexSymbol || isInPortfolio) ? QuoteField.FormatIndexNominal : QuoteField.TablePrice, quote2.bidPrice);
                ViewStyle viewStyle = (z2 ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleVal);
                Short sh = quote2.flagBidPrice;
                // Only the BidPrice column animates; reaching this case through the other ordinal
                // redraws the cell without animation.
                z = columnType != ColumnType.BidPrice ? false : this.animateUpdates;
                setPriceText(textView, formatValue, viewStyle, sh, z);
                return;
            }
            case 256:
            case 397: {
                // Mirrors the bid case: the auction label while flagged, otherwise the ask price,
                // animated only for the AskPrice column.
                if (quote2.atFlagAsk) {
                    setStyledText(this.cells.askPriceView, PriceFormatter.getAuctionLabel(quote2.marketCode), ViewStyle.StyleVal);
                    return;
                }
                TextView textView2 = this.cells.askPriceView;
                String formatValue2 = PriceFormatter.format((isIndexSymbol || isInPortfolio) ? QuoteField.FormatIndexNominal : QuoteField.TablePrice, quote2.askPrice);
                ViewStyle viewStyle2 = (z2 ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleVal);
                Short sh2 = quote2.flagAskPrice;
                z = columnType != ColumnType.AskPrice ? false : this.animateUpdates;
                setPriceText(textView2, formatValue2, viewStyle2, sh2, z);
                return;
            }
            case 257:
                // Quantity cells take their colour from the change since the previous quantity,
                // not from price direction.
                setPriceText(this.cells.bidQtyView, PriceFormatter.format(QuoteField.Volume, quote2.bidQty), ViewStyle.PrevUpDownLong, Double.valueOf(quote2.bidQtyPrevChg), this.animateUpdates);
                return;
            case 258:
                setPriceText(this.cells.askQtyView, PriceFormatter.format(QuoteField.Volume, quote2.askQty), ViewStyle.PrevUpDownLong, Double.valueOf(quote2.askQtyPrevChg), this.animateUpdates);
                return;
            case 267:
                setStyledText(this.cells.openInterestView, PriceFormatter.format(QuoteField.FormatOI, quote2.openInterest), ViewStyle.StyleVal);
                return;
            case 269:
                setText(this.cells.foreignBuyView, PriceFormatter.format(QuoteField.FBuyVol, quote2.fBuyVol));
                return;
            case 271:
                setText(this.cells.foreignSellView, PriceFormatter.format(QuoteField.FSellVol, quote2.fSellVol));
                return;
            case 296:
                setStyledText(this.cells.peView, PriceFormatter.format(QuoteField.FormatPE, Double.valueOf(quote2.pe)), ViewStyle.StyleVal);
                return;
            case 298:
                setStyledText(this.cells.epsView, PriceFormatter.format(QuoteField.FormatEPS, Double.valueOf(quote2.eps)), ViewStyle.StyleVal);
                return;
            case 321:
            case 323: {
                // Example: a non-NaN estPremium with estPremiumFlag 2 gets a trailing star, while
                // any other flag value or a NaN premium gets none. Locale.US keeps the
                // concatenation free of locale rules, and this cell never animates.
                boolean estimated = quote2.estPremiumFlag == 2;
                double estPremium = quote2.estPremium;
                String premiumText = PriceFormatter.format(QuoteField.FormatEstPremium, estPremium);
                String mark = !Double.isNaN(estPremium) && estimated ? "*" : "";
                setPriceText(this.cells.premiumView, String.format(Locale.US, "%s%s", premiumText, mark), ViewStyle.StyleUpDown, Double.valueOf(estPremium), false);
                return;
            }
            case 330:
                setChangeText(this.cells.oiPctChangeView, PriceFormatter.format(QuoteField.PctChg, quote2.oiPctChg), ViewStyle.UpDownNoChg, quote2.oiPctChg);
                return;
            case 371:
                // Index type is drawn as an image style on an ImageView, not as text.
                applyStyle(this.cells.indexTypeView, ViewStyle.IndexType, quote2.indexType);
                return;
            case 378:
                setChangeText(this.cells.fundFlowView, PriceFormatter.format(QuoteField.FormatAFEFF, quote2.afeFundFlow), ViewStyle.StyleUpDown, quote2.afeFundFlow);
                return;
            case 383: {
                View barView = this.spacerView;
                double bidRatio = quote2.bidRatio;
                boolean naN = Double.isNaN(bidRatio);
                // A NaN ratio paints both halves in the default bar colour, split at 0.5;
                // otherwise the bid and ask colours are split at bidRatio itself.
                int bidColor = MarketUtils.getThemeColor(naN ? ColorId.BGCOLOR_BAR_DEF : ColorId.BGCOLOR_BAR_BID);
                int askColor = MarketUtils.getThemeColor(naN ? ColorId.BGCOLOR_BAR_DEF : ColorId.BGCOLOR_BAR_ASK);
                double ratio = naN ? 0.5d : bidRatio;
                SplitBarDrawable splitBarDrawable = new SplitBarDrawable(bidColor, askColor, (float) ratio);
                // The drawable reaches the spacer through a task posted to the activity.
                MarketUtils.postToActivity(new UiUpdateTask(this, barView, splitBarDrawable, 5), this.activity);
                return;
            }
            case 425:
                applyStyle(this.binding.flagView, ViewStyle.CE_FL, quote2.flagCeFl);
                return;
            default:
                return;
        }
    }

    /**
     * Lets the base row build each cell, then keeps a typed reference in cells according to the
     * alignment ordinal. Each cast assumes the base built a TextView, ImageView or ImageButton for
     * the matching ordinal.
     */
    @Override
    public final View createCell(int i, CellStyle cellStyle) {
        View cell = super.createCell(i, cellStyle);
        // Cases are ColumnType ordinals
        switch (cellStyle.align.ordinal()) {
            case 185:
                // A colspan of 8 swaps the base cell for a composite StockNameView; the base cell
                // is dropped and the composite is returned in its place.
                if (cellStyle.colSpan == 8) {
                    this.cells.stockNameView = new StockNameView(this.activity);
                    return this.cells.stockNameView;
                }
                this.cells.symbolView = (TextView) cell;
                // The spacer is hidden and removed from any earlier parent first, because Android
                // will not add a view that already has a parent, and a rebuilt symbol cell would
                // hit that.
                if (this.spacerView != null) {
                    this.spacerView.setVisibility(View.GONE);
                    ViewGroup viewGroup = (ViewGroup) this.spacerView.getParent();
                    if (viewGroup != null) {
                        viewGroup.removeView(this.spacerView);
                    }
                    int id = this.cells.symbolView.getId();
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.spacerView.getLayoutParams();
                    // ALIGN_LEFT and ALIGN_RIGHT stretch the spacer across the symbol
                    // cell. ALIGN_PARENT_BOTTOM pins it to the bottom of the row.
                    layoutParams.addRule(RelativeLayout.ALIGN_LEFT, id);
                    layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // The next step for the spacer runs later, through a task posted to the
                    // activity.
                    MarketUtils.postToActivity(new DeferredUiStep(28, this), this.activity);
                }
                return cell;
            case 189:
                this.cells.nameView = (TextView) cell;
                return cell;
            case 199:
                this.cells.expiryDateView = (TextView) cell;
                return cell;
            case 205:
                this.cells.infoView = (TextView) cell;
                return cell;
            case 224:
                this.cells.nominalView = (TextView) cell;
                return cell;
            case 225:
                this.cells.prevCloseView = (TextView) cell;
                return cell;
            case 227:
                this.cells.netChangeView = (TextView) cell;
                return cell;
            case 228:
                this.cells.pctChangeView = (TextView) cell;
                return cell;
            case 237:
                this.cells.openView = (TextView) cell;
                return cell;
            case 238:
                this.cells.highView = (TextView) cell;
                return cell;
            case 242:
                this.cells.lowView = (TextView) cell;
                return cell;
            case 246:
                this.cells.volumeView = (TextView) cell;
                return cell;
            case 252:
                this.cells.turnoverView = (TextView) cell;
                return cell;
            case 255:
                this.cells.bidPriceView = (TextView) cell;
                return cell;
            case 256:
                this.cells.askPriceView = (TextView) cell;
                return cell;
            case 257:
                this.cells.bidQtyView = (TextView) cell;
                return cell;
            case 258:
                this.cells.askQtyView = (TextView) cell;
                return cell;
            case 267:
                this.cells.openInterestView = (TextView) cell;
                return cell;
            case 269:
                this.cells.foreignBuyView = (TextView) cell;
                return cell;
            case 271:
                this.cells.foreignSellView = (TextView) cell;
                return cell;
            case 296:
                this.cells.peView = (TextView) cell;
                return cell;
            case 298:
                this.cells.epsView = (TextView) cell;
                return cell;
            case 321:
                this.cells.premiumView = (TextView) cell;
                return cell;
            case 330:
                this.cells.oiPctChangeView = (TextView) cell;
                return cell;
            case 371:
                this.cells.indexTypeView = (ImageView) cell;
                return cell;
            case 378:
                this.cells.fundFlowView = (TextView) cell;
                return cell;
            case 572:
                // Check, up and down buttons get themed icons at 60% scale, and each listener
                // captures the cell index i.
                this.cells.checkButton = (ImageButton) cell;
                this.cells.checkButton.setImageResource(MarketUtils.getThemeResourceId(ColorId.DRAW_BTN_UNCHECKED));
                this.cells.checkButton.setScaleX(0.6f);
                this.cells.checkButton.setScaleY(0.6f);
                this.cells.checkButton.setOnClickListener(new LoginClickListener(this, i));
                return cell;
            case 573:
                this.cells.upButton = (ImageButton) cell;
                this.cells.upButton.setImageResource(MarketUtils.getThemeResourceId(ColorId.DRAW_BTN_UP_ARROW));
                this.cells.upButton.setScaleX(0.6f);
                this.cells.upButton.setScaleY(0.6f);
                this.cells.upButton.setOnClickListener(new PostDelayedAction(this, i));
                return cell;
            case 574:
                this.cells.downButton = (ImageButton) cell;
                this.cells.downButton.setImageResource(MarketUtils.getThemeResourceId(ColorId.DRAW_BTN_DOWN_ARROW));
                this.cells.downButton.setScaleX(0.6f);
                this.cells.downButton.setScaleY(0.6f);
                this.cells.downButton.setOnClickListener(new LoginHelpDialog(this, i));
                return cell;
            default:
                return cell;
        }
    }

    @Override
    public final void finalize() throws Throwable {
        // Unbinds from the quote and the market info so that neither keeps this row as a listener;
        // no refresh is requested.
        setQuote(null, false);
        super.finalize();
    }

    @Override
    public final void refresh() {
        // A row with a negative index is not drawn.
        if (this.rowIndex < 0) {
            return;
        }
        // Without a bound quote, every column is still drawn from a quote with an empty code, so
        // cells from an earlier binding are overwritten.
        Quote2 quote2 = new Quote2("");
        if (this.quote != null) {
            quote2 = this.quote;
        }
        // Animation is off during the full redraw and set back to true afterwards, whatever its
        // value was before.
        this.animateUpdates = false;
        for (ColumnType columnType : (ArrayList<ColumnType>) this.columns) {
            updateColumn(columnType, quote2);
        }
        this.animateUpdates = true;
    }

    @Override
    public final void onLanguageChanged(Language language) {
        // Redraws the two columns that depend on language; with no quote bound, updateColumn
        // returns at once.
        updateColumn(ColumnType.LongName, this.quote);
        updateColumn(ColumnType.Symbol, this.quote);
    }

    @Override
    public final void onChanged(ObserverRegistry observerRegistry, ColumnType columnType) {
        // Quote notifications count only for the bound quote. A market info notification counts
        // only for the bound quote's market and the MktStatus column, and it redraws the nominal
        // because the indicative price depends on market status.
        if (observerRegistry instanceof Quote2) {
            Quote2 quote2 = (Quote2) observerRegistry;
            if (quote2.equals(this.quote)) {
                updateColumn(columnType, quote2);
            }
        } else if (observerRegistry instanceof MarketInfo) {
            MarketInfo marketInfo = (MarketInfo) observerRegistry;
            if (this.quote != null && this.quote.marketCode == marketInfo.code && columnType == ColumnType.MktStatus) {
                updateColumn(ColumnType.Nominal, this.quote);
            }
        }
    }

    @Override
    public final void onThemeChanged(Theme theme) {
        // After the base applies the theme, the button icons and name-view styles are reloaded,
        // then refresh redraws every column in the new colours.
        super.onThemeChanged(theme);
        if (this.cells == null) {
            return;
        }
        if (this.cells.checkButton != null) {
            this.cells.checkButton.setImageResource(MarketUtils.getThemeResourceId(this.checked ? ColorId.DRAW_BTN_CHECKED : ColorId.DRAW_BTN_UNCHECKED));
        }
        if (this.cells.upButton != null) {
            this.cells.upButton.setImageResource(MarketUtils.getThemeResourceId(ColorId.DRAW_BTN_UP_ARROW));
        }
        if (this.cells.downButton != null) {
            this.cells.downButton.setImageResource(MarketUtils.getThemeResourceId(ColorId.DRAW_BTN_DOWN_ARROW));
        }
        if (this.cells.stockNameView != null) {
            ColorStyler.applyTextStyle((TextView) this.cells.stockNameView.nameViews.currentPoints, ViewStyle.StyleDefCap);
            ColorStyler.applyTextStyle((TextView) this.cells.stockNameView.nameViews.startPoints, ViewStyle.StyleVal);
            ColorStyler.applyTextStyle((TextView) this.cells.stockNameView.nameViews.previousPoints, ViewStyle.StyleVal);
            View valueView = (TextView) this.cells.stockNameView.nameViews.previousPoints;
            if (valueView != null) {
                valueView.setBackgroundResource(MarketUtils.getThemeResourceId(ColorId.DRAW_BORDER_VAL));
            }
        }
        refresh();
    }

    /**
     * Detaches from the old quote and market info before attaching, so a reused row never gets
     * updates for its previous symbol. The new quote is watched on every entry of columns and the
     * market info only for MktStatus. A null quote leaves the row unbound, and z requests a
     * refresh.
     */
    public final void setQuote(Quote2 quote2, boolean z) {
        if (this.quote != null) {
            this.quote.removeListener(this);
            this.quote = null;
        }
        if (this.position != null) {
            this.position.removeListener(this);
            this.position = null;
        }
        if (quote2 != null) {
            this.quote = quote2;
            quote2.registerAll(this, this.columns);
            // If no market info is found for the quote's market code, position stays null and
            // refreshPriceFields never uses the indicative price.
            this.position = SessionState.getInstance().getIndexMarketInfo(this.quote.marketCode);
        }
        if (this.position != null) {
            this.position.register(this, ColumnType.MktStatus);
        }
        if (z) {
            requestRefresh();
        }
    }
}

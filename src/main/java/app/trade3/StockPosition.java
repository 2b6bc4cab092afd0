/*
 * Holds one account's holding in one instrument as a set of pushed quantity, price and
 * profit-and-loss fields. Each field starts at a sentinel that means "not received":
 * Long.MIN_VALUE for longs and NaN for doubles. mergeFrom folds a newer snapshot of the same
 * position into this one field by field. It copies only set values that differ and calls
 * notifyListeners with the matching ColumnType for each change. Update methods that call one
 * another rebuild the derived totals (positionQty, assetQty, receivingQty, sellingQty, onHoldQty,
 * netQty), the prices scaled by priceScale and unrealizedPL, so one change cascades upward. Two
 * static flags choose which validity rule updateValidity applies to every instance.
 */
package app.trade3;

import android.support.v4.media.session.StringUtils;
import app.key.NullableScopedKey;
import app.language.Language;
import app.ui2.ObserverRegistry;
import app.types.ColumnType;
import app.types.Market2;
import app.text.LocalizedText;
import app.util.NumberUtils;

public final class StockPosition extends ObserverRegistry {
    /**
     * Every long quantity field uses Long.MIN_VALUE as its unset value, set by each constructor.
     * The sums in the update methods skip that value, and mergeFrom never copies it over a set
     * one.
     */
    public long       dueQty;
    public long       availQty;
    public long       buyQty;
    public long       sellQty;
    public long       holdForBlock;
    public long       holdForTemp;
    public long       holdForTrade;
    public long       holdForSettle;
    public long       bonusQty;
    public long       subscribedQty;
    public long       unsettledBoughtT1Qty;
    public long       unsettledBoughtT2Qty;
    public long       unsettledBoughtT3Qty;
    /**
     * Double fields use NaN as their unset value. That is why the merge tests them with
     * Double.isNaN: NaN compares unequal to itself.
     */
    public double     availStockMarginValue;
    /**
     * Zero means no exchange. mergeFrom only takes a nonzero source code, and updateValidity
     * treats code 4 specially when recalcOnTrade is set.
     */
    public short      exchangeCode;
    /**
     * Market2.None is the unset market. mergeFrom copies the source market only when it is
     * something else and differs from the current one.
     */
    public Market2    market;
    public long       unsettledSoldT3Qty;
    public long       unsettledSoldT2Qty;
    public long       unsettledSoldT1Qty;
    public long       dueBoughtQty;
    public long       dueSoldQty;
    public long       depositWithdrawal;
    public long       onHandQty;
    public double     holdingPct;
    public long       openQty;
    public long       marginQty;
    public long       creditQty;
    public long       rightsQty;
    public double     loanRatio;
    public double     assetValue;
    public long       depositRights;
    public double     prevClose;
    public double     marginPrice;
    public double     marginRatio;
    public double     marginValue;
    public double     marketValue;
    public double     stockMarketValue;
    public long       availMarginQty;
    public double     availMarginValue;
    public long       mortgageQty;
    public long       soldMortgage;
    /**
     * Per-language display names. mergeFrom combines the source's entries into this object instead
     * of replacing it, and clone gives the copy its own instance.
     */
    public LocalizedText stockNames;
    /**
     * Null until first set. mergeFrom ignores a null or empty source currency, so a snapshot
     * without one leaves it alone.
     */
    public String     currency;
    public long       unsettledQtyT2;
    public long       unsettledQtyT1;
    public long       unavailQty;
    public long       settledQty;
    public long       sellUnmatch;

    /**
     * Ledger-side quantities. ledgerBalQty, underdueRecQty and underduePayQty are what the
     * validity rule reads when recalcOnTrade is off.
     */
    public long ledgerBalQty;
    public long underdueRecQty;
    public long underduePayQty;
    public long bfQty;
    public long longQty;
    public long shortQty;
    /**
     * These are boxed Doubles initialised to NaN. The comparisons against primitive doubles below
     * unbox them, so they must not be set to null or those comparisons throw NullPointerException.
     */
    public Double avgPrice;
    public Double totalCost;
    public Double nominal;
    public Double contractValue;
    public Double realizedPL;
    public Double unrealizedPL;
    public long coverQty;
    /**
     * The ACBS receiving quantity and the parts AccountPushHandler.updateReceivingQty adds to
     * receivingQty and rightsQty for it. No merge touches them, so they start at 0.
     */
    public long acbsReceivingQty;
    public long buyingQty;
    public long pendingQty;
    public long t2ReceivingQty;
    /** Average bought and sold prices some brokers push per holding; NaN until pushed. */
    public double avgBoughtPrice = Double.NaN;
    public double avgSoldPrice = Double.NaN;


    /**
     * Static, so shared by every position. When true, trade-side changes re-run updateValidity and
     * the trade rule applies. recalcOnLedger gates the re-run after ledger-field changes. Trade
     * starts off and ledger starts on.
     */
    public static boolean recalcOnTrade;
    public static boolean recalcOnLedger = true;

    /**
     * sellingQty, netQty, onHoldQty, assetQty, receivingQty and positionQty are never copied from
     * a snapshot. The update methods recompute them from their parts.
     */
    public long sellingQty;
    public long netQty;
    public long onHoldQty;
    public long assetQty;
    public long reservedQty;
    public long receivingQty;
    public long positionQty;
    /**
     * False until updateValidity first finds a qualifying quantity. Listeners see
     * ColumnType.IsValid on each flip in either direction.
     */
    public boolean isValid;

    /**
     * Never null, because every constructor turns a null or empty code or symbol into "". subCode,
     * by contrast, may be null.
     */
    public final String code;
    public final String symbol;
    public final String subCode;
    /**
     * Computed once at construction from the normalised symbol by NumberUtils.parseInt. equals and
     * hashCode do not use it.
     */
    public final int    symbolHash;

    /**
     * The only input to equals and hashCode. Two positions are equal exactly when their identity
     * keys are equal, whatever their quantities, and mergeFrom relies on this to refuse a snapshot
     * of another holding.
     */
    public final NullableScopedKey identity;


    /**
     * priceScale divides the raw pushed prices: prevClose = rawPrevClose / priceScale, marginPrice
     * = rawMarginPrice / priceScale, and avgPrice = totalCost / priceScale. It starts at 1, and
     * mergeFrom replaces a non-positive or NaN source scale with 1.
     */
    public double priceScale;
    public double rawPrevClose;
    public double rawMarginPrice;

    /**
     * Starts every field at its unset sentinel and builds the identity from code and symbol alone,
     * leaving subCode null.
     */
    public StockPosition(String code, String symbol) {
        this.dueQty                  = Long.MIN_VALUE;
        this.availQty                = Long.MIN_VALUE;
        this.buyQty                  = Long.MIN_VALUE;
        this.sellQty                 = Long.MIN_VALUE;
        this.holdForBlock            = Long.MIN_VALUE;
        this.holdForTemp             = Long.MIN_VALUE;
        this.holdForTrade            = Long.MIN_VALUE;
        this.holdForSettle           = Long.MIN_VALUE;
        this.bonusQty                = Long.MIN_VALUE;
        this.subscribedQty           = Long.MIN_VALUE;
        this.unsettledBoughtT1Qty    = Long.MIN_VALUE;
        this.unsettledBoughtT2Qty    = Long.MIN_VALUE;
        this.unsettledBoughtT3Qty    = Long.MIN_VALUE;
        this.availStockMarginValue   = Double.NaN;
        this.exchangeCode            = 0;
        this.market                  = Market2.None;
        this.unsettledSoldT3Qty      = Long.MIN_VALUE;
        this.unsettledSoldT2Qty      = Long.MIN_VALUE;
        this.unsettledSoldT1Qty      = Long.MIN_VALUE;
        this.dueBoughtQty            = Long.MIN_VALUE;
        this.dueSoldQty              = Long.MIN_VALUE;
        this.depositWithdrawal       = Long.MIN_VALUE;
        this.onHandQty               = Long.MIN_VALUE;
        this.holdingPct              = Double.NaN;
        this.openQty                 = Long.MIN_VALUE;
        this.marginQty               = Long.MIN_VALUE;
        this.creditQty               = Long.MIN_VALUE;
        this.rightsQty               = Long.MIN_VALUE;
        this.loanRatio               = Double.NaN;
        this.assetValue              = Double.NaN;
        this.depositRights           = Long.MIN_VALUE;
        this.prevClose               = Double.NaN;
        this.marginPrice             = Double.NaN;
        this.rawPrevClose            = Double.NaN;
        this.rawMarginPrice          = Double.NaN;
        this.marginRatio             = Double.NaN;
        this.marginValue             = Double.NaN;
        this.marketValue             = Double.NaN;
        this.stockMarketValue        = Double.NaN;
        this.availMarginQty          = Long.MIN_VALUE;
        this.availMarginValue        = Double.NaN;
        this.mortgageQty             = Long.MIN_VALUE;
        this.soldMortgage            = Long.MIN_VALUE;
        this.stockNames              = new LocalizedText();
        this.currency                = null;
        this.unsettledQtyT2          = Long.MIN_VALUE;
        this.unsettledQtyT1          = Long.MIN_VALUE;
        this.unavailQty              = Long.MIN_VALUE;
        this.settledQty              = Long.MIN_VALUE;
        this.sellUnmatch             = Long.MIN_VALUE;
        this.ledgerBalQty            = Long.MIN_VALUE;
        this.underdueRecQty          = Long.MIN_VALUE;
        this.underduePayQty          = Long.MIN_VALUE;
        this.bfQty                   = Long.MIN_VALUE;
        this.longQty                 = Long.MIN_VALUE;
        this.shortQty                = Long.MIN_VALUE;
        this.avgPrice                = Double.NaN;
        this.totalCost               = Double.NaN;
        this.nominal                 = Double.NaN;
        this.contractValue           = Double.NaN;
        this.realizedPL              = Double.NaN;
        this.unrealizedPL            = Double.NaN;
        this.coverQty                = Long.MIN_VALUE;
        this.sellingQty              = Long.MIN_VALUE;
        this.netQty                  = Long.MIN_VALUE;
        this.onHoldQty               = Long.MIN_VALUE;
        this.assetQty                = Long.MIN_VALUE;
        this.reservedQty             = Long.MIN_VALUE;
        this.receivingQty            = Long.MIN_VALUE;
        this.positionQty             = Long.MIN_VALUE;
        this.isValid                 = false;
        this.priceScale              = 1;

        // A null or empty code becomes "", so the identity key never receives a null code from
        // this constructor.
        if (StringUtils.isEmpty(code))
            code = "";

        this.code = code;

        if (StringUtils.isEmpty(symbol))
            symbol = "";

        this.symbol     = symbol;
        this.subCode    = null;
        // Uses the already-normalised symbol, so a null symbol reaches parseInt as "".
        this.symbolHash = NumberUtils.parseInt(Integer.MIN_VALUE, symbol, false);
        // The key gets the normalised code and symbol, so StockPosition(null, x) and
        // StockPosition("", x) build their keys from the same arguments.
        this.identity   = new NullableScopedKey(code, symbol);
    }

    /**
     * Same initial state as the two-argument constructor. The difference is that subCode is stored
     * as given, null included, and passed into the identity key together with code and symbol.
     */
    public StockPosition(String code, String symbol, String subCode) {
        this.dueQty                  = Long.MIN_VALUE;
        this.availQty                = Long.MIN_VALUE;
        this.buyQty                  = Long.MIN_VALUE;
        this.sellQty                 = Long.MIN_VALUE;
        this.holdForBlock            = Long.MIN_VALUE;
        this.holdForTemp             = Long.MIN_VALUE;
        this.holdForTrade            = Long.MIN_VALUE;
        this.holdForSettle           = Long.MIN_VALUE;
        this.bonusQty                = Long.MIN_VALUE;
        this.subscribedQty           = Long.MIN_VALUE;
        this.unsettledBoughtT1Qty    = Long.MIN_VALUE;
        this.unsettledBoughtT2Qty    = Long.MIN_VALUE;
        this.unsettledBoughtT3Qty    = Long.MIN_VALUE;
        this.availStockMarginValue   = Double.NaN;
        this.exchangeCode            = 0;
        this.market                  = Market2.None;
        this.unsettledSoldT3Qty      = Long.MIN_VALUE;
        this.unsettledSoldT2Qty      = Long.MIN_VALUE;
        this.unsettledSoldT1Qty      = Long.MIN_VALUE;
        this.dueBoughtQty            = Long.MIN_VALUE;
        this.dueSoldQty              = Long.MIN_VALUE;
        this.depositWithdrawal       = Long.MIN_VALUE;
        this.onHandQty               = Long.MIN_VALUE;
        this.holdingPct              = Double.NaN;
        this.openQty                 = Long.MIN_VALUE;
        this.marginQty               = Long.MIN_VALUE;
        this.creditQty               = Long.MIN_VALUE;
        this.rightsQty               = Long.MIN_VALUE;
        this.loanRatio               = Double.NaN;
        this.assetValue              = Double.NaN;
        this.depositRights           = Long.MIN_VALUE;
        this.prevClose               = Double.NaN;
        this.marginPrice             = Double.NaN;
        this.rawPrevClose            = Double.NaN;
        this.rawMarginPrice          = Double.NaN;
        this.marginRatio             = Double.NaN;
        this.marginValue             = Double.NaN;
        this.marketValue             = Double.NaN;
        this.stockMarketValue        = Double.NaN;
        this.availMarginQty          = Long.MIN_VALUE;
        this.availMarginValue        = Double.NaN;
        this.mortgageQty             = Long.MIN_VALUE;
        this.soldMortgage            = Long.MIN_VALUE;
        this.stockNames              = new LocalizedText();
        this.currency                = null;
        this.unsettledQtyT2          = Long.MIN_VALUE;
        this.unsettledQtyT1          = Long.MIN_VALUE;
        this.unavailQty              = Long.MIN_VALUE;
        this.settledQty              = Long.MIN_VALUE;
        this.sellUnmatch             = Long.MIN_VALUE;
        this.ledgerBalQty            = Long.MIN_VALUE;
        this.underdueRecQty          = Long.MIN_VALUE;
        this.underduePayQty          = Long.MIN_VALUE;
        this.bfQty                   = Long.MIN_VALUE;
        this.longQty                 = Long.MIN_VALUE;
        this.shortQty                = Long.MIN_VALUE;
        this.avgPrice                = Double.NaN;
        this.totalCost               = Double.NaN;
        this.nominal                 = Double.NaN;
        this.contractValue           = Double.NaN;
        this.realizedPL              = Double.NaN;
        this.unrealizedPL            = Double.NaN;
        this.coverQty                = Long.MIN_VALUE;
        this.sellingQty              = Long.MIN_VALUE;
        this.netQty                  = Long.MIN_VALUE;
        this.onHoldQty               = Long.MIN_VALUE;
        this.assetQty                = Long.MIN_VALUE;
        this.reservedQty             = Long.MIN_VALUE;
        this.receivingQty            = Long.MIN_VALUE;
        this.positionQty             = Long.MIN_VALUE;
        this.isValid                 = false;
        this.priceScale              = 1;

        if (StringUtils.isEmpty(code))
            code = "";

        this.code = code;

        if (StringUtils.isEmpty(symbol))
            symbol = "";

        this.symbol     = symbol;
        this.subCode    = subCode;
        this.symbolHash = NumberUtils.parseInt(Integer.MIN_VALUE, symbol, false);
        this.identity   = new NullableScopedKey(code, symbol, subCode);
    }

    /**
     * An empty position with "" code and symbol. Its symbolHash is set to Integer.MIN_VALUE
     * directly instead of through NumberUtils.parseInt.
     */
    public StockPosition() {
        this.dueQty                  = Long.MIN_VALUE;
        this.availQty                = Long.MIN_VALUE;
        this.buyQty                  = Long.MIN_VALUE;
        this.sellQty                 = Long.MIN_VALUE;
        this.holdForBlock            = Long.MIN_VALUE;
        this.holdForTemp             = Long.MIN_VALUE;
        this.holdForTrade            = Long.MIN_VALUE;
        this.holdForSettle           = Long.MIN_VALUE;
        this.bonusQty                = Long.MIN_VALUE;
        this.subscribedQty           = Long.MIN_VALUE;
        this.unsettledBoughtT1Qty    = Long.MIN_VALUE;
        this.unsettledBoughtT2Qty    = Long.MIN_VALUE;
        this.unsettledBoughtT3Qty    = Long.MIN_VALUE;
        this.availStockMarginValue   = Double.NaN;
        this.exchangeCode            = 0;
        this.market                  = Market2.None;
        this.unsettledSoldT3Qty      = Long.MIN_VALUE;
        this.unsettledSoldT2Qty      = Long.MIN_VALUE;
        this.unsettledSoldT1Qty      = Long.MIN_VALUE;
        this.dueBoughtQty            = Long.MIN_VALUE;
        this.dueSoldQty              = Long.MIN_VALUE;
        this.depositWithdrawal       = Long.MIN_VALUE;
        this.onHandQty               = Long.MIN_VALUE;
        this.holdingPct              = Double.NaN;
        this.openQty                 = Long.MIN_VALUE;
        this.marginQty               = Long.MIN_VALUE;
        this.creditQty               = Long.MIN_VALUE;
        this.rightsQty               = Long.MIN_VALUE;
        this.loanRatio               = Double.NaN;
        this.assetValue              = Double.NaN;
        this.depositRights           = Long.MIN_VALUE;
        this.prevClose               = Double.NaN;
        this.marginPrice             = Double.NaN;
        this.rawPrevClose            = Double.NaN;
        this.rawMarginPrice          = Double.NaN;
        this.marginRatio             = Double.NaN;
        this.marginValue             = Double.NaN;
        this.marketValue             = Double.NaN;
        this.stockMarketValue        = Double.NaN;
        this.availMarginQty          = Long.MIN_VALUE;
        this.availMarginValue        = Double.NaN;
        this.mortgageQty             = Long.MIN_VALUE;
        this.soldMortgage            = Long.MIN_VALUE;
        this.stockNames              = new LocalizedText();
        this.currency                = null;
        this.unsettledQtyT2          = Long.MIN_VALUE;
        this.unsettledQtyT1          = Long.MIN_VALUE;
        this.unavailQty              = Long.MIN_VALUE;
        this.settledQty              = Long.MIN_VALUE;
        this.sellUnmatch             = Long.MIN_VALUE;
        this.ledgerBalQty            = Long.MIN_VALUE;
        this.underdueRecQty          = Long.MIN_VALUE;
        this.underduePayQty          = Long.MIN_VALUE;
        this.bfQty                   = Long.MIN_VALUE;
        this.longQty                 = Long.MIN_VALUE;
        this.shortQty                = Long.MIN_VALUE;
        this.avgPrice                = Double.NaN;
        this.totalCost               = Double.NaN;
        this.nominal                 = Double.NaN;
        this.contractValue           = Double.NaN;
        this.realizedPL              = Double.NaN;
        this.unrealizedPL            = Double.NaN;
        this.coverQty                = Long.MIN_VALUE;
        this.sellingQty              = Long.MIN_VALUE;
        this.netQty                  = Long.MIN_VALUE;
        this.onHoldQty               = Long.MIN_VALUE;
        this.assetQty                = Long.MIN_VALUE;
        this.reservedQty             = Long.MIN_VALUE;
        this.receivingQty            = Long.MIN_VALUE;
        this.positionQty             = Long.MIN_VALUE;
        this.isValid                 = false;
        this.priceScale              = 1;
        this.code                    = "";
        this.symbol                  = "";
        this.subCode                 = null;
        this.symbolHash              = Integer.MIN_VALUE;
        // Built from two empty strings, the same arguments the two-argument constructor passes for
        // a null or empty code and symbol.
        this.identity                = new NullableScopedKey("", "");
    }

    @Override
    public final Object clone() {
        // The copy gets its fields from the superclass clone. stockNames is then replaced with its
        // own clone, so the copy does not hold the same LocalizedText reference as this object.
        StockPosition stockPosition = (StockPosition) super.clone();

        stockPosition.stockNames = (LocalizedText) this.stockNames.clone();

        return stockPosition;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality is by identity alone; quantities, prices and market play no part. A stale and a
        // fresh snapshot of one holding therefore compare equal, which is what mergeFrom checks.
        return o instanceof StockPosition  &&  ((StockPosition) o).identity.equals(this.identity);
    }

    @Override
    public final int hashCode() {
        // Hashes the identity only, matching equals, so changing quantities never moves a position
        // within a hash set or map.
        return this.identity.hashCode();
    }

    /**
     * Copies each set field of that into this when it differs, notifies the field's column and
     * runs the update methods that depend on it. Fields left at their sentinel in that are
     * skipped. A partial snapshot therefore changes only what it carries and can never clear a
     * value back to unset. Derived totals are recomputed as their parts arrive, so one merge can
     * notify the same derived column more than once.
     */
    public final void mergeFrom(StockPosition that) {
        // A snapshot with a different identity is ignored entirely, with no notification.
        if (!that.equals(this))
            return;

        short exchangeCode;

        // Goes through setExchange so that a change notifies and, under recalcOnTrade, re-runs
        // validity, since code 4 changes the trade rule.
        if ((exchangeCode = that.exchangeCode) != 0)
            this.setExchange(exchangeCode);

        Market2 market;

        if (((market = that.market) != Market2.None) &&
            (this.market != market)) {
            this.market = market;

            this.notifyListeners(ColumnType.Market);
        }

        long unsettledSoldT3Qty;

        // Pattern for every long field below: the source value must be set and must differ from
        // the current one before it is copied.
        if (((unsettledSoldT3Qty = that.unsettledSoldT3Qty) != Long.MIN_VALUE) &&
            (this.unsettledSoldT3Qty != unsettledSoldT3Qty)) {
            this.unsettledSoldT3Qty = unsettledSoldT3Qty;

            this.notifyListeners(ColumnType.UnsettledSoldT3);
            // sellingQty subtracts the T3 sold quantity, so it is rebuilt here. The T1 and T2 sold
            // quantities feed no derived total and only affect validity.
            this.updateSellingQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long unsettledSoldT2Qty;

        if (((unsettledSoldT2Qty = that.unsettledSoldT2Qty) != Long.MIN_VALUE) &&
            (this.unsettledSoldT2Qty != unsettledSoldT2Qty)) {
            this.unsettledSoldT2Qty = unsettledSoldT2Qty;

            this.notifyListeners(ColumnType.UnsettledSoldT2);

            if (recalcOnTrade)
                this.updateValidity();
        }

        long unsettledSoldT1Qty;

        if (((unsettledSoldT1Qty = that.unsettledSoldT1Qty) != Long.MIN_VALUE) &&
            (this.unsettledSoldT1Qty != unsettledSoldT1Qty)) {
            this.unsettledSoldT1Qty = unsettledSoldT1Qty;

            this.notifyListeners(ColumnType.UnsettledSoldT1);

            if (recalcOnTrade)
                this.updateValidity();
        }


        long dueBoughtQty;

        // The due, on-hand, open, credit, rights, unsettled-T1/T2 and unavail quantities feed no
        // derived total. They only notify and, under recalcOnTrade, re-run validity, because the
        // trade rule reads each of them.
        if (((dueBoughtQty = that.dueBoughtQty) != Long.MIN_VALUE) &&
            (this.dueBoughtQty != dueBoughtQty)) {

            this.dueBoughtQty = dueBoughtQty;

            this.notifyListeners(ColumnType.DueBoughtQty);

            if (recalcOnTrade)
                this.updateValidity();
        }

        long dueSoldQty;

        if (((dueSoldQty = that.dueSoldQty) != Long.MIN_VALUE) &&
            (this.dueSoldQty != dueSoldQty)) {

            this.dueSoldQty = dueSoldQty;

            this.notifyListeners(ColumnType.DueSoldQty);

            if (recalcOnTrade)
                this.updateValidity();
        }

        // Fields handled like this one (deposits, margin and asset values, ratios, settledQty,
        // sellUnmatch, bfQty, longQty, shortQty, coverQty) only notify. No derived total and no
        // validity rule reads them.
        long depositWithdrawal;

        if (((depositWithdrawal = that.depositWithdrawal) != Long.MIN_VALUE) &&
            (this.depositWithdrawal != depositWithdrawal)) {
            this.depositWithdrawal = depositWithdrawal;

            this.notifyListeners(ColumnType.DepositWithdrawal);
        }

        long onHandQty;

        if (((onHandQty = that.onHandQty) != Long.MIN_VALUE) &&
            (this.onHandQty != onHandQty)) {
            this.onHandQty = onHandQty;

            this.notifyListeners(ColumnType.OnHandQty);

            if (recalcOnTrade)
                this.updateValidity();
        }

        double holdingPct;

        if (!Double.isNaN(holdingPct = that.holdingPct) &&
            (this.holdingPct != holdingPct)) {
            this.holdingPct = holdingPct;

            this.notifyListeners(ColumnType.HoldingPct);
        }



        long openQty;

        if (((openQty = that.openQty) != Long.MIN_VALUE) &&
            (this.openQty != openQty)) {
            this.openQty = openQty;

            this.notifyListeners(ColumnType.OpenQty);

            if (recalcOnTrade)
                this.updateValidity();
        }

        long marginQty;

        if (((marginQty = that.marginQty) != Long.MIN_VALUE) &&
            (this.marginQty != marginQty)) {
            this.marginQty = marginQty;

            this.notifyListeners(ColumnType.MarginQty);
        }


        long creditQty;

        if (((creditQty = that.creditQty) != Long.MIN_VALUE) &&
            (this.creditQty != creditQty)) {
            this.creditQty = creditQty;

            this.notifyListeners(ColumnType.CreditQty);

            if (recalcOnTrade)
                this.updateValidity();
        }


        long rightsQty;

        if (((rightsQty = that.rightsQty) != Long.MIN_VALUE) &&
            (this.rightsQty != rightsQty)) {
            this.rightsQty = rightsQty;

            this.notifyListeners(ColumnType.RightsQty);

            if (recalcOnTrade)
                this.updateValidity();
        }


        double loanRatio;

        if (!Double.isNaN(loanRatio = that.loanRatio) &&
            (this.loanRatio != loanRatio)) {
            this.loanRatio = loanRatio;

            this.notifyListeners(ColumnType.LoanRatio);
        }

        double assetValue;

        if (!Double.isNaN(assetValue = that.assetValue) &&
            (this.assetValue != assetValue)) {
            this.assetValue = assetValue;

            this.notifyListeners(ColumnType.AssetValue);
        }

        long depositRights;

        if (((depositRights = that.depositRights) != Long.MIN_VALUE) &&
            (this.depositRights != depositRights)) {
            this.depositRights = depositRights;

            this.notifyListeners(ColumnType.DepositRights);
        }


        double rawPrevClose;

        if (!Double.isNaN(rawPrevClose = that.rawPrevClose) &&
            (this.rawPrevClose != rawPrevClose)) {
            this.rawPrevClose = rawPrevClose;

            // Only the raw price is merged; prevClose is derived with this object's current
            // priceScale. It is derived again at the end of the merge if the scale changes.
            this.updatePrevClose();
        }

        double rawMarginPrice;

        if (!Double.isNaN(rawMarginPrice = that.rawMarginPrice) &&
            (this.rawMarginPrice != rawMarginPrice)) {
            this.rawMarginPrice = rawMarginPrice;

            // Like the previous close, the raw margin price is merged and marginPrice is derived
            // from it with the current scale.
            this.updateMarginPrice();
        }

        double marginRatio;

        if (!Double.isNaN(marginRatio = that.marginRatio) &&
            (this.marginRatio != marginRatio)) {
            this.marginRatio = marginRatio;

            this.notifyListeners(ColumnType.MarginRatio);
        }

        double marginValue;

        if (!Double.isNaN(marginValue = that.marginValue) &&
            (this.marginValue != marginValue)) {
            this.marginValue = marginValue;

            this.notifyListeners(ColumnType.MarginValue);
        }

        double marketValue;

        if (!Double.isNaN(marketValue = that.marketValue) &&
            (this.marketValue != marketValue)) {
            this.marketValue = marketValue;

            this.notifyListeners(ColumnType.MarketValue);
        }

        double stockMarketValue;

        // The setter makes its own change test and sends its own notification, so only the NaN
        // test is made here.
        if (!Double.isNaN(stockMarketValue = that.stockMarketValue))
            setStockMarketValue(stockMarketValue);

        long availMarginQty;

        if (((availMarginQty = that.availMarginQty) != Long.MIN_VALUE) &&
            (this.availMarginQty != availMarginQty)) {
            this.availMarginQty = availMarginQty;

            this.notifyListeners(ColumnType.AvailMarginQty);
        }

        double availMarginValue;

        if (!Double.isNaN(availMarginValue = that.availMarginValue) &&
            (this.availMarginValue != availMarginValue)) {
            this.availMarginValue = availMarginValue;

            this.notifyListeners(ColumnType.AvailMarginValue);
        }

        long mortgageQty;

        if (((mortgageQty = that.mortgageQty) != Long.MIN_VALUE) &&
            (this.mortgageQty != mortgageQty)) {
            this.mortgageQty = mortgageQty;

            this.notifyListeners(ColumnType.MortgageQty);
            // mortgageQty is one of the three parts of onHoldQty, and a change there cascades into
            // positionQty and assetQty.
            this.updateOnHoldQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long soldMortgage;

        if (((soldMortgage = that.soldMortgage) != Long.MIN_VALUE) &&
            (this.soldMortgage != soldMortgage)) {
            this.soldMortgage = soldMortgage;

            this.notifyListeners(ColumnType.SoldMortgage);
        }

        // Names are combined through LocalizedText.putAll rather than replaced.
        this.stockNames.putAll(that.stockNames);

        // An empty or null source currency counts as unset and leaves the current one untouched.
        if (!StringUtils.isEmpty(that.currency))
            this.setCurrency(that.currency);

        long unsettledQtyT2;

        if (((unsettledQtyT2 = that.unsettledQtyT2) != Long.MIN_VALUE) &&
            (this.unsettledQtyT2 != unsettledQtyT2)) {
            this.unsettledQtyT2 = unsettledQtyT2;

            this.notifyListeners(ColumnType.UnsettledQtyT2);

            if (recalcOnTrade)
                this.updateValidity();
        }

        long unsettledQtyT1;

        if (((unsettledQtyT1 = that.unsettledQtyT1) != Long.MIN_VALUE) &&
            (this.unsettledQtyT1 != unsettledQtyT1)) {
            this.unsettledQtyT1 = unsettledQtyT1;

            this.notifyListeners(ColumnType.UnsettledQtyT1);

            if (recalcOnTrade)
                this.updateValidity();
        }

        long dueQty;

        if (((dueQty = that.dueQty) != Long.MIN_VALUE) &&
            (this.dueQty != dueQty)) {
            this.dueQty = dueQty;

            this.notifyListeners(ColumnType.DueQty);

            if (recalcOnTrade)
                this.updateValidity();
        }


        long unavailQty;

        if (((unavailQty = that.unavailQty) != Long.MIN_VALUE) &&
            (this.unavailQty != unavailQty)) {
            this.unavailQty = unavailQty;


            this.notifyListeners(ColumnType.UnavailQty);

            if (recalcOnTrade)
                this.updateValidity();
        }

        long settledQty;

        if (((settledQty = that.settledQty) != Long.MIN_VALUE) &&
            (this.settledQty != settledQty)) {
            this.settledQty = settledQty;

            this.notifyListeners(ColumnType.SettledQty);
        }
        long availQty;

        if (((availQty = that.availQty) != Long.MIN_VALUE) &&
            (this.availQty != availQty)) {
            this.availQty = availQty;

            this.notifyListeners(ColumnType.AvailQty);

            // availQty feeds both positionQty and assetQty, so both are rebuilt. Validity is
            // re-run here whatever recalcOnTrade is, because availQty is read under both rules.
            this.updatePosition();
            this.updateAssetQty();
            this.updateValidity();
        }

        long buyQty;

        if (((buyQty = that.buyQty) != Long.MIN_VALUE) &&
            (this.buyQty != buyQty)) {
            this.buyQty = buyQty;

            this.notifyListeners(ColumnType.BuyQty);

            // netQty is buyQty minus sellQty, with an unset side counted as 0. For example, buyQty
            // 300 with sellQty unset gives 300, and a later sellQty of 100 makes it 200.
            // unrealizedPL multiplies by netQty, so it is refreshed on change.
            long netQty = 0;

            if (this.buyQty != Long.MIN_VALUE)
                netQty += this.buyQty;

            if (this.sellQty != Long.MIN_VALUE)
                netQty -= this.sellQty;

            if (this.netQty != netQty) {
                this.netQty = netQty;

                this.notifyListeners(ColumnType.NetQty);
                this.updateUnrealizedPL();

                if (recalcOnTrade)
                    this.updateValidity();
            }

            if (recalcOnTrade)
                this.updateValidity();
        }

        long sellQty;

        if (((sellQty = that.sellQty) != Long.MIN_VALUE) &&
            (this.sellQty != sellQty)) {
            this.sellQty = sellQty;

            this.notifyListeners(ColumnType.SellQty);

            // Same netQty rule as for buyQty. sellQty also feeds sellingQty, which is rebuilt
            // after netQty.
            long netQty = 0;

            if (this.buyQty != Long.MIN_VALUE)
                netQty += this.buyQty;

            if (this.sellQty != Long.MIN_VALUE)
                netQty -= this.sellQty;

            if (this.netQty != netQty) {
                this.netQty = netQty;

                this.notifyListeners(ColumnType.NetQty);
                this.updateUnrealizedPL();

                if (recalcOnTrade)
                    this.updateValidity();
            }

            this.updateSellingQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long sellUnmatch;

        if (((sellUnmatch = that.sellUnmatch) != Long.MIN_VALUE) &&
            (this.sellUnmatch != sellUnmatch)) {
            this.sellUnmatch = sellUnmatch;

            this.notifyListeners(ColumnType.SellUnMatch);
        }

        long holdForBlock;

        if (((holdForBlock = that.holdForBlock) != Long.MIN_VALUE) &&
            (this.holdForBlock != holdForBlock)) {
            this.holdForBlock = holdForBlock;

            this.notifyListeners(ColumnType.HoldForBlock);
            // holdForBlock and holdForTemp are the other two parts of onHoldQty, alongside
            // mortgageQty.
            this.updateOnHoldQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long holdForTemp;

        if (((holdForTemp = that.holdForTemp) != Long.MIN_VALUE) &&
            (this.holdForTemp != holdForTemp)) {
            this.holdForTemp = holdForTemp;

            this.notifyListeners(ColumnType.HoldForTemp);
            this.updateOnHoldQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long holdForTrade;

        if (((holdForTrade = that.holdForTrade) != Long.MIN_VALUE) &&
            (this.holdForTrade != holdForTrade)) {
            this.holdForTrade = holdForTrade;

            this.notifyListeners(ColumnType.HoldForTrade);
            // holdForTrade, holdForSettle, bonusQty and subscribedQty are the four parts of
            // receivingQty, and a change there flows into positionQty.
            this.updateReceivingQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long holdForSettle;

        if (((holdForSettle = that.holdForSettle) != Long.MIN_VALUE) &&
            (this.holdForSettle != holdForSettle)) {
            this.holdForSettle = holdForSettle;

            this.notifyListeners(ColumnType.HoldForSettle);
            this.updateReceivingQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long bonusQty;

        if (((bonusQty = that.bonusQty) != Long.MIN_VALUE) &&
            (this.bonusQty != bonusQty)) {
            this.bonusQty = bonusQty;

            this.notifyListeners(ColumnType.BonusQty);
            this.updateReceivingQty();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long subscribedQty;

        if (((subscribedQty = that.subscribedQty) != Long.MIN_VALUE) &&
            (this.subscribedQty != subscribedQty)) {
            this.subscribedQty = subscribedQty;

            this.notifyListeners(ColumnType.SubscribedQty);
            this.updateReceivingQty();

            if (recalcOnTrade)
                this.updateValidity();
        }


        long unsettledBoughtT1Qty;

        if (((unsettledBoughtT1Qty = that.unsettledBoughtT1Qty) != Long.MIN_VALUE) &&
            (this.unsettledBoughtT1Qty != unsettledBoughtT1Qty)) {
            this.unsettledBoughtT1Qty = unsettledBoughtT1Qty;

            this.notifyListeners(ColumnType.UnsettledBoughtT1);
            // Each unsettled bought quantity is a direct part of positionQty.
            this.updatePosition();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long unsettledBoughtT2Qty;

        if (((unsettledBoughtT2Qty = that.unsettledBoughtT2Qty) != Long.MIN_VALUE) &&
            (this.unsettledBoughtT2Qty != unsettledBoughtT2Qty)) {
            this.unsettledBoughtT2Qty = unsettledBoughtT2Qty;

            this.notifyListeners(ColumnType.UnsettledBoughtT2);
            this.updatePosition();

            if (recalcOnTrade)
                this.updateValidity();
        }

        long unsettledBoughtT3Qty;

        if (((unsettledBoughtT3Qty = that.unsettledBoughtT3Qty) != Long.MIN_VALUE) &&
            (this.unsettledBoughtT3Qty != unsettledBoughtT3Qty)) {
            this.unsettledBoughtT3Qty = unsettledBoughtT3Qty;

            this.notifyListeners(ColumnType.UnsettledBoughtT3);
            this.updatePosition();

            if (recalcOnTrade)
                this.updateValidity();
        }

        double availStockMarginValue;

        if (!Double.isNaN(availStockMarginValue = that.availStockMarginValue) &&
            (this.availStockMarginValue != availStockMarginValue)) {
            this.availStockMarginValue = availStockMarginValue;

            this.notifyListeners(ColumnType.AvailStockMarginValue);
        }

        long ledgerBalQty;

        if (((ledgerBalQty = that.ledgerBalQty) != Long.MIN_VALUE) &&
            (this.ledgerBalQty != ledgerBalQty)) {
            this.ledgerBalQty = ledgerBalQty;

            this.notifyListeners(ColumnType.LedgerBalQty);

            // Ledger fields re-run validity under recalcOnLedger rather than recalcOnTrade, since
            // they are what the non-trade rule reads.
            if (recalcOnLedger)
                this.updateValidity();
        }

        long underdueRecQty;

        if (((underdueRecQty = that.underdueRecQty) != Long.MIN_VALUE) &&
            (this.underdueRecQty != underdueRecQty)) {
            this.underdueRecQty = underdueRecQty;

            this.notifyListeners(ColumnType.UnderdueRecQty);

            if (recalcOnLedger)
                this.updateValidity();
        }

        long underduePayQty;

        if (((underduePayQty = that.underduePayQty) != Long.MIN_VALUE) &&
            (this.underduePayQty != underduePayQty)) {
            this.underduePayQty = underduePayQty;

            this.notifyListeners(ColumnType.UnderduePayQty);

            if (recalcOnLedger)
                this.updateValidity();
        }

        long bfQty;

        if (((bfQty = that.bfQty) != Long.MIN_VALUE) &&
            (this.bfQty != bfQty)) {
            this.bfQty = bfQty;

            this.notifyListeners(ColumnType.BFQty);
        }

        long longQty;

        if (((longQty = that.longQty) != Long.MIN_VALUE) &&
            (this.longQty != longQty)) {
            this.longQty = longQty;

            this.notifyListeners(ColumnType.LongQty);
        }

        long shortQty;

        if (((shortQty = that.shortQty) != Long.MIN_VALUE) &&
            (this.shortQty != shortQty)) {
            this.shortQty = shortQty;

            this.notifyListeners(ColumnType.ShortQty);
        }

        double avgPrice;
        // The source's totalCost, held in the local named avgPrice, goes through setTotalCost.
        // That call re-derives avgPrice with the current scale and refreshes unrealizedPL.
        if (!Double.isNaN(avgPrice = that.totalCost))
            setTotalCost(avgPrice);

        double nominal;

        // setNominal does its own change test and notification and then refreshes unrealizedPL.
        if (!Double.isNaN(nominal = that.nominal))
            setNominal(nominal);

        double contractValue;

        if (!Double.isNaN(contractValue = that.contractValue) &&
            (this.contractValue != contractValue)) {
            this.contractValue = contractValue;

            this.notifyListeners(ColumnType.ContractValue);
            // contractValue is a factor of unrealizedPL, so it is refreshed. The unrealizedPL
            // merged just below can still overwrite the computed value with the source's own
            // figure.
            this.updateUnrealizedPL();
        }

        double realizedPL;

        // realizedPL goes through its setter, which only notifies; nothing derived reads it.
        if (!Double.isNaN(realizedPL = that.realizedPL))
            setRealizedPL(realizedPL);

        double unrealizedPL;

        // A pushed unrealizedPL replaces whatever this merge computed from nominal, totalCost,
        // netQty and contractValue, until the next update recomputes it.
        if (!Double.isNaN(unrealizedPL = that.unrealizedPL) &&
            (this.unrealizedPL != unrealizedPL)) {
            this.unrealizedPL = unrealizedPL;

            this.notifyListeners(ColumnType.UnrealizedPL);
        }

        long coverQty;

        if (((coverQty = that.coverQty) != Long.MIN_VALUE) &&
            (this.coverQty != coverQty)) {
            this.coverQty = coverQty;

            this.notifyListeners(ColumnType.CoverQty);
        }


        // Unlike the other fields, priceScale has no unset value, so a source still at its default
        // 1 resets a scaled position to 1. The scale is applied last so that prices merged above
        // are re-derived with the final scale.
        double priceScale = that.priceScale;

        // non-positive or NaN scale falls back to 1
        if (!(priceScale > 0))
            priceScale = 1;

        if (this.priceScale != priceScale) {
            this.priceScale = priceScale;

            // All three scaled prices divide by priceScale, so each is recomputed when the scale
            // changes.
            this.updatePrevClose();
            this.updateMarginPrice();
            this.updateAvgPrice();
        }
    }

    /**
     * Sums availQty, the three unsettled bought quantities, onHoldQty and receivingQty, counting
     * unset parts as 0. For example, availQty 1000, unsettledBoughtT1Qty 200, onHoldQty unset and
     * receivingQty 50 give 1250. With every part unset the result is 0 rather than the sentinel.
     * onHoldQty and receivingQty are read as already derived, so their update methods must run
     * first.
     */
    public final void updatePosition() {
        long positionQty = 0;

        if (this.availQty != Long.MIN_VALUE)
            positionQty += this.availQty;

        if (this.unsettledBoughtT1Qty != Long.MIN_VALUE)
            positionQty += this.unsettledBoughtT1Qty;

        if (this.unsettledBoughtT2Qty != Long.MIN_VALUE)
            positionQty += this.unsettledBoughtT2Qty;

        if (this.unsettledBoughtT3Qty != Long.MIN_VALUE)
            positionQty += this.unsettledBoughtT3Qty;

        if (this.onHoldQty != Long.MIN_VALUE)
            positionQty += this.onHoldQty;

        if (this.receivingQty != Long.MIN_VALUE)
            positionQty += this.receivingQty;

        if (this.positionQty != positionQty) {
            this.positionQty = positionQty;

            this.notifyListeners(ColumnType.Position);
        }
    }

    /**
     * Sums availQty, sellingQty, onHoldQty and reservedQty, skipping unset parts. For example,
     * availQty 800, sellingQty 300 and onHoldQty 100 with reservedQty unset give 1200.
     * updateSellingQty and updateOnHoldQty call this method after changing their totals.
     */
    public final void updateAssetQty() {
        long assetQty = 0;

        if (this.availQty != Long.MIN_VALUE)
            assetQty += this.availQty;

        if (this.sellingQty != Long.MIN_VALUE)
            assetQty += this.sellingQty;

        if (this.onHoldQty != Long.MIN_VALUE)
            assetQty += this.onHoldQty;

        if (this.reservedQty != Long.MIN_VALUE)
            assetQty += this.reservedQty;

        if (this.assetQty != assetQty) {
            this.assetQty = assetQty;

            this.notifyListeners(ColumnType.AssetQty);
        }
    }

    /**
     * Sums bonusQty, subscribedQty, holdForTrade and holdForSettle, skipping unset parts; for
     * example, bonusQty 20 and holdForSettle 30 give 50. A change is passed on into positionQty.
     */
    public final void updateReceivingQty() {
        long receivingQty = 0;

        if (this.bonusQty != Long.MIN_VALUE)
            receivingQty += this.bonusQty;

        if (this.subscribedQty != Long.MIN_VALUE)
            receivingQty += this.subscribedQty;

        if (this.holdForTrade != Long.MIN_VALUE)
            receivingQty += this.holdForTrade;

        if (this.holdForSettle != Long.MIN_VALUE)
            receivingQty += this.holdForSettle;

        if (this.receivingQty != receivingQty) {
            this.receivingQty = receivingQty;

            this.notifyListeners(ColumnType.ReceivingQty);
            this.updatePosition();
        }
    }

    /**
     * sellQty less unsettledSoldT3Qty, each counted as 0 when unset. For example, sellQty 500 and
     * unsettledSoldT3Qty 200 give 300, while unsettledSoldT3Qty 200 alone gives -200. A change
     * re-runs validity under recalcOnTrade and then rebuilds assetQty.
     */
    public final void updateSellingQty() {
        long sellingQty = 0;

        if (this.sellQty != Long.MIN_VALUE)
            sellingQty += this.sellQty;

        if (this.unsettledSoldT3Qty != Long.MIN_VALUE)
            sellingQty -= this.unsettledSoldT3Qty;

        if (this.sellingQty != sellingQty) {
            if (this.sellingQty != sellingQty) {
                this.sellingQty = sellingQty;

                this.notifyListeners(ColumnType.SellingQty);

                if (recalcOnTrade)
                    this.updateValidity();
            }

            this.updateAssetQty();
        }
    }

    /**
     * holdForBlock plus holdForTemp plus mortgageQty, skipping unset parts; for example, 100,
     * unset and 50 give 150. A change rebuilds both positionQty and assetQty, since each includes
     * onHoldQty.
     */
    public final void updateOnHoldQty() {
        long onHoldQty = 0;

        if (this.holdForBlock != Long.MIN_VALUE)
            onHoldQty += this.holdForBlock;

        if (this.holdForTemp != Long.MIN_VALUE)
            onHoldQty += this.holdForTemp;

        if (this.mortgageQty != Long.MIN_VALUE)
            onHoldQty += this.mortgageQty;

        if (this.onHoldQty != onHoldQty) {
            this.onHoldQty = onHoldQty;

            this.notifyListeners(ColumnType.OnHoldQty);
            this.updatePosition();
            this.updateAssetQty();
        }
    }

    /**
     * Computes (nominal - totalCost) * netQty * contractValue only when all three doubles are
     * positive and netQty is set; any other case gives NaN. For example, nominal 12, totalCost 10,
     * netQty 300 and contractValue 1 give 600, and a netQty of -300 gives -600. It uses totalCost
     * as stored, not the scaled avgPrice.
     */
    public final void updateUnrealizedPL() {
        double unrealizedPL = Double.NaN;

        if (!Double.isNaN(contractValue)  &&
            (contractValue > 0)           &&
            !Double.isNaN(nominal)        &&
            (nominal > 0)                 &&
            !Double.isNaN(totalCost)      &&
            (totalCost > 0)               &&
            (netQty != Long.MIN_VALUE))
            unrealizedPL = ((nominal - totalCost) * netQty) * contractValue;

        // unrealizedPL is unboxed for this comparison. When both values are NaN the inequality
        // still holds, so each call that yields NaN notifies again.
        if (this.unrealizedPL != unrealizedPL) {
            this.unrealizedPL = unrealizedPL;

            this.notifyListeners(ColumnType.UnrealizedPL);
        }
    }

    /**
     * The parameter is the new totalCost; avgPrice is re-derived from it and unrealizedPL
     * refreshed. Because NaN never equals itself, passing NaN always re-runs both updates.
     */
    public final void setTotalCost(double avgPrice) {
        if (totalCost != avgPrice) {
            totalCost = avgPrice;

            updateAvgPrice();
            updateUnrealizedPL();
        }
    }

    /**
     * avgPrice is totalCost divided by priceScale, and stays NaN while totalCost is NaN. For
     * example, totalCost 1250 with priceScale 100 gives 12.5. mergeFrom never stores a zero or
     * negative scale.
     */
    public final void updateAvgPrice() {
        double divider = totalCost;

        if (!Double.isNaN(divider))
            divider = divider / priceScale;

        if (avgPrice != divider) {
            avgPrice = divider;

            notifyListeners(ColumnType.AvgPrice);
        }
    }

    /**
     * nominal is one of the inputs to unrealizedPL, so a change refreshes it.
     */
    public final void setNominal(double nominal) {
        if (this.nominal != nominal) {
            this.nominal = nominal;

            this.notifyListeners(ColumnType.Nominal);
            this.updateUnrealizedPL();
        }
    }

    /**
     * Only notifies; no derived value in this class reads stockMarketValue.
     */
    public final void setStockMarketValue(double stockMarketValue) {
        if (this.stockMarketValue != stockMarketValue) {
            this.stockMarketValue = stockMarketValue;

            this.notifyListeners(ColumnType.StockMarketValue);
        }
    }

    public final void setRealizedPL(double realizedPL) {
        if (this.realizedPL != realizedPL) {
            this.realizedPL = realizedPL;

            this.notifyListeners(ColumnType.RealizedPL);
        }
    }

    /**
     * The static recalcOnTrade flag picks one of two rules. Trade rule: valid when any listed
     * quantity is above 0; Long.MIN_VALUE fails "> 0", so unset fields never count. Ledger rule:
     * valid when availQty, ledgerBalQty, underdueRecQty or underduePayQty is set and non-zero, so
     * negative values count too. For example, ledgerBalQty -5 alone is valid under the ledger
     * rule, but availQty -5 alone is invalid under the trade rule.
     */
    public final void updateValidity() {
        // stays true for exchange 4 when recalculating on trade
        boolean isValid = true;

        if (recalcOnTrade) {
            if (this.exchangeCode != 4)
                isValid = (this.availQty              >  0) ||
                          (this.buyQty                >  0) ||
                          (this.sellQty               >  0) ||
                          (this.unsettledBoughtT3Qty  >  0) ||
                          (this.unsettledSoldT3Qty    >  0) ||
                          (this.unsettledBoughtT2Qty  >  0) ||
                          (this.unsettledSoldT2Qty    >  0) ||
                          (this.unsettledQtyT2        >  0) ||
                          (this.unsettledBoughtT1Qty  >  0) ||
                          (this.unsettledSoldT1Qty    >  0) ||
                          (this.unsettledQtyT1        >  0) ||
                          (this.dueBoughtQty          >  0) ||
                          (this.dueSoldQty            >  0) ||
                          (this.dueQty                >  0) ||
                          (this.holdForBlock          >  0) ||
                          (this.holdForTemp           >  0) ||
                          (this.holdForTrade          >  0) ||
                          (this.holdForSettle         >  0) ||
                          (this.subscribedQty         >  0) ||
                          (this.onHandQty             >  0) ||
                          (this.openQty               >  0) ||
                          (this.creditQty             >  0) ||
                          (this.bonusQty              >  0) ||
                          (this.rightsQty             >  0) ||
                          (this.mortgageQty           >  0) ||
                          (this.netQty                >  0) ||
                          (this.sellingQty            > 0)  ||
                          (this.unavailQty            >  0);
        } else {
            // && binds tighter than ||, so each line is one set-and-nonzero test, and any single
            // one passing is enough.
            isValid = (this.availQty     != Long.MIN_VALUE) && (this.availQty     != 0) ||
                      (this.ledgerBalQty != Long.MIN_VALUE) && (this.ledgerBalQty != 0) ||
                      (this.underdueRecQty != Long.MIN_VALUE) && (this.underdueRecQty != 0) ||
                      (this.underduePayQty != Long.MIN_VALUE) && (this.underduePayQty != 0);
        }

        if (this.isValid != isValid) {
            this.isValid = isValid;

            this.notifyListeners(ColumnType.IsValid);
        }
    }

    /**
     * Notifies StockName on every call, even when the stored name does not change.
     */
    public final void setStockName(Language language, String stockName) {
        this.stockNames.put(language, stockName);

        this.notifyListeners(ColumnType.StockName);
    }

    /**
     * Derived from rawPrevClose, so the raw value is never lost to scaling. For example,
     * rawPrevClose 1520 with priceScale 100 gives 15.2. A NaN raw price stays NaN.
     */
    public final void updatePrevClose() {
        double prevClose = this.rawPrevClose;

        if (!Double.isNaN(prevClose))
            prevClose = prevClose / priceScale;

        if (this.prevClose != prevClose) {
            this.prevClose = prevClose;

            this.notifyListeners(ColumnType.PrevClose);
        }
    }

    /**
     * Same derivation as prevClose: rawMarginPrice divided by priceScale, with NaN kept as NaN.
     */
    public final void updateMarginPrice() {
        double marginPrice = this.rawMarginPrice;

        if (!Double.isNaN(marginPrice))
            marginPrice = marginPrice / priceScale;

        if (this.marginPrice != marginPrice) {
            this.marginPrice = marginPrice;

            this.notifyListeners(ColumnType.MarginPrice);
        }
    }

    /**
     * A null current currency always counts as a change, so the first call stores its argument and
     * notifies even when that argument is null.
     */
    public final void setCurrency(String currency) {
        if ((this.currency == null) ||
            !this.currency.equals(currency)) {
            this.currency = currency;

            this.notifyListeners(ColumnType.Currency);
        }
    }

    /**
     * The pushed reference price is the raw previous close: prevClose is derived from it with the
     * current priceScale.
     */
    public final void setReferencePrice(double rawPrevClose) {
        if (this.rawPrevClose != rawPrevClose) {
            this.rawPrevClose = rawPrevClose;

            this.updatePrevClose();
        }
    }

    /**
     * Stored as given, NaN included. NaN compares unequal to itself, so setting NaN over NaN still
     * notifies.
     */
    public final void setBuyAvgPrice(double avgBoughtPrice) {
        if (this.avgBoughtPrice != avgBoughtPrice) {
            this.avgBoughtPrice = avgBoughtPrice;

            this.notifyListeners(ColumnType.AvgBoughtPrice);
        }
    }

    /**
     * Same change test and notification as setBuyAvgPrice, for the sold side.
     */
    public final void setSellAvgPrice(double avgSoldPrice) {
        if (this.avgSoldPrice != avgSoldPrice) {
            this.avgSoldPrice = avgSoldPrice;

            this.notifyListeners(ColumnType.AvgSoldPrice);
        }
    }

    /**
     * Re-derives every computed quantity, price and P/L from the parts, then validity, after a
     * batch of pushed fields has been applied. Each step notifies only what changed.
     */
    public final void recalculate() {
        // Order matters: updatePosition and updateAssetQty read receivingQty and onHoldQty, so
        // those come first, and sellingQty precedes assetQty for the same reason. The three prices
        // depend only on their raw values and priceScale. Validity runs last because it reads
        // sellingQty.
        this.updateReceivingQty();
        this.updateOnHoldQty();
        this.updateSellingQty();
        this.updatePosition();
        this.updateAssetQty();
        this.updatePrevClose();
        this.updateMarginPrice();
        this.updateAvgPrice();
        this.updateUnrealizedPL();
        this.updateValidity();
    }

    /**
     * A change notifies Exchange and, under recalcOnTrade, re-runs validity, because exchange 4
     * makes the trade rule valid outright. Zero is accepted here, although mergeFrom never passes
     * it.
     */
    public final void setExchange(short exchangeCode) {
        if (this.exchangeCode != exchangeCode) {
            this.exchangeCode = exchangeCode;

            this.notifyListeners(ColumnType.Exchange);

            if (recalcOnTrade)
                this.updateValidity();
        }
    }
}

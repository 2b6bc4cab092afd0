/*
 * Keeps one security's market quote as public fields and keeps derived values in step as feed
 * updates arrive, notifying inherited listeners with a ColumnType when a value changes. Most
 * prices come in pairs. The ...Raw field keeps the received value, and the plain field holds it
 * divided by priceScale. So setters store the raw value first, then recompute net and percent
 * changes, comparison flags and the scaled copy. Order-book levels, the sequence-keyed trade log,
 * and the chart, label and broker lists are each locked on their own collection while they change.
 * reset walks the same setters back to the constructor defaults.
 */
package app.quote3;

import android.graphics.Bitmap;

import app.util.DateUtils;
import app.ui2.ObserverRegistry;
import app.language.Language;
import app.types.ColumnType;
import app.types.Market2;
import app.text.LocalizedText;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Equality and hash code depend only on code, so two instances built from the same code string are
 * interchangeable as map keys even when their market data differ. Listeners are registered and
 * notified through the inherited ObserverRegistry.
 */
public final class Quote2 extends ObserverRegistry {
    /**
     * Static, so one setting covers every instance. When set, the EMA and year high/low setters
     * divide their raw values by 1000, and updateBidAskRatio sums only the top three queue levels
     * instead of ten.
     */
    public static boolean useThousandths;

    /**
     * Paged list of codes maintained by setRicList. reset leaves it intact for an index quote
     * (recType 4) and clears it for every other type.
     */
    public ArrayList<String> ricList = new ArrayList<>();
    public ArrayList bidBrokers = new ArrayList<>();
    public ArrayList askBrokers = new ArrayList<>();
    public ArrayList hlBrokers = new ArrayList<>();
    public ArrayList<TradeLogEntry> depthLevels = new ArrayList<>();
    /**
     * Order-book levels for the bid side. initQueues fills ten entries numbered 0 to 9, and the
     * queue setters address them by that level index while holding the list's lock.
     */
    public ArrayList<Quote> bidQueues = new ArrayList<>();
    public ArrayList<Quote> askQueues = new ArrayList<>();
    public ArrayList<OrderEntry> wntLinks = new ArrayList<>();
    public ArrayList<Bar> monthCharts = new ArrayList<>();
    public ArrayList<Bar> minTickCharts = new ArrayList<>();
    public ArrayList<Tick> mtcLabels = new ArrayList<>();
    /**
     * Trade log keyed by sortKey. updateTLogs stores only entries whose sortKey is above zero, and
     * updateLastPrices reads the four keys ending at lastSeqNo. clearTLogs also locks on the map
     * while it resets the sequence bounds together with the contents.
     */
    public ConcurrentHashMap<Integer, TradeLogEntry> tLogs = new ConcurrentHashMap<>();
    /**
     * Highest and lowest sortKey stored in tLogs. Both are 0 when the log is empty, and
     * updateTLogs treats any value below 1 as unset.
     */
    public int lastSeqNo;
    public int firstSeqNo;
    public LocalizedText longName;
    public TradingStats tradingStats;
    /**
     * Long.MIN_VALUE means no page, and reset restores that value.
     */
    public long pageNo;

    /**
     * Each Date starts as DateUtils.emptyDate(). The date setters overwrite it in place with
     * setTime, so the object itself is never replaced, and clone must therefore copy every one.
     */
    public Date tradeDate;
    public Date tradeTime;
    public Date lastTradeDate;
    public Date expiryDate;
    public Date prevCloseDate;
    public Date lifeHighDate;
    public Date lifeLowDate;
    public Date firstTradeDate;
    /**
     * Security kind code. 2 and 3 count as derivatives and 4 as an index. reset keeps 8 and
     * returns every other value to Short.MIN_VALUE.
     */
    public short recType;
    public short marketCode;
    public short exchange;
    public Market2 market;
    public short industry;
    public String industryId;
    public short sector;
    public String sectorId;
    /**
     * A wntType of 1 flips the sign of theorePctChg in updateTheorePctChg.
     */
    public short wntType;
    public short cbbcType;
    public short haltState;
    public short futureState;
    public short stateFlag;
    public String mktFlag;
    /**
     * Power-of-ten exponent applied to valueRaw and indexValueRaw by updateValue and
     * updateIndexValue. 0 leaves both unscaled.
     */
    public int valuePM;
    public String currencyCode;
    public int spreadCode;
    public int currencyUnit;
    public int sLotSize;
    public long lotSize;
    /**
     * Display copy of nominalRaw divided by priceScale. The other ...Raw fields pair with their
     * plain fields the same way, and derived changes are computed from the raw values.
     */
    public double nominal;
    public double nominalRaw;
    public double prevClose;
    public double prevCloseRaw;
    /**
     * Step between the previous and the new nominalRaw, set by setNominal before the raw value is
     * overwritten.
     */
    public double nominalPrevChg;
    public double netChg;
    public double netChgRaw;
    public double pctChg;
    public boolean settleFlagNominal;
    public boolean settleFlagPrevCls;
    public double basePrice;
    public double basePriceRaw;
    public double priceSS1;
    public double priceSS1Raw;
    public double priceSS2;
    public double priceSS2Raw;
    public double avgPrice;
    public double avgPriceRaw;
    public double refPrice;
    public short calFlagOpen;
    public double open;
    public double openRaw;
    public double high;
    public double highRaw;
    public double high1W;
    public double high1WRaw;
    public double high1M;
    public double high1MRaw;
    public double high3M;
    public double high3MRaw;
    public double low;
    public double lowRaw;
    public double low1W;
    public double low1WRaw;
    public double low1M;
    public double low1MRaw;
    public double low3M;
    public double low3MRaw;
    /**
     * Traded volume with no price scaling. It feeds volPrevChg, volNetChg and volPerTrade through
     * setVolume.
     */
    public double volume;
    /**
     * Reference volume that volNetChg is measured against.
     */
    public double prevVol;
    public double volPrevChg;
    public double volNetChg;
    public double volPerTrade;
    public double volReview;
    /**
     * valueRaw scaled by ten to the power valuePM in updateValue.
     */
    public double value;
    public double valueRaw;
    public double ptVolume;
    public double ptValue;
    public double bidPrice;
    public double bidPriceRaw;
    public double askPrice;
    public double askPriceRaw;
    /**
     * Zero rather than MIN_VALUE means no quantity here. setBidQty treats only positive values as
     * known when it works out bidQtyPrevChg.
     */
    public long bidQty;
    public long askQty;
    public double bidQtyPrevChg;
    public double askQtyPrevChg;
    public double bidSpread;
    public double askSpread;
    /**
     * Unlike bidQty, setBidV4 treats 0 as a known value. Only Long.MIN_VALUE on either side leaves
     * its change undefined.
     */
    public long bidV4;
    public long offerV4;
    public double bidV4PrevChg;
    public double offerV4PrevChg;
    /**
     * Long.MIN_VALUE marks a missing open interest, and reset restores it.
     */
    public long openInterest;
    public long numOfTrade;
    public double fBuyVol;
    public double fBuyPrice;
    public double fSellVol;
    public double fSellPrice;
    public double ptFBuy;
    public double ptFBuyPrice;
    public double ptFSell;
    public double ptFSellPrice;
    public double fRoom;
    public double totalRoom;
    public double iIndex;
    public double iNav;
    public double mktCap;
    public double issuedSh;
    /**
     * Daily price limits. Together with nominal they decide flagCeFl, and updateBidAskRatio values
     * a zero level-0 price at them.
     */
    public double floor;
    public double floorRaw;
    public double ceiling;
    public double ceilingRaw;
    public String issuerName;
    public double pctChg1W;
    public double pctChg1M;
    public double pctChg3M;
    public double pctFluct;
    public double yearHigh;
    public double yearHighRaw;
    public double yearLow;
    public double yearLowRaw;
    public double lifeHigh;
    public double lifeLow;
    public double rsi14;
    public double rsiGL;
    public double pe;
    public double dividendYield;
    public double eps;
    public double dps;
    public double ema10;
    public double ema10Raw;
    public double ema50;
    public double ema50Raw;
    public double ema25;
    public double ema25Raw;
    public double ema75;
    public double ema75Raw;
    public double macd;
    public double signal;
    public double pk14;
    public double pd14;
    public double pb20;
    public double pBook;
    public double pBookRatio;
    public double bbWidth;
    public double avgVol5D;
    public double relVol;
    public double delta;
    public double exPrice;
    public double exPriceRaw;
    public double callPrice;
    public double cvRatio;
    public double iv;
    public double theorePctChg;
    public double premium;
    public double estPremium;
    public short estPremiumFlag;
    public double omv;
    public double pctOmv;
    /**
     * Multiplier for the underlying's percent change in updateTheorePctChg. Only a positive,
     * non-NaN value produces a result.
     */
    public double effGear;
    public double moneyness;
    public long oiChg;
    public double oiPctChg;
    public double netContriIdx;
    public double pctContriIdx;
    public double netContriIdxSub;
    public double pctContriIdxSub;
    public double cumFF5D;
    public double cumFF10D;
    public String udrlySymbol;
    public String udrlySymbolRaw;
    /**
     * Underlying price and previous close. Their percent change, scaled by effGear, gives
     * theorePctChg.
     */
    public double udrlyNominal;
    public double udrlyNominalRaw;
    public double udrlyPrevClose;
    public double udrlyPrevCloseRaw;
    public double udrlyNetChg;
    public double udrlyNetChgRaw;
    public double udrlyPctChg;
    public double futuresNominal;
    public double futuresNetChg;
    public double futuresPctChg;
    public double futuresPrevChg;
    public double futuresPremium;
    /**
     * Slots 0 to 3 hold the trade-log entries at lastSeqNo, lastSeqNo-1, -2 and -3, filled by
     * updateLastPrices. NaN and Long.MIN_VALUE mark an empty slot.
     */
    public double lastPrice0;
    public double lastPrice0PrevChg;
    public double lastPrice0NetChg;
    public double lastPrice0PctChg;
    public double lastPrice1;
    public double lastPrice1PrevChg;
    public double lastPrice2;
    public double lastPrice2PrevChg;
    public double lastPrice3;
    public double lastPrice3PrevChg;
    public long lastQty0;
    public long lastQty1;
    public long lastQty2;
    public long lastQty3;
    public double projectedPrice;
    public double projectedPriceRaw;
    public double indexVolume;
    public double indexValue;
    public double indexValueRaw;
    public long indexNumCE;
    public long indexNumFL;
    public long indexNumUp;
    public long indexNumDn;
    public long indexNumNC;
    public int indexStatus;
    public short indexType;
    /** Market status of the quote's own board (FID 2128), mapped like MarketInfo.marketStatus. */
    public int mktStatus;
    public short mktStatusRaw;
    /** Rate of the quote's exchange: pushed in hundredths (FID 2005) or copied from its index quote. */
    public double rate;
    public double buyValue;
    public double sellValue;
    public double indexTradeBand;
    public int pctRemain;
    public double afeEstNominal;
    public double afeEstPrevChg;
    public double afeEstPctChg;
    public double afeEstNetChg;
    public double afeFundFlow;
    public String newsLine1;
    public String newsLine2;
    public String newsLine3;
    public String newsLine4;
    public double bidRatio;
    public double bidRatioVal;
    public double bidRatioVol;
    public double askRatioVal;
    public double askRatioVol;
    public String tradeSpreadCode;
    public String tradeCurrency;
    public long tradeLotSize;
    public double tradeFloor;
    public double tradeFloorRaw;
    public double tradeCeiling;
    public double tradeCeilingRaw;
    public short tradeExchange;
    public String tradeExchangeRaw;
    public int mtcTotal;
    /**
     * True while the bid side shows a positive quantity with a zero or negative known price,
     * recomputed by updateAtFlagBid.
     */
    public boolean atFlagBid;
    public boolean atFlagAsk;
    public int vcmFlag;
    /**
     * Chooses which CAS, VCM or estimated source feeds refPriceHK, upperPrice and lowerPrice. 2
     * picks VCM, 3 picks CAS, and anything else picks the estimate.
     */
    public short vcmState;
    public short iepvState;
    public int imBalState;
    public double imBalQty;
    public double iev;
    public double iep;
    public double refPriceCAS;
    public double refPriceVCM;
    public double refPriceEst;
    public double upperPriceCAS;
    public double upperPriceVCM;
    public double upperPriceEst;
    public double lowerPriceCAS;
    public double lowerPriceVCM;
    public double lowerPriceEst;
    public Date startTimeVCM;
    public Date endTimeVCM;
    /**
     * Copied by clone through Bitmap.createBitmap when present. Neither reset nor any setter here
     * touches it.
     */
    public Bitmap chartImage;
    /**
     * compareFlag results against prevCloseRaw. 1 means above and -1 below. 0 means equal, or a
     * value that is zero or negative. Short.MIN_VALUE means either side is NaN.
     */
    public short flagBidPrice;
    public short flagAskPrice;
    public short flagOpen;
    public short flagHigh;
    public short flagLow;
    public short flagAvgPrice;
    public short flagPriceSS1;
    public short flagPriceSS2;
    public short flagBasePrice;
    /**
     * 1 when nominal is at or above the ceiling, -1 at or below the floor, 0 between them, and
     * Short.MIN_VALUE when any input is missing. Set by updateFlagCeFl.
     */
    public short flagCeFl;
    public double refPriceHK;
    public double upperPrice;
    public double lowerPrice;
    /**
     * Either premium or estPremium, chosen by estPremiumFlag in updatePremiumVN.
     */
    public double premiumVN;
    public short extraFlag;
    public int extraUnit;
    /**
     * Divisor from raw to display prices. It stays 1.0, so display equals raw, until setPriceScale
     * switches it. reset does not restore it.
     */
    public double priceScale;
    /** A derivative contract's multiplier (the underlying units of one contract), as a position's contractValue; NaN for other securities. */
    public double contractValue = Double.NaN;
    public Date queryTime;
    /**
     * Fixed at construction, and the only input to equals and hashCode.
     */
    public final String code;
    public final int codeNumber;

    /**
     * Sets every field to its missing-value default, stores the code, and derives codeNumber from
     * the code. Only then does it create the ten bid and ten ask levels.
     */
    public Quote2(String str) {
        lastSeqNo = 0;
        firstSeqNo = 0;
        longName = new LocalizedText();
        tradingStats = new TradingStats();
        pageNo = Long.MIN_VALUE;
        tradeDate = DateUtils.emptyDate();
        tradeTime = DateUtils.emptyDate();
        lastTradeDate = DateUtils.emptyDate();
        expiryDate = DateUtils.emptyDate();
        prevCloseDate = DateUtils.emptyDate();
        lifeHighDate = DateUtils.emptyDate();
        lifeLowDate = DateUtils.emptyDate();
        firstTradeDate = DateUtils.emptyDate();
        recType = Short.MIN_VALUE;
        marketCode = Short.MIN_VALUE;
        exchange = Short.MIN_VALUE;
        market = Market2.None;
        industry = Short.MIN_VALUE;
        industryId = null;
        sector = Short.MIN_VALUE;
        sectorId = null;
        wntType = Short.MIN_VALUE;
        cbbcType = Short.MIN_VALUE;
        haltState = 32;
        futureState = 0;
        stateFlag = 0;
        mktFlag = "";
        valuePM = 0;
        currencyCode = null;
        spreadCode = Integer.MIN_VALUE;
        currencyUnit = 1;
        sLotSize = 1;
        lotSize = 1L;
        nominal = Double.NaN;
        nominalRaw = Double.NaN;
        prevClose = Double.NaN;
        prevCloseRaw = Double.NaN;
        nominalPrevChg = Double.NaN;
        netChg = Double.NaN;
        netChgRaw = Double.NaN;
        pctChg = Double.NaN;
        settleFlagNominal = false;
        settleFlagPrevCls = false;
        basePrice = Double.NaN;
        basePriceRaw = Double.NaN;
        priceSS1 = Double.NaN;
        priceSS1Raw = Double.NaN;
        priceSS2 = Double.NaN;
        priceSS2Raw = Double.NaN;
        avgPrice = Double.NaN;
        avgPriceRaw = Double.NaN;
        refPrice = Double.NaN;
        calFlagOpen = 32;
        open = Double.NaN;
        openRaw = Double.NaN;
        high = Double.NaN;
        highRaw = Double.NaN;
        high1W = Double.NaN;
        high1WRaw = Double.NaN;
        high1M = Double.NaN;
        high1MRaw = Double.NaN;
        high3M = Double.NaN;
        high3MRaw = Double.NaN;
        low = Double.NaN;
        lowRaw = Double.NaN;
        low1W = Double.NaN;
        low1WRaw = Double.NaN;
        low1M = Double.NaN;
        low1MRaw = Double.NaN;
        low3M = Double.NaN;
        low3MRaw = Double.NaN;
        volume = Double.NaN;
        prevVol = Double.NaN;
        volPrevChg = Double.NaN;
        volNetChg = Double.NaN;
        volPerTrade = Double.NaN;
        volReview = Double.NaN;
        value = Double.NaN;
        valueRaw = Double.NaN;
        ptVolume = Double.NaN;
        ptValue = Double.NaN;
        bidPrice = Double.NaN;
        bidPriceRaw = Double.NaN;
        askPrice = Double.NaN;
        askPriceRaw = Double.NaN;
        bidQty = 0L;
        askQty = 0L;
        bidQtyPrevChg = Double.NaN;
        askQtyPrevChg = Double.NaN;
        bidSpread = Double.NaN;
        askSpread = Double.NaN;
        bidV4 = 0L;
        offerV4 = 0L;
        bidV4PrevChg = Double.NaN;
        offerV4PrevChg = Double.NaN;
        openInterest = Long.MIN_VALUE;
        numOfTrade = 0L;
        fBuyVol = Double.NaN;
        fBuyPrice = Double.NaN;
        fSellVol = Double.NaN;
        fSellPrice = Double.NaN;
        ptFBuy = Double.NaN;
        ptFBuyPrice = Double.NaN;
        ptFSell = Double.NaN;
        ptFSellPrice = Double.NaN;
        fRoom = Double.NaN;
        totalRoom = Double.NaN;
        iIndex = Double.NaN;
        iNav = Double.NaN;
        mktCap = Double.NaN;
        issuedSh = Double.NaN;
        floor = Double.NaN;
        floorRaw = Double.NaN;
        ceiling = Double.NaN;
        ceilingRaw = Double.NaN;
        issuerName = null;
        pctChg1W = Double.NaN;
        pctChg1M = Double.NaN;
        pctChg3M = Double.NaN;
        pctFluct = Double.NaN;
        yearHigh = Double.NaN;
        yearHighRaw = Double.NaN;
        yearLow = Double.NaN;
        yearLowRaw = Double.NaN;
        lifeHigh = Double.NaN;
        lifeLow = Double.NaN;
        rsi14 = Double.NaN;
        rsiGL = Double.NaN;
        pe = Double.NaN;
        dividendYield = Double.NaN;
        eps = Double.NaN;
        dps = Double.NaN;
        ema10 = Double.NaN;
        ema10Raw = Double.NaN;
        ema50 = Double.NaN;
        ema50Raw = Double.NaN;
        ema25 = Double.NaN;
        ema25Raw = Double.NaN;
        ema75 = Double.NaN;
        ema75Raw = Double.NaN;
        macd = Double.NaN;
        signal = Double.NaN;
        pk14 = Double.NaN;
        pd14 = Double.NaN;
        pb20 = Double.NaN;
        pBook = Double.NaN;
        pBookRatio = Double.NaN;
        bbWidth = Double.NaN;
        avgVol5D = Double.NaN;
        relVol = Double.NaN;
        delta = Double.NaN;
        exPrice = Double.NaN;
        exPriceRaw = Double.NaN;
        callPrice = Double.NaN;
        cvRatio = Double.NaN;
        iv = Double.NaN;
        theorePctChg = Double.NaN;
        premium = Double.NaN;
        estPremium = Double.NaN;
        estPremiumFlag = Short.MIN_VALUE;
        omv = Double.NaN;
        pctOmv = Double.NaN;
        effGear = Double.NaN;
        moneyness = Double.NaN;
        oiChg = Long.MIN_VALUE;
        oiPctChg = Double.NaN;
        netContriIdx = Double.NaN;
        pctContriIdx = Double.NaN;
        netContriIdxSub = Double.NaN;
        pctContriIdxSub = Double.NaN;
        cumFF5D = Double.NaN;
        cumFF10D = Double.NaN;
        udrlySymbol = null;
        udrlySymbolRaw = null;
        udrlyNominal = Double.NaN;
        udrlyNominalRaw = Double.NaN;
        udrlyPrevClose = Double.NaN;
        udrlyPrevCloseRaw = Double.NaN;
        udrlyNetChg = Double.NaN;
        udrlyNetChgRaw = Double.NaN;
        udrlyPctChg = Double.NaN;
        futuresNominal = Double.NaN;
        futuresNetChg = Double.NaN;
        futuresPctChg = Double.NaN;
        futuresPrevChg = Double.NaN;
        futuresPremium = Double.NaN;
        lastPrice0 = Double.NaN;
        lastPrice0PrevChg = Double.NaN;
        lastPrice0NetChg = Double.NaN;
        lastPrice0PctChg = Double.NaN;
        lastPrice1 = Double.NaN;
        lastPrice1PrevChg = Double.NaN;
        lastPrice2 = Double.NaN;
        lastPrice2PrevChg = Double.NaN;
        lastPrice3 = Double.NaN;
        lastPrice3PrevChg = Double.NaN;
        lastQty0 = Long.MIN_VALUE;
        lastQty1 = Long.MIN_VALUE;
        lastQty2 = Long.MIN_VALUE;
        lastQty3 = Long.MIN_VALUE;
        projectedPrice = Double.NaN;
        projectedPriceRaw = Double.NaN;
        indexVolume = Double.NaN;
        indexValue = Double.NaN;
        indexValueRaw = Double.NaN;
        indexNumCE = Long.MIN_VALUE;
        indexNumFL = Long.MIN_VALUE;
        indexNumUp = Long.MIN_VALUE;
        indexNumDn = Long.MIN_VALUE;
        indexNumNC = Long.MIN_VALUE;
        indexStatus = 1;
        indexType = Short.MIN_VALUE;
        mktStatus = 1;
        mktStatusRaw = Short.MIN_VALUE;
        rate = Double.NaN;
        buyValue = Double.NaN;
        sellValue = Double.NaN;
        indexTradeBand = 10.0;
        pctRemain = Integer.MIN_VALUE;
        afeEstNominal = Double.NaN;
        afeEstPrevChg = Double.NaN;
        afeEstPctChg = Double.NaN;
        afeEstNetChg = Double.NaN;
        afeFundFlow = Double.NaN;
        newsLine1 = null;
        newsLine2 = null;
        newsLine3 = null;
        newsLine4 = null;
        bidRatio = Double.NaN;
        bidRatioVal = Double.NaN;
        bidRatioVol = Double.NaN;
        askRatioVal = Double.NaN;
        askRatioVol = Double.NaN;
        tradeSpreadCode = null;
        tradeCurrency = null;
        tradeLotSize = Long.MIN_VALUE;
        tradeFloor = Double.NaN;
        tradeFloorRaw = Double.NaN;
        tradeCeiling = Double.NaN;
        tradeCeilingRaw = Double.NaN;
        tradeExchange = 0;
        tradeExchangeRaw = null;
        mtcTotal = 0;
        atFlagBid = false;
        atFlagAsk = false;
        vcmFlag = 1;
        vcmState = 0;
        iepvState = 0;
        imBalState = 1;
        imBalQty = Double.NaN;
        iev = Double.NaN;
        iep = Double.NaN;
        refPriceCAS = Double.NaN;
        refPriceVCM = Double.NaN;
        refPriceEst = Double.NaN;
        upperPriceCAS = Double.NaN;
        upperPriceVCM = Double.NaN;
        upperPriceEst = Double.NaN;
        lowerPriceCAS = Double.NaN;
        lowerPriceVCM = Double.NaN;
        lowerPriceEst = Double.NaN;
        startTimeVCM = DateUtils.emptyDate();
        endTimeVCM = DateUtils.emptyDate();
        chartImage = null;
        flagBidPrice = Short.MIN_VALUE;
        flagAskPrice = Short.MIN_VALUE;
        flagOpen = Short.MIN_VALUE;
        flagHigh = Short.MIN_VALUE;
        flagLow = Short.MIN_VALUE;
        flagAvgPrice = Short.MIN_VALUE;
        flagPriceSS1 = Short.MIN_VALUE;
        flagPriceSS2 = Short.MIN_VALUE;
        flagBasePrice = Short.MIN_VALUE;
        flagCeFl = Short.MIN_VALUE;
        refPriceHK = Double.NaN;
        upperPrice = Double.NaN;
        lowerPrice = Double.NaN;
        premiumVN = Double.NaN;
        extraFlag = Short.MIN_VALUE;
        extraUnit = 1;
        priceScale = 1.0;
        queryTime = DateUtils.emptyDate();

        // A code that passes the g_2.n check is stored as an empty string instead.
        if (android.support.v4.media.session.g_2.n(str)) {
            str = "";
        }
        this.code = str;

        int n = Integer.MIN_VALUE;
        if (!android.support.v4.media.session.g_2.n(str)) {
            // the number sits between an optional '/' and an optional '.'
            int i = str.indexOf('/');
            int i2 = str.indexOf('.');
            // Parsing starts just after the first '/' or at 0, and ends at the first '.' or the
            // string's end. For "M#/12.HK", i3 is 3 and i2 is 5, giving 12. "700" parses whole.
            int i3 = i > -1 ? i + 1 : 0;
            if (i2 <= -1)
                i2 = str.length();
            try {
                // Text that is not an integer leaves codeNumber at Integer.MIN_VALUE, because the
                // NumberFormatException is swallowed.
                n = Integer.valueOf(str.substring(i3, i2));
            } catch (NumberFormatException e) {}
        }
        this.codeNumber = n;

        // Runs last. bidQueues and askQueues are empty until this call.
        initQueues();
    }

    /**
     * Builds a quote with no code. code is the empty string and codeNumber is Integer.MIN_VALUE,
     * with all other defaults matching the code-taking constructor.
     */
    public Quote2() {
        lastSeqNo = 0;
        firstSeqNo = 0;
        longName = new LocalizedText();
        tradingStats = new TradingStats();
        pageNo = Long.MIN_VALUE;
        tradeDate = DateUtils.emptyDate();
        tradeTime = DateUtils.emptyDate();
        lastTradeDate = DateUtils.emptyDate();
        expiryDate = DateUtils.emptyDate();
        prevCloseDate = DateUtils.emptyDate();
        lifeHighDate = DateUtils.emptyDate();
        lifeLowDate = DateUtils.emptyDate();
        firstTradeDate = DateUtils.emptyDate();
        recType = Short.MIN_VALUE;
        marketCode = Short.MIN_VALUE;
        exchange = Short.MIN_VALUE;
        market = Market2.None;
        industry = Short.MIN_VALUE;
        industryId = null;
        sector = Short.MIN_VALUE;
        sectorId = null;
        wntType = Short.MIN_VALUE;
        cbbcType = Short.MIN_VALUE;
        haltState = 32;
        futureState = 0;
        stateFlag = 0;
        mktFlag = "";
        valuePM = 0;
        currencyCode = null;
        spreadCode = Integer.MIN_VALUE;
        currencyUnit = 1;
        sLotSize = 1;
        lotSize = 1L;
        nominal = Double.NaN;
        nominalRaw = Double.NaN;
        prevClose = Double.NaN;
        prevCloseRaw = Double.NaN;
        nominalPrevChg = Double.NaN;
        netChg = Double.NaN;
        netChgRaw = Double.NaN;
        pctChg = Double.NaN;
        settleFlagNominal = false;
        settleFlagPrevCls = false;
        basePrice = Double.NaN;
        basePriceRaw = Double.NaN;
        priceSS1 = Double.NaN;
        priceSS1Raw = Double.NaN;
        priceSS2 = Double.NaN;
        priceSS2Raw = Double.NaN;
        avgPrice = Double.NaN;
        avgPriceRaw = Double.NaN;
        refPrice = Double.NaN;
        calFlagOpen = 32;
        open = Double.NaN;
        openRaw = Double.NaN;
        high = Double.NaN;
        highRaw = Double.NaN;
        high1W = Double.NaN;
        high1WRaw = Double.NaN;
        high1M = Double.NaN;
        high1MRaw = Double.NaN;
        high3M = Double.NaN;
        high3MRaw = Double.NaN;
        low = Double.NaN;
        lowRaw = Double.NaN;
        low1W = Double.NaN;
        low1WRaw = Double.NaN;
        low1M = Double.NaN;
        low1MRaw = Double.NaN;
        low3M = Double.NaN;
        low3MRaw = Double.NaN;
        volume = Double.NaN;
        prevVol = Double.NaN;
        volPrevChg = Double.NaN;
        volNetChg = Double.NaN;
        volPerTrade = Double.NaN;
        volReview = Double.NaN;
        value = Double.NaN;
        valueRaw = Double.NaN;
        ptVolume = Double.NaN;
        ptValue = Double.NaN;
        bidPrice = Double.NaN;
        bidPriceRaw = Double.NaN;
        askPrice = Double.NaN;
        askPriceRaw = Double.NaN;
        bidQty = 0L;
        askQty = 0L;
        bidQtyPrevChg = Double.NaN;
        askQtyPrevChg = Double.NaN;
        bidSpread = Double.NaN;
        askSpread = Double.NaN;
        bidV4 = 0L;
        offerV4 = 0L;
        bidV4PrevChg = Double.NaN;
        offerV4PrevChg = Double.NaN;
        openInterest = Long.MIN_VALUE;
        numOfTrade = 0L;
        fBuyVol = Double.NaN;
        fBuyPrice = Double.NaN;
        fSellVol = Double.NaN;
        fSellPrice = Double.NaN;
        ptFBuy = Double.NaN;
        ptFBuyPrice = Double.NaN;
        ptFSell = Double.NaN;
        ptFSellPrice = Double.NaN;
        fRoom = Double.NaN;
        totalRoom = Double.NaN;
        iIndex = Double.NaN;
        iNav = Double.NaN;
        mktCap = Double.NaN;
        issuedSh = Double.NaN;
        floor = Double.NaN;
        floorRaw = Double.NaN;
        ceiling = Double.NaN;
        ceilingRaw = Double.NaN;
        issuerName = null;
        pctChg1W = Double.NaN;
        pctChg1M = Double.NaN;
        pctChg3M = Double.NaN;
        pctFluct = Double.NaN;
        yearHigh = Double.NaN;
        yearHighRaw = Double.NaN;
        yearLow = Double.NaN;
        yearLowRaw = Double.NaN;
        lifeHigh = Double.NaN;
        lifeLow = Double.NaN;
        rsi14 = Double.NaN;
        rsiGL = Double.NaN;
        pe = Double.NaN;
        dividendYield = Double.NaN;
        eps = Double.NaN;
        dps = Double.NaN;
        ema10 = Double.NaN;
        ema10Raw = Double.NaN;
        ema50 = Double.NaN;
        ema50Raw = Double.NaN;
        ema25 = Double.NaN;
        ema25Raw = Double.NaN;
        ema75 = Double.NaN;
        ema75Raw = Double.NaN;
        macd = Double.NaN;
        signal = Double.NaN;
        pk14 = Double.NaN;
        pd14 = Double.NaN;
        pb20 = Double.NaN;
        pBook = Double.NaN;
        pBookRatio = Double.NaN;
        bbWidth = Double.NaN;
        avgVol5D = Double.NaN;
        relVol = Double.NaN;
        delta = Double.NaN;
        exPrice = Double.NaN;
        exPriceRaw = Double.NaN;
        callPrice = Double.NaN;
        cvRatio = Double.NaN;
        iv = Double.NaN;
        theorePctChg = Double.NaN;
        premium = Double.NaN;
        estPremium = Double.NaN;
        estPremiumFlag = Short.MIN_VALUE;
        omv = Double.NaN;
        pctOmv = Double.NaN;
        effGear = Double.NaN;
        moneyness = Double.NaN;
        oiChg = Long.MIN_VALUE;
        oiPctChg = Double.NaN;
        netContriIdx = Double.NaN;
        pctContriIdx = Double.NaN;
        netContriIdxSub = Double.NaN;
        pctContriIdxSub = Double.NaN;
        cumFF5D = Double.NaN;
        cumFF10D = Double.NaN;
        udrlySymbol = null;
        udrlySymbolRaw = null;
        udrlyNominal = Double.NaN;
        udrlyNominalRaw = Double.NaN;
        udrlyPrevClose = Double.NaN;
        udrlyPrevCloseRaw = Double.NaN;
        udrlyNetChg = Double.NaN;
        udrlyNetChgRaw = Double.NaN;
        udrlyPctChg = Double.NaN;
        futuresNominal = Double.NaN;
        futuresNetChg = Double.NaN;
        futuresPctChg = Double.NaN;
        futuresPrevChg = Double.NaN;
        futuresPremium = Double.NaN;
        lastPrice0 = Double.NaN;
        lastPrice0PrevChg = Double.NaN;
        lastPrice0NetChg = Double.NaN;
        lastPrice0PctChg = Double.NaN;
        lastPrice1 = Double.NaN;
        lastPrice1PrevChg = Double.NaN;
        lastPrice2 = Double.NaN;
        lastPrice2PrevChg = Double.NaN;
        lastPrice3 = Double.NaN;
        lastPrice3PrevChg = Double.NaN;
        lastQty0 = Long.MIN_VALUE;
        lastQty1 = Long.MIN_VALUE;
        lastQty2 = Long.MIN_VALUE;
        lastQty3 = Long.MIN_VALUE;
        projectedPrice = Double.NaN;
        projectedPriceRaw = Double.NaN;
        indexVolume = Double.NaN;
        indexValue = Double.NaN;
        indexValueRaw = Double.NaN;
        indexNumCE = Long.MIN_VALUE;
        indexNumFL = Long.MIN_VALUE;
        indexNumUp = Long.MIN_VALUE;
        indexNumDn = Long.MIN_VALUE;
        indexNumNC = Long.MIN_VALUE;
        indexStatus = 1;
        indexType = Short.MIN_VALUE;
        mktStatus = 1;
        mktStatusRaw = Short.MIN_VALUE;
        rate = Double.NaN;
        buyValue = Double.NaN;
        sellValue = Double.NaN;
        indexTradeBand = 10.0;
        pctRemain = Integer.MIN_VALUE;
        afeEstNominal = Double.NaN;
        afeEstPrevChg = Double.NaN;
        afeEstPctChg = Double.NaN;
        afeEstNetChg = Double.NaN;
        afeFundFlow = Double.NaN;
        newsLine1 = null;
        newsLine2 = null;
        newsLine3 = null;
        newsLine4 = null;
        bidRatio = Double.NaN;
        bidRatioVal = Double.NaN;
        bidRatioVol = Double.NaN;
        askRatioVal = Double.NaN;
        askRatioVol = Double.NaN;
        tradeSpreadCode = null;
        tradeCurrency = null;
        tradeLotSize = Long.MIN_VALUE;
        tradeFloor = Double.NaN;
        tradeFloorRaw = Double.NaN;
        tradeCeiling = Double.NaN;
        tradeCeilingRaw = Double.NaN;
        tradeExchange = 0;
        tradeExchangeRaw = null;
        mtcTotal = 0;
        atFlagBid = false;
        atFlagAsk = false;
        vcmFlag = 1;
        vcmState = 0;
        iepvState = 0;
        imBalState = 1;
        imBalQty = Double.NaN;
        iev = Double.NaN;
        iep = Double.NaN;
        refPriceCAS = Double.NaN;
        refPriceVCM = Double.NaN;
        refPriceEst = Double.NaN;
        upperPriceCAS = Double.NaN;
        upperPriceVCM = Double.NaN;
        upperPriceEst = Double.NaN;
        lowerPriceCAS = Double.NaN;
        lowerPriceVCM = Double.NaN;
        lowerPriceEst = Double.NaN;
        startTimeVCM = DateUtils.emptyDate();
        endTimeVCM = DateUtils.emptyDate();
        chartImage = null;
        flagBidPrice = Short.MIN_VALUE;
        flagAskPrice = Short.MIN_VALUE;
        flagOpen = Short.MIN_VALUE;
        flagHigh = Short.MIN_VALUE;
        flagLow = Short.MIN_VALUE;
        flagAvgPrice = Short.MIN_VALUE;
        flagPriceSS1 = Short.MIN_VALUE;
        flagPriceSS2 = Short.MIN_VALUE;
        flagBasePrice = Short.MIN_VALUE;
        flagCeFl = Short.MIN_VALUE;
        refPriceHK = Double.NaN;
        upperPrice = Double.NaN;
        lowerPrice = Double.NaN;
        premiumVN = Double.NaN;
        extraFlag = Short.MIN_VALUE;
        extraUnit = 1;
        priceScale = 1.0;
        queryTime = DateUtils.emptyDate();
        code = "";
        codeNumber = Integer.MIN_VALUE;
        initQueues();
    }

    /**
     * Clears under the list's lock but notifies after releasing it, and only when something was
     * removed, so an already-empty list produces no event. The other clear methods follow this
     * pattern, except clearHlBrokers.
     */
    public final void clearMtcLabels() {
        boolean x = false;
        synchronized (mtcLabels) {
            if (mtcLabels.size() > 0) {
                mtcLabels.clear();
                x = true;
            }
        }
        if (x) {
            notifyListeners(ColumnType.MTCLabelX);
        }
    }

    /**
     * Passes prevCloseRaw to each level on one side so each level can refresh its own price
     * change. setPrevClose calls it for both sides after storing the new raw value.
     */
    public final void updateQueuePrevClose(boolean bidQueue) {
        ArrayList<Quote> queue = bidQueue ? bidQueues : askQueues;
        synchronized (queue) {
            for (Quote entry : queue) entry.updatePriceChange(prevCloseRaw);
        }
    }

    public final void clearMinTickCharts() {
        boolean x = false;
        synchronized (minTickCharts) {
            if (minTickCharts.size() > 0) {
                minTickCharts.clear();
                x = true;
            }
        }
        if (x) {
            notifyListeners(ColumnType.MinTickChart);
        }
    }

    /**
     * premiumVN can depend on premium, so it is recomputed only after the new value is stored and
     * announced.
     */
    public final void setPremium(double y) {
        if (this.premium != y) {
            this.premium = y;
            notifyListeners(ColumnType.Premium);

            updatePremiumVN();
        }
    }

    public final void clearMonthCharts() {
        boolean x = false;
        synchronized (monthCharts) {
            if (monthCharts.size() > 0) {
                monthCharts.clear();
                x = true;
            }
        }
        if (x) {
            notifyListeners(ColumnType.MonthChart);
        }
    }

    /**
     * estPremiumFlag 2 selects estPremium. Any other value, including the Short.MIN_VALUE default,
     * selects premium. reset calls this after either input or the flag changes.
     */
    public final void updatePremiumVN() {
        double val = estPremiumFlag != 2 ? premium : estPremium;
        if (premiumVN != val) {
            premiumVN = val;
            notifyListeners(ColumnType.PremiumVN);
        }
    }

    /**
     * Resets each level on one side under that side's lock. The levels themselves stay in the
     * list, so indexes 0 to 9 remain valid.
     */
    public final void resetQueue(boolean bidQueue) {
        ArrayList<Quote> queue = bidQueue ? bidQueues : askQueues;
        synchronized (queue) {
            for (Quote entry : queue) entry.reset();
        }
    }

    /**
     * Returns x - y only when both are real and positive, otherwise NaN. netChange(10.5, 10.0) is
     * 0.5, while netChange(10.5, 0) and netChange(0, 10.0) are NaN, so a zero price or volume
     * never yields a change. The result itself may be negative.
     */
    public static double netChange(double x, double y) {
        return !Double.isNaN(x) && x > 0 && !Double.isNaN(y) && y > 0 ? x - y : Double.NaN;
    }

    /**
     * Returns x as a percentage of y, or NaN when either is NaN or y is zero. pctChange(0.5, 10.0)
     * is 5.0 and pctChange(-0.5, 10.0) is -5.0. Callers pass a netChange result as x, so a missing
     * change stays NaN.
     */
    public static double pctChange(double x, double y) {
        return !Double.isNaN(x) && !Double.isNaN(y) && y != 0 ? x / y * 100.0 : Double.NaN;
    }

    /**
     * Stores the raw previous close first, because every derived value here reads prevCloseRaw.
     * These include the nominal changes, the afeEst and futures changes, the last-trade change,
     * both queues, each trade entry's change and nine comparison flags. The scaled prevClose is
     * written last, so PrevClose listeners see every dependant already refreshed.
     */
    public final void setPrevClose(double y) {
        if (this.prevCloseRaw != y) {
            this.prevCloseRaw = y;

            // Example: nominalRaw 10200 and a new previous close of 10000 give netChgRaw 200. With
            // priceScale 1000, netChg becomes 0.2 and pctChg 2.0.
            double netY = netChange(this.nominalRaw, y);
            if (netChgRaw != netY) {
                netChgRaw = netY;
                double val = scalePrice(netChgRaw);
                if (netChg != val) {
                    netChg = val;
                    notifyListeners(ColumnType.NetChg);
                }
            }
            // Percent change uses raw values on both sides, so it does not depend on priceScale.
            double pctY = pctChange(netY, this.prevCloseRaw);
            if (pctChg != pctY) {
                pctChg = pctY;
                notifyListeners(ColumnType.PctChg);
            }
            double netY1 = netChange(this.afeEstNominal, this.prevCloseRaw);
            if (afeEstNetChg != netY1) {
                afeEstNetChg = netY1;
                notifyListeners(ColumnType.AFEEstNetChg);
            }
            double pctY1 = pctChange(netY1, this.prevCloseRaw);
            if (afeEstPctChg != pctY1) {
                afeEstPctChg = pctY1;
                notifyListeners(ColumnType.AFEEstPctChg);
            }
            double netY2 = netChange(this.futuresNominal, this.prevCloseRaw);
            if (futuresNetChg != netY2) {
                futuresNetChg = netY2;
                notifyListeners(ColumnType.FuturesNetChg);
            }
            double pctY2 = pctChange(netY2, this.prevCloseRaw);
            if (futuresPctChg != pctY2) {
                futuresPctChg = pctY2;
                notifyListeners(ColumnType.FuturesPctChg);
            }

            updateLastPrice0Chg();
            updateQueuePrevClose(true);
            updateQueuePrevClose(false);

            double pc = this.prevCloseRaw;
            // Each stored trade's change is recomputed against the new previous close, and the
            // entry refreshes its own display change. A key whose entry is gone by the time it is
            // read is skipped by the null check.
            for (Integer key : tLogs.keySet()) {
                TradeLogEntry log = tLogs.containsKey(key) ? tLogs.get(key) : null;
                if (log != null) {
                    double chg = netChange(log.rawPrice, pc);
                    if (log.rawNetChange != chg) {
                        log.rawNetChange = chg;
                        log.updateNetChange();
                    }
                }
            }

            // Every comparison flag is recomputed against the new previous close. The individual
            // price setters use the same helper when their side of the comparison changes.
            short bidFlag = compareFlag(this.bidPriceRaw, this.prevCloseRaw);
            if (flagBidPrice != bidFlag) {
                flagBidPrice = bidFlag;
                notifyListeners(ColumnType.FlagBidPrice);
            }
            short askFlag = compareFlag(this.askPriceRaw, this.prevCloseRaw);
            if (flagAskPrice != askFlag) {
                flagAskPrice = askFlag;
                notifyListeners(ColumnType.FlagAskPrice);
            }
            short openFlag = compareFlag(this.openRaw, this.prevCloseRaw);
            if (flagOpen != openFlag) {
                flagOpen = openFlag;
                notifyListeners(ColumnType.FlagOpen);
            }
            short highFlag = compareFlag(this.highRaw, this.prevCloseRaw);
            if (flagHigh != highFlag) {
                flagHigh = highFlag;
                notifyListeners(ColumnType.FlagHigh);
            }
            short lowFlag = compareFlag(this.lowRaw, this.prevCloseRaw);
            if (flagLow != lowFlag) {
                flagLow = lowFlag;
                notifyListeners(ColumnType.FlagLow);
            }
            short avgFlag = compareFlag(this.avgPriceRaw, this.prevCloseRaw);
            if (flagAvgPrice != avgFlag) {
                flagAvgPrice = avgFlag;
                notifyListeners(ColumnType.FlagAvgPrice);
            }
            short ss1Flag = compareFlag(this.priceSS1Raw, this.prevCloseRaw);
            if (flagPriceSS1 != ss1Flag) {
                flagPriceSS1 = ss1Flag;
                notifyListeners(ColumnType.FlagPriceSS1);
            }
            short ss2Flag = compareFlag(this.priceSS2Raw, this.prevCloseRaw);
            if (flagPriceSS2 != ss2Flag) {
                flagPriceSS2 = ss2Flag;
                notifyListeners(ColumnType.FlagPriceSS2);
            }
            short baseFlag = compareFlag(this.basePriceRaw, this.prevCloseRaw);
            if (flagBasePrice != baseFlag) {
                flagBasePrice = baseFlag;
                notifyListeners(ColumnType.FlagBasePrice);
            }

            // The display previous close goes last, once all dependent values are consistent.
            double val = scalePrice(this.prevCloseRaw);
            if (prevClose != val) {
                prevClose = val;
                notifyListeners(ColumnType.PrevClose);
            }
        }
    }

    /**
     * Copies the time into the existing Date rather than keeping the argument, so callers may
     * reuse their own Date. date must be non-null: equals(null) is false, and getTime would then
     * be called on it.
     */
    public final void setPrevCloseDate(Date date) {
        if (!prevCloseDate.equals(date)) {
            prevCloseDate.setTime(date.getTime());
            notifyListeners(ColumnType.PrevCloseDate);
        }
    }

    /**
     * Resets both sequence bounds to 0 along with the map, so updateTLogs treats the next batch as
     * a fresh start. updateLastPrices then finds no entries and empties all four last-price slots.
     */
    public final void clearTLogs() {
        boolean x = tLogs.size() > 0;
        if (x) {
            synchronized (tLogs) {
                lastSeqNo = 0;
                firstSeqNo = 0;
                tLogs.clear();
            }
        }
        if (x) {
            updateLastPrices();
            notifyListeners(ColumnType.TLogs);
        }
    }

    /**
     * Same in-place copy and non-null rule as setPrevCloseDate.
     */
    public final void setFirstTradeDate(Date fstTrdDt) {
        if (!firstTradeDate.equals(fstTrdDt)) {
            firstTradeDate.setTime(fstTrdDt.getTime());
            notifyListeners(ColumnType.FirstTradeDate);
        }
    }

    /**
     * Same raw-then-scaled pattern as the price setters, with no comparison flag and no derived
     * change.
     */
    public final void setProjectedPrice(double price) {
        if (!Double.isNaN(this.projectedPriceRaw)) {
            Double.isNaN(price);
        }
        if (projectedPriceRaw != price) {
            projectedPriceRaw = price;
            double val = scalePrice(price);
            if (projectedPrice != val) {
                projectedPrice = val;
                notifyListeners(ColumnType.ProjectedPrice);
            }
        }
    }

    /**
     * Same clear-then-notify pattern as clearMtcLabels, applied to wntLinks.
     */
    public final void clearWntLinks() {
        boolean x = false;
        synchronized (wntLinks) {
            if (wntLinks.size() > 0) {
                wntLinks.clear();
                x = true;
            }
        }
        if (x) {
            notifyListeners(ColumnType.WntLink);
        }
    }

    /**
     * Unlike the other date setters, a null time is replaced with DateUtils.emptyDate() before the
     * copy.
     */
    public final void setQueryTime(Date sysTime) {
        if (sysTime == null) {
            sysTime = DateUtils.emptyDate();
        }
        if (!queryTime.equals(sysTime)) {
            queryTime.setTime(sysTime.getTime());
            notifyListeners(ColumnType.QueryTime);
        }
    }

    /**
     * Returns Short.MIN_VALUE when either value is NaN. It returns 0 when either is zero or
     * negative or when both are equal, 1 when x is above y, and -1 when below. compareFlag(10.2,
     * 10.0) is 1, compareFlag(10.2, 0) is 0, and compareFlag(NaN, 10.0) is Short.MIN_VALUE.
     */
    public final short compareFlag(double x, double y) {
        short r = Short.MIN_VALUE;
        if (!Double.isNaN(x) && !Double.isNaN(y)) {
            r = (short) 0;
            if (x > 0 && y > 0) {
                if (x > y)
                    r = 1;
                else if (x < y)
                    r = -1;
            }
        }
        return r;
    }

    /**
     * Changing the type recomputes nothing else. isDerivative, isWarrant, isCbbc and isIndex read
     * the field on each call.
     */
    public final void setRecType(short type) {
        if (recType != type) {
            recType = type;
            notifyListeners(ColumnType.RecType);
        }
    }

    /**
     * Takes a boxed Double, so each double argument is autoboxed. NaN passes through, and anything
     * else is divided by priceScale: 25000 becomes 25.0 once priceScale is 1000, and stays 25000
     * at the default 1.0.
     */
    public final double scalePrice(Double val) {
        return Double.isNaN(val) ? val : val / priceScale;
    }

    /**
     * vcmState 2 picks refPriceVCM and 3 picks refPriceCAS. Every other state, including the
     * default 0, picks refPriceEst. Listeners are told only when the chosen value differs from the
     * current one.
     */
    public final void updateRefPriceHK() {
        double val = vcmState == 2 ? refPriceVCM : vcmState != 3 ? refPriceEst : refPriceCAS;
        if (refPriceHK != val) {
            refPriceHK = val;
            notifyListeners(ColumnType.RefPriceHK);
        }
    }

    /**
     * Same in-place copy and non-null rule as setPrevCloseDate.
     */
    public final void setStartTimeVCM(Date currTime) {
        if (!startTimeVCM.equals(currTime)) {
            startTimeVCM.setTime(currTime.getTime());
            notifyListeners(ColumnType.StartTimeVCM);
        }
    }

    /**
     * Returns an empty string when longName.hasText() is false. Otherwise the name for the
     * language gets a "*" prefix when the code starts with "/" or "M#/", unless the name already
     * begins with "*". Code "/700.HK" with name "ABC" gives "*ABC", while name "*ABC" stays
     * "*ABC".
     */
    public final String getLongName(Language language) {
        if (!longName.hasText())
            return "";
        String key = longName.getText(language);
        String pre = (android.support.v4.media.session.g_2.n(code) || (!code.startsWith("/") && !code.startsWith("M#/"))) ? ""
                : "*";
        if (key.startsWith("*"))
            pre = "";
        return String.format(Locale.US, "%s%s", pre, android.support.v4.media.session.g_2.n(key) ? "" : key);
    }

    /**
     * Multiplies the underlying's percent change by effGear and flips the sign when wntType is 1.
     * An underlying at 102 against a previous close of 100 gives 2.0 percent. With effGear 5 that
     * becomes 10.0, or -10.0 when wntType is 1. A missing underlying price or a non-positive
     * effGear gives NaN.
     */
    public final void updateTheorePctChg() {
        double netY = netChange(udrlyNominalRaw, udrlyPrevCloseRaw);
        double pctY = pctChange(netY, udrlyPrevCloseRaw);
        double val = !Double.isNaN(pctY) && !Double.isNaN(effGear) && effGear > 0 ? pctY * effGear : Double.NaN;
        if (wntType == 1 && val != 0)
            val *= -1;
        if (theorePctChg != val) {
            theorePctChg = val;
            notifyListeners(ColumnType.TheorePctChg);
        }
    }

    /**
     * Creates levels 0 to 9 on each side only when that side is empty, so repeated calls leave
     * existing levels and their data untouched. Each side is filled under its own list's lock.
     */
    public final void initQueues() {
        synchronized (bidQueues) {
            if (bidQueues.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    bidQueues.add(new Quote(i, true));
                }
            }
        }
        synchronized (askQueues) {
            if (askQueues.size() == 0) {
                for (int i = 0; i < 10; i++) {
                    askQueues.add(new Quote(i, false));
                }
            }
        }
    }

    public final void setTradeDate(Date tradDt) {
        if (!tradeDate.equals(tradDt)) {
            tradeDate.setTime(tradDt.getTime());
            notifyListeners(ColumnType.TradeDate);
        }
    }

    /**
     * True only for a derivative (recType 2 or 3) whose cbbcType is 11 or 12. The unset default
     * falls through to false.
     */
    public final boolean isSpecialCbbcType() {
        if (isDerivative() && cbbcType != Short.MIN_VALUE) {
            switch (cbbcType) {
                case 11:
                case 12:
                    return true;
            }
        }
        return false;
    }

    /**
     * The unset default Short.MIN_VALUE is neither 2 nor 3, so an untyped quote is never a
     * derivative.
     */
    public final boolean isDerivative() {
        return recType != Short.MIN_VALUE && (recType == 2 || recType == 3);
    }

    /** recType 2: a warrant. */
    public final boolean isWarrant() {
        return recType == 2;
    }

    /** recType 3: a callable bull/bear contract. */
    public final boolean isCbbc() {
        return recType == 3;
    }

    /** recType 4: an index (MarketUtils.isIndexSymbol reads the same code). */
    public final boolean isIndex() {
        return recType == 4;
    }

    /** NaN on both sides counts as no change. */
    public final void setRate(double y) {
        if (rate != y && !(Double.isNaN(rate) && Double.isNaN(y))) {
            rate = y;
            notifyListeners(ColumnType.ExchgRate);
        }
    }

    /**
     * Same NaN-aware change test as setRate, announced as ForceBuy.
     */
    public final void setBuyValue(double y) {
        if (buyValue != y && !(Double.isNaN(buyValue) && Double.isNaN(y))) {
            buyValue = y;
            notifyListeners(ColumnType.ForceBuy);
        }
    }

    /**
     * Same NaN-aware change test as setRate, announced as ForceSell.
     */
    public final void setSellValue(double y) {
        if (sellValue != y && !(Double.isNaN(sellValue) && Double.isNaN(y))) {
            sellValue = y;
            notifyListeners(ColumnType.ForceSell);
        }
    }

    /**
     * A null on either side always counts as a change, so setting null again still notifies. Two
     * equal non-null strings do not.
     */
    public final void setTradeExchangeRaw(String exch) {
        if (tradeExchangeRaw == null || exch == null || !tradeExchangeRaw.equals(exch)) {
            tradeExchangeRaw = exch;
            notifyListeners(ColumnType.TradeExchangeRAW);
        }
    }

    /**
     * Same null rule as setTradeExchangeRaw.
     */
    public final void setTradeSpreadCode(String spreadCode) {
        if (tradeSpreadCode == null || spreadCode == null || !tradeSpreadCode.equals(spreadCode)) {
            tradeSpreadCode = spreadCode;
            notifyListeners(ColumnType.TradeSpreadCode);
        }
    }

    /**
     * Same in-place copy and non-null rule as setPrevCloseDate.
     */
    public final void setTradeTime(Date lastTranBuy) {
        if (!tradeTime.equals(lastTranBuy)) {
            tradeTime.setTime(lastTranBuy.getTime());
            notifyListeners(ColumnType.TradeTime);
        }
    }

    /**
     * Mirrors setNominal for the underlying. It stores the raw price, recomputes net and percent
     * change against udrlyPrevCloseRaw, then theorePctChg, which reads both underlying raws, and
     * finally the scaled display price. Unlike setNominal, it keeps no previous-step change.
     */
    public final void setUdrlyNominal(double price) {
        if (udrlyNominalRaw != price) {
            udrlyNominalRaw = price;

            double netY = netChange(udrlyNominalRaw, udrlyPrevCloseRaw);
            if (udrlyNetChgRaw != netY) {
                udrlyNetChgRaw = netY;
                double val = scalePrice(udrlyNetChgRaw);
                if (udrlyNetChg != val) {
                    udrlyNetChg = val;
                    notifyListeners(ColumnType.UdrlyNetChg);
                }
            }
            double pctY = pctChange(netY, udrlyPrevCloseRaw);
            if (udrlyPctChg != pctY) {
                udrlyPctChg = pctY;
                notifyListeners(ColumnType.UdrlyPctChg);
            }

            updateTheorePctChg();

            double val = scalePrice(udrlyNominalRaw);
            if (udrlyNominal != val) {
                udrlyNominal = val;
                notifyListeners(ColumnType.UdrlyNominal);
            }
        }
    }

    /**
     * Stores the raw bid first, because compareFlag and updateAtFlagBid read bidPriceRaw. The
     * display price is refreshed last.
     */
    public final void setBidPrice(double price) {
        if (bidPriceRaw != price) {
            bidPriceRaw = price;

            short s = compareFlag(bidPriceRaw, prevCloseRaw);
            if (flagBidPrice != s) {
                flagBidPrice = s;
                notifyListeners(ColumnType.FlagBidPrice);
            }

            updateAtFlagBid();

            double val = scalePrice(bidPriceRaw);
            if (bidPrice != val) {
                bidPrice = val;
                notifyListeners(ColumnType.BidPrice);
            }
        }
    }

    /**
     * Ask-side twin of setBidPrice, with the same order of steps.
     */
    public final void setAskPrice(double price) {
        if (askPriceRaw != price) {
            askPriceRaw = price;

            short s = compareFlag(askPriceRaw, prevCloseRaw);
            if (flagAskPrice != s) {
                flagAskPrice = s;
                notifyListeners(ColumnType.FlagAskPrice);
            }

            updateAtFlagAsk();

            double val = scalePrice(askPriceRaw);
            if (askPrice != val) {
                askPrice = val;
                notifyListeners(ColumnType.AskPrice);
            }
        }
    }

    /**
     * Same sequence as setUdrlyNominal with the other input changing. Both changes come from local
     * values computed before either field is written, so the order of the two checks does not
     * matter.
     */
    public final void setUdrlyPrevClose(double ref) {
        if (udrlyPrevCloseRaw != ref) {
            udrlyPrevCloseRaw = ref;
            double netY = netChange(udrlyNominalRaw, udrlyPrevCloseRaw);
            double pctY = pctChange(netY, udrlyPrevCloseRaw);
            if (udrlyNetChgRaw != netY) {
                udrlyNetChgRaw = netY;
                double val = scalePrice(udrlyNetChgRaw);
                if (udrlyNetChg != val) {
                    udrlyNetChg = val;
                    notifyListeners(ColumnType.UdrlyNetChg);
                }
            }
            if (udrlyPctChg != pctY) {
                udrlyPctChg = pctY;
                notifyListeners(ColumnType.UdrlyPctChg);
            }

            updateTheorePctChg();

            double val = scalePrice(udrlyPrevCloseRaw);
            if (udrlyPrevClose != val) {
                udrlyPrevClose = val;
                notifyListeners(ColumnType.UdrlyPrevClose);
            }
        }
    }

    /**
     * The change is taken only when both old and new quantities are positive, and before bidQty is
     * overwritten: 500 to 800 gives 300, but 0 to 800 gives Long.MIN_VALUE stored as a double. The
     * AT flag is refreshed afterwards because it reads the new quantity.
     */
    public final void setBidQty(long qty) {
        if (bidQty != qty) {
            long chg = qty != Long.MIN_VALUE && qty > 0 && bidQty != Long.MIN_VALUE && bidQty > 0 ? qty - bidQty : Long.MIN_VALUE;
            bidQty = qty;

            if (bidQtyPrevChg != chg) {
                bidQtyPrevChg = (double) chg;
                notifyListeners(ColumnType.BidQtyPrevChg);
            }

            updateAtFlagBid();

            notifyListeners(ColumnType.BidQty);
        }
    }

    /**
     * Ask-side twin of setBidQty, with the same positive-only change rule.
     */
    public final void setAskQty(long qty) {
        if (askQty != qty) {
            long chg = qty != Long.MIN_VALUE && qty > 0 && askQty != Long.MIN_VALUE && askQty > 0 ? qty - askQty : Long.MIN_VALUE;
            askQty = qty;

            if (askQtyPrevChg != chg) {
                askQtyPrevChg = (double) chg;
                notifyListeners(ColumnType.AskQtyPrevChg);
            }

            updateAtFlagAsk();

            notifyListeners(ColumnType.AskQty);
        }
    }

    public final void setUdrlySymbol(String gnlName) {
        if (udrlySymbol == null || gnlName == null || !udrlySymbol.equals(gnlName)) {
            udrlySymbol = gnlName;
            notifyListeners(ColumnType.UdrlySymbol);
        }
    }

    /**
     * Zero counts as a known value here: 0 to 300 gives a change of 300, and only Long.MIN_VALUE
     * on either side gives none. The change is taken before bidV4 is overwritten.
     */
    public final void setBidV4(long qty) {
        if (bidV4 != qty) {
            long chg = bidV4 != Long.MIN_VALUE && qty != Long.MIN_VALUE ? qty - bidV4 : Long.MIN_VALUE;
            if (bidV4PrevChg != (double) chg) {
                bidV4PrevChg = (double) chg;
                notifyListeners(ColumnType.BidV4PrevChg);
            }

            bidV4 = qty;

            notifyListeners(ColumnType.BidV4);
        }
    }

    /**
     * Offer-side twin of setBidV4, with the same change rule.
     */
    public final void setOfferV4(long qty) {
        if (offerV4 != qty) {
            long chg = offerV4 != Long.MIN_VALUE && qty != Long.MIN_VALUE ? qty - offerV4 : Long.MIN_VALUE;
            if (offerV4PrevChg != (double) chg) {
                offerV4PrevChg = (double) chg;
                notifyListeners(ColumnType.OfferV4PrevChg);
            }

            offerV4 = qty;

            notifyListeners(ColumnType.OfferV4);
        }
    }

    public final void setUdrlySymbolRaw(String udrySymbolRaw) {
        if (udrlySymbolRaw == null || udrySymbolRaw == null || !udrlySymbolRaw.equals(udrySymbolRaw)) {
            udrlySymbolRaw = udrySymbolRaw;
            notifyListeners(ColumnType.UdrlySymbolRaw);
        }
    }

    /**
     * EMA values do not use priceScale. With useThousandths set, a raw 12500 is shown as 12.5;
     * otherwise the raw value is shown unchanged. NaN stays NaN either way.
     */
    public final void setEma10(double y1) {
        if (ema10Raw != y1) {
            ema10Raw = y1;
            double val = !useThousandths || Double.isNaN(y1) ? ema10Raw : ema10Raw / 1000.00;
            if (ema10 != val) {
                ema10 = val;
                notifyListeners(ColumnType.EMA10);
            }
        }
    }

    // Switches to a fixed scale of 1000 and rescales all displayed prices.
    public final void setPriceScale(double scale) {
        // The guard makes this a one-time switch: once priceScale is 1000, later calls return at
        // once. Each display field below is rebuilt from its raw copy, which is why the setters
        // keep raw values apart. Only fields whose scaled value changes notify.
        if (priceScale != 1000.00) {
            priceScale = 1000.00;

            double val = scalePrice(nominalRaw);
            if (nominal != val) {
                nominal = val;
                notifyListeners(ColumnType.Nominal);
            }

            val = scalePrice(netChgRaw);
            if (netChg != val) {
                netChg = val;
                notifyListeners(ColumnType.NetChg);
            }

            val = scalePrice(prevCloseRaw);
            if (prevClose != val) {
                prevClose = val;
                notifyListeners(ColumnType.PrevClose);
            }

            val = scalePrice(basePriceRaw);
            if (basePrice != val) {
                basePrice = val;
                notifyListeners(ColumnType.BasePrice);
            }

            val = scalePrice(priceSS1Raw);
            if (priceSS1 != val) {
                priceSS1 = val;
                notifyListeners(ColumnType.PriceSS1);
            }

            val = scalePrice(priceSS2Raw);
            if (priceSS2 != val) {
                priceSS2 = val;
                notifyListeners(ColumnType.PriceSS2);
            }

            val = scalePrice(avgPriceRaw);
            if (avgPrice != val) {
                avgPrice = val;
                notifyListeners(ColumnType.AvgPrice);
            }

            val = scalePrice(openRaw);
            if (open != val) {
                open = val;
                notifyListeners(ColumnType.Open);
            }

            val = scalePrice(highRaw);
            if (high != val) {
                high = val;
                notifyListeners(ColumnType.High);
            }

            val = scalePrice(high1WRaw);
            if (high1W != val) {
                high1W = val;
                notifyListeners(ColumnType.High1W);
            }

            val = scalePrice(high1MRaw);
            if (high1M != val) {
                high1M = val;
                notifyListeners(ColumnType.High1M);
            }

            val = scalePrice(high3MRaw);
            if (high3M != val) {
                high3M = val;
                notifyListeners(ColumnType.High3M);
            }

            val = scalePrice(lowRaw);
            if (low != val) {
                low = val;
                notifyListeners(ColumnType.Low);
            }

            val = scalePrice(low1WRaw);
            if (low1W != val) {
                low1W = val;
                notifyListeners(ColumnType.Low1W);
            }

            val = scalePrice(low1MRaw);
            if (low1M != val) {
                low1M = val;
                notifyListeners(ColumnType.Low1M);
            }

            val = scalePrice(low3MRaw);
            if (low3M != val) {
                low3M = val;
                notifyListeners(ColumnType.Low3M);
            }

            val = scalePrice(floorRaw);
            if (floor != val) {
                floor = val;
                notifyListeners(ColumnType.Floor);
            }

            val = scalePrice(ceilingRaw);
            if (ceiling != val) {
                ceiling = val;
                notifyListeners(ColumnType.Ceiling);
            }

            val = scalePrice(exPriceRaw);
            if (exPrice != val) {
                exPrice = val;
                notifyListeners(ColumnType.ExPrice);
            }

            val = scalePrice(udrlyNominalRaw);
            if (udrlyNominal != val) {
                udrlyNominal = val;
                notifyListeners(ColumnType.UdrlyNominal);
            }

            val = scalePrice(udrlyPrevCloseRaw);
            if (udrlyPrevClose != val) {
                udrlyPrevClose = val;
                notifyListeners(ColumnType.UdrlyPrevClose);
            }

            val = scalePrice(udrlyNetChgRaw);
            if (udrlyNetChg != val) {
                udrlyNetChg = val;
                notifyListeners(ColumnType.UdrlyNetChg);
            }

            val = scalePrice(tradeFloorRaw);
            if (tradeFloor != val) {
                tradeFloor = val;
                notifyListeners(ColumnType.TradeFloor);
            }

            val = scalePrice(tradeCeilingRaw);
            if (tradeCeiling != val) {
                tradeCeiling = val;
                notifyListeners(ColumnType.TradeCeiling);
            }

            val = scalePrice(bidPriceRaw);
            if (bidPrice != val) {
                bidPrice = val;
                notifyListeners(ColumnType.BidPrice);
            }

            val = scalePrice(askPriceRaw);
            if (askPrice != val) {
                askPrice = val;
                notifyListeners(ColumnType.AskPrice);
            }
        }
    }

    /**
     * Same thousandths rule as setEma10.
     */
    public final void setEma25(double y2) {
        if (ema25Raw != y2) {
            ema25Raw = y2;
            double val = !useThousandths || Double.isNaN(y2) ? ema25Raw : ema25Raw / 1000.00;
            if (ema25 != val) {
                ema25 = val;
                notifyListeners(ColumnType.EMA25);
            }
        }
    }

    /**
     * Same vcmState choice as updateRefPriceHK, applied to the upper limits.
     */
    public final void updateUpperPrice() {
        double val = vcmState == 2 ? upperPriceVCM : vcmState != 3 ? upperPriceEst : upperPriceCAS;
        if (upperPrice != val) {
            upperPrice = val;
            notifyListeners(ColumnType.UpperPrice);
        }
    }

    /**
     * Same vcmState choice as updateRefPriceHK, applied to the lower limits.
     */
    public final void updateLowerPrice() {
        double val = vcmState == 2 ? lowerPriceVCM : vcmState != 3 ? lowerPriceEst : lowerPriceCAS;
        if (lowerPrice != val) {
            lowerPrice = val;
            notifyListeners(ColumnType.LowerPrice);
        }
    }

    /**
     * Same thousandths rule as setEma10.
     */
    public final void setEma50(double y) {
        if (ema50Raw != y) {
            ema50Raw = y;
            double val = !useThousandths || Double.isNaN(y) ? ema50Raw : ema50Raw / 1000.00;
            if (ema50 != val) {
                ema50 = val;
                notifyListeners(ColumnType.EMA50);
            }
        }
    }

    /**
     * Scales valueRaw by ten to the power valuePM. 1234.5 with valuePM 3 gives 1234500, and
     * valuePM 0 leaves it unchanged. Integer.MIN_VALUE is treated as no exponent, and a NaN
     * valueRaw gives NaN.
     */
    public final void updateValue() {
        double val = !Double.isNaN(valueRaw) ? valueRaw * (valuePM != Integer.MIN_VALUE ? Math.pow(10.00, valuePM) : 1.00) : Double.NaN;
        if (value != val) {
            value = val;
            notifyListeners(ColumnType.Value);
        }
    }

    /**
     * Average volume per trade: 10000 over 40 trades is 250. It is NaN unless both volume and the
     * trade count are positive. setVolume and setNumOfTrade both call it, so it follows either
     * input.
     */
    public final void updateVolPerTrade() {
        double val = !Double.isNaN(volume) && volume > 0 && numOfTrade != Integer.MIN_VALUE && numOfTrade > 0 ? volume / numOfTrade : Double.NaN;
        if (volPerTrade != val) {
            volPerTrade = val;
            notifyListeners(ColumnType.VolPerTrade);
        }
    }

    /**
     * Same thousandths rule as setEma10.
     */
    public final void setEma75(double y) {
        if (ema75Raw != y) {
            ema75Raw = y;
            double val = !useThousandths || Double.isNaN(y) ? ema75Raw : ema75Raw / 1000.00;
            if (ema75 != val) {
                ema75 = val;
                notifyListeners(ColumnType.EMA75);
            }
        }
    }

    /**
     * volPrevChg is the step from the old to the new volume, taken before volume is overwritten:
     * 1000 to 1500 gives 500. volNetChg compares the new volume with prevVol. Because netChange
     * needs positive inputs, a zero volume on either side gives NaN changes.
     */
    public final void setVolume(double tv) {
        if (volume != tv) {
            double prevChg = netChange(tv, volume);
            volume = tv;
            if (volPrevChg != prevChg) {
                volPrevChg = prevChg;
                notifyListeners(ColumnType.VolPrevChg);
            }
            notifyListeners(ColumnType.Volume);

            prevChg = netChange(volume, prevVol);
            if (volNetChg != prevChg) {
                volNetChg = prevChg;
                notifyListeners(ColumnType.VolNetChg);
            }

            updateVolPerTrade();
        }
    }

    /**
     * Same thousandths rule as setEma10, not priceScale.
     */
    public final void setYearHigh(double y1) {
        if (yearHighRaw != y1) {
            yearHighRaw = y1;
            double val = !useThousandths || Double.isNaN(y1) ? yearHighRaw : yearHighRaw / 1000.00;
            if (yearHigh != val) {
                yearHigh = val;
                notifyListeners(ColumnType.YearHigh);
            }
        }
    }

    /**
     * Same thousandths rule as setEma10, not priceScale.
     */
    public final void setYearLow(double y) {
        if (yearLowRaw != y) {
            yearLowRaw = y;
            double val = !useThousandths || Double.isNaN(y) ? yearLowRaw : yearLowRaw / 1000.00;
            if (yearLow != val) {
                yearLow = val;
                notifyListeners(ColumnType.YearLow);
            }
        }
    }

    /**
     * Same in-place copy and non-null rule as setPrevCloseDate.
     */
    public final void setEndTimeVCM(Date date) {
        if (!endTimeVCM.equals(date)) {
            endTimeVCM.setTime(date.getTime());
            notifyListeners(ColumnType.EndTimeVCM);
        }
    }

    /**
     * Re-runs both AT flag checks before announcing the new exchange.
     */
    public final void setExchange(short exch) {
        if (exchange != exch) {
            exchange = exch;
            updateAtFlagBid();
            updateAtFlagAsk();
            notifyListeners(ColumnType.Exchange);
        }
    }

    /**
     * Same in-place copy and non-null rule as setPrevCloseDate.
     */
    public final void setExpiryDate(Date date) {
        if (!expiryDate.equals(date)) {
            expiryDate.setTime(date.getTime());
            notifyListeners(ColumnType.ExpiryDate);
        }
    }

    @Override
    public final boolean equals(Object o) {
        // Compares code only, matching hashCode, and null or other types are unequal. Market
        // fields play no part, so a set keyed by quotes holds one entry per code.
        return o != null && (o instanceof Quote2) ? ((Quote2) o).code.equals(code) : false;
    }

    /**
     * Needs positive nominal, ceiling and floor, otherwise the result is Short.MIN_VALUE. The
     * ceiling test comes first. With ceiling 12.0 and floor 8.0, nominal 12.5 gives 1, 8.0 gives
     * -1 and 10.0 gives 0.
     */
    public final void updateFlagCeFl() {
        short flag = Short.MIN_VALUE;
        if (!Double.isNaN(nominalRaw) && nominalRaw > 0 && !Double.isNaN(ceilingRaw) && ceilingRaw > 0 && !Double.isNaN(floorRaw) && floorRaw > 0) {
            flag = (short) (nominalRaw >= ceilingRaw ? 1 : nominalRaw <= floorRaw ? -1 : 0);
        }
        if (flagCeFl != flag) {
            flagCeFl = flag;
            notifyListeners(ColumnType.FlagCE_FL);
        }
    }

    @Override
    public final int hashCode() {
        // Consistent with equals, since both use only the final code field.
        return this.code.hashCode();
    }

    /**
     * The flag against the previous close is set before the scaled high, and both read the raw
     * value just stored.
     */
    public final void setHigh(double y) {
        if (this.highRaw != y) {
            this.highRaw = y;
            short flag = compareFlag(highRaw, prevCloseRaw);
            if (flagHigh != flag) {
                flagHigh = flag;
                notifyListeners(ColumnType.FlagHigh);
            }
            double val = scalePrice(highRaw);
            if (high != val) {
                high = val;
                notifyListeners(ColumnType.High);
            }
        }
    }

    /**
     * Replaces the contents of the existing list rather than the list object, so holders of
     * bidBrokers or askBrokers see the update. A null or empty tTT just clears. One notification
     * covers both the clear and the fill.
     */
    public final void setBrokers(ArrayList tTT, boolean bidList) {
        ArrayList data = bidList ? bidBrokers : askBrokers;
        boolean changed = false;
        synchronized (data) {
            if (data.size() > 0) {
                data.clear();
                changed = true;
            }
            if (tTT != null && tTT.size() > 0) {
                data.addAll(tTT);
                changed = true;
            }
        }
        if (changed) {
            notifyListeners(bidList ? ColumnType.BidBrokers : ColumnType.AskBrokers);
        }
    }

    /**
     * Defaults to 10.0, and reset restores that value through this setter.
     */
    public final void setIndexTradeBand(double y) {
        if (indexTradeBand != y) {
            indexTradeBand = y;
            notifyListeners(ColumnType.IndexTradeBand);
        }
    }

    /**
     * Replaces the labels. The old list is cleared first, so indexOf only finds labels added
     * earlier in this same call, which are updated by copyFrom instead of being added twice.
     * Labels whose seq is Integer.MIN_VALUE are dropped. lbl must be non-null. Listeners hear
     * MTCLabelX if anything was cleared or lbl was non-empty.
     */
    public final void setMtcLabels(ArrayList<Tick> lbl) {
        boolean x = false;
        synchronized (mtcLabels) {
            int lblCount = mtcLabels.size();

            if (lblCount > 0) {
                mtcLabels.clear();
                x = true;
            }

            if (lbl.size() > 0) {
                x = true;
                for (Tick t : lbl) {
                    int idx = mtcLabels.indexOf(t);

                    if (idx > -1 && idx < mtcLabels.size()) {
                        Tick curr = mtcLabels.get(idx);
                        curr.copyFrom(t);

                        continue;
                    }

                    if (t.seq != Integer.MIN_VALUE) {
                        mtcLabels.add(t);
                    }
                }
            }
        }
        if (x)
            notifyListeners(ColumnType.MTCLabelX);
    }

    /**
     * Stores the name for one language and ignores Language.None or a null name. Each accepted
     * call notifies, even when the text is unchanged.
     */
    public final void setLongName(Language language, String name) {
        if (language != Language.None && name != null) {
            longName.put(language, name);
            notifyListeners(ColumnType.LongName);
        }
    }

    /**
     * Page 0 or a count of 0 starts over by clearing the bars. A positive minTickCount then
     * resizes the list: 10 bars with a count of 8 lose the last two, and 5 bars with a count of 8
     * gain placeholder bars 5, 6 and 7. Each incoming bar gets priceScale as its divisor and is
     * copied over a matching stored bar, or appended if none matches.
     */
    public final void setMinTickCharts(ArrayList<Bar> minTick, int pageNo, int minTickCount) {
        boolean clear = pageNo == 0 || minTickCount == 0;
        boolean x = false;

        synchronized (minTickCharts) {
            if (clear && minTickCharts.size() > 0) {
                minTickCharts.clear();
                x = true;
            }

            if (minTickCount != Integer.MIN_VALUE && minTickCount > 0) {
                int size = minTickCharts.size();
                int diff = size - minTickCount;
                int inc = minTickCount - size;

                if (diff > 0) {
                    for (int i = 0; i < diff; i++) {
                        minTickCharts.remove(minTickCharts.size() - 1);
                    }
                    x = true;
                } else if (inc > 0) {
                    for (int i = 0; i < inc; i++) {
                        Bar newChart = new Bar(size + i);
                        minTickCharts.add(newChart);
                    }
                    x = true;
                }
            }

            if (minTick.size() > 0) {
                x = true;
                for (Bar m : minTick) {
                    m.setDivisor(priceScale);

                    int idx = minTickCharts.indexOf(m);

                    if (idx > -1 && idx < minTickCharts.size()) {
                        Bar curr = minTickCharts.get(idx);
                        curr.copyFrom(m, true);

                        continue;
                    }

                    minTickCharts.add(m);
                }
            }
        }
        if (x) {
            notifyListeners(ColumnType.MinTickChart);
        }
    }

    /**
     * Same power-of-ten scaling as updateValue, applied to indexValueRaw.
     */
    public final void updateIndexValue() {
        double val = !Double.isNaN(indexValueRaw) ? indexValueRaw * (valuePM != Integer.MIN_VALUE ? Math.pow(10.00, valuePM) : 1.00) : Double.NaN;
        if (indexValue != val) {
            indexValue = val;
            notifyListeners(ColumnType.IndexValue);
        }
    }

    /**
     * With ricCount 0 and pageLen, ricList and lst all the same length, the lists are compared
     * element by element, and an identical list is left alone with no notification. Otherwise
     * ricList is trimmed or padded with empty strings to ricCount when both counts are non-zero,
     * or cleared when either is zero, and lst is appended. RicList fires only when the final size
     * equals pageLen.
     */
    public final void setRicList(ArrayList<String> lst, int pageLen, int ricCount) {
        boolean x = true;

        synchronized (ricList) {
            int ricCount2 = ricList.size();

            boolean y;
            // Calls equals on each element of lst, so lst must be non-null and hold no null
            // entries in this case.
            if (ricCount == 0 && pageLen == ricList.size() && pageLen == lst.size()) {
                boolean same = true;
                for (int i = 0; i < pageLen; i++) {
                    same &= lst.get(i).equals(ricList.get(i));
                }
                y = !same;
            } else {
                y = true;
            }

            if (y) {
                // Example: 3 stored codes, ricCount 5 and a 2-code lst pad to 5 and then grow to
                // 7, so RicList fires only when pageLen is 7.
                if (pageLen != 0 && ricCount != 0) {
                    if (ricCount < ricCount2) {
                        for (int i = ricCount2 - 1; i >= ricCount; i--) {
                            ricList.remove(i);
                        }
                    } else {
                        for (int i = ricCount2; i < ricCount; i++) {
                            ricList.add("");
                        }
                    }
                } else {
                    ricList.clear();
                }

                if (lst != null && lst.size() > 0) {
                    ricList.addAll(lst);
                }
            } else {
                x = false;
            }
        }
        if (x && pageLen == ricList.size()) {
            notifyListeners(ColumnType.RicList);
        }
    }

    /**
     * Merges a batch into tLogs. The log is cleared first when noBm is set, or when an empty
     * placeholder arrives. Outside the isDH case it is also cleared when the batch's last sortKey
     * is 1 or its first sortKey is below lastSeqNo. With lastSeqNo 120, a batch starting at 100
     * reloads the log, while one starting at 121 is appended. Last-price slots are refreshed
     * afterwards.
     */
    public final void updateTLogs(ArrayList<TradeLogEntry> lst, boolean noBm, boolean isDH) {
        boolean x = noBm;
        boolean hasData = lst != null && lst.size() > 0;
        if (hasData) {
            TradeLogEntry firstLog = (TradeLogEntry) android.support.v4.media.MiscUtils.first(lst);
            TradeLogEntry lastLog = (TradeLogEntry) android.support.v4.media.MiscUtils.lastOrNull(lst);
            x |= !isDH && (lastLog.sortKey == 1 || firstLog.sortKey < lastSeqNo);
            if (!x) {
                // an empty entry forces the existing logs to be cleared
                for (TradeLogEntry log : lst) {
                    if (log.sortKey == 0 && log.eventTime == 0L && (Double.isNaN(log.price) || log.price == 0)) {
                        x = true;
                        break;
                    }
                }
            }
        }
        // changed is fixed before the clear, so an empty batch with noBm still refreshes the last
        // prices and notifies.
        boolean changed = x || hasData;
        if (x)
            clearTLogs();
        if (hasData) {
            for (TradeLogEntry log : lst) {
                if (log != null && log.sortKey > 0) {
                    // pct receives the netChange of the entry's raw price against prevCloseRaw,
                    // which is NaN when either is not positive. Entries with sortKey 0 or below
                    // are never stored.
                    double pct = netChange(log.rawPrice, prevCloseRaw);
                    // A non-positive priceScale falls back to 1. When the multiplier changes, the
                    // entry recomputes both its price and its change before the change itself is
                    // checked.
                    double tickSize = priceScale > 0 ? priceScale : 1.00;

                    if (log.multiplier != tickSize) {
                        log.multiplier = tickSize;
                        log.updatePrice();
                        log.updateNetChange();
                    }
                    if (log.rawNetChange != pct) {
                        log.rawNetChange = pct;
                        log.updateNetChange();
                    }
                    tLogs.put(log.sortKey, log);
                    // The sequence bounds widen to cover each stored key. Values below 1 count as
                    // unset, so after a clear the first stored entry sets both.
                    if (lastSeqNo < 1 || log.sortKey > lastSeqNo)
                        lastSeqNo = log.sortKey;
                    if (firstSeqNo < 1 || log.sortKey < firstSeqNo)
                        firstSeqNo = log.sortKey;
                }
            }
        }
        if (changed) {
            updateLastPrices();
            notifyListeners(ColumnType.TLogs);
        }
    }

    /**
     * Same in-place copy and non-null rule as setPrevCloseDate.
     */
    public final void setLastTradeDate(Date prevTradDt) {
        if (!lastTradeDate.equals(prevTradDt)) {
            lastTradeDate.setTime(prevTradDt.getTime());
            notifyListeners(ColumnType.LastTradeDate);
        }
    }

    public final void setLifeHighDate(Date date) {
        if (!lifeHighDate.equals(date)) {
            lifeHighDate.setTime(date.getTime());
            notifyListeners(ColumnType.LifeHighDate);
        }
    }

    /**
     * True only when the ask price is known and zero or negative while askQty is positive. A NaN
     * price or a zero quantity gives false. setAskPrice and setAskQty call it after storing their
     * new value.
     */
    public final void updateAtFlagAsk() {
        boolean b = !Double.isNaN(askPriceRaw) && askPriceRaw <= 0 && askQty > 0;

        if (atFlagAsk != b) {
            atFlagAsk = b;
            notifyListeners(ColumnType.ATFlagAsk);
        }
    }

    public final void setLifeLowDate(Date date) {
        if (!lifeLowDate.equals(date)) {
            lifeLowDate.setTime(date.getTime());
            notifyListeners(ColumnType.LifeLowDate);
        }
    }

    /**
     * Bid-side twin of updateAtFlagAsk, called by setBidPrice, setBidQty and setExchange.
     */
    public final void updateAtFlagBid() {
        boolean b = !Double.isNaN(bidPriceRaw) && bidPriceRaw <= 0 && bidQty > 0;

        if (atFlagBid != b) {
            atFlagBid = b;
            notifyListeners(ColumnType.ATFlagBid);
        }
    }

    /**
     * Sums quantity, and quantity times raw price, over the top levels of each side: levels 0 to 2
     * with useThousandths set, 0 to 9 otherwise. A level-0 raw price of 0 is valued at ceilingRaw
     * for bids and floorRaw for asks. The local bidQty and askQty are doubles that shadow the
     * fields of the same name.
     */
    public final void updateBidAskRatio() {
        int lvl = useThousandths ? 3 : 10;
        if (--lvl == Integer.MIN_VALUE || lvl < 0) {
            return;
        }

        double bid = 0;
        double ask = 0;
        double bidQty = 0;
        double askQty = 0;

        for (int i = 0; i <= lvl; i++) {
            Quote queue = i < bidQueues.size() ? bidQueues.get(i) : null;
            if (queue != null) {
                double price = i == 0 && queue.rawPrice == 0 ? ceilingRaw : queue.rawPrice;
                // A MIN_VALUE volume counts as 0. A NaN price still adds its quantity to the total
                // but nothing to the value.
                double qty = queue.volume == Long.MIN_VALUE ? 0 : (double) queue.volume;
                bidQty += qty;
                if (!Double.isNaN(price)) {
                    bid += qty * price;
                }
            }
            queue = i < askQueues.size() ? askQueues.get(i) : null;
            if (queue != null) {
                double price2 = i == 0 && queue.rawPrice == 0 ? floorRaw : queue.rawPrice;
                double qty2 = queue.volume == Long.MIN_VALUE ? 0 : (double) queue.volume;
                askQty += qty2;
                if (!Double.isNaN(price2)) {
                    ask += qty2 * price2;
                }
            }
        }

        // bidRatio is the bid share of all queued quantity: 300 bid and 100 ask give 0.75. It is
        // NaN when neither side has any quantity.
        double buyRatio = (bidQty > 0) || (askQty > 0) ? bidQty / (bidQty + askQty) : Double.NaN;

        if (bidRatio != buyRatio) {
            bidRatio = buyRatio;
            notifyListeners(ColumnType.BidRatio);
        }

        if (bidRatioVal != bid) {
            bidRatioVal = bid;
            notifyListeners(ColumnType.BidRatioVal);
        }

        if (bidRatioVol != bidQty) {
            bidRatioVol = bidQty;
            notifyListeners(ColumnType.BidRatioVol);
        }

        if (askRatioVal != ask) {
            askRatioVal = ask;
            notifyListeners(ColumnType.AskRatioVal);
        }

        if (askRatioVol != askQty) {
            askRatioVol = askQty;
            notifyListeners(ColumnType.AskRatioVol);
        }
    }

    /**
     * Same order as setHigh: the flag against the previous close comes first, then the scaled low.
     */
    public final void setLow(double y) {
        if (lowRaw != y) {
            lowRaw = y;
            short flag = compareFlag(lowRaw, prevCloseRaw);
            if (flagLow != flag) {
                flagLow = flag;
                notifyListeners(ColumnType.FlagLow);
            }
            double val = scalePrice(lowRaw);
            if (low != val) {
                low = val;
                notifyListeners(ColumnType.Low);
            }
        }
    }

    /**
     * Compares the trade at lastSeqNo with the previous close. Raw 10200 against 10000 gives a raw
     * change of 200, shown as 0.2 at priceScale 1000, and a percent change of 2.0 computed from
     * raw values. With no entry at lastSeqNo, both become NaN.
     */
    public final void updateLastPrice0Chg() {
        Integer k = lastSeqNo;
        TradeLogEntry lastQuote = tLogs.containsKey(k) ? tLogs.get(k) : null;
        double net = netChange(lastQuote != null ? lastQuote.rawPrice : Double.NaN, this.prevCloseRaw);
        double val = scalePrice(net);
        if (lastPrice0NetChg != val) {
            lastPrice0NetChg = val;
            notifyListeners(ColumnType.LastPrice0NetChg);
        }
        val = pctChange(net, this.prevCloseRaw);
        if (lastPrice0PctChg != val) {
            lastPrice0PctChg = val;
            notifyListeners(ColumnType.LastPrice0PctChg);
        }
    }

    /**
     * Fills slots 0 to 3 from the entries keyed lastSeqNo down to lastSeqNo-3, and a missing key
     * empties its slot. Each slot's PrevChg is the step from its old price to the new one, taken
     * before the price is overwritten. It reads each entry's display price rather than rawPrice,
     * and only slot 0 chains into updateLastPrice0Chg.
     */
    public final void updateLastPrices() {
        Integer k = null;
        int num;
        int q2 = lastSeqNo;
        TradeLogEntry l = null;
        double v = Double.NaN;
        long vol = Long.MIN_VALUE;

        for (int i = 0; i < 4; i++) {
            num = q2 - i;

            k = num;

            l = tLogs.containsKey(k) ? tLogs.get(k) : null;

            v = Double.NaN;
            vol = Long.MIN_VALUE;

            if (l != null) {
                v = l.price;
                // a priced entry without a quantity counts as zero quantity
                long fallback = !Double.isNaN(l.price) && l.price != 0 ? 0L : Long.MIN_VALUE;
                vol = l.eventTime != Long.MIN_VALUE ? l.eventTime : fallback;
            }

            switch (i) {
                case 0: {
                    double val = netChange(v, lastPrice0);
                    if (lastPrice0PrevChg != val) {
                        lastPrice0PrevChg = val;
                        notifyListeners(ColumnType.LastPrice0PrevChg);
                    }
                    if (lastPrice0 != v) {
                        lastPrice0 = v;
                        notifyListeners(ColumnType.LastPrice0);
                        updateLastPrice0Chg();
                    }
                    if (lastQty0 != vol) {
                        lastQty0 = vol;
                        notifyListeners(ColumnType.LastQty0);
                    }
                }
                break;

                case 1: {
                    double val = netChange(v, lastPrice1);
                    if (lastPrice1PrevChg != val) {
                        lastPrice1PrevChg = val;
                        notifyListeners(ColumnType.LastPrice1PrevChg);
                    }
                    if (lastPrice1 != v) {
                        lastPrice1 = v;
                        notifyListeners(ColumnType.LastPrice1);
                    }
                    if (lastQty1 != vol) {
                        lastQty1 = vol;
                        notifyListeners(ColumnType.LastQty1);
                    }
                }
                break;

                case 2: {
                    double val = netChange(v, lastPrice2);
                    if (lastPrice2PrevChg != val) {
                        lastPrice2PrevChg = val;
                        notifyListeners(ColumnType.LastPrice2PrevChg);
                    }
                    if (lastPrice2 != v) {
                        lastPrice2 = v;
                        notifyListeners(ColumnType.LastPrice2);
                    }
                    if (lastQty2 != vol) {
                        lastQty2 = vol;
                        notifyListeners(ColumnType.LastQty2);
                    }
                }
                break;

                case 3: {
                    double val = netChange(v, lastPrice3);
                    if (lastPrice3PrevChg != val) {
                        lastPrice3PrevChg = val;
                        notifyListeners(ColumnType.LastPrice3PrevChg);
                    }
                    if (lastPrice3 != v) {
                        lastPrice3 = v;
                        notifyListeners(ColumnType.LastPrice3);
                    }
                    if (lastQty3 != vol) {
                        lastQty3 = vol;
                        notifyListeners(ColumnType.LastQty3);
                    }
                }
                break;

            }
        }
    }

    /**
     * nominalPrevChg comes from the old and new raw values before nominalRaw is overwritten, so
     * 10.0 to 10.2 gives about 0.2. Then follow net and percent change against prevCloseRaw, the
     * ceiling/floor flag, and finally the scaled nominal, each notifying only on a real change.
     */
    public final void setNominal(double y) {
        if (nominalRaw != y) {
            double netY = netChange(y, nominalRaw);
            nominalRaw = y;

            if (nominalPrevChg != netY) {
                nominalPrevChg = netY;
                notifyListeners(ColumnType.NominalPrevChg);
            }

            netY = netChange(nominalRaw, prevCloseRaw);
            double res = pctChange(netY, prevCloseRaw);

            if (netChgRaw != netY) {
                netChgRaw = netY;
                double val = scalePrice(netChgRaw);
                if (netChg != val) {
                    netChg = val;
                    notifyListeners(ColumnType.NetChg);
                }
            }

            if (pctChg != res) {
                pctChg = res;
                notifyListeners(ColumnType.PctChg);
            }

            updateFlagCeFl();

            double val = scalePrice(nominalRaw);
            if (nominal != val) {
                nominal = val;
                notifyListeners(ColumnType.Nominal);
            }
        }
    }

    /**
     * Returns the quote to its constructor defaults, mostly through the setters, so derived
     * changes, flags and ratios are recomputed and listeners hear each cleared column. Collections
     * go first, so setPrevClose later finds no trade entries to update. Several text columns are
     * announced even when already empty, and priceScale is left as it was.
     */
    public final void reset() {
        short type = recType;
        // Only an index quote (recType 4) skips clearing ricList.
        if (type == Short.MIN_VALUE || type != 4) {
            boolean cleared;
            synchronized (ricList) {
                if (ricList.size() > 0) {
                    ricList.clear();
                    cleared = true;
                } else {
                    cleared = false;
                }
            }
            if (cleared) {
                notifyListeners(ColumnType.RicList);
            }
        }
        clearBrokers(true);
        clearBrokers(false);
        clearHlBrokers();
        clearTLogs();
        clearMonthCharts();
        clearMinTickCharts();
        if (mtcTotal != 0) {
            mtcTotal = 0;
            notifyListeners(ColumnType.MTCTotal);
        }
        clearMtcLabels();
        clearWntLinks();
        resetQueue(true);
        resetQueue(false);
        this.longName.clear();
        notifyListeners(ColumnType.LongName);
        if (this.pageNo != Long.MIN_VALUE) {
            this.pageNo = Long.MIN_VALUE;
            notifyListeners(ColumnType.PageNo);
        }
        notifyListeners(ColumnType.ShortName);
        setTradeDate(DateUtils.emptyDate());
        setTradeTime(DateUtils.emptyDate());
        setLastTradeDate(DateUtils.emptyDate());
        setExpiryDate(DateUtils.emptyDate());
        setPrevCloseDate(DateUtils.emptyDate());
        setLifeHighDate(DateUtils.emptyDate());
        setLifeLowDate(DateUtils.emptyDate());
        setFirstTradeDate(DateUtils.emptyDate());
        // recType 8 survives reset; any other type returns to Short.MIN_VALUE through setRecType.
        if (recType != 8) {
            setRecType(Short.MIN_VALUE);
        }
        Market2 none = Market2.None;
        if (market != none) {
            market = none;
            notifyListeners(ColumnType.Market);
        }
        if (marketCode != Short.MIN_VALUE) {
            marketCode = Short.MIN_VALUE;
            notifyListeners(ColumnType.MarketCode);
        }
        // Goes through setExchange so the AT flag checks run again.
        setExchange(Short.MIN_VALUE);
        if (industry != Short.MIN_VALUE) {
            industry = Short.MIN_VALUE;
            notifyListeners(ColumnType.Industry);
        }
        industryId = null;
        notifyListeners(ColumnType.IndustryID);
        if (sector != Short.MIN_VALUE) {
            sector = Short.MIN_VALUE;
            notifyListeners(ColumnType.Sector);
        }
        sectorId = null;
        notifyListeners(ColumnType.SectorID);
        // wntType sets the sign in updateTheorePctChg, so the theoretical change is recomputed
        // after clearing it.
        if (wntType != Short.MIN_VALUE) {
            wntType = Short.MIN_VALUE;
            notifyListeners(ColumnType.WntType);
            updateTheorePctChg();
        }
        if (cbbcType != Short.MIN_VALUE) {
            cbbcType = Short.MIN_VALUE;
            notifyListeners(ColumnType.CBBCType);
        }
        if (haltState != 32) {
            haltState = 32;
            notifyListeners(ColumnType.HaltState);
        }
        if (futureState != 0) {
            futureState = 0;
            notifyListeners(ColumnType.FutureState);
        }
        if (stateFlag != 0) {
            stateFlag = 0;
            notifyListeners(ColumnType.StateFlag);
        }
        String flag = mktFlag;
        if (flag == null || !flag.equals("")) {
            mktFlag = "";
            notifyListeners(ColumnType.MktFlag);
        }
        // valuePM scales both value fields, so they are recomputed with the exponent back at 0.
        if (valuePM != 0) {
            valuePM = 0;
            notifyListeners(ColumnType.ValuePM);
            updateValue();
            updateIndexValue();
        }
        currencyCode = null;
        notifyListeners(ColumnType.CurrencyCode);
        if (spreadCode != Integer.MIN_VALUE) {
            spreadCode = Integer.MIN_VALUE;
            notifyListeners(ColumnType.SpreadCode);
        }
        if (currencyUnit != 1) {
            currencyUnit = 1;
            notifyListeners(ColumnType.CurrencyUnit);
        }
        if (sLotSize != 1) {
            sLotSize = 1;
            notifyListeners(ColumnType.SLotSize);
        }
        if (lotSize != 1L) {
            lotSize = 1L;
            notifyListeners(ColumnType.LotSize);
        }
        // setNominal runs before setPrevClose, so when the previous close is cleared, nominal is
        // already NaN and every dependent change comes out NaN.
        setNominal(Double.NaN);
        setPrevClose(Double.NaN);
        if (netChgRaw != Double.NaN) {
            netChgRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (netChg != val) {
                netChg = val;
                notifyListeners(ColumnType.NetChg);
            }
        }
        if (pctChg != Double.NaN) {
            pctChg = Double.NaN;
            notifyListeners(ColumnType.PctChg);
        }
        if (settleFlagNominal) {
            settleFlagNominal = false;
            notifyListeners(ColumnType.SettleFlagNominal);
        }
        if (settleFlagPrevCls) {
            settleFlagPrevCls = false;
            notifyListeners(ColumnType.SettleFlagPrevCls);
        }
        if (basePriceRaw != Double.NaN) {
            basePriceRaw = Double.NaN;
            short f = compareFlag(Double.NaN, prevCloseRaw);
            if (flagBasePrice != f) {
                flagBasePrice = f;
                notifyListeners(ColumnType.FlagBasePrice);
            }
            double val = scalePrice(basePriceRaw);
            if (basePrice != val) {
                basePrice = val;
                notifyListeners(ColumnType.BasePrice);
            }
        }
        if (priceSS1Raw != Double.NaN) {
            priceSS1Raw = Double.NaN;
            short f = compareFlag(Double.NaN, prevCloseRaw);
            if (flagPriceSS1 != f) {
                flagPriceSS1 = f;
                notifyListeners(ColumnType.FlagPriceSS1);
            }
            double val = scalePrice(priceSS1Raw);
            if (priceSS1 != val) {
                priceSS1 = val;
                notifyListeners(ColumnType.PriceSS1);
            }
        }
        if (priceSS2Raw != Double.NaN) {
            priceSS2Raw = Double.NaN;
            short f = compareFlag(Double.NaN, prevCloseRaw);
            if (flagPriceSS2 != f) {
                flagPriceSS2 = f;
                notifyListeners(ColumnType.FlagPriceSS2);
            }
            double val = scalePrice(priceSS2Raw);
            if (priceSS2 != val) {
                priceSS2 = val;
                notifyListeners(ColumnType.PriceSS2);
            }
        }
        if (avgPriceRaw != Double.NaN) {
            avgPriceRaw = Double.NaN;
            short f = compareFlag(Double.NaN, prevCloseRaw);
            if (flagAvgPrice != f) {
                flagAvgPrice = f;
                notifyListeners(ColumnType.FlagAvgPrice);
            }
            double val = scalePrice(avgPriceRaw);
            if (avgPrice != val) {
                avgPrice = val;
                notifyListeners(ColumnType.AvgPrice);
            }
        }
        if (refPrice != Double.NaN) {
            refPrice = Double.NaN;
            notifyListeners(ColumnType.RefPrice);
        }
        if (calFlagOpen != 32) {
            calFlagOpen = 32;
            notifyListeners(ColumnType.CalFlagOpen);
        }
        setOpen(Double.NaN);
        setHigh(Double.NaN);
        if (high1WRaw != Double.NaN) {
            high1WRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (high1W != val) {
                high1W = val;
                notifyListeners(ColumnType.High1W);
            }
        }
        if (high1MRaw != Double.NaN) {
            high1MRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (high1M != val) {
                high1M = val;
                notifyListeners(ColumnType.High1M);
            }
        }
        if (high3MRaw != Double.NaN) {
            high3MRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (high3M != val) {
                high3M = val;
                notifyListeners(ColumnType.High3M);
            }
        }
        setLow(Double.NaN);
        if (low1WRaw != Double.NaN) {
            low1WRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (low1W != val) {
                low1W = val;
                notifyListeners(ColumnType.Low1W);
            }
        }
        if (low1MRaw != Double.NaN) {
            low1MRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (low1M != val) {
                low1M = val;
                notifyListeners(ColumnType.Low1M);
            }
        }
        if (low3MRaw != Double.NaN) {
            low3MRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (low3M != val) {
                low3M = val;
                notifyListeners(ColumnType.Low3M);
            }
        }
        setVolume(Double.NaN);
        if (prevVol != Double.NaN) {
            prevVol = Double.NaN;
            notifyListeners(ColumnType.PrevVol);
            double chg = netChange(volume, prevVol);
            if (volNetChg != chg) {
                volNetChg = chg;
                notifyListeners(ColumnType.VolNetChg);
            }
        }
        if (volNetChg != Double.NaN) {
            volNetChg = Double.NaN;
            notifyListeners(ColumnType.VolNetChg);
        }
        if (volReview != Double.NaN) {
            volReview = Double.NaN;
            notifyListeners(ColumnType.VolReview);
        }
        if (valueRaw != Double.NaN) {
            valueRaw = Double.NaN;
            updateValue();
        }
        if (ptVolume != Double.NaN) {
            ptVolume = Double.NaN;
            notifyListeners(ColumnType.PTVolume);
        }
        if (ptValue != Double.NaN) {
            ptValue = Double.NaN;
            notifyListeners(ColumnType.PTValue);
        }
        // The price setters run before the quantity resets. Each of them re-evaluates its AT flag,
        // which ends false because a NaN price or a zero quantity rules it out.
        setBidPrice(Double.NaN);
        setAskPrice(Double.NaN);
        setBidQty(0L);
        setAskQty(0L);
        if (bidSpread != Double.NaN) {
            bidSpread = Double.NaN;
            notifyListeners(ColumnType.BidSpread);
        }
        if (askSpread != Double.NaN) {
            askSpread = Double.NaN;
            notifyListeners(ColumnType.AskSpread);
        }
        setBidV4(0L);
        setOfferV4(0L);
        if (openInterest != Long.MIN_VALUE) {
            openInterest = Long.MIN_VALUE;
            notifyListeners(ColumnType.OpenInterest);
        }
        setNumOfTrade(0L);
        if (fBuyVol != Double.NaN) {
            fBuyVol = Double.NaN;
            notifyListeners(ColumnType.FBuyVol);
        }
        if (fBuyPrice != Double.NaN) {
            fBuyPrice = Double.NaN;
            notifyListeners(ColumnType.FBuyPrice);
        }
        if (fSellVol != Double.NaN) {
            fSellVol = Double.NaN;
            notifyListeners(ColumnType.FSellVol);
        }
        if (fSellPrice != Double.NaN) {
            fSellPrice = Double.NaN;
            notifyListeners(ColumnType.FSellPrice);
        }
        if (ptFBuy != Double.NaN) {
            ptFBuy = Double.NaN;
            notifyListeners(ColumnType.PTFBuy);
        }
        if (ptFBuyPrice != Double.NaN) {
            ptFBuyPrice = Double.NaN;
            notifyListeners(ColumnType.PTFBuyPrice);
        }
        if (ptFSell != Double.NaN) {
            ptFSell = Double.NaN;
            notifyListeners(ColumnType.PTFSell);
        }
        if (ptFSellPrice != Double.NaN) {
            ptFSellPrice = Double.NaN;
            notifyListeners(ColumnType.PTFSellPrice);
        }
        if (fRoom != Double.NaN) {
            fRoom = Double.NaN;
            notifyListeners(ColumnType.FRoom);
        }
        if (totalRoom != Double.NaN) {
            totalRoom = Double.NaN;
            notifyListeners(ColumnType.TotalRoom);
        }
        if (iIndex != Double.NaN) {
            iIndex = Double.NaN;
            notifyListeners(ColumnType.IIndex);
        }
        if (iNav != Double.NaN) {
            iNav = Double.NaN;
            notifyListeners(ColumnType.INav);
        }
        if (mktCap != Double.NaN) {
            mktCap = Double.NaN;
            notifyListeners(ColumnType.MktCap);
        }
        if (issuedSh != Double.NaN) {
            issuedSh = Double.NaN;
            notifyListeners(ColumnType.IssuedSh);
        }
        // Clearing the floor and ceiling also reruns the ceiling/floor flag and the bid/ask ratio,
        // which values a zero level-0 price at these limits.
        if (floorRaw != Double.NaN) {
            floorRaw = Double.NaN;
            updateFlagCeFl();
            updateBidAskRatio();
            double val = scalePrice(floorRaw);
            if (floor != val) {
                floor = val;
                notifyListeners(ColumnType.Floor);
            }
        }
        if (ceilingRaw != Double.NaN) {
            ceilingRaw = Double.NaN;
            updateFlagCeFl();
            updateBidAskRatio();
            double val = scalePrice(ceilingRaw);
            if (ceiling != val) {
                ceiling = val;
                notifyListeners(ColumnType.Ceiling);
            }
        }
        issuerName = null;
        notifyListeners(ColumnType.IssuerName);
        if (pctChg1W != Double.NaN) {
            pctChg1W = Double.NaN;
            notifyListeners(ColumnType.PctChg1W);
        }
        if (pctChg1M != Double.NaN) {
            pctChg1M = Double.NaN;
            notifyListeners(ColumnType.PctChg1M);
        }
        if (pctChg3M != Double.NaN) {
            pctChg3M = Double.NaN;
            notifyListeners(ColumnType.PctChg3M);
        }
        if (pctFluct != Double.NaN) {
            pctFluct = Double.NaN;
            notifyListeners(ColumnType.PctFluct);
        }
        setYearHigh(Double.NaN);
        setYearLow(Double.NaN);
        if (lifeHigh != Double.NaN) {
            lifeHigh = Double.NaN;
            notifyListeners(ColumnType.LifeHigh);
        }
        if (lifeLow != Double.NaN) {
            lifeLow = Double.NaN;
            notifyListeners(ColumnType.LifeLow);
        }
        if (rsi14 != Double.NaN) {
            rsi14 = Double.NaN;
            notifyListeners(ColumnType.Rsi14);
        }
        if (rsiGL != Double.NaN) {
            rsiGL = Double.NaN;
            notifyListeners(ColumnType.RsiGL);
        }
        if (pe != Double.NaN) {
            pe = Double.NaN;
            notifyListeners(ColumnType.PE);
        }
        if (dividendYield != Double.NaN) {
            dividendYield = Double.NaN;
            notifyListeners(ColumnType.Yield);
        }
        if (eps != Double.NaN) {
            eps = Double.NaN;
            notifyListeners(ColumnType.EPS);
        }
        if (dps != Double.NaN) {
            dps = Double.NaN;
            notifyListeners(ColumnType.DPS);
        }
        setEma10(Double.NaN);
        setEma50(Double.NaN);
        setEma25(Double.NaN);
        setEma75(Double.NaN);
        if (macd != Double.NaN) {
            macd = Double.NaN;
            notifyListeners(ColumnType.MACD);
        }
        if (signal != Double.NaN) {
            signal = Double.NaN;
            notifyListeners(ColumnType.Signal);
        }
        if (pk14 != Double.NaN) {
            pk14 = Double.NaN;
            notifyListeners(ColumnType.PK14);
        }
        if (pd14 != Double.NaN) {
            pd14 = Double.NaN;
            notifyListeners(ColumnType.PD14);
        }
        if (pb20 != Double.NaN) {
            pb20 = Double.NaN;
            notifyListeners(ColumnType.PB20);
        }
        if (pBook != Double.NaN) {
            pBook = Double.NaN;
            notifyListeners(ColumnType.PBook);
        }
        if (pBookRatio != Double.NaN) {
            pBookRatio = Double.NaN;
            notifyListeners(ColumnType.PBookRatio);
        }
        if (bbWidth != Double.NaN) {
            bbWidth = Double.NaN;
            notifyListeners(ColumnType.BBWidth);
        }
        if (avgVol5D != Double.NaN) {
            avgVol5D = Double.NaN;
            notifyListeners(ColumnType.AvgVol5D);
        }
        if (relVol != Double.NaN) {
            relVol = Double.NaN;
            notifyListeners(ColumnType.RelVol);
        }
        if (delta != Double.NaN) {
            delta = Double.NaN;
            notifyListeners(ColumnType.Delta);
        }
        if (exPriceRaw != Double.NaN) {
            exPriceRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (exPrice != val) {
                exPrice = val;
                notifyListeners(ColumnType.ExPrice);
            }
        }
        if (callPrice != Double.NaN) {
            callPrice = Double.NaN;
            notifyListeners(ColumnType.CallPrice);
        }
        if (cvRatio != Double.NaN) {
            cvRatio = Double.NaN;
            notifyListeners(ColumnType.CvRatio);
        }
        if (iv != Double.NaN) {
            iv = Double.NaN;
            notifyListeners(ColumnType.IV);
        }
        // setPremium clears premium and recomputes premiumVN. The estimate and its flag below each
        // trigger updatePremiumVN again as they are cleared.
        setPremium(Double.NaN);
        if (estPremium != Double.NaN) {
            estPremium = Double.NaN;
            notifyListeners(ColumnType.EstPremium);
            updatePremiumVN();
        }
        if (estPremiumFlag != Short.MIN_VALUE) {
            estPremiumFlag = Short.MIN_VALUE;
            notifyListeners(ColumnType.EstPremiumFlag);
            updatePremiumVN();
        }
        if (omv != Double.NaN) {
            omv = Double.NaN;
            notifyListeners(ColumnType.Omv);
        }
        if (pctOmv != Double.NaN) {
            pctOmv = Double.NaN;
            notifyListeners(ColumnType.PctOmv);
        }
        // effGear feeds updateTheorePctChg, so the theoretical change is recomputed before EffGear
        // is announced.
        if (effGear != Double.NaN) {
            effGear = Double.NaN;
            updateTheorePctChg();
            notifyListeners(ColumnType.EffGear);
        }
        if (moneyness != Double.NaN) {
            moneyness = Double.NaN;
            notifyListeners(ColumnType.Moneyness);
        }
        if (oiChg != Long.MIN_VALUE) {
            oiChg = Long.MIN_VALUE;
            notifyListeners(ColumnType.OIChg);
        }
        if (oiPctChg != Double.NaN) {
            oiPctChg = Double.NaN;
            notifyListeners(ColumnType.OIPctChg);
        }
        if (netContriIdx != Double.NaN) {
            netContriIdx = Double.NaN;
            notifyListeners(ColumnType.NetContriIdx);
        }
        if (pctContriIdx != Double.NaN) {
            pctContriIdx = Double.NaN;
            notifyListeners(ColumnType.PctContriIdx);
        }
        if (netContriIdxSub != Double.NaN) {
            netContriIdxSub = Double.NaN;
            notifyListeners(ColumnType.NetContriIdxSub);
        }
        if (pctContriIdxSub != Double.NaN) {
            pctContriIdxSub = Double.NaN;
            notifyListeners(ColumnType.PctContriIdxSub);
        }
        if (cumFF5D != Double.NaN) {
            cumFF5D = Double.NaN;
            notifyListeners(ColumnType.CumFF5D);
        }
        if (cumFF10D != Double.NaN) {
            cumFF10D = Double.NaN;
            notifyListeners(ColumnType.CumFF10D);
        }
        setUdrlySymbol(null);
        setUdrlySymbolRaw(null);
        setUdrlyNominal(Double.NaN);
        setUdrlyPrevClose(Double.NaN);
        if (udrlyNetChgRaw != Double.NaN) {
            udrlyNetChgRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (udrlyNetChg != val) {
                udrlyNetChg = val;
                notifyListeners(ColumnType.UdrlyNetChg);
            }
        }
        if (udrlyPctChg != Double.NaN) {
            udrlyPctChg = Double.NaN;
            notifyListeners(ColumnType.UdrlyPctChg);
        }
        // futuresNominal is cleared inline. Its previous-step change is netChange with a NaN new
        // value, which is NaN.
        double prevFutures = futuresNominal;
        if (prevFutures != Double.NaN) {
            double chg = netChange(Double.NaN, prevFutures);
            futuresNominal = Double.NaN;
            if (futuresPrevChg != chg) {
                futuresPrevChg = chg;
                notifyListeners(ColumnType.FuturesPrevChg);
            }
            notifyListeners(ColumnType.FuturesNominal);
        }
        if (futuresNetChg != Double.NaN) {
            futuresNetChg = Double.NaN;
            notifyListeners(ColumnType.FuturesNetChg);
        }
        if (futuresPctChg != Double.NaN) {
            futuresPctChg = Double.NaN;
            notifyListeners(ColumnType.FuturesPctChg);
        }
        if (futuresPrevChg != Double.NaN) {
            futuresPrevChg = Double.NaN;
            notifyListeners(ColumnType.FuturesPrevChg);
        }
        if (futuresPremium != Double.NaN) {
            futuresPremium = Double.NaN;
            notifyListeners(ColumnType.FuturesPremium);
        }
        setProjectedPrice(Double.NaN);
        if (indexVolume != Double.NaN) {
            indexVolume = Double.NaN;
            notifyListeners(ColumnType.IndexVolume);
        }
        if (indexValueRaw != Double.NaN) {
            indexValueRaw = Double.NaN;
            updateIndexValue();
        }
        if (indexNumCE != Long.MIN_VALUE) {
            indexNumCE = Long.MIN_VALUE;
            notifyListeners(ColumnType.IndexNumCE);
        }
        if (indexNumFL != Long.MIN_VALUE) {
            indexNumFL = Long.MIN_VALUE;
            notifyListeners(ColumnType.IndexNumFL);
        }
        if (indexNumUp != Long.MIN_VALUE) {
            indexNumUp = Long.MIN_VALUE;
            notifyListeners(ColumnType.IndexNumUp);
        }
        if (indexNumDn != Long.MIN_VALUE) {
            indexNumDn = Long.MIN_VALUE;
            notifyListeners(ColumnType.IndexNumDn);
        }
        if (indexNumNC != Long.MIN_VALUE) {
            indexNumNC = Long.MIN_VALUE;
            notifyListeners(ColumnType.IndexNumNC);
        }
        if (indexStatus != 1) {
            indexStatus = 1;
            notifyListeners(ColumnType.IndexStatus);
        }
        if (indexType != Short.MIN_VALUE) {
            indexType = Short.MIN_VALUE;
            notifyListeners(ColumnType.IndexType);
        }
        if (mktStatus != 1) {
            mktStatus = 1;
            notifyListeners(ColumnType.MktStatus);
        }
        if (mktStatusRaw != Short.MIN_VALUE) {
            mktStatusRaw = Short.MIN_VALUE;
            notifyListeners(ColumnType.MktStatusRaw);
        }
        // setRate, setBuyValue and setSellValue already ignore NaN-to-NaN, so these checks only
        // skip the call.
        if (!Double.isNaN(rate)) {
            setRate(Double.NaN);
        }
        if (!Double.isNaN(buyValue)) {
            setBuyValue(Double.NaN);
        }
        if (!Double.isNaN(sellValue)) {
            setSellValue(Double.NaN);
        }
        setIndexTradeBand(10.0);
        if (pctRemain != Integer.MIN_VALUE) {
            pctRemain = Integer.MIN_VALUE;
            notifyListeners(ColumnType.PctRemain);
        }
        // The afeEst nominal is cleared inline. Its net and percent change against prevCloseRaw
        // become NaN because the new value is NaN.
        double prevAfe = this.afeEstNominal;
        if (prevAfe != Double.NaN) {
            double chg = netChange(Double.NaN, prevAfe);
            this.afeEstNominal = Double.NaN;
            double netY = netChange(Double.NaN, prevCloseRaw);
            double pctY = pctChange(netY, prevCloseRaw);
            if (afeEstNetChg != netY) {
                afeEstNetChg = netY;
                notifyListeners(ColumnType.AFEEstNetChg);
            }
            if (afeEstPctChg != pctY) {
                afeEstPctChg = pctY;
                notifyListeners(ColumnType.AFEEstPctChg);
            }
            if (afeEstPrevChg != chg) {
                afeEstPrevChg = chg;
                notifyListeners(ColumnType.AFEEstPrevChg);
            }
            notifyListeners(ColumnType.AFEEstNominal);
        }
        if (afeEstPrevChg != Double.NaN) {
            afeEstPrevChg = Double.NaN;
            notifyListeners(ColumnType.AFEEstPrevChg);
        }
        if (afeEstPctChg != Double.NaN) {
            afeEstPctChg = Double.NaN;
            notifyListeners(ColumnType.AFEEstPctChg);
        }
        if (afeEstNetChg != Double.NaN) {
            afeEstNetChg = Double.NaN;
            notifyListeners(ColumnType.AFEEstNetChg);
        }
        if (afeFundFlow != Double.NaN) {
            afeFundFlow = Double.NaN;
            notifyListeners(ColumnType.AFEFundFlow);
        }
        newsLine1 = null;
        notifyListeners(ColumnType.NewsLine1);
        newsLine2 = null;
        notifyListeners(ColumnType.NewsLine2);
        newsLine3 = null;
        notifyListeners(ColumnType.NewsLine3);
        newsLine4 = null;
        notifyListeners(ColumnType.NewsLine4);
        if (bidRatio != Double.NaN) {
            bidRatio = Double.NaN;
            notifyListeners(ColumnType.BidRatio);
        }
        if (bidRatioVal != Double.NaN) {
            bidRatioVal = Double.NaN;
            notifyListeners(ColumnType.BidRatioVal);
        }
        if (bidRatioVol != Double.NaN) {
            bidRatioVol = Double.NaN;
            notifyListeners(ColumnType.BidRatioVol);
        }
        if (askRatioVal != Double.NaN) {
            askRatioVal = Double.NaN;
            notifyListeners(ColumnType.AskRatioVal);
        }
        if (askRatioVol != Double.NaN) {
            askRatioVol = Double.NaN;
            notifyListeners(ColumnType.AskRatioVol);
        }
        setTradeSpreadCode(null);
        tradeCurrency = null;
        notifyListeners(ColumnType.TradeCurrency);
        if (tradeLotSize != Long.MIN_VALUE) {
            tradeLotSize = Long.MIN_VALUE;
            notifyListeners(ColumnType.TradeLotSize);
        }
        if (tradeFloorRaw != Double.NaN) {
            tradeFloorRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (tradeFloor != val) {
                tradeFloor = val;
                notifyListeners(ColumnType.TradeFloor);
            }
        }
        if (tradeCeilingRaw != Double.NaN) {
            tradeCeilingRaw = Double.NaN;
            double val = scalePrice(Double.NaN);
            if (tradeCeiling != val) {
                tradeCeiling = val;
                notifyListeners(ColumnType.TradeCeiling);
            }
        }
        if (tradeExchange != 0) {
            tradeExchange = 0;
            notifyListeners(ColumnType.TradeExchange);
        }
        setTradeExchangeRaw(null);
        if (mtcTotal != 0) {
            mtcTotal = 0;
            notifyListeners(ColumnType.MTCTotal);
        }
        if (atFlagBid) {
            atFlagBid = false;
            notifyListeners(ColumnType.ATFlagBid);
        }
        if (atFlagAsk) {
            atFlagAsk = false;
            notifyListeners(ColumnType.ATFlagAsk);
        }
        if (vcmFlag != 1) {
            vcmFlag = 1;
            notifyListeners(ColumnType.VCMFlag);
        }
        // Returning vcmState to 0 makes the HK reference and limit prices fall back to the
        // estimates. Those are cleared below, each rerunning its matching update.
        if (vcmState != 0) {
            vcmState = 0;
            updateRefPriceHK();
            updateUpperPrice();
            updateLowerPrice();
            notifyListeners(ColumnType.VCMState);
        }
        if (iepvState != 0) {
            iepvState = 0;
            notifyListeners(ColumnType.IEPVState);
        }
        if (imBalState != 1) {
            imBalState = 1;
            notifyListeners(ColumnType.ImBalState);
        }
        if (imBalQty != Double.NaN) {
            imBalQty = Double.NaN;
            notifyListeners(ColumnType.ImBalQty);
        }
        if (iev != Double.NaN) {
            iev = Double.NaN;
            notifyListeners(ColumnType.IEV);
        }
        if (iep != Double.NaN) {
            iep = Double.NaN;
            notifyListeners(ColumnType.IEP);
        }
        if (refPriceCAS != Double.NaN) {
            refPriceCAS = Double.NaN;
            notifyListeners(ColumnType.RefPriceCAS);
            updateRefPriceHK();
        }
        if (refPriceVCM != Double.NaN) {
            refPriceVCM = Double.NaN;
            notifyListeners(ColumnType.RefPriceVCM);
            updateRefPriceHK();
        }
        if (refPriceEst != Double.NaN) {
            refPriceEst = Double.NaN;
            notifyListeners(ColumnType.RefPriceEst);
            updateRefPriceHK();
        }
        if (upperPriceCAS != Double.NaN) {
            upperPriceCAS = Double.NaN;
            notifyListeners(ColumnType.UpperPriceCAS);
            updateUpperPrice();
        }
        if (upperPriceVCM != Double.NaN) {
            upperPriceVCM = Double.NaN;
            notifyListeners(ColumnType.UpperPriceVCM);
            updateUpperPrice();
        }
        if (upperPriceEst != Double.NaN) {
            upperPriceEst = Double.NaN;
            notifyListeners(ColumnType.UpperPriceEst);
            updateUpperPrice();
        }
        if (lowerPriceCAS != Double.NaN) {
            lowerPriceCAS = Double.NaN;
            notifyListeners(ColumnType.LowerPriceCAS);
            updateLowerPrice();
        }
        if (lowerPriceVCM != Double.NaN) {
            lowerPriceVCM = Double.NaN;
            notifyListeners(ColumnType.LowerPriceVCM);
            updateLowerPrice();
        }
        if (lowerPriceEst != Double.NaN) {
            lowerPriceEst = Double.NaN;
            notifyListeners(ColumnType.LowerPriceEst);
            updateLowerPrice();
        }
        // The VCM and query times go through their setters, so a time already equal to the empty
        // date is not announced again.
        setStartTimeVCM(DateUtils.emptyDate());
        setEndTimeVCM(DateUtils.emptyDate());
        setQueryTime(DateUtils.emptyDate());
    }

    /**
     * The trade count feeds updateVolPerTrade, which runs after NumOfTrade listeners are told.
     */
    public final void setNumOfTrade(long count) {
        if (this.numOfTrade != count) {
            this.numOfTrade = count;
            notifyListeners(ColumnType.NumOfTrade);
            updateVolPerTrade();
        }
    }

    /**
     * Starts from the inherited shallow copy, then gives the copy its own containers so list,
     * queue, log and chart changes on either quote do not reach the other. Queue levels, trade
     * entries, links, bars and labels are cloned one by one. ricList and the broker lists are
     * copied only at list level and share their elements. Dates are cloned because the date
     * setters mutate them in place.
     */
    @Override
    public final Object clone() {
        Quote2 o = (Quote2) super.clone();
        o.ricList = new ArrayList<>(ricList);
        o.bidBrokers = new ArrayList<>(bidBrokers);
        o.askBrokers = new ArrayList<>(askBrokers);
        o.hlBrokers = new ArrayList<>(hlBrokers);
        o.depthLevels = new ArrayList<>();
        for (TradeLogEntry i : depthLevels) {
            o.depthLevels.add((TradeLogEntry) i.clone());
        }
        o.bidQueues = new ArrayList<>();
        for (Quote entry : bidQueues) {
            o.bidQueues.add((Quote) entry.clone());
        }
        o.askQueues = new ArrayList<>();
        for (Quote entry : askQueues) {
            o.askQueues.add((Quote) entry.clone());
        }
        o.wntLinks = new ArrayList<>();
        for (OrderEntry link : wntLinks) {
            o.wntLinks.add((OrderEntry) link.clone());
        }
        o.monthCharts = new ArrayList<>();
        for (Bar bar : monthCharts) {
            o.monthCharts.add((Bar) bar.clone());
        }
        o.minTickCharts = new ArrayList<>();
        for (Bar bar : minTickCharts) {
            o.minTickCharts.add((Bar) bar.clone());
        }
        o.mtcLabels = new ArrayList<>();
        for (Tick tick : mtcLabels) {
            o.mtcLabels.add((Tick) tick.clone());
        }
        o.tLogs = new ConcurrentHashMap<>();
        for (Integer i : tLogs.keySet()) {
            o.tLogs.put(i, (TradeLogEntry) tLogs.get(i).clone());
        }

        o.tradeDate = (Date) tradeDate.clone();
        o.tradeTime = (Date) tradeTime.clone();
        o.lastTradeDate = (Date) lastTradeDate.clone();
        o.expiryDate = (Date) expiryDate.clone();
        o.prevCloseDate = (Date) prevCloseDate.clone();
        o.lifeHighDate = (Date) lifeHighDate.clone();
        o.lifeLowDate = (Date) lifeLowDate.clone();
        o.firstTradeDate = (Date) firstTradeDate.clone();
        o.startTimeVCM = (Date) startTimeVCM.clone();
        o.endTimeVCM = (Date) endTimeVCM.clone();

        // longName and tradingStats are cloned, so name edits on the copy stay with the copy.
        o.longName = (LocalizedText) longName.clone();
        o.tradingStats = (TradingStats) tradingStats.clone();

        o.queryTime = (Date) queryTime.clone();

        // A null chart image stays null through the shallow copy.
        if (chartImage != null)
            o.chartImage = Bitmap.createBitmap(chartImage);
        return o;
    }

    /**
     * Unlike the other clear methods, this one notifies while still holding the list's lock.
     */
    public final void clearHlBrokers() {
        synchronized (hlBrokers) {
            if (hlBrokers.size() > 0) {
                hlBrokers.clear();
                notifyListeners(ColumnType.HLBrokers);
            }
        }
    }

    /**
     * Same order as setHigh: the flag against the previous close first, then the scaled open.
     */
    public final void setOpen(double price) {
        if (this.openRaw != price) {
            this.openRaw = price;
            short flag = compareFlag(openRaw, prevCloseRaw);
            if (flagOpen != flag) {
                flagOpen = flag;
                notifyListeners(ColumnType.FlagOpen);
            }
            double val = scalePrice(openRaw);
            if (open != val) {
                open = val;
                notifyListeners(ColumnType.Open);
            }
        }
    }

    /**
     * Levels outside 0 to size-1, and Integer.MIN_VALUE, are ignored. The level's divisor is first
     * aligned with priceScale, falling back to 1 when the scale is not positive or is NaN. A new
     * raw price then refreshes the level's price, its change against prevCloseRaw and its auction
     * state. The bid/ask ratio is recomputed for any valid level, even when the price is
     * unchanged.
     */
    public final void setQueuePrice(double price, int level, boolean bidQueue) {
        if (level == Integer.MIN_VALUE)
            return;
        ArrayList<Quote> queue = bidQueue ? bidQueues : askQueues;
        boolean x = false;
        synchronized (queue) {
            if (level != Integer.MIN_VALUE && (level > -1 && level < queue.size())) {
                Quote entry = queue.get(level);
                double scale = priceScale;
                if (!(scale > 0.0)) {
                    scale = 1.0;
                }
                if (entry.divisor != scale) {
                    entry.divisor = scale;
                    entry.updatePrice();
                }
                // current is the same element as entry, read from the list again.
                Quote current = queue.get(level);
                double prevClose = this.prevCloseRaw;
                if (current.rawPrice != price) {
                    current.rawPrice = price;
                    current.updatePrice();
                    current.updatePriceChange(prevClose);
                    current.updateAuction();
                }
                x = true;
            }
        }

        if (x) {
            updateBidAskRatio();
        }
    }

    /**
     * Same clear-then-notify pattern as clearMtcLabels, choosing the bid or ask list by bidList.
     */
    public final void clearBrokers(boolean bidList) {
        ArrayList data = bidList ? bidBrokers : askBrokers;
        boolean x = false;
        synchronized (data) {
            if (data.size() > 0) {
                data.clear();
                x = true;
            }
        }
        if (x) {
            notifyListeners(bidList ? ColumnType.BidBrokers : ColumnType.AskBrokers);
        }
    }

    /**
     * Sets a level's volume, and its seq from priceNumOfTran. A changed seq is announced as
     * NumOfTrade on the level's own listeners, not the quote's. Out-of-range levels are ignored.
     * Any valid level triggers updateBidAskRatio after the lock is released.
     */
    public final void setQueueQty(boolean bidQueue, int level, long qty, int priceNumOfTran) {
        if (level == Integer.MIN_VALUE)
            return;
        ArrayList<Quote> queue = bidQueue ? bidQueues : askQueues;
        boolean x = false;
        synchronized (queue) {
            if (level != Integer.MIN_VALUE && (level > -1 && level < queue.size())) {
                queue.get(level).setVolume(qty);
                Quote entry = queue.get(level);
                if (entry.seq != priceNumOfTran) {
                    entry.seq = priceNumOfTran;
                    entry.notifyListeners(ColumnType.NumOfTrade);
                }
                x = true;
            }
        }

        if (x) {
            updateBidAskRatio();
        }
    }
}

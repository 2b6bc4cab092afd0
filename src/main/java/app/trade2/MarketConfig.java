/*
 * Decides which widgets, quote feeds, rank lists, index codes, languages and theme colours the app
 * offers, and holds feature flags that observers follow. The inputs are the current session's
 * region, density, scale mode, device type, broker and info package id. Construction stores the
 * DisplaySettings and SessionState singletons in static fields, then fills the package table, the
 * available widget keys, six layout lists of ModelBase entries and the widget category map, all
 * static and shared. Many queries are static and dereference those two fields, so an instance must
 * be constructed first. Setters and flushPendingChanges change a list or flag, then call
 * notifyListeners with a ColumnType after leaving any list lock.
 */
package app.trade2;

import androidx.fragment.app.IntEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.language.Language;
import app.model6.ModelBase;
import app.quote3.Listing;
import app.ui2.ObserverRegistry;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.BrokerType;
import app.types.DisplayMode;
import app.enums.RankListType;
import app.types.FlowAction;
import app.types.Market;
import app.types.Market2;
import app.types.Theme;
import app.types.WidgetCategory;

/**
 * Every method here that reports a change does so through notifyListeners, which this class
 * inherits from ObserverRegistry.
 */
public final class MarketConfig extends ObserverRegistry
{
    /**
     * getInstance fills this lazily, but the field and the constructor are both public. Other code
     * can replace the object or build a second one, and each construction clears and refills the
     * shared static lists.
     */
    public static MarketConfig instance = null;

    /** @return the singleton instance. */
    public static synchronized MarketConfig getInstance()
    {
        // getInstance holds the class lock around this null check and the assignment, so
        // concurrent first callers of getInstance share one construction.
        if (instance == null)
        {
            instance = new MarketConfig();
        }

        return instance;
    }

    /**
     * These two are assigned only by the constructor. Static queries such as isFullSession or
     * hasDelayedQuotes read them directly and throw NullPointerException if nothing has been
     * constructed yet.
     */
    public static DisplaySettings clientSession = null;
    public static SessionState userSettings = null;

    /**
     * initWidgetLists and the constructor's phone list read isChineseRegion and isLiteMode only
     * while they run, so a later change reaches those lists only after a rebuild. getLanguages and
     * getThemeColors read the flags on every call.
     */
    public static boolean isChineseRegion = true;
    public static boolean isLiteMode = false;
    public static boolean isDarkTheme = false;
    public static boolean skipSnapshot = false;

    /**
     * packContents maps a pack name, as currentPackName returns it, or PACK_SNAP, to an ArrayList
     * of Integer package ids. infoTypeMap maps widgetKey strings to a WidgetCategory. Each map is
     * rebuilt under a lock on itself.
     */
    public final static HashMap packContents = new HashMap();
    public final static HashMap infoTypeMap = new HashMap();

    /**
     * Holds widgetKey strings the current session may show. getInfoType and isWidgetAvailableFor
     * treat a key absent here as unavailable, even when infoTypeMap has a category for it.
     */
    public final static ArrayList availableWidgetKeys = new ArrayList();

    /**
     * Layout lists of ModelBase entries, filled once per construction. getEntriesFor picks one by
     * DisplayMode ordinal and filters it against availableWidgetKeys.
     */
    public final static ArrayList standardWidgets = new ArrayList();
    public final static ArrayList halfWidgets = new ArrayList();
    public final static ArrayList quarterWidgets = new ArrayList();
    public final static ArrayList quickWidgets = new ArrayList();
    public final static ArrayList fullWidgets = new ArrayList();
    public final static ArrayList phoneWidgets = new ArrayList();

    /**
     * Widget key strings. isPending, addPendingOtpKey and flushPendingChanges each lock on this
     * list before reading or changing it.
     */
    public final static ArrayList pendingOtpKeys = new ArrayList();
    public final static ArrayList reservedList = new ArrayList();
    /**
     * Market2 values kept free of Market2.None and of duplicates by setPriraLorTypes and
     * setAmendPriraLorTypes, each under a lock on its own list.
     */
    public final static ArrayList priraLorTypes = new ArrayList();
    public final static ArrayList amendPriraLorTypes = new ArrayList();

    /**
     * When flushPendingChanges finds hideSettlementT2, cashTranInternalEnabled,
     * g2ffCashTranInternalEnabled, mwaEnabled or stockTransferEnabled away from its initial value
     * here, it resets the flag and sends one notification.
     */
    public boolean hideSettlementT2 = true;
    public boolean cashTranInternalEnabled = false;
    public boolean g2ffCashTranInternalEnabled = false;
    public boolean mwaEnabled = false;
    public boolean stockTransferEnabled = false;
    public boolean dayTradeEnabled = false;
    public boolean otpOrdersRequired = false;
    public boolean reservedFlag = false;
    public boolean bankTransferEnabled = false;
    public boolean triggerBuyEnabled = false;
    public boolean stopBuyEnabled = false;
    public boolean demoEnabled = false;
    public boolean marketRestricted = false;
    public boolean useAltUrl = false;
    /**
     * Starts at 1. flushPendingChanges rewrites it from loanModePending and loanModeSecondary and
     * notifies LoanModuleMode only when the number actually changes.
     */
    public int loanModuleMode = 1;

    public boolean reservedFlagI = false;
    public boolean reservedFlagJ = false;
    public boolean reservedFlagK = false;

    // Futures trading permission flag
    public boolean allowFutures = false;
    /** Futures quotes for the broker (the version config turns it on for HSC). */
    public boolean allowFuturesInfo = false;
    public boolean reservedFlagM = false;
    public boolean reservedFlagN = false;
    public boolean reservedFlagO = false;
    public boolean reservedFlagP = false;
    public boolean reservedFlagQ = false;
    /**
     * flushPendingChanges consumes and clears loanModePending and loanModeSecondary.
     * allowFuturesPending is copied into allowFutures only while futuresChanged is false.
     */
    public boolean loanModePending = false;
    public boolean loanModeSecondary = false;
    public boolean allowFuturesPending = false;
    public boolean reservedFlagU = false;
    /**
     * A false value marks allowFuturesPending as not yet applied. flushPendingChanges applies it
     * and sets this back to true, so a second flush with no new change leaves allowFutures alone.
     */
    public boolean futuresChanged = true;
    public boolean reservedFlagW = true;

    /**
     * Order matters: the static session references first, then the package table and the available
     * keys, then the layout lists, and the category map last. Calling the public constructor again
     * repeats every step and replaces the shared state.
     */
    public MarketConfig()
    {
        clientSession = DisplaySettings.getInstance();
        userSettings = SessionState.getInstance();
        // This must run after clientSession and userSettings are set, because it reads both. It
        // also runs after initPackContents, so isSnapPackActive sees the snapshot pack on the
        // first construction and Fundamental, PMetrics, TLog and Futures are held back for it.
        initPackContents();
        // The layout lists below are not filtered here. Their entries only become visible through
        // getEntriesFor when the matching key was put into availableWidgetKeys by this call.
        initWidgetLists();
        // Each list is cleared before filling, so a second construction replaces the entries
        // instead of appending duplicates.
        synchronized (fullWidgets)
        {
            fullWidgets.clear();
            // Quote, News and VelnoTor carry an explicit AccountType so their keys match the Full
            // keys initWidgetLists adds. The other entries get AccountType.None through
            // widgetEntry and match the default keys.
            fullWidgets.add(new ModelBase(FlowAction.Quote, AccountType.Full));
            fullWidgets.add(widgetEntry(FlowAction.Chart));
            fullWidgets.add(widgetEntry(FlowAction.Fundamental));
            fullWidgets.add(widgetEntry(FlowAction.PMetrics));
            fullWidgets.add(widgetEntry(FlowAction.TLog));
            fullWidgets.add(widgetEntry(FlowAction.Watchlist));
            fullWidgets.add(widgetEntry(FlowAction.TopRank));
            fullWidgets.add(widgetEntry(FlowAction.Futures));
            fullWidgets.add(new ModelBase(FlowAction.News, AccountType.Full));
            fullWidgets.add(widgetEntry(FlowAction.IndexList));
            fullWidgets.add(new ModelBase(FlowAction.VelnoTor, AccountType.Full));
            fullWidgets.add(widgetEntry(FlowAction.StockScreener));
            fullWidgets.add(widgetEntry(FlowAction.Orderbook));
            fullWidgets.add(widgetEntry(FlowAction.HistOrderbook));
            fullWidgets.add(widgetEntry(FlowAction.StockHolding));
            fullWidgets.add(widgetEntry(FlowAction.ClientInfo));
            fullWidgets.add(widgetEntry(FlowAction.MilaVan));
            fullWidgets.add(widgetEntry(FlowAction.CashStatement));
            fullWidgets.add(widgetEntry(FlowAction.StockStatement));
            fullWidgets.add(widgetEntry(FlowAction.CaldaLio));
            fullWidgets.add(widgetEntry(FlowAction.PendingTransaction));
            fullWidgets.add(widgetEntry(FlowAction.CashTransfer));
            fullWidgets.add(widgetEntry(FlowAction.RightSubscription));
        }

        // Holds the same 23 entries in the same order as fullWidgets, but as separate objects in a
        // separate list, so editing one list leaves the other unchanged.
        synchronized (standardWidgets)
        {
            standardWidgets.clear();
            standardWidgets.add(new ModelBase(FlowAction.Quote, AccountType.Full));
            standardWidgets.add(widgetEntry(FlowAction.Chart));
            standardWidgets.add(widgetEntry(FlowAction.Fundamental));
            standardWidgets.add(widgetEntry(FlowAction.PMetrics));
            standardWidgets.add(widgetEntry(FlowAction.TLog));
            standardWidgets.add(widgetEntry(FlowAction.Watchlist));
            standardWidgets.add(widgetEntry(FlowAction.TopRank));
            standardWidgets.add(widgetEntry(FlowAction.Futures));
            standardWidgets.add(new ModelBase(FlowAction.News, AccountType.Full));
            standardWidgets.add(widgetEntry(FlowAction.IndexList));
            standardWidgets.add(new ModelBase(FlowAction.VelnoTor, AccountType.Full));
            standardWidgets.add(widgetEntry(FlowAction.StockScreener));
            standardWidgets.add(widgetEntry(FlowAction.Orderbook));
            standardWidgets.add(widgetEntry(FlowAction.HistOrderbook));
            standardWidgets.add(widgetEntry(FlowAction.StockHolding));
            standardWidgets.add(widgetEntry(FlowAction.ClientInfo));
            standardWidgets.add(widgetEntry(FlowAction.MilaVan));
            standardWidgets.add(widgetEntry(FlowAction.CashStatement));
            standardWidgets.add(widgetEntry(FlowAction.StockStatement));
            standardWidgets.add(widgetEntry(FlowAction.CaldaLio));
            standardWidgets.add(widgetEntry(FlowAction.PendingTransaction));
            standardWidgets.add(widgetEntry(FlowAction.CashTransfer));
            standardWidgets.add(widgetEntry(FlowAction.RightSubscription));
        }

        // Seven entries. Only News carries an AccountType (Full), so only that entry's
        // availability depends on initWidgetLists adding the News Full key.
        synchronized (quickWidgets)
        {
            quickWidgets.clear();
            quickWidgets.add(widgetEntry(FlowAction.TopRank));
            quickWidgets.add(widgetEntry(FlowAction.Watchlist));
            quickWidgets.add(widgetEntry(FlowAction.Futures));
            quickWidgets.add(new ModelBase(FlowAction.News, AccountType.Full));
            quickWidgets.add(widgetEntry(FlowAction.IndexList));
            quickWidgets.add(widgetEntry(FlowAction.Orderbook));
            quickWidgets.add(widgetEntry(FlowAction.HistOrderbook));
        }

        // Quote and News use AccountType.Half here. Each therefore shows only if the Half key for
        // it is among the available keys.
        synchronized (halfWidgets)
        {
            halfWidgets.clear();
            halfWidgets.add(
                new ModelBase(FlowAction.Quote, AccountType.Half));
            halfWidgets.add(
                widgetEntry(FlowAction.TLog));
            halfWidgets.add(
                widgetEntry(FlowAction.Watchlist));
            halfWidgets.add(
                widgetEntry(FlowAction.TopRank));
            halfWidgets.add(
                new ModelBase(FlowAction.News, AccountType.Half));
            halfWidgets.add(
                widgetEntry(FlowAction.IndexList));
            halfWidgets.add(
                widgetEntry(FlowAction.StockHolding));
        }

        // Quote and QuoteIndex use the Quarter variant, but News reuses Half. In this list News
        // needs the WS-News^Half key, not a Quarter one.
        synchronized (quarterWidgets)
        {
            quarterWidgets.clear();
            quarterWidgets.add(
                new ModelBase(FlowAction.Quote, AccountType.Quarter));
            quarterWidgets.add(
                new ModelBase(FlowAction.QuoteIndex, AccountType.Quarter));
            quarterWidgets.add(
                widgetEntry(FlowAction.TLog));
            quarterWidgets.add(
                widgetEntry(FlowAction.Watchlist));
            quarterWidgets.add(
                widgetEntry(FlowAction.TopRank));
            quarterWidgets.add(
                new ModelBase(FlowAction.News, AccountType.Half));
            quarterWidgets.add(
                widgetEntry(FlowAction.IndexList));
            quarterWidgets.add(
                widgetEntry(FlowAction.StockHolding));
        }

        // Built from isLiteMode as it stands during construction, with eleven entries either way.
        // The lite branch starts with the Phone quote widgets, the other starts with PelvaVio and
        // uses Half for News and VelnoTor.
        synchronized (phoneWidgets)
        {
            phoneWidgets.clear();
            if (isLiteMode)
            {
                phoneWidgets.add(new ModelBase(FlowAction.Quote, AccountType.Phone));
                phoneWidgets.add(new ModelBase(FlowAction.QuoteIndex, AccountType.Phone));
                phoneWidgets.add(widgetEntry(FlowAction.Watchlist));
                phoneWidgets.add(widgetEntry(FlowAction.TopRank));
                phoneWidgets.add(widgetEntry(FlowAction.Orderbook));
                phoneWidgets.add(widgetEntry(FlowAction.StockHolding));
                phoneWidgets.add(widgetEntry(FlowAction.MilaVan));
                phoneWidgets.add(widgetEntry(FlowAction.RightSubscription));
                phoneWidgets.add(widgetEntry(FlowAction.CaldaLio));
                phoneWidgets.add(widgetEntry(FlowAction.PendingTransaction));
                phoneWidgets.add(widgetEntry(FlowAction.CashTransfer));
            }
            else
            {
                phoneWidgets.add(widgetEntry(FlowAction.PelvaVio));
                phoneWidgets.add(widgetEntry(FlowAction.Orderbook));
                phoneWidgets.add(widgetEntry(FlowAction.StockHolding));
                phoneWidgets.add(widgetEntry(FlowAction.MilaVan));
                phoneWidgets.add(new ModelBase(FlowAction.Quote, AccountType.Phone));
                phoneWidgets.add(widgetEntry(FlowAction.TLog));
                phoneWidgets.add(widgetEntry(FlowAction.Watchlist));
                phoneWidgets.add(widgetEntry(FlowAction.TopRank));
                phoneWidgets.add(new ModelBase(FlowAction.News, AccountType.Half));
                phoneWidgets.add(widgetEntry(FlowAction.IndexList));
                phoneWidgets.add(new ModelBase(FlowAction.VelnoTor, AccountType.Half));
            }
        }

        // initPackContents runs again here with the same fixed content, so packContents ends up
        // identical to what the earlier call left.
        initInfoTypes();
        initPackContents();
    }

    /**
     * Wraps a widget type with AccountType.None, the variant whose key defaultWidgetKey builds, so
     * the entry matches default keys in availableWidgetKeys.
     */
    public static ModelBase widgetEntry(FlowAction widgetType)
    {
        return new ModelBase(widgetType, AccountType.None);
    }

    /**
     * An HK app with no broker preset by the flavour (ConfigLoader.applyAppInfo sets debugEnabled
     * and marks the broker list loaded when it presets one) must download the broker list.
     */
    public static boolean isBrokerListRequired()
    {
        return clientSession.regionCode == Market.HK && !clientSession.debugEnabled;
    }

    /** The login asks for an OTP registration when the market requires OTP. */
    public static boolean isOtpRegistrationRequired()
    {
        // Goes through getInstance because otpOrdersRequired is an instance field, so this also
        // creates the instance on first use.
        return getInstance().otpOrdersRequired;
    }

    /** Stock pad layout flags (AppDelegate sizes the pad from them); off unless a config sets them. */
    public boolean stockPadExtendedRow = false;
    public boolean stockPadExtendedRowShort = false;
    public boolean stockPadExtraRow = false;
    public boolean stockPadExtraRowShort = false;

    public static boolean isStockPadExtendedRow()
    {
        return getInstance().stockPadExtendedRow;
    }

    public static boolean isStockPadExtendedRowShort()
    {
        return getInstance().stockPadExtendedRowShort;
    }

    public static boolean isStockPadExtraRow()
    {
        return getInstance().stockPadExtraRow;
    }

    public static boolean isStockPadExtraRowShort()
    {
        return getInstance().stockPadExtraRowShort;
    }

    /**
     * True only for an HK region at density 3 or 2 with debugEnabled off. hasEquityAccess returns
     * exactly this result.
     */
    public static boolean isHKEligible()
    {
        return (clientSession.regionCode == Market.HK
            && (clientSession.density == 3 || clientSession.density == 2)
            && !clientSession.debugEnabled);
    }

    /**
     * Picks the packContents key for the session. deviceType 2 selects the Pro variant of each
     * pack, and the returned name is what isSnapPackAvailable looks up.
     */
    public static String currentPackName()
    {
        int density = clientSession.density;
        boolean isPrimary = (clientSession.deviceType == 2);
        String packName = null;

        // The case labels match what IntEnums.ordinal returns for the density, not the density value itself.
        // Unmatched results fall back to "Default".
        switch (IntEnums.ordinal(density))
        {
        case 1: // Info
            packName = (isPrimary ? "AFEInfoPro" : "AFEBasic");
            break;

        case 2: // Trade
            packName = (isPrimary ? "AFETradePro" : "AFETrade");
            break;

        case 3: // HKS-MN
            packName = (isPrimary ? "HKSMNPro" : "HKSMN");
            break;
        }

        if (packName == null) packName = "Default";
        return packName;
    }

    /**
     * Returns rank list codes, each cast to short, for the session region's ordinal. Ordinal 0
     * builds a list that may have mainland codes inserted, ordinal 1 gives four fixed codes, and
     * any other ordinal returns an empty list.
     */
    public static ArrayList getExchangeCodes()
    {
        ArrayList results = new ArrayList();

        switch (clientSession.regionCode.ordinal())
        {
            case 0:
                boolean isStdRealtime;
                boolean isSzRealtime;
                // These four form the base. Any mainland pairs added below are inserted between SB
                // and WARRANT by index, so WARRANT and GEM always stay last.
                results.add((short)RankListType.STOCK.code);
                results.add((short)RankListType.SB.code);
                results.add((short)RankListType.WARRANT.code);
                results.add((short)RankListType.GEM.code);

                // An HK premium session (see isHKPremium) keeps only the four base codes.
                if (!isHKPremium())
                {
                    // Position after which the next mainland codes are inserted
                    int startIdx = 1;

                    if (isStdRealtime = hasRealtimeQuotes())
                    {
                        results.add(2,
                            (short)RankListType.NB_RT.code);
                        results.add(3,
                            (short)RankListType.SSEA_RT.code);
                        startIdx = 3;
                    }

                    // The delayed pair is used only where the realtime pair was not added.
                    // Pre-incrementing from 1 places it at 2 and 3, which also leaves startIdx at
                    // 3.
                    if (hasDelayedQuotes()
                        && (!isStdRealtime))
                    {
                        results.add(++startIdx,
                            (short)RankListType.NB_DELAY.code);
                        results.add(++startIdx,
                            (short)RankListType.SSEA_DELAY.code);
                    }

                    // Starts from startIdx, which is 3 if a first pair went in and 1 otherwise.
                    // With no first pair, the Shenzhen codes land at indexes 2 and 3.
                    if (isSzRealtime = hasSzRealtimeQuotes())
                    {
                        results.add(++startIdx,
                            (short)RankListType.SZNB_RT.code);
                        results.add(++startIdx,
                            (short)RankListType.SZSEA_RT.code);
                    }

                    if (hasSzDelayedQuotes()
                        && (!isSzRealtime))
                    {
                        // startIdx + 1 and + 2 hit the same positions as the pre-increments above,
                        // because startIdx is not read again afterwards.
                        results.add(startIdx + 1,
                            (short)RankListType.SZNB_DELAY.code);
                        results.add(startIdx + 2,
                            (short)RankListType.SZSEA_DELAY.code);
                    }
                }
                break;

            case 1:
                results.add((short)RankListType.ALL.code);
                results.add((short)RankListType.HOSE.code);
                results.add((short)RankListType.HNX.code);
                results.add((short)RankListType.UPCOM.code);
                break;
        }

        return results;
    }

    /**
     * Unlike getExchangeCodes, this appends codes in order with no base list. Market2 ordinals 2
     * and 3 share one case, so both return the same codes.
     */
    public static ArrayList getExchangeCodesFor(Market2 marketType)
    {
        ArrayList results = new ArrayList();

        switch (marketType.ordinal())
        {
            case 2:
            case 3:
                if (!isHKPremium())
                {
                    boolean isHkexRealtime;
                    boolean isSzRealtime;

                    if (isHkexRealtime = hasRealtimeQuotes())
                    {
                        results.add((short)RankListType.NB_RT.code);
                        results.add((short)RankListType.SSEA_RT.code);
                    }

                    if (hasDelayedQuotes()
                        && (!isHkexRealtime))
                    {
                        results.add((short)RankListType.NB_DELAY.code);
                        results.add((short)RankListType.SSEA_DELAY.code);
                    }

                    if (isSzRealtime = hasSzRealtimeQuotes())
                    {
                        results.add((short)RankListType.SZNB_RT.code);
                        results.add((short)RankListType.SZSEA_RT.code);
                    }

                    if (hasSzDelayedQuotes()
                        && (!isSzRealtime))
                    {
                        results.add((short)RankListType.SZNB_DELAY.code);
                        results.add((short)RankListType.SZSEA_DELAY.code);
                    }
                }
                break;

            case 4:
            case 5:
            case 6:
                // A tier-2 HK session without the special package gets the delayed US codes, and a
                // special one gets the realtime US codes. Any other session gets nothing for these
                // ordinals.
                if (isHKTier2() && (!isHKTier2Special()))
                {
                    results.add((short)RankListType.NYSE_DELAY.code);
                    results.add((short)RankListType.AMEX_DELAY.code);
                    results.add((short)RankListType.Nasdaq_DELAY.code);
                }
                else if (isHKTier2Special())
                {
                    results.add((short)RankListType.NYSE.code);
                    results.add((short)RankListType.AMEX.code);
                    results.add((short)RankListType.Nasdaq.code);
                }
                break;

            // Ordinal 1 returns the same four base codes that getExchangeCodes starts from for
            // region ordinal 0.
            case 1:
                results.add((short)RankListType.STOCK.code);
                results.add((short)RankListType.SB.code);
                results.add((short)RankListType.WARRANT.code);
                results.add((short)RankListType.GEM.code);
                break;

            default:
                break;
        }

        return results;
    }

    /**
     * Rebuilds availableWidgetKeys from the session and flags as they stand at call time. Call it
     * again after any of them change, or later key checks will still use the old set.
     */
    public final void initWidgetLists()
    {
        boolean isFullSession = isFullSession();
        boolean isPhoneVersion = (clientSession.density == 2);
        boolean isDeviceTypePrimary = (clientSession.deviceType == 3);
        // isSnapPackActive reads packContents, which is why the constructor runs initPackContents
        // before this method.
        boolean isForceSnap = isSnapPackActive();

        // The whole clear-and-refill happens under the list's lock, so code that reads this list
        // while locking it sees either the old set or the complete new one.
        synchronized (availableWidgetKeys)
        {
            availableWidgetKeys.clear();
            availableWidgetKeys.add(
                defaultWidgetKey(FlowAction.TopRank));
            availableWidgetKeys.add(
                defaultWidgetKey(FlowAction.Watchlist));
            availableWidgetKeys.add(
                defaultWidgetKey(FlowAction.Infobar));

            // TopRank, Watchlist and Infobar are always added. A full session (density 3) also
            // adds eight trading keys, and these eight are added whatever the region or lite mode.
            if (isFullSession)
            {
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.Ticket));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.MelbeLio));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.Orderbook));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.OrderMini));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.OrderExec));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.OrderDetails));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.StockHolding));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.MilaVan));
            }

            // The Chinese-region and lite branches are exclusive, so the lite-only account and
            // transfer keys are never offered when isChineseRegion is true.
            if (isChineseRegion)
            {
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.Chart));
                availableWidgetKeys.add(
                    defaultWidgetKey(FlowAction.IndexList));
                availableWidgetKeys.add(
                    widgetKey(FlowAction.VelnoTor, AccountType.Half));
                availableWidgetKeys.add(
                    widgetKey(FlowAction.VelnoTor, AccountType.Full));

                // isPhoneVersion means density 2 and isFullSession means density 3, so PelvaVio is
                // only offered in a session that did not get the trading keys.
                if (isPhoneVersion)
                {
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.PelvaVio));
                }

                // deviceType 3 limits the quote keys to the Phone variant. Every other device type
                // gets the Full, Half and Quarter quote keys plus News Full.
                if (isDeviceTypePrimary)
                {
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.Quote, AccountType.Phone));
                }
                else
                {
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.Quote, AccountType.Full));
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.Quote, AccountType.Half));
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.Quote, AccountType.Quarter));
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.News, AccountType.Full));
                }

                availableWidgetKeys.add(
                    widgetKey(FlowAction.News, AccountType.Half));

                if (!isForceSnap)
                {
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.Fundamental));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.PMetrics));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.TLog));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.Futures));
                }
            }
            else if (isLiteMode)
            {
                if (isDeviceTypePrimary)
                {
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.Quote, AccountType.Phone));
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.QuoteIndex, AccountType.Phone));
                }
                else
                {
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.Quote, AccountType.Quarter));
                    availableWidgetKeys.add(
                        widgetKey(FlowAction.QuoteIndex, AccountType.Quarter));
                }

                if (isFullSession)
                {
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.HistOrderbook));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.ClientInfo));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.StockStatement));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.CashStatement));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.CaldaLio));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.CaldaLioDetail));
                    availableWidgetKeys.add(
                        defaultWidgetKey(FlowAction.PendingTransaction));

                    // Rights subscription keys need an ACBS broker. Cash transfer keys, default
                    // and Futures, are offered to any broker except OCS.
                    if (userSettings.brokerType == BrokerType.ACBS)
                    {
                        availableWidgetKeys.add(
                            defaultWidgetKey(FlowAction.RightSubscription));
                        availableWidgetKeys.add(
                            defaultWidgetKey(FlowAction.RightSubscriptionDetails));
                        availableWidgetKeys.add(
                            defaultWidgetKey(FlowAction.RightSubTicket));
                    }

                    if (userSettings.brokerType != BrokerType.OCS)
                    {
                        availableWidgetKeys.add(
                            defaultWidgetKey(FlowAction.CashTransfer));
                        availableWidgetKeys.add(
                            widgetKey(FlowAction.CashTransfer, AccountType.Futures));
                    }

                    // stockTransferEnabled is read only at this moment. A later change takes
                    // effect only after initWidgetLists runs again.
                    if ((userSettings.brokerType == BrokerType.ACBS)
                        && stockTransferEnabled)
                    {
                        availableWidgetKeys.add(
                            defaultWidgetKey(FlowAction.StockTransfer));
                    }
                }
            }
        }
    }

    /**
     * Applies pending values and resets one-shot flags, sending one notification per actual
     * change. Each step below tests state left by earlier steps, so the order of the blocks
     * matters.
     */
    public final void flushPendingChanges()
    {
        boolean isEnableStockTransfer = false;
        int tempLoanModuleMode = 0;

        // The lock covers only the size check and the clear, and the notification is sent after it
        // is released. A non-empty list gives exactly one NeedOTPList notification, whatever its
        // size.
        synchronized (pendingOtpKeys)
        {
            int numKeys = pendingOtpKeys.size();
            if (isEnableStockTransfer = numKeys > 0)
            {
                pendingOtpKeys.clear();
            }
        }

        if (isEnableStockTransfer)
        {
            notifyListeners(
                ColumnType.NeedOTPList);
        }

        // Example: futuresChanged false, allowFuturesPending true, allowFutures false.
        // allowFutures becomes true and IsAllowFutures is notified. Had allowFutures already been
        // true, only futuresChanged would be reset.
        if (!futuresChanged)
        {
            futuresChanged = true;

            isEnableStockTransfer = (allowFuturesPending == true);

            if (allowFutures != isEnableStockTransfer)
            {
                allowFutures = isEnableStockTransfer;

                notifyListeners(
                    ColumnType.IsAllowFutures);
            }
        }

        // Each of the following blocks fires only when its flag differs from its initial value. It
        // resets the flag first, so a second flush is silent.
        if (this.stockTransferEnabled)
        {
            this.stockTransferEnabled = false;

            notifyListeners(
                ColumnType.IsEnableStockTransfer);
        }

        if (!this.hideSettlementT2)
        {
            this.hideSettlementT2 = true;

            notifyListeners(
                ColumnType.IsHideSettlementT2);
        }

        // With loanModePending set, the target mode is 1, or 3 when loanModeSecondary is also set.
        // A notification goes out only if loanModuleMode changes.
        if (loanModePending == true)
        {
            loanModePending = false;

            tempLoanModuleMode = 1;

            if (loanModeSecondary)
            {
                tempLoanModuleMode = 3;
            }

            if (loanModuleMode != tempLoanModuleMode)
            {
                loanModuleMode = tempLoanModuleMode;

                notifyListeners(
                    ColumnType.LoanModuleMode);
            }
        }

        // This block runs after the one above has already cleared loanModePending, so the ternary
        // reads the cleared value. Swapping the two blocks would change the resulting mode.
        if (loanModeSecondary)
        {
            loanModeSecondary = false;

            tempLoanModuleMode = (loanModePending ? 2 : 1);

            if (loanModuleMode != tempLoanModuleMode)
            {
                loanModuleMode = tempLoanModuleMode;

                notifyListeners(
                    ColumnType.LoanModuleMode);
            }
        }

        if (this.cashTranInternalEnabled)
        {
            this.cashTranInternalEnabled = false;

            notifyListeners(
                ColumnType.IsEnableCashTranInternal);
        }

        if (this.g2ffCashTranInternalEnabled)
        {
            this.g2ffCashTranInternalEnabled = false;

            notifyListeners(
                ColumnType.IsEnableG2FFCashTranInternal);
        }

        if (this.mwaEnabled)
        {
            this.mwaEnabled = false;

            notifyListeners(
                ColumnType.IsEnableMWA);
        }
    }

    /**
     * The same as widgetKey with AccountType.None. initInfoTypes and initWidgetLists use these
     * default keys for widgets with a single variant.
     */
    public static String defaultWidgetKey(FlowAction widget)
    {
        return widgetKey(widget, AccountType.None);
    }

    /**
     * Builds the string key that links availableWidgetKeys, infoTypeMap and pendingOtpKeys. Each
     * toString result fills one placeholder, and Locale.US keeps the formatting the same whatever
     * the device locale.
     */
    public static String widgetKey(
        FlowAction widget, AccountType alternateAccount)
    {
        String template = "WS-%s^%s";

        return String.format(Locale.US,
            template, widget.toString(), alternateAccount.toString());
    }

    /**
     * Density 3 is also the isFullSession condition, so a premium session is always a full
     * session. The usesProxy flag then decides it.
     */
    public static boolean isHKPremium()
    {
        boolean result =
            (clientSession.regionCode == Market.HK)
            && (clientSession.density == 3)
            && userSettings.usesProxy;

        return result;
    }

    public static boolean isHKOrTier2()
    {
        boolean isHK = (clientSession.regionCode == Market.HK);
        boolean isTier2 = (clientSession.scaleMode == 2);
        boolean result = isHK || isTier2;

        return result;
    }

    /**
     * Example: with currentPackName giving AFETrade, id 445 passes, because it is outside the
     * excluded block, in AFETrade and absent from PACK_SNAP. Id 434 fails because PACK_SNAP
     * contains it, and 457 fails because it is excluded.
     */
    public static boolean isSnapPackAvailable()
    {
        String packName = currentPackName();

        ArrayList packItems = (ArrayList)packContents.get(packName);
        ArrayList snapPack = (ArrayList)packContents.get("PACK_SNAP");

        int minTradeId = userSettings.infoPackageId;

        // This excluded block is the same eight ids that isHKPackAllowed accepts before its extra
        // 460, 461, 470 and 471.
        boolean isExcluded = (minTradeId == 456
            || minTradeId == 457
            || minTradeId == 458
            || minTradeId == 459
            || minTradeId == 466
            || minTradeId == 467
            || minTradeId == 468
            || minTradeId == 469);

        // This requires all of the following: HK region or scaleMode 2, a minTradeId outside the
        // excluded block, membership in the current pack, and absence from the snapshot pack.
        // packItems is looked up by currentPackName, and a name with no key put in
        // initPackContents counts as a pack without the id.
        return isHKOrTier2()
            && !isExcluded
            && packItems != null
            && packItems.contains(minTradeId)
            && !snapPack.contains(minTradeId);
    }

    /**
     * @param entryType {@code required}
     * @param alternateAccount {@code optional}
     */
    public static boolean isInfoSingle(
        FlowAction entryType, AccountType alternateAccount)
    {
        // getInfoType returns None for keys missing from availableWidgetKeys, so an unavailable
        // widget never counts as InfoSingle.
        return (getInfoType(entryType, alternateAccount)
            == WidgetCategory.InfoSingle);
    }

    /**
     * @param entryType {@code required}
     * @param alternateAccount {@code optional}
     */
    public static boolean isPending(
        FlowAction entryType, AccountType alternateAccount)
    {
        // True only when the exact key of this widget and variant is queued. Within this class,
        // addPendingOtpKey queues only the CashTransfer Futures key, and flushPendingChanges
        // empties the list.
        boolean result = false;

        if (entryType == FlowAction.None)
        {
            return false;
        }

        String targetKey = widgetKey(entryType, alternateAccount);

        synchronized (pendingOtpKeys)
        {
            if (!android.support.v4.media.session.g_2.n(targetKey))
            {
                result = pendingOtpKeys.contains(targetKey);
            }
        }

        return result;
    }

    /**
     * Needs both an HK region and scale mode 2. After that, the AFEDEMO and ZH brokers pass with
     * any package id, while others need one of the twelve listed ids.
     */
    public static boolean isHKPackAllowed()
    {
        if (clientSession.regionCode != Market.HK
            || clientSession.scaleMode != 2)
        {
            return false;
        }
        else if (userSettings.brokerType == BrokerType.AFEDEMO
            || userSettings.brokerType == BrokerType.ZH)
        {
            return true;
        }
        else if (userSettings.infoPackageId == 456
            || userSettings.infoPackageId == 457
            || userSettings.infoPackageId == 458
            || userSettings.infoPackageId == 459
            || userSettings.infoPackageId == 466
            || userSettings.infoPackageId == 467
            || userSettings.infoPackageId == 468
            || userSettings.infoPackageId == 469
            || userSettings.infoPackageId == 460
            || userSettings.infoPackageId == 461
            || userSettings.infoPackageId == 470
            || userSettings.infoPackageId == 471)
        {
            return true;
        }

        return false;
    }

    public static boolean isHKSpecialPack()
    {
        boolean result = false;

        // The special ids 466 to 471 are a subset of those isHKPackAllowed accepts. For example,
        // id 460 is allowed but not special, while 467 with an HK scale-mode-2 session is both.
        if (isHKPackAllowed())
        {
            if (userSettings.infoPackageId == 466
                || userSettings.infoPackageId == 467
                || userSettings.infoPackageId == 468
                || userSettings.infoPackageId == 469
                || userSettings.infoPackageId == 470
                || userSettings.infoPackageId == 471)
            {
                result = true;
            }
        }

        return result;
    }

    public static boolean canShowQuoteLevel()
    {
        // A full session (density 3) whose broker is not UPBEST.
        return isFullSession()
            && userSettings.brokerType != BrokerType.UPBEST;
    }

    public static boolean isRegularBroker()
    {
        // Non-full sessions return false at once. Full sessions are then regular unless the broker
        // is UPBEST, NU or JMC.
        boolean result = isFullSession();

        if (!result) return result;

        result = !(userSettings.brokerType == BrokerType.UPBEST
            || userSettings.brokerType == BrokerType.NU
            || userSettings.brokerType == BrokerType.JMC);

        return result;
    }

    public static boolean isTrialBroker()
    {
        // AFEDEMO is in this list, so the demo broker is also a trial broker, and code that checks
        // isTrialBroker first will handle demo sessions too.
        boolean result = (userSettings.brokerType == BrokerType.AFEDEMO
            || userSettings.brokerType == BrokerType.UPBEST
            || userSettings.brokerType == BrokerType.TC
            || userSettings.brokerType == BrokerType.EMP
            || userSettings.brokerType == BrokerType.PT
            || userSettings.brokerType == BrokerType.ZH);

        return result;
    }

    public static boolean isDemoBroker()
    {
        boolean result = (
            userSettings.brokerType == BrokerType.AFEDEMO);

        return result;
    }

    /** Equity quotes of the HK packages: an eligible HK session (see isHKEligible). */
    public final boolean hasEquityAccess()
    {
        return isHKEligible();
    }

    /** Equity trading (tickets, orderbook, holdings) needs a full session. */
    public final boolean hasEquityTradeAccess()
    {
        return isFullSession();
    }

    /** Futures trading, as the IsAllowFutures setting gives it. */
    public final boolean hasDerivativesAccess()
    {
        return allowFutures;
    }

    /** Stock options trading, as the IsAllowStockOpts setting gives it (reservedFlagN). */
    public final boolean hasStockOptionsAccess()
    {
        return reservedFlagN;
    }

    /** The IPO page is the e-service site's eipo action, so it is offered when the config gives that site. */
    public static boolean isIpoEnabled()
    {
        app.config2.MobileUrls urls = app.config2.MobileUrls.getInstance();
        return !android.support.v4.media.session.g_2.n(android.support.v4.media.session.g_2.n(urls.symbolUrl) && urls.useBackupUrl
            ? urls.backupEServiceUrl : urls.symbolUrl);
    }

    public static boolean isWidgetAvailable(
        FlowAction type, AccountType account)
    {
        // Passing WidgetCategory.None means only membership in availableWidgetKeys is tested, with
        // no category check.
        return isWidgetAvailableFor(type, account, WidgetCategory.None);
    }

    public static boolean isWidgetAvailableFor(
        FlowAction widget, AccountType account, WidgetCategory type)
    {
        boolean result = false;
        String widgetKey = widgetKey(widget, account);
        WidgetCategory compareType = getInfoType(widget, account);

        result = availableWidgetKeys.contains(widgetKey);

        // A type of None skips the category test, so the result is key membership alone.
        if (type == WidgetCategory.None)
        {
            // Returns result
        }
        else
        {
            // Example: TopRank maps to InfoMulti. Asking for Info or InfoMulti returns true when
            // its key is available, while asking for Trade returns false. News maps to Info
            // itself, so it matches Info through the first equality.
            result = result && ((type == compareType)
                || (type == WidgetCategory.Info
                    && (compareType == WidgetCategory.InfoSingle
                        || compareType == WidgetCategory.InfoMulti
                        || compareType == WidgetCategory.InfoOther)));
        }

        return result;
    }

    /**
     * Each Market2 ordinal maps to one entitlement check. Ordinals 10 to 14 are always enabled,
     * and 0, 9 and any higher ordinal fall through as false.
     */
    public static boolean isFeedEnabled(Market2 feedType)
    {
        boolean result = false;

        switch (feedType.ordinal())
        {
            case 1:
                result = isSnapPackAvailable();
                break;

            case 2:
                result = hasRealtimeQuotes();
                break;

            case 3:
                result = hasSzRealtimeQuotes();
                break;

            case 4:
            case 5:
            case 6:
            case 8:
                result = isHKTier2Special();
                break;

            case 7:
                result = isHKSpecialPack();
                break;

            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
                // Enabled in all cases
                result = true;
                break;
        }

        return result;
    }

    /**
     * Example: scale mode 2, not premium, id 447 returns false because 447 is only in the Shenzhen
     * lists, while id 446 returns true. Outside scale mode 2, any HK session returns true and any
     * other region returns false.
     */
    public static boolean hasDelayedQuotes()
    {
        boolean result = false;

        if (clientSession.scaleMode == 2)
        {
            // Tier 2
            if (isHKPremium())
            {
                // All users of HK PRO get at least delayed quotes
                result = true;
            }
            else
            {
                result = (userSettings.infoPackageId == 446
                    || userSettings.infoPackageId == 448
                    || userSettings.infoPackageId == 449
                    || userSettings.infoPackageId == 457
                    || userSettings.infoPackageId == 459
                    || userSettings.infoPackageId == 467
                    || userSettings.infoPackageId == 469);
            }
        }
        else
        {
            // Tier 1 (Default)
            if (clientSession.regionCode != Market.HK)
            {
                return result;
            }

            // All HK Tier 1 clients get at least delayed quotes
            result = true;
        }

        return result;
    }

    /**
     * Realtime needs delayed access first. In scale mode 2 the id list here equals the delayed
     * one, so a non-premium session there gets realtime exactly when it gets delayed.
     */
    public static boolean hasRealtimeQuotes()
    {
        boolean result = false;

        if (hasDelayedQuotes())
        {
            if (isHKPremium())
            {
                // All users of HK PRO get realtime quotes
                result = true;
            }
            else
            {
                result = (userSettings.infoPackageId == 446
                    || userSettings.infoPackageId == 448
                    || userSettings.infoPackageId == 449
                    || userSettings.infoPackageId == 457
                    || userSettings.infoPackageId == 459
                    || userSettings.infoPackageId == 467
                    || userSettings.infoPackageId == 469);
            }
        }

        return result;
    }

    public static boolean hasSzDelayedQuotes()
    {
        boolean result = false;

        if (clientSession.scaleMode == 2)
        {
            // Tier 2
            if (isHKPremium())
            {
                // All users of HK PRO get at least delayed quotes
                result = true;
            }
            else
            {
                // The Shenzhen list swaps 446 for 447 and otherwise matches the Shanghai lists
                // above.
                result = (userSettings.infoPackageId == 447
                    || userSettings.infoPackageId == 448
                    || userSettings.infoPackageId == 449
                    || userSettings.infoPackageId == 457
                    || userSettings.infoPackageId == 459
                    || userSettings.infoPackageId == 467
                    || userSettings.infoPackageId == 469);
            }
        }
        else
        {
            // Tier 1 (Default)
            if (clientSession.regionCode != Market.HK)
            {
                return result;
            }

            // HK Tier 1 clients get delayed quotes unless density is 4
            result = (clientSession.density != 4);
        }

        return result;
    }

    /**
     * Applies the same gate as hasRealtimeQuotes to the Shenzhen checks: premium, or one of the
     * listed package ids, and only when Shenzhen delayed access holds.
     */
    public static boolean hasSzRealtimeQuotes()
    {
        boolean result = false;

        if (hasSzDelayedQuotes())
        {
            if (isHKPremium())
            {
                // All users of HK PRO get realtime quotes
                result = true;
            }
            else
            {
                result = (userSettings.infoPackageId == 447
                    || userSettings.infoPackageId == 448
                    || userSettings.infoPackageId == 449
                    || userSettings.infoPackageId == 457
                    || userSettings.infoPackageId == 459
                    || userSettings.infoPackageId == 467
                    || userSettings.infoPackageId == 469);
            }
        }

        return result;
    }

    /** @return {@code true} if this feed is enabled; {@code false} otherwise. */
    public static boolean isSnapPackActive()
    {
        // skipSnapshot overrides everything else here, so setting it hides the snapshot behaviour
        // even for a package listed in PACK_SNAP.
        if (skipSnapshot)
        {
            // Snapshot data disabled
            return false;
        }
        else if (clientSession.regionCode != Market.HK)
        {
            // Not a HKEX client
            return false;
        }

        ArrayList snapPack = (ArrayList)packContents.get("PACK_SNAP");

        // A missing or empty PACK_SNAP list, or an infoPackageId equal to Integer.MIN_VALUE,
        // counts as no snapshot package.
        if (snapPack == null
            || snapPack.size() <= 0
            || userSettings.infoPackageId == Integer.MIN_VALUE)
        {
            return false;
        }

        // The int is boxed to an Integer, which the Integer elements from Arrays.asList compare
        // equal to. Ids 441, 434, 443 and 451 give true for an HK session.
        boolean result = snapPack.contains(
            userSettings.infoPackageId);

        return result;
    }

    public static boolean isFullSession()
    {
        // Density 3 is the full-session condition that gates trading widgets, canShowQuoteLevel,
        // isRegularBroker and hasEquityTradeAccess.
        return (clientSession.density == 3);
    }

    /**
     * Depth mode of the order queues on the quote screens: 2 with the HK tier-2 (full depth) pack,
     * 1 otherwise.
     */
    public static int getQueueMode()
    {
        return isHKTier2() ? 2 : 1;
    }

    public static boolean isHKTier2()
    {
        // getQueueMode and isHKTier2Special build on this check of an HK region in scale mode 2.
        return clientSession.regionCode == Market.HK
            && (clientSession.scaleMode == 2);
    }

    public static boolean isHKTier2Special()
    {
        boolean result = isHKTier2();

        if (!result) return result;

        // Besides the tier-2 condition, the package id must be in this list. For example, 455
        // passes while 457 fails, though 457 still gives delayed and realtime quotes.
        result = (userSettings.infoPackageId == 455
            || userSettings.infoPackageId == 449
            || userSettings.infoPackageId == 458
            || userSettings.infoPackageId == 459
            || userSettings.infoPackageId == 468
            || userSettings.infoPackageId == 469
            || userSettings.infoPackageId == 461
            || userSettings.infoPackageId == 471);
        return result;
    }

    /** Loads package contents to config. */
    public static void initPackContents()
    {
        // Clears and refills under the map's own lock. The constructor calls it twice and it is
        // public static, so any call resets the table to these fixed lists.
        synchronized (packContents)
        {
            packContents.clear();

            // Each list is copied into a new ArrayList, so it can grow or shrink, unlike the
            // fixed-size list Arrays.asList returns. contains tests equality, so a repeated id
            // changes nothing about membership.
            packContents.put("AFEBasic", new ArrayList(
                Arrays.asList(430, 432, 440, 444, 446, 447, 448, 449,
                    452, 441, 451)));

            packContents.put("AFETrade", new ArrayList(
                Arrays.asList(431, 433, 434, 442, 443, 444, 445, 455,
                    446, 447, 448, 449, 456, 456, 457, 458, 459, 466,
                    467, 468, 469, 460, 461, 470, 471)));

            packContents.put("AFEInfoPro", new ArrayList(
                Arrays.asList(432, 444, 446, 447, 448, 449)));

            packContents.put("AFETradePro", new ArrayList(
                Arrays.asList(433, 443, 444, 445, 455, 456, 457,
                    458, 459, 466, 467, 468, 468)));

            packContents.put("HKSMN", new ArrayList(
                Arrays.asList(436, 450, 611, 618)));

            packContents.put("HKSMNPro", new ArrayList(
                Arrays.asList(611, 618)));

            packContents.put("PACK_SNAP", new ArrayList(
                Arrays.asList(441, 434, 443, 451)));
        }
    }

    /**
     * Keys are built with widgetKey and defaultWidgetKey, the same functions callers use, so
     * lookups match only when both sides use the same AccountType variant.
     */
    public static void initInfoTypes()
    {
        synchronized (infoTypeMap)
        {
            infoTypeMap.clear();

            // Widgets fall into five categories: InfoSingle, Info (News variants only), InfoMulti,
            // Trade and Account. isWidgetAvailableFor treats the first three plus InfoOther as
            // part of Info.
            infoTypeMap.put(defaultWidgetKey(FlowAction.Quote),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(widgetKey(FlowAction.Quote, AccountType.Full),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(widgetKey(FlowAction.Quote, AccountType.Half),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(widgetKey(FlowAction.Quote, AccountType.Quarter),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(widgetKey(FlowAction.Quote, AccountType.Phone),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(widgetKey(FlowAction.QuoteIndex, AccountType.Quarter),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(widgetKey(FlowAction.QuoteIndex, AccountType.Phone),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(defaultWidgetKey(FlowAction.Chart),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(defaultWidgetKey(FlowAction.Fundamental),
                WidgetCategory.InfoSingle);
            infoTypeMap.put(defaultWidgetKey(FlowAction.StockScreener),
                WidgetCategory.InfoSingle);

            infoTypeMap.put(defaultWidgetKey(FlowAction.News),
                WidgetCategory.Info);
            infoTypeMap.put(widgetKey(FlowAction.News, AccountType.Full),
                WidgetCategory.Info);
            infoTypeMap.put(widgetKey(FlowAction.News, AccountType.Half),
                WidgetCategory.Info);
            infoTypeMap.put(widgetKey(FlowAction.News, AccountType.Phone),
                WidgetCategory.Info);
            infoTypeMap.put(defaultWidgetKey(FlowAction.TLog),
                WidgetCategory.InfoSingle);

            infoTypeMap.put(defaultWidgetKey(FlowAction.TopRank),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(defaultWidgetKey(FlowAction.Watchlist),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(defaultWidgetKey(FlowAction.IndexList),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(defaultWidgetKey(FlowAction.PMetrics),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(defaultWidgetKey(FlowAction.VelnoTor),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(widgetKey(FlowAction.VelnoTor, AccountType.Full),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(widgetKey(FlowAction.VelnoTor, AccountType.Half),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(widgetKey(FlowAction.VelnoTor, AccountType.Phone),
                WidgetCategory.InfoMulti);
            infoTypeMap.put(defaultWidgetKey(FlowAction.Futures),
                WidgetCategory.InfoMulti);

            infoTypeMap.put(defaultWidgetKey(FlowAction.PelvaVio),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.Ticket),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.MelbeLio),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.StockHolding),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.Orderbook),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.HistOrderbook),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.OrderDetails),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.OrderExec),
                WidgetCategory.Trade);
            infoTypeMap.put(defaultWidgetKey(FlowAction.OrderMini),
                WidgetCategory.Trade);

            infoTypeMap.put(defaultWidgetKey(FlowAction.ClientInfo),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.MilaVan),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.CashStatement),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.StockStatement),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.CaldaLio),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.CaldaLioDetail),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.PendingTransaction),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.CashTransfer),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.StockTransfer),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.RightSubscription),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.RightSubscriptionDetails),
                WidgetCategory.Account);
            infoTypeMap.put(defaultWidgetKey(FlowAction.RightSubTicket),
                WidgetCategory.Account);
        }
    }

    /**
     * Returns None in three cases: when the check on the key passes, when the key is not available
     * in this session, and when the map has no entry for it. The map is read only after all three
     * checks.
     */
    public static WidgetCategory getInfoType(
        FlowAction widget, AccountType account)
    {
        WidgetCategory result = WidgetCategory.None;
        String widgetKey = widgetKey(widget, account);

        if (android.support.v4.media.session.g_2.n(widgetKey))
        {
            return result;
        }
        else if (!availableWidgetKeys.contains(widgetKey))
        {
            return result;
        }
        else if (!infoTypeMap.containsKey(widgetKey))
        {
            return result;
        }

        result = (WidgetCategory)(infoTypeMap.get(widgetKey));
        return result;
    }

    /**
     * Region ordinal 1 always gets 40. Any other region gets 100 in scale mode 2 and 20 otherwise.
     */
    public static int getPanelLimit()
    {
        int market = clientSession.regionCode.ordinal();
        int limit;

        switch (market)
        {
            case 1:
                limit = 40;
                break;

            default:
                limit = (clientSession.scaleMode == 2
                    ? 100 : 20);
        }

        return limit;
    }

    public static ArrayList getFeedTypes()
    {
        ArrayList results = new ArrayList();

        // OME is added first only when the check on languageName fails. PM and FUTU always follow,
        // in that order.
        if (!android.support.v4.media.session.g_2.n(userSettings.languageName))
        {
            results.add(Market2.OME);
        }

        results.add(Market2.PM);

        results.add(Market2.FUTU);

        return results;
    }

    /**
     * Region ordinal 0 starts with four fixed codes and stops there in scale mode 2. Ordinal 1
     * gets seven fixed codes, and any other ordinal gets an empty list.
     */
    public static ArrayList getIndexCodes()
    {
        ArrayList results = new ArrayList();
        int market = clientSession.regionCode.ordinal();

        switch (market)
        {
            case 0:
                results.add("NBDQBAL");
                results.add(".SQUOTA.HS");
                results.add("NBSZDQBAL");
                results.add(".SQUOTA.HZ");
                if (clientSession.scaleMode == 2)
                {
                    break;
                }

                // The snapshot package changes the third argument to normalizeSymbol from 2 to 5
                // and drops HSIc1 and HCEIc1. The list then has 9 codes instead of 11.
                boolean isForceSnap = isSnapPackActive();

                results.add(MarketUtils.normalizeSymbol(".HSI",
                    Market2.None, (isForceSnap ? 5 : 2)));
                if (!isForceSnap) results.add("HSIc1");

                results.add(MarketUtils.normalizeSymbol(".HSCE",
                    Market2.None, (isForceSnap ? 5 : 2)));
                if (!isForceSnap) results.add("HCEIc1");

                results.add(MarketUtils.normalizeSymbol(".HSTECH",
                    Market2.None, (isForceSnap ? 5 : 2)));

                results.add("MAIN.HKG");
                results.add("WRT.HKG");
                break;

            case 1:
                results.add("VNIDX");
                results.add("HNXIDX");
                results.add("UPCOMIDX");
                results.add("VN30IDX");
                results.add("HNX30IDX");
                results.add(".VN30c1");
                results.add(".VN30c2");
                break;
        }

        return results;
    }

    public static ArrayList getLanguages()
    {
        ArrayList results = new ArrayList();

        // The Chinese region offers three languages. The other branch offers six, with Vietnam
        // first and Japanese and Korean last.
        if (isChineseRegion)
        {
            results.add(Language.English);
            results.add(Language.TraditionalChinese);
            results.add(Language.SimplifiedChinese);
        }
        else
        {
            results.add(Language.Vietnam);
            results.add(Language.English);
            results.add(Language.TraditionalChinese);
            results.add(Language.SimplifiedChinese);
            results.add(Language.Japanese);
            results.add(Language.Korean);
        }

        return results;
    }

    /**
     * Keeps each listing's exchange by the sign of its snapshot field: 0 always, positive only
     * while the snapshot package is active, negative only while it is not. For example, snapshot 1
     * with no snapshot package is skipped.
     */
    public static ArrayList getChannelNames()
    {
        ArrayList results = new ArrayList();
        boolean isForceSnap = isSnapPackActive();

        // The cast is unchecked, so an element that is not a Listing throws ClassCastException
        // inside the loop, and a null listings field throws NullPointerException.
        for (Listing listing : (ArrayList<Listing>)userSettings.listings)
        {
            if (listing.snapshot == 0
                || (isForceSnap && listing.snapshot > 0)
                || (!isForceSnap && listing.snapshot < 0))
            {
                results.add(listing.exchange);
            }
        }

        return results;
    }

    /**
     * The dark theme is checked before lite mode, so a dark lite session gets the dark list. The
     * first colour in the dark list is Gold for broker ordinal 13, Green for 15 and White for any
     * other broker.
     */
    public static ArrayList getThemeColors()
    {
        ArrayList results = new ArrayList();
        BrokerType selectedExchange = userSettings.brokerType;

        if (isDarkTheme)
        {
            switch (selectedExchange.ordinal())
            {
                case 13:
                    results.add(Theme.Gold);
                    break;

                case 15:
                    results.add(Theme.Green);
                    break;

                default:
                    results.add(Theme.White);
                    break;
            }

            results.add(Theme.Black);

            // An AFEDEMO dark session, unless skipSnapshot is set, also offers Gold and Green
            // after Black. If the first colour was already one of these, it appears twice.
            if (!skipSnapshot && selectedExchange == BrokerType.AFEDEMO)
            {
                // Demo pages use unique color schemes
                results.add(Theme.Gold);
                results.add(Theme.Green);
            }
        }
        else if (isLiteMode)
        {
            results.add(Theme.Black);
            results.add(Theme.White);
        }
        else
        {
            results.add(Theme.White);
            results.add(Theme.Black);
        }

        return results;
    }

    /**
     * DisplayMode ordinals 2, 3, 4, 5, 6 and 8 select a layout list, and any other ordinal returns
     * an empty list. Entries keep their list order and are kept when isWidgetAvailableFor accepts
     * their type, category and the requested WidgetCategory.
     */
    public static ArrayList getEntriesFor(DisplayMode density, WidgetCategory type)
    {
        ArrayList results = new ArrayList();
        ArrayList dataset = null;

        switch (density.ordinal())
        {
        case 2:
            dataset = fullWidgets;
            break;

        case 3:
            dataset = standardWidgets;
            break;

        case 4:
            dataset = quickWidgets;
            break;

        case 5:
            dataset = halfWidgets;
            break;

        case 6:
            dataset = quarterWidgets;
            break;

        case 8:
            dataset = phoneWidgets;
            break;
        }

        if (dataset != null)
        {
            for (Object item : dataset)
            {
                ModelBase entry = (ModelBase)item;

                if (isWidgetAvailableFor(entry.type,
                    entry.category, type))
                {
                    results.add(entry);
                }
            }
        }

        return results;
    }

    /**
     * Replaces the list with the Market2 values in items, without None or duplicates. A null items
     * throws NullPointerException and a non-Market2 element throws ClassCastException.
     */
    public final void setAmendPriraLorTypes(ArrayList items)
    {
        boolean isReloadNeeded = false;

        synchronized (amendPriraLorTypes)
        {
            // Clearing a non-empty list counts as a change by itself. Passing the same values
            // again still notifies, and passing an empty list notifies only if something was
            // cleared.
            if (amendPriraLorTypes.size() > 0)
            {
                amendPriraLorTypes.clear();
                isReloadNeeded = true;
            }

            if (items.size() > 0)
            {
                for (Object item : items)
                {
                    Market2 type = (Market2)item;

                    // Example: items None, HK, HK gives a list holding HK once, since None and the
                    // repeat are skipped.
                    if (type != Market2.None
                        && !amendPriraLorTypes.contains(type))
                    {
                        amendPriraLorTypes.add(type);
                        isReloadNeeded = true;
                    }
                }
            }
        }

        // The notification is sent after the lock is released, so listeners that read
        // amendPriraLorTypes under its lock do not wait on this method.
        if (isReloadNeeded)
        {
            notifyListeners(
                ColumnType.AllowAmendPriraLorList);
        }
    }

    public final void setPriraLorTypes(ArrayList items)
    {
        boolean isReloadNeeded = false;

        // The same replacement and notification rules as setAmendPriraLorTypes apply here.
        synchronized (priraLorTypes)
        {
            // Example: a list holding A and a call with A gives clear, then re-add, then one
            // AllowPriraLorList notification, even though the content is unchanged.
            if (priraLorTypes.size() > 0)
            {
                priraLorTypes.clear();
                isReloadNeeded = true;
            }

            if (items.size() > 0)
            {
                for (Object item : items)
                {
                    Market2 type = (Market2)item;

                    if (type != Market2.None
                        && !priraLorTypes.contains(type))
                    {
                        priraLorTypes.add(type);
                        isReloadNeeded = true;
                    }
                }
            }
        }

        if (isReloadNeeded)
        {
            notifyListeners(
                ColumnType.AllowPriraLorList);
        }
    }

    /**
     * Queues only the CashTransfer Futures key. The notification fires only when the key was not
     * already queued, so repeated calls before a flush notify once.
     */
    public final void addPendingOtpKey()
    {
        boolean isEnableStockTransfer = false;
        String targetKey = widgetKey(
            FlowAction.CashTransfer, AccountType.Futures);

        synchronized (pendingOtpKeys)
        {
            if (!pendingOtpKeys.contains(targetKey))
            {
                pendingOtpKeys.add(targetKey);
                isEnableStockTransfer = true;
            }
        }

        if (isEnableStockTransfer)
        {
            notifyListeners(
                ColumnType.NeedOTPList);
        }
    }

    public final void removePriraLorType(Market2 type)
    {
        boolean isReloadNeeded = false;

        synchronized (priraLorTypes)
        {
            // Nothing is removed or notified when the type is absent, including when the list is
            // empty.
            if (priraLorTypes.size() > 0
                && priraLorTypes.contains(type))
            {
                // type is a Market2, so this calls remove(Object) and drops the matching element,
                // not an index. Only the first match is removed, which is enough because
                // setPriraLorTypes never stores duplicates.
                priraLorTypes.remove(type);
                isReloadNeeded = true;
            }
        }

        if (isReloadNeeded)
        {
            notifyListeners(
                ColumnType.AllowPriraLorList);
        }
    }
}

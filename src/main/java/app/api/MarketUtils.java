/*
 * Static helpers for symbol parsing and normalization, market classification, language and theme
 * switching, UI-thread and background scheduling, and storage path building. Most methods read the
 * singletons cached in the static initializer, plus the current activity held by AppBaseDelegate,
 * so their results follow that shared state as it changes. Symbol work goes through getMarketType
 * and normalizeSymbol: the text after the last dot picks a Market2, and in the HK region numeric
 * codes inside the session's configured ranges are treated as SSE codes shifted by idOffset.
 * isSameSymbol, isIndexSymbol and isBlockedSymbol compare these normalized forms rather than raw
 * strings.
 */
package app.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v4.media.session.g_2;
import android.util.TypedValue;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;

import app.delegate.AnimResources;
import app.delegate.AppBaseDelegate;
import app.delegate.ColorRes;
import app.delegate.DimenRes;

import app.model3.MarketInfo;

import app.language.Language;

import app.model4.FuturesCfg;
import app.model4.ListingEntry;
import app.model4.Trigger;

import app.quote3.Quote2;

import app.text.LocalizedText;

import app.types.BrokerType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.ExchangeCode;
import app.types.Market;
import app.types.Market2;
import app.types.Theme;

import app.util.NumberUtils;

/**
 * Holds only static members; the final fields are bound once when the class is initialised and are
 * never reassigned.
 */
public final class MarketUtils
{
    /**
     * Built with the country string "rVN" as written; setLanguage installs it for
     * Language.Vietnam.
     */
    public static final Locale vietnamLocale;
    /**
     * Copied from AppBaseDelegate.appContext at class load, so a later change to that field is not
     * seen here.
     */
    public static final AppBaseDelegate appContext;
    public static final DisplaySettings settings;
    public static final SessionState marketData;
    public static final MarketDataStore symbolCache;
    public static final BrokerDataCache tradeCache;
    /**
     * darkTheme and mxBranchMode choose which theme resource setTheme applies; they are read on
     * each call, not at class load.
     */
    public static boolean darkTheme = false;
    public static boolean mxBranchMode = false;
    /**
     * When false, isSupportedSymbol accepts any symbol for which g_2.n(symbol) is false, without
     * checking its suffix.
     */
    public static boolean validateSymbols = true;
    /**
     * Switches isValidCode to an allow-list of "04" and "07", and lets getFooterHeight show the
     * footer when there is more than one client group.
     */
    public static boolean useAltCodes = false;

    static {
        vietnamLocale = new Locale("vi", "rVN");
        appContext = (AppBaseDelegate) AppBaseDelegate.appContext;
        settings = DisplaySettings.getInstance();
        marketData = SessionState.getInstance();
        symbolCache = MarketDataStore.getInstance();
        tradeCache = BrokerDataCache.getInstance();
    }

    public static int getSettingIndex(int idx) {
        return settings.dpToPx(idx);
    }
    /**
     * Decides index status from three sources: a cached quote whose recType is 4, a fixed list of
     * index names, and the support group stored under ExchangeCode.ALL's code. The symbol is
     * normalized first with nameType 2, so in the HK region "/VNIDX" becomes "VNIDX" (no dot, not
     * numeric, slash dropped) and matches the list; outside HK the input is compared unchanged and
     * "/VNIDX" does not match.
     */
    public static boolean isIndexSymbol(String symbol) {
        if (g_2.n(symbol)) {
            return false;
        }
        String normalizedSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);
        Quote2 quoteInfo = symbolCache.getOrCreateDetail(normalizedSymbol, false);
        ArrayList<String> exchangeIndices = null;
        short allCode = (short) ExchangeCode.ALL.code;
        // Short.MIN_VALUE stands for "no code" throughout this class, so the group lookup is
        // skipped for it. The check and the get happen under the map's monitor, so they agree with
        // other code that synchronizes on supportGroups.
        if (allCode != Short.MIN_VALUE) {
            synchronized (marketData.supportGroups) {
                if (marketData.supportGroups.containsKey(allCode)) {
                    exchangeIndices = marketData.supportGroups.get(allCode);
                }
            }
        }
        return (quoteInfo != null && quoteInfo.recType == 4)
            || normalizedSymbol.equals("VNIDX")
            || normalizedSymbol.equals("VN30IDX")
            || normalizedSymbol.equals("HNXIDX")
            || normalizedSymbol.equals("HNX30IDX")
            || normalizedSymbol.equals("UPCOMIDX")
            || normalizedSymbol.equals(".HSI")
            || normalizedSymbol.equals("HSIc1")
            || normalizedSymbol.equals(".HSCE")
            || normalizedSymbol.equals("HCEIc1")
            || normalizedSymbol.equals("MAIN.HKG")
            || (exchangeIndices != null && exchangeIndices.contains(normalizedSymbol));
    }
    /**
     * Returns isAutoLogin when codes is null or empty, when the cached stock list is empty, or
     * when any code matches a list entry under isSameSymbol. It returns isMarketOpen only when
     * both lists have entries and no code matches. Scanning stops at the first match, and the
     * inner loop holds the stock list's monitor while iterating.
     */
    public static boolean matchesWatchList(ArrayList<String> codes) {
        if (codes == null || codes.size() == 0 || symbolCache.stockListEntries.size() == 0) {
            return marketData.isAutoLogin;
        }
        boolean found = false;
        for (String code : codes) {
            if (!g_2.n(code)) {
                synchronized (symbolCache.stockListEntries) {
                    for (String entry : (ArrayList<String>) symbolCache.stockListEntries) {
                        if (MarketUtils.isSameSymbol(entry, code)) {
                            found = true;
                            break;
                        }
                    }
                }
            }
            if (found) {
                break;
            }
        }
        if (!found) {
            return marketData.isMarketOpen;
        }

        return marketData.isAutoLogin;
    }
    /**
     * A symbol is blocked unless some rule clears it. Symbols for which g_2.n holds and "SM" are
     * never blocked; nor is a symbol named by a trigger of any configured exchange, an index
     * symbol, a listing entry's code, a symbol with both metrics configs, or a portfolio symbol.
     * The method returns as soon as a rule clears the symbol, so later lookups are skipped.
     */
    public static boolean isBlockedSymbol(String symbol) {
        if (g_2.n(symbol)) {
            return false;
        }
        if (MarketUtils.isSmSymbol(symbol)) {
            return false;
        }
        boolean found = false;
        if (!g_2.n(symbol)) {
            // Triggers of every exchange code from the market config are compared by title through
            // isSameSymbol; the outer loop stops at the first hit.
            for (short exchangeId : (ArrayList<Short>) appContext.marketConfig.getExchangeCodes()) {
                ArrayList<Trigger> priceAlerts = marketData.getTriggersByExchange(exchangeId);
                if (priceAlerts != null && priceAlerts.size() > 0) {
                    for (Trigger alert : priceAlerts) {
                        if (MarketUtils.isSameSymbol(alert.title, symbol)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        break;
                    }
                }
            }
        }
        if (found || MarketUtils.isIndexSymbol(symbol)) {
            return false;
        }
        if (!g_2.n(symbol)) {
            // Listing codes are compared exactly and case-sensitively against the nameType-2
            // normalized form, unlike the trigger check, which goes through isSameSymbol's
            // case-insensitive match.
            String normalizedSymbol = MarketUtils.normalizeSymbol(symbol, Market2.None, 2);
            found = false;
            for (ListingEntry stockListCfg : (ArrayList<ListingEntry>) marketData.listingEntries) {
                if (normalizedSymbol.equals(stockListCfg.code)) {
                    found = true;
                    break;
                }
            }
            if (found) {
                return false;
            }
        }
        if (!g_2.n(symbol)) {
            // Both the metrics config and the metrics rank config must exist; either alone does
            // not clear the symbol. The raw symbol is passed here, not the normalized one.
            found = (marketData.findMetricsCfg(symbol, false) != null && marketData.findMetricsRankCfg(symbol, false) != null);
        }
        if (!found) {
            found = MarketUtils.isInPortfolio(symbol);
        }
        return !found;
    }
    /**
     * Strips one leading slash, then rejects a leading dot, any space, or any character outside
     * letters, digits, '-', '.' and '_'. In the HK region dots are allowed except for the exact
     * "0.HK"; elsewhere any dot fails. Example: "/700.HK" passes in the HK region and fails in any
     * other.
     */
    public static boolean isValidSymbol(String symbol) {
        if (g_2.n(symbol)) {
            return false;
        }
        if (symbol.startsWith("/")) {
            symbol = symbol.substring(1);
        }
        if (settings.regionCode == Market.HK) {
            if (symbol.startsWith(".") || symbol.contains(" ") || symbol.equals("0.HK")) {
                return false;
            }
            if (g_2.n(symbol) || !symbol.matches("[-.0-9a-zA-Z_]*")) {
                return false;
            }
        }
        else {
            if (symbol.startsWith(".") || symbol.contains(" ") || symbol.contains(".")) {
                return false;
            }
            if (g_2.n(symbol) || !symbol.matches("[-.0-9a-zA-Z_]*")) {
                return false;
            }
        }
        return true;
    }
    public static void postToUi(Runnable runnable) {
        MarketUtils.postToActivity(runnable, AppBaseDelegate.currentActivity);
    }
    /**
     * Falls back to AppBaseDelegate.currentActivity when activity is null; if both are null the
     * runnable is dropped and never runs.
     */
    public static void postToActivity(Runnable runnable, Activity activity) {
        if (activity == null) {
            activity = AppBaseDelegate.currentActivity;
        }
        if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }
    /**
     * Although the parameter is named symbol, it becomes the current client id. The outgoing id is
     * filed first: ids ending in "(F)" go to the last-futures slot, ids ending in "(SO)" to the
     * last-stock-options slot, and every other id to the plain last-client slot. The broker
     * cache's last query date is reset to null on each switch.
     */
    public static void selectSymbol(String symbol) {
        if (g_2.n(symbol)) {
            return;
        }
        if (MarketUtils.isFutureSymbol(marketData.currClientId)) {
            marketData.setLastFuturesClientId(marketData.currClientId);
        }
        else if (!g_2.n(marketData.currClientId) && marketData.currClientId.endsWith("(SO)")) {
            marketData.setLastStockOptsClientId(marketData.currClientId);
        }
        else {
            marketData.setLastClientId( marketData.currClientId);
        }
        tradeCache.setLastQueryDate(null);
        marketData.setCurrClientId(symbol);
    }
    /**
     * Ignores Language.None, and ignores a language equal to the current one unless refresh is
     * set. English, Spanish, Bahasa and unlisted values all get Locale.ENGLISH. The locale is
     * stored in settings, set as the JVM default, and pushed into the base context's configuration
     * and the current activity's resources.
     */
    public static void setLanguage(Language language, boolean refresh) {
        if (language == Language.None || (!refresh && settings.language == language)) {
            return;
        }
        Locale locale = Locale.ENGLISH;
        switch (language) {
            case English:
                break;
            case TraditionalChinese:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case SimplifiedChinese:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case Vietnam:
                locale = MarketUtils.vietnamLocale;
                break;
            case Korean:
                locale = Locale.KOREAN;
                break;
            case Japanese:
                locale = Locale.JAPANESE;
                break;
            case French:
                locale = Locale.FRENCH;
                break;
            case Spanish:
            case Bahasa:
            default:
                break;
        }
        settings.locale = locale;
        Locale.setDefault(locale);
        Context baseContext = appContext.getBaseContext();
        Configuration config = baseContext.getResources().getConfiguration();
        config.setLocale(locale);// Update the config's locale
        baseContext.createConfigurationContext(config);
        if (AppBaseDelegate.currentActivity != null) {
            // settings.metrics supplies the display metrics; with no current activity only the
            // base context's configuration object is updated.
            AppBaseDelegate.currentActivity.getResources().updateConfiguration(config, settings.metrics);
        }
        // Resetting to None makes the comparison below differ, so a refresh always notifies
        // CurrLang listeners, even for the same language.
        if (refresh) {
            settings.language = Language.None;
        }
        // LocalizedText.current is set on every call that passes the early return, whether or not
        // listeners are notified.
        LocalizedText.current = language;
        if (settings.language != language) {
            settings.language = language;
            settings.notifyListeners(ColumnType.CurrLang);
        }
    }
    /**
     * Follows the same pattern as setLanguage: None is ignored, an unchanged theme is ignored
     * unless force is set, and force resets settings.theme to None so CurrTheme listeners are
     * always notified.
     */
    public static void setTheme(Theme theme, boolean force) {
        if (theme == Theme.None || (!force && settings.theme == theme)) {
            return;
        }
        int appTheme;
        // White and Black use their plain theme unless darkTheme is set, in which case they use
        // the branch variant, or the mx-branch one when mxBranchMode is on. Gold and Green always
        // use a branch variant. Unlisted themes take the Black path.
        switch (theme) {
            case White:
                if (darkTheme) {
                    appTheme = mxBranchMode ? AnimResources.AppThemeMxBranchWhite : AnimResources.AppThemeBranchWhite;
                }
                else {
                    appTheme = AnimResources.AppThemeWhite;
                }
                break;
            case Gold:
                appTheme = mxBranchMode ? AnimResources.AppThemeMxBranchGold : AnimResources.AppThemeBranchGold;
                break;
            case Green:
                appTheme = mxBranchMode ? AnimResources.AppThemeMxBranchGreen : AnimResources.AppThemeBranchGreen;
                break;
            case Black:
            default:
                if (darkTheme) {
                    appTheme = mxBranchMode ? AnimResources.AppThemeMxBranchBlack : AnimResources.AppThemeBranchBlack;
                }
                else {
                    appTheme = AnimResources.AppThemeBlack;
                }
                break;
        }
        Activity activity = AppBaseDelegate.currentActivity;
        // With no current activity the theme is only recorded in settings; no activity is
        // restyled.
        if (activity != null) {
            activity.setTheme(appTheme);
        }
        if (force) {
            settings.theme = Theme.None;
        }
        if (settings.theme != theme) {
            settings.theme = theme;
            settings.notifyListeners(ColumnType.CurrTheme);
        }
    }
    /**
     * Outside the HK region, and for symbols starting with "." or "M#" or for which g_2.n holds,
     * returns the input unchanged. Otherwise it reads the market from the full symbol, drops
     * everything up to the first slash (setting the trade flag), and drops the last dot and what
     * follows. A positive number from an SSE symbol may then be shifted by idOffset. Non-numeric
     * codes come back without their suffix.
     */
    public static String formatSymbol(String symbol, int nameType) {
        if (settings.regionCode != Market.HK ||
            g_2.n(symbol) ||
            symbol.startsWith(".") ||
            symbol.startsWith("M#"))
        {
            return symbol;
        }
        Market2 symbolMarket = MarketUtils.getMarketType(symbol);
        boolean tradeCode = false;
        int index = symbol.indexOf("/");
        if (index > -1 && index + 1 < symbol.length()) {
            symbol = symbol.substring(index + 1);
            tradeCode = true;
        }
        // nameType 2 drops the trade flag, 3 forces it
        switch (nameType) {
            case 2:
                tradeCode = false;
                break;
            case 3:
                tradeCode = true;
                break;
            default:
                break;
        }
        index = symbol.lastIndexOf(".");
        // Any dot cuts the text, a trailing one included, so "600000." becomes "600000".
        if (index > -1 && index < symbol.length()) {
            symbol = symbol.substring(0, index);
        }
        // Integer.MIN_VALUE is passed in and then treated as the no-number result; zero and
        // negative values are also excluded from the range handling.
        int number = NumberUtils.parseInt(Integer.MIN_VALUE, symbol, false);
        boolean islocal = (number != Integer.MIN_VALUE && number > 0);
        if (islocal) {
            int offset = marketData.idOffset;
            // Only SSE codes are shifted. Example, with idOffset 1000 and a trade range of 1500 to
            // 1700: "/1600.SS" keeps the trade flag, so 1600 becomes 2600. With nameType 2 the
            // flag is dropped, and a number is instead lowered by 1000 when it falls in the price
            // or id range.
            switch (symbolMarket) {
                case SSE:
                    if (tradeCode) {
                        if ((number >= marketData.tradeRangeMin && number <= marketData.tradeRangeMax) ||
                            (number >= marketData.orderRangeMin && number <= marketData.orderRangeMax))
                        {
                            number += offset;
                        }
                    }
                    else {
                        if ((number >= marketData.priceRangeMin && number <= marketData.priceRangeMax) ||
                            (number >= marketData.idRangeMin && number <= marketData.idRangeMax))
                        {
                            number -= offset;
                        }
                    }
                    break;
                default:
                    break;
            }
            // The number is written in plain decimal with Locale.US, without padding or suffix.
            symbol = String.format(Locale.US, "%d", number);
        }
        return symbol;
    }
    public static boolean isDemoMode() {
        // Demo mode needs demoEnabled in the market config and the session's keepOtp flag off.
        return (!marketData.keepOtp && appContext.marketConfig.demoEnabled);
    }
    /**
     * Classifies by suffix through getMarketType. These five markets are the ones normalizeSymbol
     * gives no slash unless nameType is 1 or 5. isSameMarketGroup groups only four of them; there
     * AFE matches only itself.
     */
    public static boolean isFuturesMarket(String symbol) {
        if (g_2.n(symbol)) {
            return false;
        }
        Market2 marketType = MarketUtils.getMarketType(symbol);
        return (marketType == Market2.PM ||
               marketType == Market2.FUTU ||
               marketType == Market2.OME ||
               marketType == Market2.AFE ||
               marketType == Market2.PT);
    }
    /**
     * A code for which g_2.n holds is valid. With useAltCodes only "04" and "07" pass; otherwise
     * every code passes except "01", "MTL" and "06".
     */
    public static boolean isValidCode(String assetCode) {
        if (g_2.n(assetCode)) {
            return true;
        }
        return useAltCodes ? (assetCode.equals("04") || assetCode.equals("07")) : !(assetCode.equals("01") || assetCode.equals("MTL") || assetCode.equals("06"));
    }
    /**
     * The value goes through formatSymbol with nameType 1 first. In the HK region "/1600.SS"-style
     * input is reduced to its number before NumberUtils.isNumeric sees it; outside HK the raw
     * value, suffix included, is tested.
     */
    public static boolean isValidNumber(String value) {
        if (g_2.n(value)) {
            return false;
        }
        value = MarketUtils.formatSymbol(value, 1);
        return (!g_2.n(value) && NumberUtils.isNumeric(value));
    }
    /**
     * Looks for an exact, case-sensitive match in the orderTypes list of that exchange's market
     * info. Short.MIN_VALUE, a symbol for which g_2.n holds, a missing group or an empty list all
     * give false, and entries for which g_2.n holds are skipped.
     */
    public static boolean containsInGroup(String symbol, short exchangeCode) {
        boolean found = false;
        if (exchangeCode == Short.MIN_VALUE || g_2.n(symbol)) {
            return false;
        }
        MarketInfo group = marketData.getIndexMarketInfo(exchangeCode);
        if (group != null && group.orderTypes.size() > 0) {
            for (String code : (ArrayList<String>) group.orderTypes) {
                if (g_2.n(code)) {
                    continue;
                }
                if (code.equals(symbol)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
    /**
     * Exact, case-sensitive match; isBlockedSymbol uses it to exempt "SM".
     */
    public static boolean isSmSymbol(String symbol) {
        return (symbol != null && symbol.equals("SM"));
    }
    /**
     * Tradable means well-formed per isValidSymbol and not an index. A portfolio symbol qualifies
     * only while the session has at least one futures client group. Each check receives the raw
     * symbol.
     */
    public static boolean isTradable(String symbol) {
        return (MarketUtils.isValidSymbol(symbol) && !MarketUtils.isIndexSymbol(symbol) &&
               (!MarketUtils.isInPortfolio(symbol) || marketData.clientFuturesGroups.size() > 0));
    }
    /**
     * With validateSymbols on, a symbol needs a recognised market suffix and must not start with a
     * dot: "AAPL.O" passes, while "AAPL" (no suffix) and ".HSI" fail. With it off, any symbol for
     * which g_2.n is false passes.
     */
    public static boolean isSupportedSymbol(String symbol) {
        if (g_2.n(symbol)) {
            return false;
        }
        if (MarketUtils.validateSymbols) {
            Market2 market = MarketUtils.getMarketType(symbol);
            if (symbol.startsWith(".")) {
                return false;
            }
            if (market.equals(Market2.None)) {
                return false;
            }
        }
        return true;
    }
    public static void runInBackground(Runnable runnable) {
        // Integer.MIN_VALUE is treated as "no delay", so the thread starts at once.
        MarketUtils.runDelayedInBackground(runnable, Integer.MIN_VALUE);
    }
    /**
     * Every call creates a new thread named "BGThread" at maximum priority. A delay of zero, a
     * negative delay or Integer.MIN_VALUE starts it immediately. A positive delay schedules it on
     * a Timer of its own, whose single task runs the TaskRunner built around the thread and then
     * cancels that timer in a finally block, so the timer is cancelled even if the run throws.
     */
    public static void runDelayedInBackground(Runnable runnable, int delay) {
        Thread bgThread = new Thread(runnable, "BGThread");
        bgThread.setPriority(Thread.MAX_PRIORITY);
        if (delay == Integer.MIN_VALUE || delay <= 0) {
            bgThread.start();
        }
        else {
            final TimerTask timerTask = new TaskRunner(0, bgThread);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        timerTask.run();
                    }
                    finally {
                        timer.cancel();
                    }
                }
            }, delay);
        }
    }
    /**
     * Returns null for a null collection; otherwise it returns a new list of the elements the
     * filter accepts, in their original order. The source is iterated while holding its monitor,
     * and the filter is called inside that lock. A null filter with a non-empty collection throws
     * NullPointerException.
     */
    public static ArrayList filterList(ArrayList collection, MinTickLevel filter) {
        if (collection == null) {
            return null;
        }
        ArrayList filteredList = new ArrayList();
        synchronized (collection) {
            for (Object o: collection) {
                if (filter.accept(o)) {
                    filteredList.add(o);
                }
            }
        }
        return filteredList;
    }
    /**
     * None never matches, not even None. PM, FUTU, PT and OME form one group; NYSE, Nasdaq, AMEX,
     * US and OTC form another; any other market, AFE included, matches only itself. Example:
     * (Nasdaq, OTC) gives true and (PM, AFE) gives false.
     */
    public static boolean isSameMarketGroup(Market2 market1, Market2 market2) {
        if (market1 == Market2.None || market2 == Market2.None) {
            return false;
        }
        switch (market1) {
            case PM:
            case FUTU:
            case PT:
            case OME:
                if (market2 != Market2.PM &&
                    market2 != Market2.FUTU &&
                    market2 != Market2.PT &&
                    market2 != Market2.OME)
                {
                    return false;
                }
                break;
            case NYSE:
            case Nasdaq:
            case AMEX:
            case US:
            case OTC:
                if (market2 != Market2.OTC &&
                    market2 != Market2.US &&
                    market2 != Market2.AMEX &&
                    market2 != Market2.Nasdaq &&
                    market2 != Market2.NYSE)
                {
                    return false;
                }
                break;
            default:
                if (market2 != market1) {
                    return false;
                }
                break;
        }
        return true;
    }
    /**
     * NYSE, Nasdaq, AMEX and US share the US feed flag. OTC, Local, SSE and SZSE each have their
     * own config check. PM, PT, FUTU, OME and AFE are always open. JP needs client session mode 2
     * with broker type DA or AFEDEMO. An unrecognised or missing suffix gives false.
     */
    public static boolean isMarketOpen(String symbol) {
        // returns true if market is open for symbol; otherwise false.
        boolean open = false;
        switch (MarketUtils.getMarketType(symbol)) {
            case NYSE:
            case Nasdaq:
            case AMEX:
            case US:
                open = appContext.marketConfig.isFeedEnabled(Market2.US);
                break;
            case OTC:
                open = appContext.marketConfig.isFeedEnabled(Market2.OTC);
                break;
            case Local:
                // streamed, or quoted by snapshots under a snapshot package
                open = appContext.marketConfig.isFeedEnabled(Market2.Local) || appContext.marketConfig.isSnapPackActive();
                break;
            case SSE:
                open = appContext.marketConfig.hasDelayedQuotes();
                break;
            case SZSE:
                open = appContext.marketConfig.hasSzDelayedQuotes();
                break;
            case PM:
            case PT:
            case FUTU:
            case OME:
            case AFE:
                open = true;
                break;
            case JP:
                open = (appContext.marketConfig.clientSession.mode == 2 &&
                        ((appContext.marketConfig.userSettings.brokerType == BrokerType.DA || appContext.marketConfig.userSettings.brokerType == BrokerType.AFEDEMO)));

            default:
                break;
        }
        return open;
    }
    /**
     * Builds "<tagline>Users/<symbol with appendSuffix>/" normally, or
     * "<tagline>Brokers/<currBrokerId>/<symbol>/" in a full session, where the symbol is used as
     * given. The tagline is joined without a separator. Returns "" when g_2.n holds for the
     * tagline or the symbol, or, in a full session, for the broker id. Example: tagline "root/",
     * symbol "u1" and a clientIp for which g_2.n holds give "root/Users/u1/".
     */
    public static String getUserPath(String symbol) {
        boolean isFullSession = appContext.marketConfig.isFullSession();
        String tagline = settings.tagline;
        if (g_2.n(tagline) || g_2.n(symbol) ||
            (isFullSession && g_2.n(marketData.currBrokerId)))
        {
            return "";
        }
        return String.format(Locale.US, "%s%s/%s/", tagline, isFullSession ? String.format(Locale.US, "%s/%s", "Brokers", marketData.currBrokerId) : "Users",
               isFullSession ? symbol : MarketUtils.appendSuffix(symbol));
    }
    public static String getLayoutPath(String symbol) {
        if (g_2.n(symbol)) {
            return "";
        }
        // When getUserPath returns "", the result is the relative "Layouts/", not "".
        return String.format(Locale.US, "%s%s/", MarketUtils.getUserPath(symbol), "Layouts");
    }
    public static boolean isIndexPath(String dataPath) {
        // "/" and "M#/" are prefixes normalizeSymbol writes for the slash and quote forms; "M#/X"
        // arises when both apply.
        return (!g_2.n(dataPath) && (dataPath.startsWith("/") || dataPath.startsWith("M#/") ||
               (settings.regionCode == Market.HK && dataPath.startsWith(".") && dataPath.endsWith("D"))));
    }
    /**
     * A symbol counts if a futures config exists for it or its cached quote has recType 8. Both
     * lookups use the raw symbol, not a normalized one.
     */
    public static boolean isInPortfolio(String symbol) {
        if (g_2.n(symbol)) {
            return false;
        }
        FuturesCfg cfgData = marketData.findFuturesCfg(symbol);
        Quote2 quoteInfo = symbolCache.getOrCreateDetail(symbol, false);
        return (cfgData != null || (quoteInfo != null && quoteInfo.recType >= 0 && quoteInfo.recType == 8));
    }
    /**
     * Returns the tablefooter_height dimension in pixels, or 0. The footer shows when a snapshot
     * package is active and the mode is neither Full nor Drawer, or when useAltCodes is on and
     * client plus futures client groups number more than one. Example: one client group and one
     * futures group give 2, so with useAltCodes the footer shows in every mode.
     */
    public static int getFooterHeight(DisplayMode displayMode) {
        boolean addPadding = false;
        int clientSessions = marketData.clientGroups.size();
        int allSessions = clientSessions + marketData.clientFuturesGroups.size();
        if (allSessions > 1) {
            addPadding = true;
        }
        if ((appContext.marketConfig.isSnapPackActive() && displayMode != DisplayMode.Full &&
            displayMode != DisplayMode.Drawer)  ||
            (MarketUtils.useAltCodes && addPadding))
        {
            return appContext.getResources().getDimensionPixelSize(DimenRes.tablefooter_height);
        }
        return 0;
    }
    /** The remembered login id when it is this login's (the login id itself), else "". */
    public static String getStoredKey(String loginId)
    {
        String saved = marketData.getSavedLoginId();
        // The comparison is exact and case-sensitive, and when g_2.n(loginId) holds the result is
        // "" even if the saved id matches.
        return !g_2.n(loginId) && loginId.equals(saved) ? saved : "";
    }

    /** The remembered password of this login id, else "". */
    public static String getStoredSecret(String loginId)
    {
        String password = marketData.getSavedPassword();
        // The password is released only when getStoredKey matches, so another login id yields ""
        // even if a password is saved; a null saved password also gives "".
        return g_2.n(getStoredKey(loginId)) || password == null ? "" : password;
    }

    /**
     * Adds "@" plus the session clientIp, unless the symbol already contains "@" or
     * g_2.n(clientIp) holds, so a second call never doubles the suffix. Example: "u1" with
     * clientIp "h" gives "u1@h".
     */
    public static String appendSuffix(String symbol)
    {
        if (g_2.n(symbol)) {
            return symbol;
        }
        String atIp = "";
        if (!symbol.contains("@") && !g_2.n(marketData.clientIp)) {
            atIp = "@" + marketData.clientIp;
        }
        return String.format(Locale.US, "%s%s", symbol, atIp);
    }
    public static ViewGroup getContentView(Boolean primaryView) {
        // primaryView chooses the base activity's root view over its content view; it is unboxed,
        // so passing null throws NullPointerException. With no base activity the result is null.
        if (appContext.baseActivity != null) {
            return (primaryView) ? appContext.baseActivity.getRootView() :
                   appContext.baseActivity.getContentView();
        }
        return null;
    }
    /**
     * Maps a language tag, ignoring case: "en", "vi", "ko", "ja", "zh-hk", "zh-cn", "fr", "es" and
     * "id". Anything else, including null, "" or "zh-tw", maps to Language.None, which setLanguage
     * ignores. Example: "ZH-HK" gives TraditionalChinese.
     */
    public static Language parseLanguage(String code) {
        Language language = Language.None;
        code = (code == null) ? null : code.toLowerCase();
        if (code != null && code.length() > 0) {
            if (code.equals("en")) {
                language = Language.English;
            }
            else if (code.equals("vi")) {
                language = Language.Vietnam;
            }
            else if (code.equals("ko")) {
                language = Language.Korean;
            }
            else if (code.equals("ja")) {
                language = Language.Japanese;
            }
            else if (code.equals("zh-hk")) {
                language = Language.TraditionalChinese;
            }
            else if (code.equals("zh-cn")) {
                language = Language.SimplifiedChinese;
            }
            else if (code.equals("fr")) {
                language = Language.French;
            }
            else if (code.equals("es")) {
                language = Language.Spanish;
            }
            else if (code.equals("id")) {
                language = Language.Bahasa;
            }
        }
        return language;
    }
    /**
     * Upper-cases the text from the last dot and maps it to a Market2: "0700.hk" gives Local and
     * "600000.SS1" gives SSE. A suffix not in the table still maps to OME when it ends with the
     * session's languageName, matching the OME suffix normalizeSymbol writes from that field. No
     * dot gives None.
     */
    public static Market2 getMarketType(String symbol) {
        if (g_2.n(symbol)) {
            return Market2.None;
        }
        int index = symbol.lastIndexOf(".");
        Market2 marketType = Market2.None;
        if (index > -1 && index < symbol.length()) {
            String marketCode = symbol.substring(index).toUpperCase(Locale.US);
            switch (marketCode) {
                case ".N":
                    marketType = Market2.NYSE;
                    break;
                case ".O":
                    marketType = Market2.Nasdaq;
                    break;
                case ".US":
                    marketType = Market2.US;
                    break;
                case ".OTC":
                    marketType = Market2.OTC;
                    break;
                case ".HK":
                    marketType = Market2.Local;
                    break;
                case ".SS0":
                case ".SS1":
                case ".SS":
                    marketType = Market2.SSE;
                    break;
                case ".SZ0":
                case ".SZ1":
                case ".SZ":
                    marketType = Market2.SZSE;
                    break;
                case ".PM":
                    marketType = Market2.PM;
                    break;
                case ".PT":
                    marketType = Market2.PT;
                    break;
                case ".FUTU":
                    marketType = Market2.FUTU;
                    break;
                case ".AFE":
                    marketType = Market2.AFE;
                    break;
                case ".JP":
                    marketType = Market2.JP;
                    break;
                case ".OME":
                    marketType = Market2.OME;
                    break;
                default:
                    String languageName = marketData.languageName;
                    if (g_2.n(languageName) || !marketCode.endsWith(languageName)) {
                        break;
                    }
                    marketType = Market2.OME;
                    break;
            }
        }
        return marketType;
    }
    /**
     * Joins with "^": ("C1", "S9") gives "C1^S9". If g_2.n holds for either part, the result is ""
     * rather than null.
     */
    public static String joinKey(String clientId, String secumId) {
        String key = null;
        if (!g_2.n(clientId) &&
            !g_2.n(secumId))
        {
            key = String.format(Locale.US, "%s^%s", clientId, secumId);
        }
        return g_2.n(key) ? "" : key;
    }
    /**
     * Returns "" when there is no current activity, when resId is Integer.MIN_VALUE, or when the
     * lookup throws. Android's getString throws Resources.NotFoundException for an unknown id;
     * that lands in the catch, which prints the stack trace.
     */
    public static String getStringRes(int resId) {
        String resValue = "";
        try {
            Activity activity = AppBaseDelegate.currentActivity;
            if (activity != null && resId != Integer.MIN_VALUE) {
                resValue = activity.getResources().getString(resId);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resValue;
    }
    /**
     * Resolves a theme attribute against the current activity's theme, following references, and
     * returns the resolved data. When there is no activity or theme, or the attribute does not
     * resolve, it returns the ColorRes constant for White or, for any other theme, for Black. A
     * hit returns raw TypedValue data, so callers get whatever that attribute stores.
     */
    public static int getThemeColor(int resId) {
        int colorId = (settings.theme == Theme.White) ? ColorRes.ThemeWhiteColor : ColorRes.ThemeBlackColor;
        Activity activity = AppBaseDelegate.currentActivity;
        if (activity != null) {
            Resources.Theme theme = activity.getTheme();
            if (theme != null) {
                TypedValue typedValue = new TypedValue();
                if (theme.resolveAttribute(resId, typedValue, true)) {
                    colorId = typedValue.data;
                }
            }
        }
        return colorId;
    }
    /**
     * Uses the same resolution and fallback as getThemeColor, but returns the resource id behind
     * the attribute instead of its data.
     */
    public static int getThemeResourceId(int resId) {
        int colorId = (settings.theme == Theme.White) ? ColorRes.ThemeWhiteColor : ColorRes.ThemeBlackColor;
        Activity activity = AppBaseDelegate.currentActivity;
        if (activity != null) {
            Resources.Theme theme = activity.getTheme();
            if (theme != null) {
                TypedValue typedValue = new TypedValue();
                if (theme.resolveAttribute(resId, typedValue, true)) {
                    colorId = typedValue.resourceId;
                }
            }
        }
        return colorId;
    }
    /**
     * Unlike String.equals, two values for which g_2.n holds are never equal here.
     */
    public static boolean equalsNonEmpty(String value1, String value2) {
        if (g_2.n(value1) ||
            g_2.n(value2))
        {
            return false;
        }
        return value1.equals(value2);
    }
    /**
     * Normalizes both sides with nameType 2 and compares them ignoring case. In the HK region
     * "/700.HK" and "700.hk" both parse as Local 700 and come out identical, whatever slash the
     * config adds. The four alias pairs match only in the exact case and direction written.
     */
    public static boolean isSameSymbol(String symbol1, String symbol2) {
        if (g_2.n(symbol1) ||
            g_2.n(symbol2))
        {
            return false;
        }
        symbol1 = MarketUtils.normalizeSymbol(symbol1, Market2.None, 2);
        symbol2 = MarketUtils.normalizeSymbol(symbol2, Market2.None, 2);
        return symbol1.equalsIgnoreCase(symbol2) ||
            (symbol1.equals("CCOG-NBDQBAL") && symbol2.equals("NBDQBAL")) ||
            (symbol1.equals("NBDQBAL") && symbol2.equals("CCOG-NBDQBAL")) ||
            (symbol1.equals("CCOG-SZDQBAL") && symbol2.equals("NBSZDQBAL")) ||
            (symbol1.equals("NBSZDQBAL") && symbol2.equals("CCOG-SZDQBAL"));
    }
    /**
     * Rewrites a symbol into the HK-region form [M#][/]code[suffix]; outside HK, or when g_2.n
     * holds, it returns the input. Text after the first "#" marks a quote and skips suffix
     * parsing. Text after the first "/" marks a trade. A recognised suffix is split off into
     * marketType. A positive number is reformatted, and an SSE number in the price or id range is
     * shifted down by idOffset. Then nameType and the market config decide the slash, and the
     * suffix is rewritten in its canonical form.
     */
    public static String normalizeSymbol(String dataPath, Market2 marketType, int nameType) {
        if (g_2.n(dataPath) || settings.regionCode != Market.HK) {
            return dataPath;
        }
        int index = dataPath.indexOf("#");
        boolean isQuote = false;
        // Only the text after "#" is kept, and the marketType argument is discarded. The result is
        // rebuilt with "M#" and the remaining text as is, with no canonical suffix added.
        if ((index > -1) && ((index + 1) < dataPath.length())) {
            dataPath = dataPath.substring(index + 1);
            marketType = Market2.None;
            isQuote = true;
        }
        index = dataPath.indexOf("/");
        boolean isTrade = false;
        if ((index > -1) && ((index + 1) < dataPath.length())) {
            dataPath = dataPath.substring(index + 1);
            isTrade = true;
        }
        index = dataPath.lastIndexOf(".");
        boolean toRemove = false;
        // A leading dot, as in ".HSI", keeps the text unchanged with market None and no suffix,
        // and skips the numeric range handling.
        if (index == 0) {
            marketType = Market2.None;
            toRemove = true;
        }
        else if (!isQuote && index > 0 && index < dataPath.length()) {
            marketType = MarketUtils.getMarketType(dataPath);
            if (marketType != Market2.None) {
                dataPath = dataPath.substring(0, index);
            }
        }
        // Numeric codes in the configured ranges are SSE codes and may be shifted back by the offset
        int number = NumberUtils.parseInt(Integer.MIN_VALUE, dataPath, false);
        boolean isNumeric = (number != Integer.MIN_VALUE && number > 0);
        Market2 tradeableMarket = Market2.SSE;
        // With no known market, a positive number in any of the four ranges is taken as SSE, but
        // only price and id range hits are shifted. Example, with an id range of 1000 to 1999 and
        // idOffset 1000: "1600" becomes SSE 600 with the trade flag set. The slash and the ".SS0"
        // or ".SS1" suffix then depend on the market config.
        if (!isQuote && !toRemove && isNumeric) {
            if (marketType == Market2.None) {
                marketType = (number > 0 && ((number >= marketData.priceRangeMin && number <= marketData.priceRangeMax) ||
                              (number >= marketData.idRangeMin && number <= marketData.idRangeMax) ||
                              (number >= marketData.tradeRangeMin && number <= marketData.tradeRangeMax) ||
                              (number >= marketData.orderRangeMin && number <= marketData.orderRangeMax))) ? tradeableMarket : Market2.None;
            }
            if (marketType == tradeableMarket) {
                if ((number >= marketData.priceRangeMin && number <= marketData.priceRangeMax) ||
                    (number >= marketData.idRangeMin && number <= marketData.idRangeMax))
                {
                    number -= marketData.idOffset;
                    isTrade = true;
                }
            }
        }
        // nameType 1 keeps the slash as parsed; 4 drops it and 5 forces it
        boolean needsSlash = isTrade;
        Market2 excludedMarket = Market2.Local;
        // For other nameTypes the market decides first. SSE, SZSE, US, OTC and Local ask the
        // market config; futures markets never take a slash and JP always does. nameTypes 2 and 3
        // only matter for codes with no market, and 4 and 5 then override every case.
        if (nameType != 1) {
            if (marketType == Market2.SSE) {
                needsSlash = !appContext.marketConfig.isSnapPackAvailable();
            }
            else if (marketType == Market2.SZSE) {
                needsSlash = !appContext.marketConfig.hasSzRealtimeQuotes();
            }
            else if (marketType == Market2.Nasdaq ||
                     marketType == Market2.AMEX ||
                     marketType == Market2.NYSE ||
                     marketType == Market2.US)
            {
                needsSlash = !appContext.marketConfig.isHKTier2Special();
            }
            else if (marketType == Market2.OTC) {
                needsSlash = !appContext.marketConfig.isHKPackAllowed();
            }
            else if (marketType == Market2.FUTU ||
                     marketType == Market2.PM ||
                     marketType == Market2.PT ||
                     marketType == Market2.AFE ||
                     marketType == Market2.OME)
            {
                needsSlash = false;
            }
            else if (marketType == Market2.JP) {
                needsSlash = true;
            }
            else if (marketType == excludedMarket) {
                needsSlash = !appContext.marketConfig.isHKOrTier2();
            }
            else {
                switch (nameType) {
                    case 2:
                        needsSlash = false;
                        break;
                    case 3:
                        needsSlash = true;
                        break;
                }
            }
            if (nameType == 4) {
                needsSlash = false;
            }
            if (nameType == 5) {
                needsSlash = true;
            }
        }
        StringBuilder pathBuilder = new StringBuilder();
        // If g_2.n(dataPath) holds after stripping, the result is "", with no M# or slash.
        if (!g_2.n(dataPath)) {
            if (isQuote) {
                pathBuilder.append("M#");
            }
            if (needsSlash) {
                pathBuilder.append("/");
            }
            String prefix = "";
            if (isQuote || toRemove) {
                // do nothing
            }
            else {
                if (isNumeric) {
                    // Numbers are printed plain, except that a Local code taking a slash is
                    // zero-padded to four digits: 700 becomes "/0700.HK".
                    dataPath = String.format(Locale.US, needsSlash && marketType == excludedMarket ? "%04d" : "%d", number);
                }
                switch (marketType) {
                    case Nasdaq:
                        prefix = ".O";
                        break;
                    case NYSE:
                    case AMEX:
                        prefix = ".N";
                        break;
                    case US:
                        prefix = ".US";
                        break;
                    case OTC:
                        prefix = ".OTC";
                        break;
                    case Local:
                        prefix = ".HK";
                        break;
                    case SZSE:
                        // The digit in the SZ and SS suffixes follows isHKPremium ("0" when true,
                        // "1" otherwise), so the same code can normalize differently as the config
                        // changes.
                        prefix = appContext.marketConfig.isHKPremium() ? ".SZ0" : ".SZ1";
                        break;
                    case SSE:
                        prefix = appContext.marketConfig.isHKPremium() ? ".SS0" : ".SS1";
                        break;
                    case PM:
                        prefix = ".PM";
                        break;
                    case PT:
                        prefix = ".PT";
                        break;
                    case OME:
                        // OME takes ".<languageName>" as its suffix when g_2.n(languageName) is
                        // false; getMarketType maps that suffix back to OME.
                        prefix = g_2.n(marketData.languageName) ? ".OME" :
                                 String.format(Locale.US, ".%s", marketData.languageName);
                        break;
                    case AFE:
                        prefix = ".AFE";
                        break;
                    case FUTU:
                        prefix = ".FUTU";
                        break;
                    case JP:
                        prefix = ".JP";
                        break;
                    default:
                        break;
                }
            }
            pathBuilder.append(dataPath);
            if (!g_2.n(prefix)) {
                pathBuilder.append(prefix);
            }
        }
        return pathBuilder.toString();
    }
    /**
     * Returns 1 when the symbol is in the cached VN30IDX quote's ricList, otherwise 2 when it is
     * in HNX30IDX's, otherwise Short.MIN_VALUE. The symbol is matched exactly as given, not
     * normalized.
     */
    public static short getVn30Rank(String symbol) {
        if (g_2.n(symbol)) {
            return Short.MIN_VALUE;
        }
        short rank = Short.MIN_VALUE;
        Quote2 vn30Quote = symbolCache.getOrCreateDetail("VN30IDX", false);
        Quote2 hnx30Quote = symbolCache.getOrCreateDetail("HNX30IDX", false);
        if (vn30Quote != null && vn30Quote.ricList.contains(symbol)) {
            rank = 1;
        }
        else if (hnx30Quote != null && hnx30Quote.ricList.contains(symbol)) {
            rank = 2;
        }
        return rank;
    }
    /**
     * Whether the session asks for a one-time password that has not been verified yet.
     */
    public static boolean isOtpRequired() {
        return marketData.otpRequired && !marketData.otpVerified;
    }
    /**
     * Client ids ending in "(F)" count as futures ids; selectSymbol uses this test to decide where
     * to file the outgoing id.
     */
    public static boolean isFutureSymbol(String symbol) {
        return !g_2.n(symbol) && symbol.endsWith("(F)");
    }
}

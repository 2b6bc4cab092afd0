package app.config2;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;

import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.config.AdvertisementParser;
import app.config.DomainConfigParser;
import app.config.GroupIndexParser;
import app.config.NewsConfigParser;
import app.config.RankFeedHandler;
import app.config.ServerConfig;
import app.delegate.AppBaseDelegate;
import app.delegate.DrawableIds;
import app.delegate.ResourceIds;
import app.model3.ImageInfo;
import app.model3.MarketInfo;
import app.model4.ListingEntry;
import app.model4.Trigger;
import app.quote3.Listing;
import app.trade2.MarketConfig;

import java.util.ArrayList;
import java.util.Locale;

import app.util.NumberUtils;

import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Market;

/**
 * Central configuration loader for application settings
 * Parses bundled configuration files and resource values
 * into the shared settings and caches
 */
public final class ConfigLoader {

    // Application context reference with static initialization
    public static final AppBaseDelegate app = (AppBaseDelegate) AppBaseDelegate.appContext;

    // Configuration state
    public static boolean initialized              = false;

    // Shared settings and caches
    public static final DisplaySettings appSettings        = DisplaySettings.getInstance();
    public static final SessionState dataStore         = SessionState.getInstance();
    public static final MarketDataStore cacheStore            = MarketDataStore.getInstance();
    public static final ProfileManager infoConfig            = ProfileManager.getInstance();
    public static final MobileUrls serverConfig         = MobileUrls.getInstance();
    public static final RateTable loginConfig = RateTable.getInstance();

    /**
     * Read a bundled configuration resource
     * @param resId Android resource ID
     * @return resource content or null
     */
    public static byte[] readConfigBytes(int resId) {
        byte[] data;

        data = NumberUtils.readResource(app, resId);

        return data;
    }


    /**
     * Store the template text, falling back to the bundled default template
     * @param proxyHost Template text, or empty to use the default
     * @return true if the stored text is not empty
     */
    public static boolean applyTemplate(String proxyHost) {
        // Fallback to default template
        if (android.support.v4.media.session.g_2.n(proxyHost)) {
            // A missing or empty template resource leads to "" being stored and a false result.
            byte[] templateBytes = NumberUtils.readResource(app, ResourceIds.def_template);

            if ((templateBytes != null) && (templateBytes.length > 0)) {
                proxyHost = NumberUtils.toText(templateBytes, 0, 0);
            } else {
                proxyHost = null;
            }
        }

        // Null becomes "", so proxyHost is never stored as null.
        if (proxyHost == null) {
            proxyHost = "";
        }

        // Stored even when empty, replacing any previous value.
        dataStore.proxyHost = proxyHost;

        // Validate value is not empty
        return (proxyHost.length() > 0);
    }

    /**
     * Load futures server configuration
     * @param xDoc Configuration content, or null to read the bundled resource
     */
    public static boolean loadFuturesConfig(byte[] xDoc) {
        boolean isOK = false;
        String wsData = "";

        // Load configuration from resources if none given
        if (xDoc == null) {
            xDoc = readConfigBytes(ResourceIds.config_futures_srv);
        }

        // An absent or empty document returns false and leaves the current settings alone. A
        // non-empty one resets them first, so a failed parse leaves chartUrl "", port 443, null
        // URLs and empty caches.
        if ((xDoc != null) && (xDoc.length != 0)) {
            // Reset futures server settings
            serverConfig.chartUrl = "";
            serverConfig.chartPort = 443;
            serverConfig.sourceUrl = null;
            serverConfig.lookupUrl = null;
            serverConfig.settingsUrl = null;

            serverConfig.tradeCache.clear();
            serverConfig.portfolioCache.clear();

            DomainConfigParser gsc = new DomainConfigParser();

            boolean parsed = gsc.parse(xDoc);
            // Both the parse result and the parser's success flag must be true.
            isOK = parsed && gsc.success;

            if (isOK) {
                serverConfig.tradeCache.putAll(gsc.tradeCacheItems);
                serverConfig.portfolioCache.putAll(gsc.portfolioCacheItems);
                serverConfig.sourceUrl = gsc.sourceUrl;
                serverConfig.lookupUrl = gsc.lookupUrl;
                serverConfig.settingsUrl = gsc.settingsUrl;

                // With sizeGroup 3 the alternate address and port are used. URL and port always
                // come from the same branch, so they stay a pair.
                boolean useAlt = (appSettings.sizeGroup == 3);
                wsData = useAlt ? gsc.altUrl : gsc.primaryUrl;

                int wiData = useAlt ? gsc.altPort : gsc.primaryPort;

                serverConfig.chartUrl = wsData;
                serverConfig.chartPort = wiData;

                // Otherwise mainServerHost keeps its earlier value, for example the HK futures
                // site id set in applyAppInfo.
                if (!android.support.v4.media.session.g_2.n(gsc.serverHost)) {
                    dataStore.mainServerHost = gsc.serverHost;
                }

                // Futures are allowed only with a server address and port
                MarketConfig config = app.marketConfig;
                boolean enabled = (!android.support.v4.media.session.g_2.n(serverConfig.chartUrl) && (serverConfig.chartPort > 0));

                // Two-stage flag. allowFuturesPending records whether a server exists, and
                // allowFutures also needs futuresChanged. If the pending value is unchanged,
                // allowFutures is not recomputed, and listeners hear only about real changes to
                // allowFutures.
                if (config.allowFuturesPending != enabled) {
                    config.allowFuturesPending = enabled;
                    enabled = (config.allowFuturesPending && config.futuresChanged);

                    if (config.allowFutures != enabled) {
                        config.allowFutures = enabled;
                        // Notify change
                        config.notifyListeners(ColumnType.IsAllowFutures);
                    }
                }

                // A parse can succeed and still return false if chartUrl fails this check.
                isOK &= !android.support.v4.media.session.g_2.n(serverConfig.chartUrl);
            }

            return isOK;
        }

        return false;
    }

    /**
     * Load stock options server configuration
     * @param xDoc Configuration content, or null to read the bundled resource
     */
    public static boolean loadStockOptsConfig(byte[] xDoc) {
        boolean isOK = false;
        String wsData = "";

        // Load configuration from resources if none given
        if (xDoc == null) {
            xDoc = readConfigBytes(ResourceIds.config_stockopts_srv);
        }

        if ((xDoc != null) && (xDoc.length != 0)) {
            // Reset stock options server settings
            serverConfig.stockUrl = "";
            serverConfig.stockPort = 443;
            serverConfig.rankUrl = null;

            serverConfig.profileCache.clear();
            serverConfig.alertCache.clear();

            DomainConfigParser gsc = new DomainConfigParser();
            boolean parsed = gsc.parse(xDoc);
            isOK = parsed && gsc.success;

            if (isOK) {
                // Import domain/port cache settings to local server cache
                serverConfig.profileCache.putAll(gsc.tradeCacheItems);
                serverConfig.alertCache.putAll(gsc.portfolioCacheItems);
                serverConfig.rankUrl = gsc.settingsUrl;

                boolean useAlt = (appSettings.sizeGroup == 3);
                wsData = useAlt ? gsc.altUrl : gsc.primaryUrl;

                int wiData = useAlt ? gsc.altPort : gsc.primaryPort;

                serverConfig.stockUrl = wsData;
                serverConfig.stockPort = wiData;

                if (!android.support.v4.media.session.g_2.n(gsc.serverHost)) {
                    dataStore.backupServerHost = gsc.serverHost;
                }

                // Stock options are allowed only with a server address and port
                MarketConfig config = app.marketConfig;
                boolean enabled = (!android.support.v4.media.session.g_2.n(serverConfig.stockUrl) && (serverConfig.stockPort > 0));

                // Same two-stage rule as for futures. reservedFlagU records server availability,
                // reservedFlagW also gates the result, and only a change in reservedFlagN is
                // notified.
                if (config.reservedFlagU != enabled) {
                    config.reservedFlagU = enabled;
                    enabled = (config.reservedFlagU && config.reservedFlagW);

                    if (config.reservedFlagN != enabled) {
                        config.reservedFlagN = enabled;
                        // Notify change
                        config.notifyListeners(ColumnType.IsAllowStockOpts);
                    }
                }

                isOK &= !android.support.v4.media.session.g_2.n(serverConfig.stockUrl);
            }

            return isOK;
        }

        return false;
    }

    /**
     * Load index configuration
     * @param xDoc Configuration content, or null to read the bundled resource
     */
    public static boolean loadIcConfig(byte[] xDoc) {
        boolean isOK = false;

        // Load configuration from resources if none given
        if (xDoc == null) {
            xDoc = readConfigBytes(ResourceIds.icconfig);
        }

        if ((xDoc != null) && (xDoc.length != 0)) {
            GroupIndexParser gic = new GroupIndexParser();
            // Parse configuration content
            boolean parsed = gic.parse(xDoc);
            // Get valid load status
            isOK = parsed && gic.valid;

            SessionState mds = dataStore;

            // Clear existing configuration lists
            synchronized (mds.listingEntries) {
                mds.listingEntries.clear();
            }

            synchronized (mds.listingEntriesByExchange) {
                mds.listingEntriesByExchange.clear();
            }

            if (isOK) {
                // The parsed default RIC is stored in logFile.
                mds.defaultIndex = gic.defaultRic;
                mds.setListingEntryList(gic.groups);
                // Import index configuration collection
                for (ListingEntry tc : gic.indexes) {
                    mds.addListingEntry(tc);
                }
                // The HK equity page's three index boxes show the first three indices listed.
                ArrayList<ListingEntry> indexes = gic.indexes;
                mds.primaryIndex = indexes.size() > 0 ? indexes.get(0).code : null;
                mds.secondaryIndex = indexes.size() > 1 ? indexes.get(1).code : null;
                mds.tertiaryIndex = indexes.size() > 2 ? indexes.get(2).code : null;
            }

            return isOK;
        }

        return false;
    }

    /**
     * Load news group configuration
     * @param xDoc Configuration content, or null to read the bundled resource
     */
    public static boolean loadInfoNews(byte[] xDoc) {
        boolean isOK = false;
        boolean isDirty = false;

        // Load configuration from resources if none given
        if (xDoc == null) {
            xDoc = readConfigBytes(ResourceIds.config_info_news);
        }

        if ((xDoc != null) && (xDoc.length != 0)) {
            NewsConfigParser nc = new NewsConfigParser();
            boolean parsed = nc.parse(xDoc);
            // Get valid load status
            isOK = parsed && nc.success;

            SessionState mds = dataStore;

            // Replace news group list
            if (isOK) {
                synchronized (mds.listings) {
                    int size = mds.listings.size();

                    // Clearing a non-empty list counts as a change even if the same groups are
                    // added back. Null entries and groups already present (by equals) are skipped.
                    if (size > 0) {
                        isDirty = true;
                        mds.listings.clear();
                    }

                    if ((nc.groups != null) && (nc.groups.size() > 0)) {
                        for (Listing tc : nc.groups) {
                            if ((tc != null)
                                    && !mds.listings.contains(tc)) {
                                isDirty = true;
                                mds.listings.add(tc);
                            }
                        }
                    }
                }

                if (isDirty) {
                    // Notify news group list changed
                    mds.notifyListeners(ColumnType.NewsGroupCfgs);
                }

                // Client settings are applied on every successful parse, whether or not the group
                // list changed.
                mds.setClientSettings(nc.settings);
            }

            return isOK;
        }

        return false;
    }

    /**
     * Load ranking trigger configuration
     * @param xDoc Configuration content, or null to read the bundled resource
     */
    public static boolean loadInfoTrConfig(byte[] xDoc) {
        boolean isOK = false;

        // Load configuration from resources if none given
        if (xDoc == null) {
            xDoc = readConfigBytes(ResourceIds.config_info_tr);
        }

        if ((xDoc != null) && (xDoc.length != 0)) {
            RankFeedHandler rss = new RankFeedHandler();
            boolean parsed = rss.parse(xDoc);
            // Get valid load status
            isOK = parsed && rss.valid;

            if (isOK) {
                SessionState mds = dataStore;

                // Clear existing trigger configuration data
                synchronized (mds.triggersByExchange) {
                    if (mds.triggersByExchange.size() > 0) {
                        mds.triggersByExchange.clear();
                    }
                }

                // Adding trigger list into cache
                for (Trigger tc : (ArrayList<Trigger>) rss.ranks) {
                    mds.addTrigger(tc);
                }
            }
        }

        // Also returns false for an absent or empty document, since isOK is only set inside the
        // check above.
        return isOK;
    }

    /**
     * Load trading server configuration
     * @param xDoc Configuration content
     * @return true if parsed and the login, request and stream URLs are set
     */
    public static boolean loadTradeConfig(byte[] xDoc) {
        boolean isOK = false;
        String wsData;
        int wiData;

        // Verify configuration content is present
        if ((xDoc == null) || (xDoc.length == 0)) {
            return false;
        }

        // Reset all server urls and ports before loading configuration
        serverConfig.reset();

        // Disable 'Reset PWD' function at beginning
        // This will be enabled later if ResetPassword URL is found in config
        if (app.marketConfig.reservedFlagO) {
            // Reset PWD is switched off before parsing, so a failed parse leaves it off. Listeners
            // are told only if it was on.
            app.marketConfig.reservedFlagO = false;
            app.marketConfig.notifyListeners(ColumnType.IsAllowResetTradePWD);
        }

        // Default time zone offset
        dataStore.timeZoneOffset = 8;

        ServerConfig gsc = new ServerConfig();

        // Get valid load status
        isOK = gsc.parse(xDoc) && gsc.valid;

        if (isOK) {
            boolean usesProxy = gsc.enableCcogInfo;

            wsData = gsc.ccogInfoDomain;
            wiData = gsc.ccogInfoPort;

            // The proxy flag follows enableCcogInfo on every successful parse.
            dataStore.usesProxy = usesProxy;

            serverConfig.brokerUrl = wsData;
            serverConfig.brokerPort = wiData;

            serverConfig.symbolUrl = gsc.eServiceUrl;

            serverConfig.statusUrl = gsc.openAccUrl;

            serverConfig.embeddedUrl = gsc.regSoftTokenUrl;

            serverConfig.supportEmail = gsc.reportAProblem;

            dataStore.languageName = gsc.infoPriraLorSuffix;

            // Import grey market demo codes
            ArrayList cmc = gsc.greyMarketDemoCodes;

            SessionState mds = dataStore;

            // The group list is rebuilt in document order. Entries that fail the check and
            // duplicates are skipped.
            synchronized (mds.marketGroups) {
                if (mds.marketGroups.size() > 0) {
                    mds.marketGroups.clear();
                }

                if ((cmc != null) && (cmc.size() > 0)) {
                    for (String str : (ArrayList<String>) cmc) {
                        if (!android.support.v4.media.session.g_2.n(str) && !mds.marketGroups.contains(str)) {
                            mds.marketGroups.add(str);
                        }
                    }
                }
            }

            // Futures server address for the VN market
            if (appSettings.regionCode == Market.VN) {

                // In the VN region the futures address comes from the trade document rather than
                // from loadFuturesConfig.
                serverConfig.chartUrl = gsc.g2ffDomain;
                serverConfig.chartPort = gsc.g2ffPort;

                // Some brokers have no futures server
                BrokerType currBrokerId = dataStore.brokerType;

                // ACBS never gets a futures server. HSC loses it only when deviceType is 2, which
                // applyAppInfo sets when the device type resource is not "PHONE". chartUrl is
                // cleared before the enabled check, so futures end up disabled.
                if ((currBrokerId == BrokerType.ACBS)
                        || ((currBrokerId == BrokerType.HSC) && (appSettings.deviceType == 2))) {
                    serverConfig.chartUrl = "";
                }

                // Futures are allowed only with a server address and port
                MarketConfig config = app.marketConfig;
                boolean enabled = (!android.support.v4.media.session.g_2.n(serverConfig.chartUrl) && (serverConfig.chartPort > 0));

                if (config.allowFuturesPending != enabled) {
                    config.allowFuturesPending = enabled;
                    enabled = (config.allowFuturesPending && config.futuresChanged);

                    if (config.allowFutures != enabled) {
                        config.allowFutures = enabled;
                        // Notify change
                        config.notifyListeners(ColumnType.IsAllowFutures);
                    }
                }
            }

            // Login address
            String streamUrl = gsc.login;
            // The login address is stored after normalization, and the same value is reused for
            // the HK alert address below.
            serverConfig.streamHost = streamUrl = fixNullUrl(streamUrl);

            if ((appSettings.regionCode == Market.HK) && (streamUrl != null)) {
                // Scheme and host of the login address with "/m" path
                Uri alertUri = Uri.parse(streamUrl);
                serverConfig.alertUrl = String.format(Locale.US, "%s://%s/m", alertUri.getScheme(), alertUri.getHost());
            }

            serverConfig.portfolioUrl = fixNullUrl(gsc.reqG2);

            serverConfig.newsUrl = fixNullUrl(gsc.loginG2Stream);

            // These addresses are normalized but not stored
            fixNullUrl(gsc.reqG3b);

            fixNullUrl(gsc.reqG3bCaldaLio);

            fixNullUrl(gsc.reqG3bMonthlyReport);

            // Reset password address
            String resetUrl = gsc.resetPassword;
            serverConfig.loginUrl = resetUrl = fixNullUrl(resetUrl);

            serverConfig.quoteUrl = fixNullUrl(gsc.advertisementUrl);

            // Enable 'Reset PWD' only when a reset password address is set
            MarketConfig config = app.marketConfig;
            // The check uses the normalized reset address, the same value stored in loginUrl.
            boolean enabled = !android.support.v4.media.session.g_2.n(resetUrl);

            if (config.reservedFlagO != enabled) {
                config.reservedFlagO = enabled;

                // Notify change
                config.notifyListeners(ColumnType.IsAllowResetTradePWD);
            }

            // This replaces the default of 8 set above only after a successful parse; a failed
            // parse keeps 8.
            dataStore.timeZoneOffset = gsc.timeZoneOffset;

            config = app.marketConfig;
            enabled = gsc.enableTloBuyOrder;

            if (config.reservedFlagI != enabled) {
                config.reservedFlagI = enabled;

                // Notify change
                config.notifyListeners(ColumnType.IsEnableTLOBuyOrder);
            }

            config = app.marketConfig;
            enabled = gsc.enableBkoBuyOrder;

            if (config.reservedFlagJ != enabled) {
                config.reservedFlagJ = enabled;

                // Notify change
                config.notifyListeners(ColumnType.IsEnableBKOBuyOrder);
            }

            mds = dataStore;
            // The "SI_G2Trade" entry takes the parsed time zone offset as its sessionId and is
            // notified only on a change. A missing entry is skipped.
            MarketInfo ic = mds.getMarketInfo("SI_G2Trade");

            if (ic != null) {
                int value = mds.timeZoneOffset;

                if (ic.sessionId != value) {
                    ic.sessionId = value;
                    // Notify change
                    ic.notifyListeners(ColumnType.TimeZone);
                }
            }

            // Login suffix without a leading "@"
            if (!android.support.v4.media.session.g_2.n(gsc.infoLoginSuffix)) {
                wsData = gsc.infoLoginSuffix;
                // Only one leading "@" is removed: "@x" becomes "x" and "@@x" becomes "@x". An
                // unset suffix keeps the previous clientIp.
                dataStore.clientIp = wsData.startsWith("@") ? wsData.substring(1) : wsData;
            }

            // Indexes that allow amending quantity
            cmc = gsc.allowAmendQty ? gsc.indexCodes : null;

            if (cmc == null) {
                cmc = new ArrayList();
                cmc.add("HNXIDX");
                cmc.add("UPCOMIDX");
            }

            ArrayList cic = new ArrayList();
            cic.add("VNIDX");
            cic.add("HNXIDX");
            cic.add("UPCOMIDX");

            // Only these three index codes are updated; any other code in cmc is ignored.
            for (String dc : (ArrayList<String>) cic) {
                MarketInfo indexInfo = dataStore.getMarketInfo(dc);

                if (indexInfo != null) {
                    boolean value = cmc.contains(dc);

                    if (indexInfo.enabled != value) {
                        indexInfo.enabled = value;

                        // Notify change
                        indexInfo.notifyListeners(ColumnType.IsAllowAmendQty);
                    }
                }
            }

            int value = gsc.syncOrderBookWaitTime;
            mds = dataStore;
            mds.setSyncOBWaitTime(value);

            serverConfig.newsCache.putAll(gsc.disclaimerTexts);
            serverConfig.marketCache.putAll(gsc.contactTexts);
            serverConfig.quoteCache.putAll(gsc.otpTexts);
            serverConfig.lookupCache.putAll(gsc.periodInfoTexts);

            // Success also needs the login, request and stream addresses after normalization.
            // Missing optional addresses do not fail the load.
            isOK &= (!android.support.v4.media.session.g_2.n(serverConfig.streamHost) && !android.support.v4.media.session.g_2.n(serverConfig.portfolioUrl) && !android.support.v4.media.session.g_2.n(serverConfig.newsUrl));
        }

        return isOK;
    }

    /**
     * Load advertisement list
     * @param xDoc Configuration content, or null to read the bundled resource
     */
    public static boolean loadAdvertisements(byte[] xDoc) {
        boolean isDone = false;
        boolean isOK = false;

        // Load configuration from resources if none given
        if (xDoc == null) {
            xDoc = readConfigBytes(ResourceIds.advertisement);
        }

        if ((xDoc != null) && (xDoc.length != 0)) {

            AdvertisementParser ac = new AdvertisementParser();

            isDone = ac.parse(xDoc);
            isOK = isDone && ac.success;

            if (isOK) {
                // Assign background images in rotation
                int len = ac.images.size();

                for (int i = 0; i < len; i++) {
                    ImageInfo ai = ac.images.get(i);

                    // The image index picks backgrounds in a cycle of three: i = 0, 1, 2, 3, 4
                    // gives 001, 002, 003, 001, 002.
                    switch (1 + (i % 3)) {
                        case 1:
                            ai.imageResId = DrawableIds.bg_adv_001;
                            break;

                        case 2:
                            ai.imageResId = DrawableIds.bg_adv_002;
                            break;

                        case 3:
                            ai.imageResId = DrawableIds.bg_adv_003;
                            break;

                        default:
                            ai.imageResId = 0;
                            break;
                    }
                }

                // Replace and merge advertisement list
                isDone = false;

                SessionState mds = dataStore;

                synchronized (mds.bannerList) {
                    if (mds.bannerList.size() > 0) {
                        mds.bannerList.clear();
                        isDone = true;
                    }

                    if ((ac.images != null) && (ac.images.size() > 0)) {
                        for (ImageInfo image : ac.images) {
                            if ((image != null) && Boolean.valueOf(!android.support.v4.media.session.g_2.n(image.key))) {
                                // The list is cleared just above, so indexOf can only match items
                                // added earlier in this same loop. A repeated key in the new
                                // document is merged into the first copy and does not count as a
                                // change.
                                int fIdx = mds.bannerList.indexOf(image);

                                if ((fIdx > -1) && (fIdx < mds.bannerList.size())) {
                                    ImageInfo existing = (ImageInfo) mds.bannerList.get(fIdx);
                                    existing.mergeFrom(image);
                                } else {
                                    // Append new item
                                    isDone = true;
                                    mds.bannerList.add(image);
                                }
                            }
                        }
                    }
                }

                if (isDone) {
                    // Notify advertisement list changed
                    mds.notifyListeners(ColumnType.Advertisements);
                }
            }

            return isOK;
        }

        return false;
    }

    /**
     * Strip the part from the first parenthesis when scale mode is 2
     * @param value String to process
     * @return Processed string
     */
    public static String stripParenthesis(String value) {
        // Only scaleMode 2 strips the text. "ABC (HK)" becomes "ABC " with the space kept, and a
        // value without "(" is unchanged.
        if ((appSettings.scaleMode == 2)
                && !android.support.v4.media.session.g_2.n(value)) {
            int pos = value.indexOf("(");

            if (pos > -1) {
                value = value.substring(0, pos);
            }
        }

        return value;
    }

    /**
     * Helper method: Fix null URL
     * Replaces a leading "null" with "http"
     */
    /**
     * Decodes the escapes of a text field, as JavaScript's unescape does: "%uXXXX" is the UTF-16
     * unit XXXX and "%XX" the character XX; anything else is kept as is.
     */
    public static String unescape(String text) {
        if (text == null || text.indexOf('%') < 0) {
            return text;
        }
        StringBuilder out = new StringBuilder(text.length());
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (c == '%' && i + 1 < text.length() && text.charAt(i + 1) == 'u' && isHex(text, i + 2, 4)) {
                out.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                i += 6;
            } else if (c == '%' && isHex(text, i + 1, 2)) {
                out.append((char) Integer.parseInt(text.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                out.append(c);
                i++;
            }
        }
        return out.toString();
    }

    private static boolean isHex(String text, int start, int count) {
        if (start + count > text.length()) {
            return false;
        }
        for (int i = start; i < start + count; i++) {
            if (Character.digit(text.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }

    public static String fixNullUrl(String url) {
        if ((url != null) && url.startsWith("null")) {
            return String.format(Locale.US, "http%s", url.substring(4));
        } else {
            return url;
        }
    }

    /**
     * Store application information from resources and package info
     * @param resources Application resources containing string values
     * @param pakInfo Package information for version details
     */
    public static void applyAppInfo(Resources resources, PackageInfo pakInfo) {
        DisplaySettings core = appSettings;

        if (resources != null) {
            // Application type
            core.density = switch (resources.getString(ConfigKeys.appTypeId).toLowerCase()) {
                case "trade" ->
                    3;
                case "info" ->
                    2;
                case "hksmn" ->
                    4;
                default ->
                    1;
            };

            core.label = resources.getString(ConfigKeys.marketId);
            // "PHONE" in any case gives 3; every other value gives 2.
            core.deviceType = (!resources.getString(ConfigKeys.deviceTypeId).toUpperCase(Locale.US).equals("PHONE") ? 2 : 3);
            String appId = core.carrier = resources.getString(ConfigKeys.appId);

            // VN market: the app id selects the broker
            if ((core.regionCode == Market.VN) && !android.support.v4.media.session.g_2.n(appId)) {
                dataStore.currBrokerId = core.carrier;
                dataStore.brokerType = NumberUtils.parseEnum(BrokerType.class, dataStore.currBrokerId, null);
            }

            // HK market: broker id from resources
            appId = resources.getString(ConfigKeys.brokerId);

            // With an HK broker id, the spread status is also marked Connected and debugEnabled is
            // switched on.
            if (core.regionCode == Market.HK) {
                if (!android.support.v4.media.session.g_2.n(appId)) {
                    dataStore.currBrokerId = appId;
                    // Parse broker ID to BrokerType enum
                    dataStore.brokerType = NumberUtils.parseEnum(BrokerType.class, dataStore.currBrokerId, null);
                    dataStore.cfgBrokerListStatus = ConnectionState.Connected;
                    core.debugEnabled = true;
                }
            }

            appId = resources.getString(ConfigKeys.futuresSiteId);

            if (core.regionCode == Market.HK) {
                if (!android.support.v4.media.session.g_2.n(appId)) {
                    // These site hosts may later be replaced by serverHost from loadFuturesConfig
                    // or loadStockOptsConfig.
                    dataStore.mainServerHost = appId;
                }
            }

            appId = resources.getString(ConfigKeys.stockOptsSiteId);

            if (core.regionCode == Market.HK) {
                if (!android.support.v4.media.session.g_2.n(appId)) {
                    dataStore.backupServerHost = appId;
                }
            }

            // Service domains, kept only when set
            appId = resources.getString(ConfigKeys.infoDomainId);
            // The domains are applied in every region. An unset resource keeps the previous value.
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.indexUrl = appId;
            }

            appId = resources.getString(ConfigKeys.infoDomainUatId);
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.altIndexUrl = appId;
            }

            appId = resources.getString(ConfigKeys.tradeDomainId);
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.primaryHost = appId;
            }

            appId = resources.getString(ConfigKeys.tradeDomainUatId);
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.secondaryHost = appId;
            }

            appId = resources.getString(ConfigKeys.futuresDomainId);
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.sessionUrl = appId;
            }

            appId = resources.getString(ConfigKeys.futuresDomainUatId);
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.sessionUrlAlt = appId;
            }

            appId = resources.getString(ConfigKeys.stockOptsDomainId);
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.sessionHost = appId;
            }

            appId = resources.getString(ConfigKeys.stockOptsDomainUatId);
            if (!android.support.v4.media.session.g_2.n(appId)) {
                serverConfig.tickerHost = appId;
            }
        }

        if (pakInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pakInfo.getLongVersionCode();
            }

            // Version name followed by the version code in parentheses
            String pakVer = String.format(Locale.US, "%s(%s)",pakInfo.versionName,(int) (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ? pakInfo.versionCode : pakInfo.getLongVersionCode()));
            core.localeTag = pakVer;

            core.region = pakInfo.packageName;
        }
    }

}

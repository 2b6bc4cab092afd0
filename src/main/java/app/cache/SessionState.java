/*
 * Holds the app-wide session state in one lazily created singleton. This covers connection and
 * config-download statuses, login and account details, order defaults, id ranges, and many lookup
 * lists and maps that parsers fill and screens read. Writers go through setters and add, set and
 * clear methods that lock the one collection they touch. Many of these call notifyListeners with a
 * ColumnType only when a value or the contents really change, and do so after the lock is
 * released. Lookups build a probe object from a key and find the stored element through the
 * element type's equals, via indexOf or contains. The constructor seeds the market info map and
 * the id ranges from the static flags it reads.
 */
package app.cache;

import app.api.MarketUtils;
import app.language.Language;
import app.model3.MarketInfo;
import app.model3.Security;
import app.model4.FundCfg;
import app.model4.FundamentalCfg;
import app.model4.FuturesCfg;
import app.model4.Holding;
import app.model4.ListingEntry;
import app.model4.PickerItem;
import app.model4.QuadKey;
import app.model4.Ticker;
import app.model4.TradeCfg;
import app.model4.Trigger;
import app.model6.ModelBase;
import app.quote3.Listing;
import app.quote3.PositionTracker;
import app.range.IntRange;
import app.text.LocalizedText;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import market.NewsChannel;
import app.types.ExchangeCode;
import app.types.Market2;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * Listeners registered through ObserverRegistry hear of changes by ColumnType. A setter such as
 * setTradeConnStatus compares first and stays silent when the new value equals the old, so
 * repeating a value costs nothing. The many public fields can also be written directly, which
 * bypasses notification entirely.
 */
public final class SessionState extends ObserverRegistry {
    /**
     * Assigned by getInstance on its first call; code that reads this field directly sees null
     * until then.
     */
    public static SessionState instance;
    /**
     * Also read by resetConnStates at each call, where true makes the trade and G2FF links go back
     * to End rather than Disconnected.
     */
    public static boolean offlineMode;
    /**
     * When true the constructor seeds VNIDX, HNXIDX and UPCOMIDX; when false it seeds
     * SI_InfoSCSFree and SI_G2SOF instead. This decides whether getIndexMarketInfo can find
     * exchanges 1 to 3 and whether getStockOptTickers finds its market info.
     */
    public static boolean indexMarkets;
    /**
     * Read on every getSelectedMarket call, so a change takes effect at once.
     */
    public static boolean mapIaToIh = true;
    public final LocalizedText primaryTexts = new LocalizedText();
    public final LocalizedText secondaryTexts = new LocalizedText();
    public final LocalizedText extraTexts = new LocalizedText();
    public final PositionTracker positionTracker = new PositionTracker();
    /**
     * IntRange entries added by addTradePeriod, which skips a range whose start or end is
     * Integer.MIN_VALUE but does not filter duplicates; tradePeriodsCas follows the same rules
     * under its own ColumnType.
     */
    public final ArrayList tradePeriods = new ArrayList<>();
    /**
     * Flag strings kept free of duplicates and of values g_2.n rejects; addDayBeginFlag and
     * clearDayBeginFlags notify DayBeginFlags, and the close and Cas lists work the same way with
     * their own columns.
     */
    public final ArrayList dayBeginFlags = new ArrayList<>();
    public final ArrayList dayCloseFlags = new ArrayList<>();
    public final ArrayList tradePeriodsCas = new ArrayList<>();
    public final ArrayList dayBeginFlagsCas = new ArrayList<>();
    public final ArrayList dayCloseFlagsCas = new ArrayList<>();
    public final ArrayList watchList = new ArrayList<>();
    public final ArrayList favoriteList = new ArrayList<>();
    /**
     * Group strings replaced as a whole by setClientGroups; clearClientGroups can clear only this
     * list and clientFuturesGroups.
     */
    public final ArrayList clientGroups = new ArrayList<>();
    public final ArrayList clientFuturesGroups = new ArrayList<>();
    public final ArrayList clientStockOptsGroups = new ArrayList<>();
    /**
     * Order type strings without duplicates, added one at a time by addSupportOrderType and
     * emptied by clearSupportOrderTypes or clearTradeData.
     */
    public final ArrayList supportOrderTypes = new ArrayList<>();
    public final ArrayList fundamentalCfgs = new ArrayList<>();
    /**
     * PickerItems searched by name through findMetricsCfg; the first entry is the fallback when a
     * caller asks for a default.
     */
    public final ArrayList metricsCfgs = new ArrayList<>();
    /**
     * PickerItems searched by the second part of a "metrics^rank" key through findMetricsRankCfg,
     * with the same first-entry fallback.
     */
    public final ArrayList metricsRankCfgs = new ArrayList<>();
    public final ArrayList futuresCfgs = new ArrayList<>();
    /**
     * Flat list replaced by setListingEntryList; the per-group map below is filled separately by
     * addListingEntry.
     */
    public final ArrayList listingEntries = new ArrayList<>();
    /**
     * Listings found by findListing through a probe that carries only the NewsChannel.
     */
    public final ArrayList listings = new ArrayList<>();
    public final ArrayList sectorList = new ArrayList<>();
    public final ArrayList industryList = new ArrayList<>();
    public final ArrayList indexList = new ArrayList<>();
    /**
     * Searched by findSecurity with a normalized key and read by getSecurityName for display
     * names.
     */
    public final ArrayList securities = new ArrayList<>();
    /**
     * Second security list, searched by findExtraSecurity with the raw key and grown without
     * duplicates by addExtraSecurity and addExtraSecurities.
     */
    public final ArrayList extraSecurities = new ArrayList<>();
    /**
     * recentCodes and recentItems are newest-first lists capped at ten entries by addRecentCode
     * and addRecentItem.
     */
    public final ArrayList recentCodes = new ArrayList<>();
    public final ArrayList recentItems = new ArrayList<>();
    public final ArrayList newsList = new ArrayList<>();
    public final ArrayList noticeList = new ArrayList<>();
    /**
     * Pending info requests by positive id. putRequest gives each model a reference count and
     * releaseRequest removes it once the count drops below 1. Writes lock the map, while
     * getRequest reads it without the lock, which a ConcurrentHashMap allows.
     */
    public final ConcurrentHashMap requests = new ConcurrentHashMap<>();
    /**
     * MarketInfo objects by string key, seeded by the constructor and grown only by addMarketInfo,
     * which never replaces an existing entry.
     */
    public final HashMap marketInfos = new HashMap<>();
    /**
     * localizedNames and labels map a key to a LocalizedText holding one string per Language,
     * filled by putName and putLabel.
     */
    public final HashMap localizedNames = new HashMap<>();
    public final HashMap labels = new HashMap<>();
    /**
     * Lists of ListingEntry by Short group id. addListingEntry locks this map and then the group
     * list, in that order.
     */
    public final HashMap listingEntriesByExchange = new HashMap<>();
    /**
     * Lists of Trigger by Short key taken from each trigger's lower field, with the same
     * map-then-list locking as the listing entries.
     */
    public final HashMap triggersByExchange = new HashMap<>();
    /**
     * One-step key to key mapping read by resolveAlias and hasAlias.
     */
    public final HashMap aliases = new HashMap<>();
    /**
     * Lists of code strings by Short exchange, with an empty list created for any valid exchange
     * passed to addCodes.
     */
    public final HashMap codesByExchange = new HashMap<>();
    /**
     * LocalizedText by Integer id; getTextsById treats id 0 as absent.
     */
    public final HashMap textsById = new HashMap<>();
    /**
     * LocalizedText by string key, replaced as a whole by setTextsByKey.
     */
    public final HashMap textsByKey = new HashMap<>();
    /**
     * getThirdInfoPart reads index 2 of this list and returns null when it holds fewer than three
     * entries.
     */
    public final ArrayList infoParts = new ArrayList<>();
    /**
     * tradeCfgs, fundCfgs and extraFundCfgs hold configs found, or created on request, by their
     * QuadKey through findTradeCfg, findFundCfg and findExtraFundCfg.
     */
    public final ArrayList tradeCfgs = new ArrayList<>();
    public final ArrayList fundCfgs = new ArrayList<>();
    public final ArrayList extraFundCfgs = new ArrayList<>();
    /**
     * Holding by string key, read without a lock by getHoldingName; extraHoldings is read the same
     * way by getExtraHoldingName.
     */
    public final HashMap holdings = new HashMap<>();
    public final HashMap extraHoldings = new HashMap<>();
    /**
     * Lists of Ticker by Short code: addFuturesTicker files each ticker under its lowLimit, and
     * getFuturesTickers looks the list up by a symbol code from the SI_G2FF market info.
     */
    public final HashMap futuresTickers = new HashMap<>();
    public final HashMap stockOptTickers = new HashMap<>();
    public final ArrayList bannerList = new ArrayList<>();
    /**
     * Live link states, each with a setter that notifies its own ColumnType; the constructor and
     * resetConnStates choose their starting values.
     */
    public ConnectionState tradeReqStatus;
    public ConnectionState tradeConnStatus;
    public ConnectionState infoConnStatus;
    public ConnectionState freeInfoConnStatus;
    public ConnectionState g2ffConnStatus;
    public ConnectionState g2sofConnStatus;
    public ConnectionState ccogInfoConnStatus;
    /**
     * Order quantities and steps start at 1 and the three prices at 0.0 in the constructor.
     */
    public int sellQty;
    public int buyQty;
    public int orderQty;
    public int lotSize;
    public int minOrderLots;
    public int priceStep;
    public int orderCount;
    public double refPrice;
    public double ceilPrice;
    public double floorPrice;
    /**
     * Config download states; those with setters notify their own ColumnType on a real change.
     */
    public ConnectionState cfgInfoStatus;
    public ConnectionState cfgTradeStatus;
    public ConnectionState cfgG2ffStatus;
    public ConnectionState cfgG2sofStatus;
    public ConnectionState cfgIndexStatus;
    public ConnectionState cfgInfoTrStatus;
    public ConnectionState cfgRicMappingStatus;
    public ConnectionState cfgInfoSpreadTableStatus;
    public ConnectionState cfgSectorStatus;
    public ConnectionState cfgCalendarStatus;
    public ConnectionState cfgHolidayStatus;
    public ConnectionState cfgFeeStatus;
    public ConnectionState cfgMarginStatus;
    public ConnectionState cfgBrokerNameStatus;
    public ConnectionState cfgNewsStatus;
    public ConnectionState cfgNoticeStatus;
    public ConnectionState cfgBannerStatus;
    public ConnectionState cfgLayoutStatus;
    public ConnectionState cfgThemeStatus;
    public ConnectionState cfgMenuStatus;
    public ConnectionState cfgHelpStatus;
    public ConnectionState cfgOrderStatus;
    public ConnectionState cfgAccountStatus;
    public ConnectionState cfgBankStatus;
    public ConnectionState cfgRightsStatus;
    public ConnectionState cfgReportStatus;
    public ConnectionState cfgDlCertStatus;
    public String currClientId;
    public String lastClientId;
    public String lastFuturesClientId;
    public String lastStockOptsClientId;
    public String currBrokerId;
    public String currBrokerName;
    public int currClientIndex;
    public String currOrderType;
    /**
     * Starts at Integer.MIN_VALUE, the value this class also uses as "not set" for ranges, offsets
     * and request ids.
     */
    public int lastClientIndex;
    public int lastFuturesClientIndex;
    public boolean soundEnabled;
    public boolean vibrationEnabled;
    public boolean autoLogin;
    public boolean rememberPassword;
    public boolean darkMode;
    public boolean oddLotMode;
    public boolean pushEnabled;
    public boolean loggedIn;
    public boolean futuresLoggedIn;
    public boolean stockOptsLoggedIn;
    public boolean guestMode;
    public boolean linkedAccount;
    public boolean linkedFutures;
    public boolean linkedStockOpts;
    public boolean confirmOrder;
    public long lastSeqNo;
    /**
     * Final, so setOtpReqTime copies new times into this same Date object and every holder of the
     * reference sees the change.
     */
    public final Date otpReqTime;
    public final Date otpReqLocalTime;
    public int otpType;
    public String otpId;
    public String otpCode;
    public String otpMessage;
    public final Date syncObReqTime;
    public int otpTimeout;
    public boolean otpRequired;
    public boolean otpVerified;
    public String otpPhone;
    public boolean needBiometric;
    public final Date lastQueryTime;
    public String brokerName;
    public String selectedMarket;
    public String brokerShortName;
    public String serverHost;
    public String serverPath;
    public int serverPort;
    public String backupHost;
    public int backupPort;
    public String userName;
    public String userId;
    public int userLevel;
    public String userEmail;
    /**
     * Hour offset passed to DateUtils.today by getTradeDate; the constructor sets 8.
     */
    public int timeZoneOffset;
    public String deviceId;
    public BrokerType brokerType;
    public String accessToken;
    public String refreshToken;
    public String sessionKey;
    public String tradeServer;
    public String infoServer;
    public String futuresServer;
    public String stockOptsServer;
    public String newsServer;
    public String certPath;
    public String certAlias;
    /**
     * Connection credentials the network tasks read and nothing in the app sets yet: the
     * certificate signature a G2FF connect needs with certPath (ConnectionTask), the info stream
     * password of a first login (ViewStateTask) and the stock-options market code, as text
     * (SofLoginTask, NetworkManager.parseMarketCode).
     */
    public String signature;
    public String otpSecret;
    public String marketCode;
    public int futuresTimeZoneOffset;
    public String linkedAccountId;
    public String linkedSubAccountId;
    public String loginId;
    public String loginToken;
    public String futuresLoginId;
    public String futuresLoginToken;
    public String stockOptsLoginId;
    public String stockOptsLoginToken;
    public String biometricToken;
    public String futuresBiometricToken;
    public String stockOptsBiometricToken;
    public String appVersion;
    public String osVersion;
    public String deviceModel;
    public String pushToken;
    public String languageCode;
    public String themeName;
    public String layoutName;
    public String homePage;
    public String lastSymbol;
    public String lastFuturesSymbol;
    public String lastStockOptsSymbol;
    public String lastIndex;
    public Date lastLoginTime;
    public boolean loggedOut;
    /**
     * Fixed at 8 by the constructor and never changed by this class.
     */
    public final int defaultTimeZoneOffset;
    public String noticeTitle;
    public String noticeBody;
    public String bannerTitle;
    public String bannerBody;
    public boolean hideBalance;
    public boolean hidePortfolio;
    public boolean hideOrders;
    public boolean hideNews;
    public boolean showBuyButton;
    public boolean showSellButton;
    public boolean showTicker;
    public String lastPage;
    /**
     * tradeRange and priceRange pairs are written together by setIdRanges and setOrderRange, the
     * price pair being the trade pair moved by idOffset. orderRange and idRange are written only
     * in the constructor here, the id pair also moved by idOffset.
     */
    public int tradeRangeMin;
    public int tradeRangeMax;
    public int orderRangeMin;
    public int orderRangeMax;
    public int priceRangeMin;
    public int priceRangeMax;
    public int idRangeMin;
    public int idRangeMax;
    /**
     * Offset added to the trade range to get the price range and to the order range to get the id
     * range.
     */
    public int idOffset;
    /** Texts of the app config: its copyright notice (AppConfig Copyright elements). */
    public final LocalizedText copyrightText = new LocalizedText();
    /** The app config's ByPassPackage param (Integer.MIN_VALUE when it gives none). */
    public int featureFlags = Integer.MIN_VALUE;
    public String lastKeyword;
    public int lastTab;
    // Members below are those the screens and parsers use beyond the fields above.
    public static boolean hkMarket;
    /**
     * Index symbol lists by exchange, each replaced whole by addIndexGroup with a copy of the
     * caller's list.
     */
    public final HashMap<Short, ArrayList<String>> supportGroups = new HashMap<>();
    public final ArrayList watchlistSettings = new ArrayList<>();
    public final ArrayList tradeFuncExs = new ArrayList<>();
    public final ArrayList marketGroups = new ArrayList<>();
    public final ArrayList qtyPadList = new ArrayList<>();
    public final ArrayList recentList = new ArrayList<>();
    public final ArrayList reservedListF = new ArrayList<>();
    public final ArrayList menuItems = new ArrayList<>();
    public final ArrayList tradeGroups = new ArrayList<>();
    /** Symbols of the coming IPOs that the grey market list shows after its own entries. */
    public final ArrayList ipoSymbols = new ArrayList<>();
    /**
     * optionHoldings and spreadHoldings map a string key to a Holding; no method of this class
     * reads or writes them.
     */
    public final HashMap<String, Holding> optionHoldings = new HashMap<>();
    public final HashMap<String, Holding> spreadHoldings = new HashMap<>();
    public final LocalizedText disclaimers = new LocalizedText();
    /**
     * Final; setResetTime copies times into this object instead of replacing it.
     */
    public final Date resetTime = DateUtils.emptyDate();
    public final LocalizedText announcements = new LocalizedText();
    // time of the last full security list, saved with the login state
    public Date lastSyncTime = DateUtils.emptyDate();
    /**
     * These config states start as Disconnected, apart from cfgInfoStsStatus below, which starts
     * as None.
     */
    public ConnectionState cfgFutureStatus = ConnectionState.Disconnected;
    public ConnectionState cfgVelnoTorStatus = ConnectionState.Disconnected;
    public ConnectionState cfgPMetricsStatus = ConnectionState.Disconnected;
    public ConnectionState cfgBrokerListStatus = ConnectionState.Disconnected;
    public ConnectionState cfgSlStatusEn = ConnectionState.Disconnected;
    public ConnectionState cfgSlStatusVn = ConnectionState.Disconnected;
    public ConnectionState cfgSlStatusEx = ConnectionState.Disconnected;
    public ConnectionState cfgSlStatusAll = ConnectionState.Disconnected;
    public ConnectionState cfgWlProfileStatus = ConnectionState.Disconnected;
    public ConnectionState cfgInfoStsStatus = ConnectionState.None;
    public ConnectionState cfgVn30Status = ConnectionState.Disconnected;
    public ConnectionState cfgHnx30Status = ConnectionState.Disconnected;
    public ConnectionState cfgAdvStatus = ConnectionState.Disconnected;
    public ConnectionState cfgCheckIpStatus = ConnectionState.Disconnected;
    public ConnectionState cfgStocklistCasStatus = ConnectionState.Disconnected;
    public ConnectionState cfgTradeFuncExStatus = ConnectionState.Disconnected;
    // Integer.MIN_VALUE marks "no info package", as AppDelegate.resetSession restores it.
    public int infoPackageId = Integer.MIN_VALUE;
    public boolean rememberLoginId;
    public boolean clearTradePinOnLock;
    // seconds, as PinPeriodSettingFragment lists them
    public long tradePinPeriod;
    public String otpMethod;
    public String otpSupportNum;
    public boolean otpChangePassword;
    public boolean otpMethodSelectable;
    public int syncObWaitTime;
    // The agreement and data-usage screens and the quote charge prompt are due until shown.
    public boolean showAgreement = true;
    public boolean showDataUsage = true;
    public boolean needChargeQuote = true;
    public boolean passwordSet;
    public boolean futuresPasswordSet;
    public boolean stockOptsPasswordSet;
    public boolean tradePinSet;
    public String tradePin;
    public boolean needTradePin;
    public boolean needFuturesTradePin;
    // The live login of each product: id, password and one-time password. loginId/loginToken,
    // futuresLoginId/futuresLoginToken and stockOptsLoginId/stockOptsLoginToken hold the saved ones.
    public String loginPassword;
    public String mobileNo;
    public String fullName;
    public String address;
    public String idNumber;
    public String taxCode;
    public String branchCode;
    public String counterCode;
    public String tradeLoginId;
    public String tradePassword;
    public String normalizedId;
    public String accountId;
    public String savedToken;
    /**
     * Long.MIN_VALUE until a saved login time is stored.
     */
    public long savedLoginTime = Long.MIN_VALUE;
    public boolean loginStarted;
    public boolean autoLoginDone;
    public boolean persistentSession;
    public String tradeAccountId;
    public String futuresAccountId;
    public String stockOptsAccountId;
    public String tradeSessionId;
    public String futuresSessionId;
    public String stockOptsSessionId;
    public String sessionToken;
    public boolean largeLayout;
    /**
     * sessionNote and pendingNotice start as "" rather than null.
     */
    public String sessionNote = "";
    public boolean refreshQuotes = true;
    public boolean refreshInfo = true;
    public String orderSymbol;
    public String orderMarket;
    public String orderPrice;
    public String orderType;
    public String orderValidity;
    public int orderSide;
    public String orderRemark;
    // Statistics of info request latency, in seconds.
    public int requestCount;
    public double minResponseTime;
    public double maxResponseTime;
    public double meanResponseTime;
    // Doubling reconnect delays in seconds, capped at 60 by the tasks that raise them.
    public int tradeStreamDelay = 1;
    public int ccogDelay = 1;
    public int g2ffDelay = 1;
    public int infoStreamDelay = 1;
    public boolean isPaused;
    public boolean keepOtp;
    public boolean hasPendingCancel;
    public boolean isBiometricOn;
    public boolean isOrderT1;
    public int portNumber;
    public String custodyId;
    // The stored login tokens: dlName is the trade token; channelName, apiKey and retryCount are
    // the futures token, its device id and create time; secret, regionCode and langCode the
    // stock options ones. SettingsStore keeps them in UserPref.xml.
    public String dlName;
    public String channelName;
    public String apiKey;
    public int retryCount;
    public String secret;
    public String regionCode;
    // stock options token create time, as G2ffClient.connect takes it
    public int langCode;
    public String welcomeVersion;
    public int dlCertDate;
    public int certVersion;
    public String securityMode;
    public String serviceType;
    public String ccogServerName;
    public String pendingNotice = "";
    public int pendingNoticeCount;
    public boolean omdEnabled;
    public boolean webChartEnabled;
    public String webChartUrl;
    // A time zone offset in hours, like timeZoneOffset.
    public int heartbeatSeconds = 8;
    public boolean isAutoLogin;
    public boolean isMarketOpen;
    public String languageName;
    public String defaultIndex;
    public String primaryIndex;
    public String secondaryIndex;
    public String tertiaryIndex;
    public String mainServerHost;
    public String backupServerHost;
    public String proxyHost;
    public String clientIp;
    public boolean usesProxy;
    public String customMarketName;
    public String authCode;
    public int businessDay;
    public int maxRetries;
    public int pageSize;
    public int searchFilterMode;
    public boolean passwordChangeLocked;
    public boolean verifyLoginPassword;
    public boolean uiReady;
    public boolean isSecure;
    public boolean dayBeginReached;
    public boolean dayBeginCasReached;

    /**
     * offlineMode and indexMarkets are read only here, so changing them later has no effect on an
     * existing instance. In offline mode most connection states start as End instead of
     * Disconnected. freeInfoConnStatus and g2sofConnStatus start as End in both modes. The config
     * documents the splash waits for start as None (not asked for yet): the splash counts a
     * Disconnected download as finished.
     */
    public SessionState() {
        // The flag is copied once into a local, so every ternary below sees the same value even if
        // another thread flips it during construction.
        boolean offline = SessionState.offlineMode;
        ConnectionState end = ConnectionState.End;
        ConnectionState disconnected = ConnectionState.Disconnected;
        this.tradeReqStatus = offline ? end : disconnected;
        this.tradeConnStatus = offline ? end : disconnected;
        this.infoConnStatus = offline ? end : disconnected;
        // These two links start as End whatever offlineMode says, so listeners see them as closed
        // until something sets them otherwise.
        this.freeInfoConnStatus = end;
        this.g2ffConnStatus = offline ? end : disconnected;
        this.g2sofConnStatus = end;
        this.ccogInfoConnStatus = offline ? end : disconnected;
        // Quantities, lot size and price step start at 1 so that order screens have a usable
        // minimum before a config arrives.
        this.sellQty = 1;
        this.buyQty = 1;
        this.orderQty = 1;
        this.lotSize = 1;
        this.minOrderLots = 1;
        this.priceStep = 1;
        this.orderCount = 0;
        this.refPrice = 0.0;
        this.ceilPrice = 0.0;
        this.floorPrice = 0.0;
        // Config states fall into three groups here: None for info-side documents, Disconnected
        // for those still to be downloaded, and End for those treated as done from the start.
        this.cfgInfoStatus = ConnectionState.None;
        this.cfgTradeStatus = disconnected;
        this.cfgG2ffStatus = end;
        this.cfgG2sofStatus = end;
        this.cfgIndexStatus = disconnected;
        this.cfgInfoTrStatus = ConnectionState.None;
        this.cfgRicMappingStatus = ConnectionState.None;
        this.cfgInfoSpreadTableStatus = ConnectionState.None;
        this.cfgSectorStatus = disconnected;
        this.cfgCalendarStatus = disconnected;
        this.cfgHolidayStatus = disconnected;
        this.cfgFeeStatus = disconnected;
        this.cfgMarginStatus = disconnected;
        this.cfgBrokerNameStatus = disconnected;
        this.cfgNewsStatus = ConnectionState.None;
        this.cfgNoticeStatus = disconnected;
        this.cfgBannerStatus = disconnected;
        this.cfgLayoutStatus = disconnected;
        // Theme, menu, help and the G2FF, G2SOF and download certificate configs start as End.
        this.cfgThemeStatus = end;
        this.cfgMenuStatus = end;
        this.cfgHelpStatus = end;
        this.cfgOrderStatus = disconnected;
        this.cfgAccountStatus = disconnected;
        this.cfgBankStatus = disconnected;
        this.cfgRightsStatus = disconnected;
        this.cfgReportStatus = disconnected;
        this.cfgDlCertStatus = end;
        // Client ids start as "" rather than null, so setCurrClientId treats an equal empty id as
        // no change and stays silent.
        this.currClientId = "";
        this.lastClientId = "";
        this.lastFuturesClientId = "";
        this.lastStockOptsClientId = "";
        this.currBrokerId = null;
        this.currBrokerName = null;
        this.currClientIndex = 0;
        // The default current order type string; setCurrOrderType replaces it and notifies
        // CurrOrderType.
        this.currOrderType = "04";
        // Client indexes and the sequence number below start at the MIN_VALUE "not set" markers of
        // their types.
        this.lastClientIndex = Integer.MIN_VALUE;
        this.lastFuturesClientIndex = Integer.MIN_VALUE;
        this.soundEnabled = true;
        this.vibrationEnabled = true;
        this.autoLogin = false;
        this.rememberPassword = false;
        this.darkMode = false;
        this.oddLotMode = false;
        this.pushEnabled = true;
        this.loggedIn = false;
        this.futuresLoggedIn = false;
        this.stockOptsLoggedIn = false;
        this.guestMode = false;
        this.linkedAccount = false;
        this.linkedFutures = false;
        this.linkedStockOpts = false;
        this.confirmOrder = true;
        // lastSeqNo uses Long.MIN_VALUE because it is a long.
        this.lastSeqNo = Long.MIN_VALUE;
        // The four final Date fields start as DateUtils.emptyDate objects that later setters copy
        // times into; they are never reassigned.
        this.otpReqTime = DateUtils.emptyDate();
        this.otpReqLocalTime = DateUtils.emptyDate();
        this.otpType = Integer.MIN_VALUE;
        this.otpId = null;
        this.otpCode = null;
        this.otpMessage = null;
        this.syncObReqTime = DateUtils.emptyDate();
        this.otpTimeout = 60;
        this.otpRequired = false;
        this.otpVerified = false;
        this.otpPhone = "";
        this.needBiometric = false;
        this.lastQueryTime = DateUtils.emptyDate();
        this.brokerName = null;
        this.selectedMarket = null;
        this.brokerShortName = "";
        this.serverHost = null;
        this.serverPath = null;
        // serverPort starts at Integer.MIN_VALUE but backupPort at 0.
        this.serverPort = Integer.MIN_VALUE;
        this.backupHost = null;
        this.backupPort = 0;
        this.userName = null;
        this.userId = null;
        this.userLevel = 0;
        this.userEmail = null;
        // Both time zone offsets start at 8, matching defaultTimeZoneOffset.
        this.timeZoneOffset = 8;
        this.deviceId = null;
        this.brokerType = BrokerType.None;
        this.accessToken = null;
        this.refreshToken = null;
        this.sessionKey = null;
        this.tradeServer = null;
        this.infoServer = null;
        this.futuresServer = null;
        this.stockOptsServer = null;
        this.newsServer = null;
        this.certPath = null;
        this.certAlias = null;
        this.futuresTimeZoneOffset = 8;
        this.linkedAccountId = null;
        this.linkedSubAccountId = null;
        this.loginId = null;
        this.loginToken = null;
        this.futuresLoginId = null;
        this.futuresLoginToken = null;
        this.stockOptsLoginId = null;
        this.stockOptsLoginToken = null;
        this.biometricToken = null;
        this.futuresBiometricToken = null;
        this.stockOptsBiometricToken = null;
        this.appVersion = null;
        this.osVersion = null;
        this.deviceModel = null;
        this.pushToken = null;
        this.languageCode = null;
        this.themeName = null;
        this.layoutName = null;
        this.homePage = null;
        this.lastSymbol = null;
        this.lastFuturesSymbol = null;
        this.lastStockOptsSymbol = null;
        this.lastIndex = null;
        this.lastLoginTime = null;
        this.loggedOut = false;
        this.defaultTimeZoneOffset = 8;
        this.noticeTitle = null;
        this.noticeBody = null;
        this.bannerTitle = null;
        this.bannerBody = null;
        this.hideBalance = false;
        this.hidePortfolio = false;
        this.hideOrders = false;
        this.hideNews = false;
        this.showBuyButton = true;
        this.showSellButton = true;
        this.showTicker = true;
        this.lastPage = null;
        // All ranges and the offset start as Integer.MIN_VALUE; setIdRanges and the assignments at
        // the end of the constructor then fill them.
        this.tradeRangeMin = Integer.MIN_VALUE;
        this.tradeRangeMax = Integer.MIN_VALUE;
        this.orderRangeMin = Integer.MIN_VALUE;
        this.orderRangeMax = Integer.MIN_VALUE;
        this.priceRangeMin = Integer.MIN_VALUE;
        this.priceRangeMax = Integer.MIN_VALUE;
        this.idRangeMin = Integer.MIN_VALUE;
        this.idRangeMax = Integer.MIN_VALUE;
        this.idOffset = Integer.MIN_VALUE;
        this.lastKeyword = "";
        this.lastTab = 0;
        // Seeds the market infos every session needs. Only SI_Local is stamped with the current
        // time; the others start with an empty server time, so shiftMarketTimes leaves them alone
        // until stamped.
        Boolean off = Boolean.FALSE;
        this.addMarketInfo("SI_G2Trade", off);
        this.addMarketInfo("SI_G2FF", off);
        this.addMarketInfo("SI_InfoSCS", off);
        // the local entry is stamped with the current time
        this.addMarketInfo("SI_Local", Boolean.TRUE);
        // addMarketInfo gives SI_G2FF no exchange code because its key is not in that method's
        // switch, so the code is assigned directly here. A direct field write like this notifies
        // no listener.
        MarketInfo futuresInfo = this.getMarketInfo("SI_G2FF");
        if (futuresInfo != null) {
            futuresInfo.code = (short) ExchangeCode.FUTURES.code;
        }
        // Exactly one of the two market sets is seeded; the key the two branches share the call
        // for goes through the single addMarketInfo call below.
        String marketKey;
        if (indexMarkets) {
            this.addMarketInfo("VNIDX", off);
            this.addMarketInfo("HNXIDX", off);
            marketKey = "UPCOMIDX";
        } else {
            this.addMarketInfo("SI_InfoSCSFree", off);
            marketKey = "SI_G2SOF";
        }
        this.addMarketInfo(marketKey, off);
        // All checks in setIdRanges pass here, so tradeRangeMin/Max become 600000/699999, idOffset
        // becomes 1000000 and priceRangeMin/Max become 1600000/1699999.
        this.setIdRanges(600000, 699999, 1000000);
        this.orderRangeMin = 510000;
        this.orderRangeMax = 519999;
        // The id range is the order range moved by the offset just stored: 510000 + 1000000 =
        // 1510000 and 519999 + 1000000 = 1519999.
        int offset = this.idOffset;
        this.idRangeMin = 510000 + offset;
        this.idRangeMax = 519999 + offset;
    }

    /**
     * Returns "" rather than null both when the key is missing and when the stored text gives
     * nothing for the language, so callers can display the result directly. The LocalizedText is
     * read while the labels lock is held.
     */
    public final String getLabel(Language language, String key) {
        Language fallback = Language.None;
        boolean empty = android.support.v4.media.session.g_2.n(key);
        String label = null;
        if (!empty) {
            synchronized (this.labels) {
                if (this.labels.containsKey(key)) {
                    label = ((LocalizedText) this.labels.get(key)).getText(language, fallback);
                }
            }
        }
        return android.support.v4.media.session.g_2.n(label) ? "" : label;
    }

    // key has the form "metricsName^rankName"
    public final PickerItem findMetricsCfg(String key, boolean useDefault) {
        // The key is split on a literal "^", which Pattern.quote keeps from being read as a regex
        // anchor, and must give exactly two parts with a non-empty first part. "PE^Top" gives the
        // name "PE", while "PE", "^Top" and "a^b^c" give no name. Java's split drops trailing
        // empty strings, so "PE^" yields one part and also gives none.
        boolean empty = android.support.v4.media.session.g_2.n(key);
        PickerItem item = null;
        String[] parts;
        String name;
        if (!empty && (parts = key.split(Pattern.quote("^"))) != null && parts.length == 2 && parts[0].length() > 0) {
            name = parts[0];
        } else {
            name = null;
        }
        // The probe PickerItem carries only the name, so matching depends on PickerItem's equals.
        // With useDefault the first configured item stands in when nothing matched, and an empty
        // list still returns null.
        if (!android.support.v4.media.session.g_2.n(name)) {
            PickerItem probe = new PickerItem(name);
            synchronized (this.metricsCfgs) {
                int index = this.metricsCfgs.indexOf(probe);
                if (index > -1 && index < this.metricsCfgs.size()) {
                    item = (PickerItem) this.metricsCfgs.get(index);
                }
            }
        }
        if (item == null && useDefault) {
            synchronized (this.metricsCfgs) {
                if (this.metricsCfgs.size() > 0) {
                    item = (PickerItem) this.metricsCfgs.get(0);
                }
            }
        }
        return item;
    }

    public final PickerItem findMetricsRankCfg(String key, boolean useDefault) {
        // Parses like findMetricsCfg but takes the second part, so "PE^Top" looks for "Top". An
        // empty first part is allowed here, so "^Top" also finds "Top", while "PE^" has only one
        // part after split and finds nothing.
        boolean empty = android.support.v4.media.session.g_2.n(key);
        PickerItem item = null;
        String[] parts;
        String name;
        if (!empty && (parts = key.split(Pattern.quote("^"))) != null && parts.length == 2 && parts[1].length() > 0) {
            name = parts[1];
        } else {
            name = null;
        }
        if (!android.support.v4.media.session.g_2.n(name)) {
            PickerItem probe = new PickerItem(name);
            synchronized (this.metricsRankCfgs) {
                int index = this.metricsRankCfgs.indexOf(probe);
                if (index > -1 && index < this.metricsRankCfgs.size()) {
                    item = (PickerItem) this.metricsRankCfgs.get(index);
                }
            }
        }
        if (item == null && useDefault) {
            synchronized (this.metricsRankCfgs) {
                if (this.metricsRankCfgs.size() > 0) {
                    item = (PickerItem) this.metricsRankCfgs.get(0);
                }
            }
        }
        return item;
    }

    /**
     * Creates a MarketInfo only for a key not yet present, so a second call with the same key
     * changes nothing, even with stampNow true. stampNow is unboxed, so passing null throws
     * NullPointerException when the key is new.
     */
    public final void addMarketInfo(String key, Boolean stampNow) {
        if (android.support.v4.media.session.g_2.n(key)) {
            return;
        }
        synchronized (this.marketInfos) {
            if (!this.marketInfos.containsKey(key)) {
                MarketInfo info = new MarketInfo(key);
                // exchange starts at 3, which the UPCOMIDX case (index 4) keeps. The switch and
                // the if chain map VN30IDX and VNIDX to 1, HNX30IDX and HNXIDX to 2, UPCOMIDX to
                // 3, and every other key to Short.MIN_VALUE (-32768). That last value leaves the
                // new info's code as MarketInfo sets it.
                int exchange = 3;
                int index;
                switch (key) {
                    case "HNX30IDX":
                        index = 2;
                        break;
                    case "VNIDX":
                        index = 1;
                        break;
                    case "VN30IDX":
                        index = 0;
                        break;
                    case "UPCOMIDX":
                        index = 4;
                        break;
                    case "HNXIDX":
                        index = 3;
                        break;
                    default:
                        index = -1;
                        break;
                }
                if (index != 0 && index != 1) {
                    if (index != 2 && index != 3) {
                        if (index != 4) {
                            exchange = -32768;
                        }
                    } else {
                        exchange = 2;
                    }
                } else {
                    exchange = 1;
                }
                // The Exchange notification fires on the fresh object only when the mapped code
                // differs from the code MarketInfo starts with, and before the info is put into
                // the map.
                if (exchange != -32768) {
                    Short code = (short) exchange;
                    if (info.code != code.shortValue()) {
                        info.code = code;
                        info.notifyListeners(ColumnType.Exchange);
                    }
                }
                // Stamped with DateUtils.now, the same way the constructor stamps SI_Local.
                if (stampNow) {
                    info.setSrvTime(DateUtils.now());
                }
                this.marketInfos.put(key, info);
            }
            return;
        }
    }

    /**
     * Maps the Market2 ordinal to a key: 1 to SEHK, 2 to MAMK, 3 to SZMK, 4 through 8 to SEUS, and
     * 9 to SEJP. Ordinal 0 and anything above 9 give null without touching the map. With create
     * the entry is added first, so the lookup that follows finds it.
     */
    public final MarketInfo getOverseasMarketInfo(Market2 market, boolean create) {
        int ordinal = market.ordinal();
        MarketInfo info = null;
        String key;
        switch (ordinal) {
            case 1:
                key = "SEHK";
                break;
            case 2:
                key = "MAMK";
                break;
            case 3:
                key = "SZMK";
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                key = "SEUS";
                break;
            case 9:
                key = "SEJP";
                break;
            default:
                key = null;
                break;
        }
        if (!android.support.v4.media.session.g_2.n(key)) {
            if (create) {
                this.addMarketInfo(key, Boolean.FALSE);
            }
            synchronized (this.marketInfos) {
                if (this.marketInfos.containsKey(key)) {
                    info = (MarketInfo) this.marketInfos.get(key);
                }
            }
        }
        return info;
    }

    /**
     * The IntRange is checked on its own start and end fields, so what IntRange does with its
     * arguments decides whether the range is kept. Listeners are told only after the lock is
     * released and only when a range was added.
     */
    public final void addTradePeriod(int start, int end) {
        boolean added;
        synchronized (this.tradePeriods) {
            IntRange range = new IntRange(start, end);
            int rangeStart = range.start;
            added = false;
            if (rangeStart != Integer.MIN_VALUE && range.end != Integer.MIN_VALUE) {
                this.tradePeriods.add(range);
                added = true;
            }
        }
        if (added) {
            this.notifyListeners(ColumnType.TradePeriods);
        }
    }

    /**
     * Works like addTradePeriod on tradePeriodsCas and notifies TradePeriodsCAS.
     */
    public final void addTradePeriodCas(int start, int end) {
        boolean added;
        synchronized (this.tradePeriodsCas) {
            IntRange range = new IntRange(start, end);
            int rangeStart = range.start;
            added = false;
            if (rangeStart != Integer.MIN_VALUE && range.end != Integer.MIN_VALUE) {
                this.tradePeriodsCas.add(range);
                added = true;
            }
        }
        if (added) {
            this.notifyListeners(ColumnType.TradePeriodsCAS);
        }
    }

    /**
     * Delegates to getTradeDate with the HOSE exchange code, so it gets today's date unless that
     * code resolves to a market info with trade dates.
     */
    public final Date getExchangeStartTime() {
        return this.getTradeDate((short) ExchangeCode.HOSE.code);
    }

    /**
     * Turns the symbol into a short code through the SI_G2FF market info, then returns the ticker
     * list stored under that code. It returns null, never an empty list, when the info is missing,
     * the code is Short.MIN_VALUE, or the list is absent or empty. futuresTickers is read without
     * a lock.
     */
    public final ArrayList getFuturesTickers(String symbol) {
        MarketInfo info = this.getMarketInfo("SI_G2FF");
        short code;
        if (info != null) {
            code = info.getSymbolCode(symbol);
        } else {
            code = -32768;
        }
        ArrayList result = null;
        if (code != -32768 && code != -32768) {
            Short key = code;
            ArrayList list = (ArrayList) this.futuresTickers.get(key);
            if (list != null && list.size() > 0) {
                result = list;
            }
        }
        return result;
    }

    /**
     * Same as getFuturesTickers but uses the SI_G2SOF info and stockOptTickers. Without
     * indexMarkets being false at construction SI_G2SOF is not seeded, so this returns null until
     * something adds it.
     */
    public final ArrayList getStockOptTickers(String symbol) {
        MarketInfo info = this.getMarketInfo("SI_G2SOF");
        short code;
        if (info != null) {
            code = info.getSymbolCode(symbol);
        } else {
            code = -32768;
        }
        ArrayList result = null;
        if (code != -32768 && code != -32768) {
            Short key = code;
            ArrayList list = (ArrayList) this.stockOptTickers.get(key);
            if (list != null && list.size() > 0) {
                result = list;
            }
        }
        return result;
    }

    /**
     * Copies the time into the existing final otpReqTime instead of replacing it. When it changes,
     * otpReqLocalTime is stamped with the device time and OTPReqTime is notified once. A null date
     * throws, because equals(null) is false and getTime is then called on it.
     */
    public final void setOtpReqTime(Date date) {
        Date reqTime = this.otpReqTime;
        if (!reqTime.equals(date)) {
            reqTime.setTime(date.getTime());
            Date now = DateUtils.now();
            Date localTime = this.otpReqLocalTime;
            if (!localTime.equals(now)) {
                localTime.setTime(now.getTime());
            }
            this.notifyListeners(ColumnType.OTPReqTime);
        }
    }

    /**
     * Static and synchronized, so concurrent first calls through this method build one instance;
     * this class never replaces it afterwards.
     */
    public static synchronized SessionState getInstance() {
        if (instance == null) {
            instance = new SessionState();
        }
        return instance;
    }

    /**
     * True while no snapshot pack is active, so the HK rank picker describes its plans without
     * the real-time form (TopRankFragment sets its picker's showDelayed from the same pack).
     */
    public static boolean hasHkRestriction() {
        return !app.trade2.MarketConfig.isSnapPackActive();
    }

    /** The US rank picker follows the same snapshot pack as the HK one. */
    public static boolean hasUsRestriction() {
        return !app.trade2.MarketConfig.isSnapPackActive();
    }

    /**
     * Entries with a negative groupId are dropped. The list for a group is created on first use,
     * and an entry already present by equals is not added again. The map lock is held while the
     * list lock is taken; other code that takes both should keep this order, since the opposite
     * order could deadlock.
     */
    public final void addListingEntry(ListingEntry entry) {
        if (entry != null) {
            short exchange = entry.groupId;
            if (exchange >= 0) {
                Short key = exchange;
                synchronized (this.listingEntriesByExchange) {
                    if (!this.listingEntriesByExchange.containsKey(key)) {
                        this.listingEntriesByExchange.put(key, new ArrayList<>());
                    }
                    ArrayList list = (ArrayList) this.listingEntriesByExchange.get(key);
                    synchronized (list) {
                        if (!list.contains(entry)) {
                            list.add(entry);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Applies the news client settings of the news group config: NewsServer is the news host and
     * HideNews ("1" or "true") hides the news pages. Keys the config leaves out keep their value.
     */
    public final void setClientSettings(HashMap settings) {
        if (settings == null) {
            return;
        }
        if (settings.containsKey("NewsServer")) {
            this.newsServer = (String) settings.get("NewsServer");
        }
        // A null HideNews value gives false, since both comparisons return false for null; a value
        // that is not a String throws ClassCastException at the cast.
        if (settings.containsKey("HideNews")) {
            String hide = (String) settings.get("HideNews");
            this.hideNews = "1".equals(hide) || "true".equalsIgnoreCase(hide);
        }
    }

    /**
     * NewsChannel.None returns null at once; any other channel is matched through a Listing probe
     * built with that channel and a null second argument.
     */
    public final Listing findListing(NewsChannel exchange) {
        NewsChannel none = NewsChannel.None;
        Listing listing = null;
        if (exchange != none) {
            Listing probe = new Listing(exchange, null);
            synchronized (this.listings) {
                int index = this.listings.indexOf(probe);
                if (index > -1 && index < this.listings.size()) {
                    listing = (Listing) this.listings.get(index);
                }
            }
        }
        return listing;
    }

    /**
     * All or nothing: unless min and max are at least 1, max is not below min, and offset is at
     * least 1, no field changes, not even idOffset. For (600000, 699999, 1000000) the price range
     * becomes 1600000 to 1699999. orderRange and idRange are not touched.
     */
    public final void setIdRanges(int min, int max, int offset) {
        if (min != Integer.MIN_VALUE && min >= 1 && max != Integer.MIN_VALUE && max >= 1 && max >= min
                && offset != Integer.MIN_VALUE && offset >= 1) {
            this.tradeRangeMin = min;
            this.tradeRangeMax = max;
            this.idOffset = offset;
            this.priceRangeMin = min + offset;
            this.priceRangeMax = max + offset;
        }
    }

    /**
     * Replaces the flat list under one lock. Old contents are cleared even when the new list is
     * null or empty, and a duplicate in the new list is kept only once. No listener is notified,
     * and listingEntriesByExchange is not changed.
     */
    public final void setListingEntryList(ArrayList list) {
        synchronized (this.listingEntries) {
            if (this.listingEntries.size() > 0) {
                this.listingEntries.clear();
            }
            if (list != null && list.size() > 0) {
                for (ListingEntry entry : (ArrayList<ListingEntry>) list) {
                    if (!this.listingEntries.contains(entry)) {
                        this.listingEntries.add(entry);
                    }
                }
            }
            return;
        }
    }

    /**
     * A null key returns null before the lock is taken; any other key missing from the map also
     * gives null.
     */
    public final LocalizedText getTextsByKey(String key) {
        LocalizedText text = null;
        if (key == null) {
            return null;
        }
        synchronized (this.textsByKey) {
            if (this.textsByKey.containsKey(key)) {
                text = (LocalizedText) this.textsByKey.get(key);
            }
            return text;
        }
    }

    /**
     * Copies the time into the final syncObReqTime in place and notifies SyncOBReqTime only on a
     * change. Unlike setLastQueryTime, a null date is not mapped to an empty one and throws.
     */
    public final void setSyncObReqTime(Date date) {
        Date reqTime = this.syncObReqTime;
        if (!reqTime.equals(date)) {
            reqTime.setTime(date.getTime());
            this.notifyListeners(ColumnType.SyncOBReqTime);
        }
    }

    /**
     * Short.MIN_VALUE is refused. Any other exchange gets a list in the map even when codes is
     * null or empty, so a later lookup finds an empty list rather than no key. Codes already
     * present, or rejected by g_2.n, are skipped.
     */
    public final void addCodes(short exchange, ArrayList codes) {
        if (exchange == -32768) {
            return;
        }
        Short key = exchange;
        boolean hasCodes = codes != null && codes.size() > 0;
        synchronized (this.codesByExchange) {
            if (!this.codesByExchange.containsKey(key)) {
                this.codesByExchange.put(key, new ArrayList<>());
            }
            if (hasCodes) {
                ArrayList list = (ArrayList) this.codesByExchange.get(key);
                synchronized (list) {
                    for (String code : (ArrayList<String>) codes) {
                        if (!android.support.v4.media.session.g_2.n(code) && !list.contains(code)) {
                            list.add(code);
                        }
                    }
                }
            }
            return;
        }
    }

    /**
     * Finds a FundCfg by QuadKey through a probe and equals. With create the probe itself is
     * appended and returned, so repeated calls with equal keys still leave one entry. A null or
     * incomplete key returns null and never creates anything.
     */
    public final FundCfg findFundCfg(QuadKey key, boolean create) {
        FundCfg cfg = null;
        if (key != null && key.isComplete()) {
            FundCfg probe = new FundCfg(key);
            synchronized (this.fundCfgs) {
                int index = this.fundCfgs.indexOf(probe);
                if (index > -1 && index < this.fundCfgs.size()) {
                    cfg = (FundCfg) this.fundCfgs.get(index);
                } else if (create) {
                    this.fundCfgs.add(probe);
                    cfg = probe;
                }
                return cfg;
            }
        }
        return null;
    }

    /**
     * States are compared with !=, and the field is assigned before notifying, so listeners that
     * read tradeConnStatus during the callback see the new state.
     */
    public final void setTradeConnStatus(ConnectionState status) {
        if (this.tradeConnStatus != status) {
            this.tradeConnStatus = status;
            this.notifyListeners(ColumnType.TradeConnStatus);
        }
    }

    /**
     * A null map keeps the current texts, and an empty map clears them. Every value must be a
     * non-null map from language code to text, and each code goes through MarketUtils.parseLanguage.
     * No listeners are notified.
     */
    public final void setTextsByKey(HashMap map) {
        // The old map is cleared before the new one is read. If a value turns out not to be a map
        // part-way through, the exception leaves textsByKey holding only the keys copied so far.
        if (map == null) {
            return;
        }
        synchronized (this.textsByKey) {
            if (this.textsByKey.size() > 0) {
                this.textsByKey.clear();
            }
            if (map.size() > 0) {
                for (String key : (Set<String>) map.keySet()) {
                    HashMap values = (HashMap) map.get(key);
                    LocalizedText text = new LocalizedText();
                    for (String languageKey : (Set<String>) values.keySet()) {
                        String value = (String) values.get(languageKey);
                        text.put(MarketUtils.parseLanguage(languageKey), value);
                    }
                    this.textsByKey.put(key, text);
                }
            }
            return;
        }
    }

    /**
     * Same compare, assign and notify pattern as setTradeConnStatus, for TradeReqStatus.
     */
    public final void setTradeReqStatus(ConnectionState status) {
        if (this.tradeReqStatus != status) {
            this.tradeReqStatus = status;
            this.notifyListeners(ColumnType.TradeReqStatus);
        }
    }

    /**
     * Adds or overwrites the text for one language under a key and keeps the other languages of
     * that key. A key or value that g_2.n rejects, or Language.None, is ignored without error.
     */
    public final void putLabel(String key, String value, Language language) {
        if (!android.support.v4.media.session.g_2.n(key) && !android.support.v4.media.session.g_2.n(value)
                && language != Language.None) {
            synchronized (this.labels) {
                if (this.labels.containsKey(key)) {
                    ((LocalizedText) this.labels.get(key)).put(language, value);
                } else {
                    LocalizedText text = new LocalizedText();
                    text.put(language, value);
                    this.labels.put(key, text);
                }
                return;
            }
        }
    }

    /**
     * Same add-or-overwrite rule as putLabel, applied to localizedNames.
     */
    public final void putName(String key, String value, Language language) {
        if (!android.support.v4.media.session.g_2.n(key) && !android.support.v4.media.session.g_2.n(value)
                && language != Language.None) {
            synchronized (this.localizedNames) {
                if (this.localizedNames.containsKey(key)) {
                    ((LocalizedText) this.localizedNames.get(key)).put(language, value);
                } else {
                    LocalizedText text = new LocalizedText();
                    text.put(language, value);
                    this.localizedNames.put(key, text);
                }
                return;
            }
        }
    }

    /**
     * Picks the stock-options or futures list for the symbol, then returns the first ticker whose
     * symbol field equals code exactly, case included. Given symbol "X" and code "X1", it looks in
     * the list under X's code for a ticker named "X1". No match, a null list, or a symbol or code
     * rejected by g_2.n gives null.
     */
    public final Ticker findTicker(String symbol, String code, boolean stockOpts) {
        if (!android.support.v4.media.session.g_2.n(symbol) && !android.support.v4.media.session.g_2.n(code)) {
            ArrayList list;
            if (stockOpts) {
                list = this.getStockOptTickers(symbol);
            } else {
                list = this.getFuturesTickers(symbol);
            }
            if (list != null && list.size() > 0) {
                Iterator iterator = list.iterator();
                Ticker ticker;
                do {
                    if (!iterator.hasNext()) {
                        return null;
                    }
                    ticker = (Ticker) iterator.next();
                } while (!ticker.symbol.equals(code));
                return ticker;
            }
        }
        return null;
    }

    /**
     * changed is true when anything was cleared or added. Replacing a non-empty list with the same
     * contents therefore still notifies, while replacing an empty list with nothing does not.
     */
    public final void setMetricsRankCfgs(ArrayList list) {
        boolean changed;
        synchronized (this.metricsRankCfgs) {
            if (this.metricsRankCfgs.size() > 0) {
                this.metricsRankCfgs.clear();
                changed = true;
            } else {
                changed = false;
            }
            if (list != null && list.size() > 0) {
                for (PickerItem item : (ArrayList<PickerItem>) list) {
                    if (!this.metricsRankCfgs.contains(item)) {
                        this.metricsRankCfgs.add(item);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            this.notifyListeners(ColumnType.PMetricsRankCfgs);
        }
    }

    /**
     * Returns the stored Security that equals the probe, not the probe itself, so callers get the
     * full record.
     */
    public final Security findSecurity(String key) {
        boolean empty = android.support.v4.media.session.g_2.n(key);
        Security security = null;
        if (empty) {
            return null;
        }
        // The key is normalized through MarketUtils.normalizeSymbol before matching. findExtraSecurity
        // matches the raw key instead.
        Security probe = new Security(MarketUtils.normalizeSymbol(key, Market2.None, 4));
        synchronized (this.securities) {
            int index = this.securities.indexOf(probe);
            if (index > -1 && index < this.securities.size()) {
                security = (Security) this.securities.get(index);
            }
            return security;
        }
    }

    /**
     * Overwrites any existing mapping for the key; pairs where g_2.n rejects either string are
     * ignored.
     */
    public final void putAlias(String key, String value) {
        synchronized (this.aliases) {
            if (!android.support.v4.media.session.g_2.n(key) && !android.support.v4.media.session.g_2.n(value)) {
                this.aliases.put(key, value);
            }
            return;
        }
    }

    // derived keys ("/..." or "M#/...") are prefixed with "*" when marking is requested
    public final String getSecurityName(String key, Language language, boolean markDerived) {
        // The name is the security's longName for the language. With markDerived and a raw key
        // starting with "/" or "M#/", the name "Alpha" becomes "*Alpha", while a name already
        // starting with "*" is left as it is, so the star is never doubled. A missing security or
        // a name g_2.n rejects gives "".
        boolean empty = android.support.v4.media.session.g_2.n(key);
        String blank = "";
        if (empty) {
            return "";
        }
        Security security = this.findSecurity(key);
        String name;
        if (security != null) {
            name = security.longName.getText(language);
        } else {
            name = null;
        }
        String prefix;
        if (markDerived && !android.support.v4.media.session.g_2.n(name) && (key.startsWith("/") || key.startsWith("M#/"))) {
            prefix = "*";
            if (name.startsWith("*")) {
                prefix = "";
            }
        } else {
            prefix = "";
        }
        return !android.support.v4.media.session.g_2.n(name) ? String.format(Locale.US, "%s%s", prefix, name) : blank;
    }

    /**
     * Only extraSecurities is searched; the main securities list is not consulted.
     */
    public final Security findExtraSecurity(String key) {
        boolean empty = android.support.v4.media.session.g_2.n(key);
        Security security = null;
        if (empty) {
            return null;
        }
        Security probe = new Security(key);
        synchronized (this.extraSecurities) {
            int index = this.extraSecurities.indexOf(probe);
            if (index > -1 && index < this.extraSecurities.size()) {
                security = (Security) this.extraSecurities.get(index);
            }
            return security;
        }
    }

    /**
     * A security equal to one already held is not added, so the first one stored stays.
     */
    public final void addExtraSecurity(Security security) {
        synchronized (this.extraSecurities) {
            if (!this.extraSecurities.contains(security)) {
                this.extraSecurities.add(security);
            }
            return;
        }
    }

    /**
     * Returns the live MarketInfo held in the map, so changes made through it are seen by every
     * later lookup.
     */
    public final MarketInfo getMarketInfo(String key) {
        boolean empty = android.support.v4.media.session.g_2.n(key);
        MarketInfo info = null;
        if (empty) {
            return null;
        }
        synchronized (this.marketInfos) {
            if (this.marketInfos.containsKey(key)) {
                info = (MarketInfo) this.marketInfos.get(key);
            }
            return info;
        }
    }

    /**
     * list must not be null, since size() is called on it; new items keep their order, and items
     * equal to stored ones are skipped.
     */
    public final void addExtraSecurities(ArrayList list) {
        synchronized (this.extraSecurities) {
            if (list.size() > 0) {
                for (Security security : (ArrayList<Security>) list) {
                    if (!this.extraSecurities.contains(security)) {
                        this.extraSecurities.add(security);
                    }
                }
            }
            return;
        }
    }

    /**
     * Maps exchange 1 to VNIDX, 2 to HNXIDX, 3 to UPCOMIDX and 4 to SI_G2FF; any other code gives
     * null. With indexMarkets false at construction the first three are not seeded, so codes 1 to
     * 3 return null until something adds them.
     */
    public final MarketInfo getIndexMarketInfo(short exchange) {
        MarketInfo info = null;
        String key;
        if (exchange != 1) {
            if (exchange != 2) {
                if (exchange != 3) {
                    if (exchange != 4) {
                        key = null;
                    } else {
                        key = "SI_G2FF";
                    }
                } else {
                    key = "UPCOMIDX";
                }
            } else {
                key = "HNXIDX";
            }
        } else {
            key = "VNIDX";
        }
        return !android.support.v4.media.session.g_2.n(key) ? this.getMarketInfo(key) : info;
    }

    /**
     * Notifies SupportOrderTypes only when a new, non-duplicate type was added, and does so after
     * releasing the lock.
     */
    public final void addSupportOrderType(String orderType) {
        boolean added;
        synchronized (this.supportOrderTypes) {
            if (!android.support.v4.media.session.g_2.n(orderType) && !this.supportOrderTypes.contains(orderType)) {
                this.supportOrderTypes.add(orderType);
                added = true;
            } else {
                added = false;
            }
        }
        if (added) {
            this.notifyListeners(ColumnType.SupportOrderTypes);
        }
    }

    /**
     * Triggers are grouped by their lower field, and a negative value drops the trigger. Locks are
     * taken map first, then group list, as in addListingEntry.
     */
    public final void addTrigger(Trigger trigger) {
        if (trigger != null) {
            short exchange = trigger.lower;
            if (exchange >= 0) {
                Short key = exchange;
                synchronized (this.triggersByExchange) {
                    if (!this.triggersByExchange.containsKey(key)) {
                        this.triggersByExchange.put(key, new ArrayList<>());
                    }
                    ArrayList list = (ArrayList) this.triggersByExchange.get(key);
                    synchronized (list) {
                        if (!list.contains(trigger)) {
                            list.add(trigger);
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * Reads extraHoldings without a lock and takes the name entry for exactly this language. A
     * missing holding, a missing language entry, or a value g_2.n rejects all give "".
     */
    public final String getExtraHoldingName(Language language, String key) {
        boolean empty = android.support.v4.media.session.g_2.n(key);
        String blank = "";
        if (empty) {
            return "";
        }
        HashMap map = this.extraHoldings;
        boolean containsKey = map.containsKey(key);
        String name = null;
        Holding holding;
        if (containsKey) {
            holding = (Holding) map.get(key);
        } else {
            holding = null;
        }
        if (holding != null) {
            name = holding.name.values.get(language);
        }
        return !android.support.v4.media.session.g_2.n(name) ? name : blank;
    }

    /**
     * Same find-or-create rule as findFundCfg, applied to extraFundCfgs.
     */
    public final FundCfg findExtraFundCfg(QuadKey key, boolean create) {
        FundCfg cfg = null;
        if (key != null && key.isComplete()) {
            FundCfg probe = new FundCfg(key);
            synchronized (this.extraFundCfgs) {
                int index = this.extraFundCfgs.indexOf(probe);
                if (index > -1 && index < this.extraFundCfgs.size()) {
                    cfg = (FundCfg) this.extraFundCfgs.get(index);
                } else if (create) {
                    this.extraFundCfgs.add(probe);
                    cfg = probe;
                }
                return cfg;
            }
        }
        return null;
    }

    public final Trigger findTrigger(String key, boolean useDefault) {
        boolean empty = android.support.v4.media.session.g_2.n(key);
        Trigger trigger = null;
        if (!empty) {
            Trigger probe = new Trigger(key);
            synchronized (this.triggersByExchange) {
                // Searches the groups in HashMap order and stops at the first group holding a
                // Trigger equal to the probe. The break runs only after a match, since a miss
                // continues to the next group. A trigger stored in two groups may come from
                // either, because that order is not defined.
                for (ArrayList list : (Collection<ArrayList>) this.triggersByExchange.values()) {
                    synchronized (list) {
                        int index = list.indexOf(probe);
                        if (index <= -1 || index >= list.size()) {
                            continue;
                        }
                        trigger = (Trigger) list.get(index);
                    }
                    break;
                }
            }
        }
        // The fallback is the first trigger of group 1, or null when that group is absent or
        // empty.
        if (trigger == null && useDefault) {
            Short defaultKey = (short) 1;
            synchronized (this.triggersByExchange) {
                if (this.triggersByExchange.containsKey(defaultKey)) {
                    ArrayList list = (ArrayList) this.triggersByExchange.get(defaultKey);
                    synchronized (list) {
                        if (list.size() > 0) {
                            trigger = (Trigger) list.get(0);
                        }
                    }
                }
            }
        }
        return trigger;
    }

    /**
     * Returns the stored list itself, which addTrigger changes under the list's own lock; negative
     * or unknown codes give null.
     */
    public final ArrayList getTriggersByExchange(short exchange) {
        ArrayList list = null;
        if (exchange > -1) {
            Short key = exchange;
            synchronized (this.triggersByExchange) {
                if (this.triggersByExchange.containsKey(key)) {
                    list = (ArrayList) this.triggersByExchange.get(key);
                }
            }
        }
        return list;
    }

    /**
     * Notifies DayBeginFlags only when there was something to clear; the other clear methods for
     * flags and periods follow the same rule with their own columns.
     */
    public final void clearDayBeginFlags() {
        boolean cleared;
        synchronized (this.dayBeginFlags) {
            if (this.dayBeginFlags.size() > 0) {
                this.dayBeginFlags.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared) {
            this.notifyListeners(ColumnType.DayBeginFlags);
        }
    }

    public final void clearDayBeginFlagsCas() {
        boolean cleared;
        synchronized (this.dayBeginFlagsCas) {
            if (this.dayBeginFlagsCas.size() > 0) {
                this.dayBeginFlagsCas.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared) {
            this.notifyListeners(ColumnType.DayBeginFlagsCAS);
        }
    }

    public final Date getTradeDate(short exchange) {
        // Defaults to today in the timeZoneOffset zone and switches to the first of the market
        // info's gtds dates when there is one. Code 4 resolves to SI_G2FF, so the futures trade
        // date comes from that info. The gtds list is read without a lock.
        Date date = DateUtils.today(this.timeZoneOffset);
        MarketInfo info = this.getIndexMarketInfo(exchange);
        if (info != null) {
            ArrayList dates = info.gtds;
            if (dates.size() > 0) {
                date = (Date) dates.get(0);
            }
        }
        return date;
    }

    public final void clearDayCloseFlags() {
        boolean cleared;
        synchronized (this.dayCloseFlags) {
            if (this.dayCloseFlags.size() > 0) {
                this.dayCloseFlags.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared) {
            this.notifyListeners(ColumnType.DayCloseFlags);
        }
    }

    /**
     * False for a key g_2.n rejects or when no aliases exist; otherwise it reports whether the key
     * has a mapping.
     */
    public final boolean hasAlias(String key) {
        boolean empty = android.support.v4.media.session.g_2.n(key);
        boolean found = false;
        if (empty) {
            return false;
        }
        synchronized (this.aliases) {
            if (this.aliases.size() > 0) {
                found = this.aliases.containsKey(key);
            }
            return found;
        }
    }

    public final void clearDayCloseFlagsCas() {
        boolean cleared;
        synchronized (this.dayCloseFlagsCas) {
            if (this.dayCloseFlagsCas.size() > 0) {
                this.dayCloseFlagsCas.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared) {
            this.notifyListeners(ColumnType.DayCloseFlagsCAS);
        }
    }

    /**
     * Adds delta milliseconds to each stamped server time through setSrvTime, so a delta of 5000
     * moves 09:00:00 to 09:00:05. Times DateUtils.isEmpty reports as empty are left alone, so
     * unstamped markets stay unstamped.
     */
    public final void shiftMarketTimes(long delta) {
        synchronized (this.marketInfos) {
            for (String key : (Set<String>) this.marketInfos.keySet()) {
                MarketInfo info = (MarketInfo) this.marketInfos.get(key);
                if (info != null && !DateUtils.isEmpty(info.srvTime)) {
                    info.setSrvTime(new Date(info.srvTime.getTime() + delta));
                }
            }
            return;
        }
    }

    /**
     * Clears without notifying any listener, as clearLabels, clearNames, clearTextsById and
     * clearRequests also do.
     */
    public final void clearFundCfgs() {
        synchronized (this.fundCfgs) {
            if (this.fundCfgs.size() > 0) {
                this.fundCfgs.clear();
            }
            return;
        }
    }

    /**
     * Decrements the model's reference count and removes the request once it drops below 1. A
     * model put with three values needs three releases: the count goes 3 to 2 to 1 and the entry
     * stays, then the third call reaches 0 and removes it. Unknown ids do nothing.
     */
    public final void releaseRequest(int id) {
        synchronized (this.requests) {
            ModelBase model = (ModelBase) this.requests.get(id);
            if (model != null && --model.refCount < 1) {
                this.requests.remove(Integer.valueOf(id));
            }
            return;
        }
    }

    public final void setCcogInfoConnStatus(ConnectionState status) {
        if (this.ccogInfoConnStatus != status) {
            this.ccogInfoConnStatus = status;
            this.notifyListeners(ColumnType.CCOGInfoConnStatus);
        }
    }

    public final void clearLabels() {
        synchronized (this.labels) {
            if (this.labels.size() > 0) {
                this.labels.clear();
            }
            return;
        }
    }

    public final void setCfgBrokerNameStatus(ConnectionState status) {
        if (this.cfgBrokerNameStatus != status) {
            this.cfgBrokerNameStatus = status;
            this.notifyListeners(ColumnType.CfgBrokerNameStatus);
        }
    }

    public final void clearNames() {
        synchronized (this.localizedNames) {
            if (this.localizedNames.size() > 0) {
                this.localizedNames.clear();
            }
            return;
        }
    }

    public final void setCfgDlCertStatus(ConnectionState status) {
        if (this.cfgDlCertStatus != status) {
            this.cfgDlCertStatus = status;
            this.notifyListeners(ColumnType.CfgDLCertStatus);
        }
    }

    public final void clearSupportOrderTypes() {
        boolean cleared;
        synchronized (this.supportOrderTypes) {
            if (this.supportOrderTypes.size() > 0) {
                this.supportOrderTypes.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared) {
            this.notifyListeners(ColumnType.SupportOrderTypes);
        }
    }

    public final void setCfgG2ffStatus(ConnectionState status) {
        if (this.cfgG2ffStatus != status) {
            this.cfgG2ffStatus = status;
            this.notifyListeners(ColumnType.CfgG2FFStatus);
        }
    }

    public final void clearTradePeriodsCas() {
        boolean cleared;
        synchronized (this.tradePeriodsCas) {
            if (this.tradePeriodsCas.size() > 0) {
                this.tradePeriodsCas.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared) {
            this.notifyListeners(ColumnType.TradePeriodsCAS);
        }
    }

    public final void setCfgG2sofStatus(ConnectionState status) {
        if (this.cfgG2sofStatus != status) {
            this.cfgG2sofStatus = status;
            this.notifyListeners(ColumnType.CfgG2SOFStatus);
        }
    }

    public final void clearTextsById() {
        synchronized (this.textsById) {
            if (this.textsById.size() > 0) {
                this.textsById.clear();
            }
            return;
        }
    }

    public final void setCfgInfoSpreadTableStatus(ConnectionState status) {
        if (this.cfgInfoSpreadTableStatus != status) {
            this.cfgInfoSpreadTableStatus = status;
            this.notifyListeners(ColumnType.CfgInfoSpreadTableStatus);
        }
    }

    /**
     * futures picks clientFuturesGroups and the matching ColumnType; stock-options groups cannot
     * be cleared through this method.
     */
    public final void clearClientGroups(boolean futures) {
        ArrayList groups = this.clientGroups;
        if (futures) {
            groups = this.clientFuturesGroups;
        }
        boolean cleared;
        synchronized (groups) {
            if (groups.size() > 0) {
                groups.clear();
                cleared = true;
            } else {
                cleared = false;
            }
        }
        if (cleared) {
            ColumnType column = ColumnType.ClientGroups;
            this.notifyListeners(futures ? ColumnType.ClientFuturesGroups : column);
        }
    }

    /** The info config's documents (app and version config) still to come: the last one ends the status. */
    public final java.util.concurrent.atomic.AtomicInteger cfgInfoParts = new java.util.concurrent.atomic.AtomicInteger();

    /**
     * A Connected report first counts down cfgInfoParts and is dropped while parts remain. With
     * the counter at 2, the first Connected leaves 1 and is ignored, and the second leaves 0 and
     * sets the status. Other states pass straight through, and a counter already at 0 goes
     * negative and lets Connected through.
     */
    public final void setCfgInfoStatus(ConnectionState status) {
        if (status == ConnectionState.Connected && this.cfgInfoParts.decrementAndGet() > 0)
            return;
        if (this.cfgInfoStatus != status) {
            this.cfgInfoStatus = status;
            this.notifyListeners(ColumnType.CfgInfoStatus);
        }
    }

    /** What each logged-in service told about the user; resetSession clears them all. */
    public Object userProfile;
    public Object tradeProfile;
    public Object futuresProfile;
    public Object stockOptionsProfile;
    public Object infoProfile;

    /**
     * The profile setters store the object as given and notify no listener.
     */
    public final void setUserProfile(Object profile) {
        this.userProfile = profile;
    }

    public final void setTradeProfile(Object profile) {
        this.tradeProfile = profile;
    }

    public final void setFuturesProfile(Object profile) {
        this.futuresProfile = profile;
    }

    public final void setStockOptionsProfile(Object profile) {
        this.stockOptionsProfile = profile;
    }

    public final void setInfoProfile(Object profile) {
        this.infoProfile = profile;
    }

    /** Drops what the trade login brought: the supported order types and every account record. */
    public final void clearTradeData() {
        this.clearSupportOrderTypes();
        BrokerDataCache.getInstance().clearAll();
    }

    /** Drops the futures and stock-options orders. */
    public final void clearFuturesData() {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        cache.clearOrders(true, false);
        cache.clearOrders(false, true);
    }

    /** Drops the info requests still waiting for replies. */
    public final void clearInfoData() {
        this.clearRequests();
    }

    /** Resets the request count and the response times. */
    public final void resetStatistics() {
        // Only the count and the mean notify; min and max response times are reset silently.
        if (this.requestCount != 0) {
            this.requestCount = 0;
            this.notifyListeners(ColumnType.ReqCount);
        }
        this.minResponseTime = 0.0;
        this.maxResponseTime = 0.0;
        if (this.meanResponseTime != 0.0) {
            this.meanResponseTime = 0.0;
            this.notifyListeners(ColumnType.MeanRespTime);
        }
    }

    public final void clearRequests() {
        synchronized (this.requests) {
            if (this.requests.size() > 0) {
                this.requests.clear();
            }
            return;
        }
    }

    public final void setCfgInfoTrStatus(ConnectionState status) {
        if (this.cfgInfoTrStatus != status) {
            this.cfgInfoTrStatus = status;
            this.notifyListeners(ColumnType.CfgInfoTRStatus);
        }
    }

    /**
     * Reports "IH" in place of a stored "IA" while mapIaToIh is set; the field itself keeps "IA".
     */
    public final String getSelectedMarket() {
        String market = this.selectedMarket;
        return mapIaToIh && !android.support.v4.media.session.g_2.n(market) && market.equals("IA") ? "IH" : market;
    }

    /**
     * True only when g_2.n rejects neither the saved futures id nor its token; hasStockOptsLogin
     * and hasLogin apply the same test to their own pairs.
     */
    public final boolean hasFuturesLogin() {
        return !android.support.v4.media.session.g_2.n(this.futuresLoginId)
                && !android.support.v4.media.session.g_2.n(this.futuresLoginToken);
    }

    public final void setCfgNewsStatus(ConnectionState status) {
        if (this.cfgNewsStatus != status) {
            this.cfgNewsStatus = status;
            this.notifyListeners(ColumnType.CfgNewsStatus);
        }
    }

    public final boolean hasStockOptsLogin() {
        return !android.support.v4.media.session.g_2.n(this.stockOptsLoginId)
                && !android.support.v4.media.session.g_2.n(this.stockOptsLoginToken);
    }

    public final boolean hasLogin() {
        return !android.support.v4.media.session.g_2.n(this.loginId)
                && !android.support.v4.media.session.g_2.n(this.loginToken);
    }

    public final void setCfgRicMappingStatus(ConnectionState status) {
        if (this.cfgRicMappingStatus != status) {
            this.cfgRicMappingStatus = status;
            this.notifyListeners(ColumnType.CfgRicMappingtStatus);
        }
    }

    /**
     * Rejects tickers whose isComplete is false, then files the ticker under its lowLimit, the key
     * getFuturesTickers later looks up by symbol code. Only the per-key list is locked; the map
     * get and put are not.
     */
    public final void addFuturesTicker(Ticker ticker) {
        if (!ticker.isComplete()) {
            return;
        }
        Short key = ticker.lowLimit;
        ArrayList list = (ArrayList) this.futuresTickers.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.futuresTickers.put(key, list);
        }
        synchronized (list) {
            if (!list.contains(ticker)) {
                list.add(ticker);
            }
            return;
        }
    }

    public final void setCfgTradeStatus(ConnectionState status) {
        if (this.cfgTradeStatus != status) {
            this.cfgTradeStatus = status;
            this.notifyListeners(ColumnType.CfgTradeStatus);
        }
    }

    /**
     * Overwrites any text already stored under the id and accepts a null text.
     */
    public final void putTextsById(Integer id, LocalizedText text) {
        synchronized (this.textsById) {
            this.textsById.put(id, text);
            return;
        }
    }

    /**
     * Id 0 returns null without locking; a null id throws on unboxing to int.
     */
    public final LocalizedText getTextsById(Integer id) {
        int intValue = id;
        LocalizedText text = null;
        if (intValue == 0) {
            return null;
        }
        synchronized (this.textsById) {
            if (this.textsById.containsKey(id)) {
                text = (LocalizedText) this.textsById.get(id);
            }
            return text;
        }
    }

    /**
     * A null on either side counts as a change, so setting null over null still notifies, while
     * equal non-null ids do not.
     */
    public final void setCurrBrokerId(String brokerId) {
        String current = this.currBrokerId;
        if (current == null || brokerId == null || !current.equals(brokerId)) {
            this.currBrokerId = brokerId;
            this.notifyListeners(ColumnType.CurrBrokerID);
        }
    }

    /**
     * futures takes priority over stockOpts when both are true, and the same choice picks the
     * ColumnType. list must not be null. Replacing a non-empty list notifies even when the new
     * contents are the same.
     */
    public final void setClientGroups(ArrayList list, boolean futures, boolean stockOpts) {
        ArrayList groups = this.clientGroups;
        if (futures) {
            groups = this.clientFuturesGroups;
        } else if (stockOpts) {
            groups = this.clientStockOptsGroups;
        }
        boolean changed;
        synchronized (groups) {
            if (groups.size() > 0) {
                groups.clear();
                changed = true;
            } else {
                changed = false;
            }
            if (list.size() > 0) {
                for (String group : (ArrayList<String>) list) {
                    if (!android.support.v4.media.session.g_2.n(group) && !groups.contains(group)) {
                        groups.add(group);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            ColumnType column = ColumnType.ClientGroups;
            if (futures) {
                column = ColumnType.ClientFuturesGroups;
            } else if (stockOpts) {
                column = ColumnType.ClientStockOptsGroups;
            }
            this.notifyListeners(column);
        }
    }

    /**
     * Reads holdings without a lock and takes the name entry for exactly this language; anything
     * missing gives "".
     */
    public final String getHoldingName(Language language, String key) {
        boolean empty = android.support.v4.media.session.g_2.n(key);
        String blank = "";
        if (empty) {
            return "";
        }
        HashMap map = this.holdings;
        boolean containsKey = map.containsKey(key);
        String name = null;
        Holding holding;
        if (containsKey) {
            holding = (Holding) map.get(key);
        } else {
            holding = null;
        }
        if (holding != null) {
            name = holding.name.values.get(language);
        }
        return !android.support.v4.media.session.g_2.n(name) ? name : blank;
    }

    /**
     * Same null-as-change rule as setCurrBrokerId; the last-client-id setters below follow it too.
     */
    public final void setCurrClientId(String clientId) {
        String current = this.currClientId;
        if (current == null || clientId == null || !current.equals(clientId)) {
            this.currClientId = clientId;
            this.notifyListeners(ColumnType.CurrClientID);
        }
    }

    /**
     * Notifies DayBeginFlags only when a new flag was added; flags g_2.n rejects and duplicates
     * are ignored.
     */
    public final void addDayBeginFlag(String flag) {
        boolean added;
        synchronized (this.dayBeginFlags) {
            if (!android.support.v4.media.session.g_2.n(flag) && !this.dayBeginFlags.contains(flag)) {
                this.dayBeginFlags.add(flag);
                added = true;
            } else {
                added = false;
            }
        }
        if (added) {
            this.notifyListeners(ColumnType.DayBeginFlags);
        }
    }

    /**
     * The SSE stock code range of the app config and the offset of its delayed codes (RicSSE_S,
     * RicSSE_E, RicSSEDelaySeg): the range goes to tradeRangeMin/Max and, moved by the offset, to
     * priceRangeMin/Max. As for the ETF range, both bounds must be at least 1 with to not below
     * from, or the old ranges stay; an offset that is not set leaves idOffset alone.
     */
    public final void setOrderRange(int from, int to, int offset) {
        // The offset is stored first, so the price range below uses the new offset. (600000,
        // 609999, 1000000) gives a trade range of 600000 to 609999 and a price range of 1600000 to
        // 1609999. A bad range with a set offset still changes idOffset, and if idOffset is still
        // unset only the trade range moves.
        if (offset != Integer.MIN_VALUE) {
            this.idOffset = offset;
        }
        if (from != Integer.MIN_VALUE && from >= 1 && to != Integer.MIN_VALUE && to >= 1 && to >= from) {
            this.tradeRangeMin = from;
            this.tradeRangeMax = to;
            if (this.idOffset != Integer.MIN_VALUE) {
                this.priceRangeMin = from + this.idOffset;
                this.priceRangeMax = to + this.idOffset;
            }
        }
    }

    /**
     * Non-positive ids and Integer.MIN_VALUE give null; the read takes no lock.
     */
    public final ModelBase getRequest(int id) {
        return id != Integer.MIN_VALUE && id > 0 ? (ModelBase) this.requests.get(Integer.valueOf(id)) : null;
    }

    /**
     * Same null-as-change rule as setCurrBrokerId, notifying CurrOrderType.
     */
    public final void setCurrOrderType(String orderType) {
        String current = this.currOrderType;
        if (current == null || orderType == null || !current.equals(orderType)) {
            this.currOrderType = orderType;
            this.notifyListeners(ColumnType.CurrOrderType);
        }
    }

    public final void addDayBeginFlagCas(String flag) {
        boolean added;
        synchronized (this.dayBeginFlagsCas) {
            if (!android.support.v4.media.session.g_2.n(flag) && !this.dayBeginFlagsCas.contains(flag)) {
                this.dayBeginFlagsCas.add(flag);
                added = true;
            } else {
                added = false;
            }
        }
        if (added) {
            this.notifyListeners(ColumnType.DayBeginFlagsCAS);
        }
    }

    /**
     * Same find-or-create rule as findFundCfg, applied to tradeCfgs.
     */
    public final TradeCfg findTradeCfg(QuadKey key, boolean create) {
        TradeCfg cfg = null;
        if (key != null && key.isComplete()) {
            TradeCfg probe = new TradeCfg(key);
            synchronized (this.tradeCfgs) {
                int index = this.tradeCfgs.indexOf(probe);
                if (index > -1 && index < this.tradeCfgs.size()) {
                    cfg = (TradeCfg) this.tradeCfgs.get(index);
                } else if (create) {
                    this.tradeCfgs.add(probe);
                    cfg = probe;
                }
                return cfg;
            }
        }
        return null;
    }

    public final void setFreeInfoConnStatus(ConnectionState status) {
        if (this.freeInfoConnStatus != status) {
            this.freeInfoConnStatus = status;
            this.notifyListeners(ColumnType.FreeInfoConnStatus);
        }
    }

    public final void addDayCloseFlag(String flag) {
        boolean added;
        synchronized (this.dayCloseFlags) {
            if (!android.support.v4.media.session.g_2.n(flag) && !this.dayCloseFlags.contains(flag)) {
                this.dayCloseFlags.add(flag);
                added = true;
            } else {
                added = false;
            }
        }
        if (added) {
            this.notifyListeners(ColumnType.DayCloseFlags);
        }
    }

    /**
     * Returns the stored list itself, so callers see later additions; negative or unknown codes
     * give null.
     */
    public final ArrayList getListingEntriesByExchange(short exchange) {
        ArrayList list = null;
        if (exchange > -1) {
            Short key = exchange;
            synchronized (this.listingEntriesByExchange) {
                if (this.listingEntriesByExchange.containsKey(key)) {
                    list = (ArrayList) this.listingEntriesByExchange.get(key);
                }
            }
        }
        return list;
    }

    public final void setG2ffConnStatus(ConnectionState status) {
        if (this.g2ffConnStatus != status) {
            this.g2ffConnStatus = status;
            this.notifyListeners(ColumnType.G2FFConnStatus);
        }
    }

    public final void addDayCloseFlagCas(String flag) {
        boolean added;
        synchronized (this.dayCloseFlagsCas) {
            if (!android.support.v4.media.session.g_2.n(flag) && !this.dayCloseFlagsCas.contains(flag)) {
                this.dayCloseFlagsCas.add(flag);
                added = true;
            } else {
                added = false;
            }
        }
        if (added) {
            this.notifyListeners(ColumnType.DayCloseFlagsCAS);
        }
    }

    /**
     * Returns the third entry, or null when infoParts holds fewer than three.
     */
    public final String getThirdInfoPart() {
        ArrayList list = this.infoParts;
        return list.size() > 2 ? (String) list.get(2) : null;
    }

    public final void setG2sofConnStatus(ConnectionState status) {
        if (this.g2sofConnStatus != status) {
            this.g2sofConnStatus = status;
            this.notifyListeners(ColumnType.G2SOFConnStatus);
        }
    }

    // newest first, at most 10 entries
    public final void addRecentItem(String item, boolean reset) {
        // An item already present moves to the front instead of appearing twice. With reset the
        // list is emptied first, so addRecentItem(x, true) leaves only x. One trim per call is
        // enough because each call adds at most one entry, so an eleventh item drops the oldest.
        synchronized (this.recentItems) {
            if (reset && this.recentItems.size() > 0) {
                this.recentItems.clear();
            }
            if (!android.support.v4.media.session.g_2.n(item)) {
                if (this.recentItems.contains(item)) {
                    this.recentItems.remove(item);
                }
                this.recentItems.add(0, item);
            }
            if (this.recentItems.size() > 10) {
                ArrayList list = this.recentItems;
                list.remove(list.size() - 1);
            }
            return;
        }
    }

    public final void setInfoConnStatus(ConnectionState status) {
        if (this.infoConnStatus != status) {
            this.infoConnStatus = status;
            this.notifyListeners(ColumnType.InfoConnStatus);
        }
    }

    /**
     * Stamps createdAt and sets refCount to the number of values, or 1 when there are none, so
     * releaseRequest must be called once per value. A second put with the same id replaces the
     * earlier model and its count. Ids that are not positive, or a null model, are ignored.
     */
    public final void putRequest(int id, ModelBase model) {
        if (id != Integer.MIN_VALUE && id > 0 && model != null) {
            synchronized (this.requests) {
                int size = model.values.size();
                model.createdAt = DateUtils.now();
                model.refCount = size <= 0 ? 1 : size;
                this.requests.put(id, model);
                return;
            }
        }
    }

    /**
     * needBiometric becomes true only when enabled is set and g_2.n is false for at least one of
     * the three biometric tokens. IsNeedBiometric is notified only when the flag flips.
     */
    public final void updateNeedBiometric(boolean enabled) {
        boolean empty = android.support.v4.media.session.g_2.n(this.biometricToken);
        boolean need = false;
        boolean hasToken = !(empty && android.support.v4.media.session.g_2.n(this.futuresBiometricToken)
                && android.support.v4.media.session.g_2.n(this.stockOptsBiometricToken));
        if (enabled && hasToken) {
            need = true;
        }
        if (this.needBiometric != need) {
            this.needBiometric = need;
            this.notifyListeners(ColumnType.IsNeedBiometric);
        }
    }

    /**
     * Returns the SI_InfoSCS info's own srvTime object, so changing the returned Date changes the
     * stored time; without that info it returns a fresh empty date.
     */
    public final Date getInfoScsTime() {
        MarketInfo info = this.getMarketInfo("SI_InfoSCS");
        this.getMarketInfo("SI_Local");
        Date date = DateUtils.emptyDate();
        return info != null ? info.srvTime : date;
    }

    public final void setLastClientId(String clientId) {
        String current = this.lastClientId;
        if (current == null || clientId == null || !current.equals(clientId)) {
            this.lastClientId = clientId;
            this.notifyListeners(ColumnType.LastClientID);
        }
    }

    // newest first, at most 10 entries
    public final void addRecentCode(String code, boolean reset) {
        // Same move-to-front, reset and ten-entry rules as addRecentItem, applied to recentCodes.
        synchronized (this.recentCodes) {
            if (reset && this.recentCodes.size() > 0) {
                this.recentCodes.clear();
            }
            if (!android.support.v4.media.session.g_2.n(code)) {
                if (this.recentCodes.contains(code)) {
                    this.recentCodes.remove(code);
                }
                this.recentCodes.add(0, code);
            }
            if (this.recentCodes.size() > 10) {
                ArrayList list = this.recentCodes;
                list.remove(list.size() - 1);
            }
            return;
        }
    }

    public final void setLastFuturesClientId(String clientId) {
        String current = this.lastFuturesClientId;
        if (current == null || clientId == null || !current.equals(clientId)) {
            this.lastFuturesClientId = clientId;
            this.notifyListeners(ColumnType.LastFuturesClientID);
        }
    }

    /** The performance-metric rankings of the PMetrics config (PickerItems), replaced as a whole. */
    public final ArrayList rankCfgs = new ArrayList<>();

    /**
     * Unlike setMetricsRankCfgs, this skips null items and treats a null list as a plain clear.
     * Both notify PMetricsRankCfgs, so a listener cannot tell from the column which list changed.
     */
    public final void setRankCfgs(ArrayList list) {
        boolean changed;
        synchronized (this.rankCfgs) {
            changed = this.rankCfgs.size() > 0;
            this.rankCfgs.clear();
            if (list != null) {
                for (Object item : list) {
                    if (item != null && !this.rankCfgs.contains(item)) {
                        this.rankCfgs.add(item);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            this.notifyListeners(ColumnType.PMetricsRankCfgs);
        }
    }

    /**
     * Same replace-and-notify rule as setMetricsRankCfgs, notifying FundamentalCfgs.
     */
    public final void setFundamentalCfgs(ArrayList list) {
        boolean changed;
        synchronized (this.fundamentalCfgs) {
            if (this.fundamentalCfgs.size() > 0) {
                this.fundamentalCfgs.clear();
                changed = true;
            } else {
                changed = false;
            }
            if (list != null && list.size() > 0) {
                for (FundamentalCfg cfg : (ArrayList<FundamentalCfg>) list) {
                    if (!this.fundamentalCfgs.contains(cfg)) {
                        this.fundamentalCfgs.add(cfg);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            this.notifyListeners(ColumnType.FundamentalCfgs);
        }
    }

    /**
     * Returns "" unless linkedAccount is set and an id is stored, so callers never get null.
     */
    public final String getLinkedAccountId() {
        if (this.linkedAccount) {
            String accountId = this.linkedAccountId;
            if (accountId != null) {
                return accountId;
            }
        }
        return "";
    }

    /**
     * A null date becomes an empty date, so clearing the query time notifies only if a time was
     * set before.
     */
    public final void setLastQueryTime(Date date) {
        if (date == null) {
            date = DateUtils.emptyDate();
        }
        Date queryTime = this.lastQueryTime;
        if (!queryTime.equals(date)) {
            queryTime.setTime(date.getTime());
            this.notifyListeners(ColumnType.LastQueryTime);
        }
    }

    /**
     * Needs a linked account with a futures or stock-options link and an id that g_2.n does not
     * reject; otherwise, or when no sub-account is stored, it returns "".
     */
    public final String getLinkedSubAccountId() {
        if (this.linkedAccount && (this.linkedFutures || this.linkedStockOpts)
                && !android.support.v4.media.session.g_2.n(this.linkedAccountId)) {
            String subAccountId = this.linkedSubAccountId;
            if (subAccountId != null) {
                return subAccountId;
            }
        }
        return "";
    }

    public final void setLastStockOptsClientId(String clientId) {
        String current = this.lastStockOptsClientId;
        if (current == null || clientId == null || !current.equals(clientId)) {
            this.lastStockOptsClientId = clientId;
            this.notifyListeners(ColumnType.LastStockOptsClientID);
        }
    }

    /**
     * Same replace-and-notify rule as setMetricsRankCfgs, notifying FuturesCfgs; findFuturesCfg
     * searches the result.
     */
    public final void setFuturesCfgs(ArrayList list) {
        boolean changed;
        synchronized (this.futuresCfgs) {
            if (this.futuresCfgs.size() > 0) {
                this.futuresCfgs.clear();
                changed = true;
            } else {
                changed = false;
            }
            if (list != null && list.size() > 0) {
                for (FuturesCfg cfg : (ArrayList<FuturesCfg>) list) {
                    if (!this.futuresCfgs.contains(cfg)) {
                        this.futuresCfgs.add(cfg);
                        changed = true;
                    }
                }
            }
        }
        if (changed) {
            this.notifyListeners(ColumnType.FuturesCfgs);
        }
    }

    /**
     * Resolves a single step, so an alias that maps to another aliased key is not followed
     * further. Unknown keys come back unchanged, and a key g_2.n rejects gives null.
     */
    public final String resolveAlias(String key) {
        if (android.support.v4.media.session.g_2.n(key)) {
            return null;
        }
        synchronized (this.aliases) {
            if (this.aliases.size() > 0 && this.aliases.containsKey(key)) {
                key = (String) this.aliases.get(key);
            }
            return key;
        }
    }

    // The saved login is offered only while its remember flag is set.
    public final String getSavedLoginId() {
        return this.rememberLoginId ? this.otpCode : null;
    }

    public final String getSavedPassword() {
        return this.rememberPassword ? this.loginPassword : null;
    }

    /**
     * The list of index symbols of one exchange replaces any earlier one. An invalid code or an
     * empty list is ignored.
     */
    public final void addIndexGroup(Short exchange, ArrayList list) {
        // The list is copied, so later changes to the caller's list do not reach supportGroups; no
        // listener is notified.
        if (exchange == null || exchange.shortValue() == Short.MIN_VALUE || list == null || list.size() == 0) {
            return;
        }
        synchronized (this.supportGroups) {
            this.supportGroups.put(exchange, new ArrayList<String>(list));
        }
    }

    /**
     * Linear scan that returns the first config whose code equals the argument, or null.
     */
    public final FuturesCfg findFuturesCfg(String code) {
        if (android.support.v4.media.session.g_2.n(code)) {
            return null;
        }
        synchronized (this.futuresCfgs) {
            for (FuturesCfg cfg : (ArrayList<FuturesCfg>) this.futuresCfgs) {
                if (code.equals(cfg.code)) {
                    return cfg;
                }
            }
        }
        return null;
    }

    /**
     * Notifies SyncOBWaitTime only when the number of seconds changes.
     */
    public final void setSyncOBWaitTime(int seconds) {
        if (this.syncObWaitTime != seconds) {
            this.syncObWaitTime = seconds;
            this.notifyListeners(ColumnType.SyncOBWaitTime);
        }
    }

    /**
     * Copies the time into the final resetTime in place without notifying; a null date throws.
     */
    public final void setResetTime(Date date) {
        this.resetTime.setTime(date.getTime());
    }

    /**
     * Puts the trade links (futures false) or the futures and stock options links (futures
     * true) back to the state the constructor gives them.
     */
    public final void resetConnStates(boolean futures) {
        // offlineMode is read at call time here, not at construction. The change goes through the
        // setters, so listeners hear only of links whose state actually changes.
        ConnectionState initial = SessionState.offlineMode ? ConnectionState.End : ConnectionState.Disconnected;
        if (futures) {
            this.setG2ffConnStatus(initial);
            this.setG2sofConnStatus(ConnectionState.End);
        } else {
            this.setTradeReqStatus(initial);
            this.setTradeConnStatus(initial);
        }
    }
}

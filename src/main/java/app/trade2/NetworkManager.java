package app.trade2;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;

import app.api.MarketUtils;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.config2.BrokerListManager;
import app.config2.ConfigLoader;
import app.config2.EventQueues;
import app.config2.MobileUrls;
import app.delegate.AppBaseDelegate;
import app.event.QuoteEvent;
import app.feedmsg.ReceivedMessage;
import app.g2ff.G2ffClient;
import app.host.AppHost;
import app.login2.LoginSession;
import app.message.TradeMessage;
import app.model6.ModelBase;
import app.stream.FreeInfoStream;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Market;
import app.types.Market2;
import broker.Broker;
import broker.BrokerCache;
import messaging.RequestDispatcher;
import messaging.ResponseData;
import protocol.InfoResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * All server I/O of the app: the trade session, the info streams, the futures and stock-options
 * clients and the web requests. Results reach listener as session states and ResultCodes.
 */
public final class NetworkManager {
    /** Request levels, as ResponseDispatcher reads them (its switch case plus one). */
    public static final int LEVEL_INDEX_STATUS = 19;
    public static final int LEVEL_FUTURES_LIST = 20;
    public static final int LEVEL_DISCLAIMER = 24;
    public static final int LEVEL_ADVERTISEMENT = 42;
    public static final int LEVEL_NEWS_CONFIG = 26;
    public static final int LEVEL_TRADE_CONFIG = 28;
    public static final int LEVEL_TRADE_FUNC_EX = 38;
    public static final int LEVEL_APP_CONFIG = 29;
    public static final int LEVEL_RIC_MAPPING = 30;
    public static final int LEVEL_SPREAD_TABLE = 31;
    public static final int LEVEL_IC_CONFIG = 32;
    public static final int LEVEL_TR_CONFIG = 33;
    public static final int LEVEL_PMETRICS = 34;
    public static final int LEVEL_BROKER_NAMES = 40;
    public static final int LEVEL_FUTURES_CONFIG = 41;
    public static final int LEVEL_STOCKOPTS_CONFIG = 27;
    public static final int LEVEL_VERSION_CONFIG = 48;
    public static final int LEVEL_PUBLIC_IP = 46;
    public static final int LEVEL_WATCHLIST = 43;
    public static final int LEVEL_SECURITY_LIST = 13;
    public static final int LEVEL_SECURITY_LIST_TAIL = 14;
    public static final int LEVEL_SYMBOL_LIST_EN = 50;
    public static final int LEVEL_SYMBOL_LIST_VN = 51;
    public static final int LEVEL_VN30 = 52;
    public static final int LEVEL_HNX30 = 53;
    /** The cached broker list, in the app's files directory. */
    public static final String BROKER_LIST_FILE = "BrokerList.xml";

    /** Hears the results; AppDelegate on the workspace shell. */
    public ResultListener listener;

    public final SessionState connectionState;
    public final DisplaySettings appConfig;
    public final MobileUrls serverConfig;
    public final EventQueues queues;
    public final BrokerListManager brokerListManager;

    public RequestDispatcher webRequests;
    /** The broker list, checked by its time stamp against the copy kept in BROKER_LIST_FILE. */
    public BrokerCache brokerListRequest;

    public LoginSession g2Stream;
    public int g2StreamId;
    public int g2SessionId;

    public FreeInfoStream infoStream;
    public FreeInfoStream freeInfoStream;
    public FreeInfoStream ccogInfoStream;
    public int infoSessionId;
    public int freeInfoSessionId;
    public int ccogSessionId;

    public G2ffClient futuresStream;
    public G2ffClient stockOptsStream;

    /** Set once the trade login succeeded; the info login then sends a serial. */
    public boolean isReady;

    public int requestCounter;

    public NetworkManager() {
        this.connectionState = SessionState.getInstance();
        this.appConfig = DisplaySettings.getInstance();
        this.serverConfig = MobileUrls.getInstance();
        this.queues = EventQueues.getInstance();
        this.brokerListManager = BrokerListManager.getInstance();
        this.webRequests = new RequestDispatcher();
        this.webRequests.listener = this;
        this.brokerListRequest = new BrokerCache();
        this.brokerListRequest.listener = this;
        this.g2StreamId = Integer.MIN_VALUE;
        this.g2SessionId = Integer.MIN_VALUE;
        this.infoSessionId = Integer.MIN_VALUE;
        this.freeInfoSessionId = Integer.MIN_VALUE;
        this.ccogSessionId = Integer.MIN_VALUE;
        this.isReady = false;
        this.requestCounter = 0;
        AppBaseDelegate app = (AppBaseDelegate) AppBaseDelegate.appContext;
        if (app != null) {
            app.primaryTradeHandler = new TradeHandler(false);
            app.secondaryTradeHandler = new TradeHandler(true);
        }
    }

    // ---------------------------------------------------------------- requests

    /**
     * A new request id (1 and up). A given request is kept in the session under that id until
     * its reply is handled.
     */
    public final synchronized int nextRequestId(ModelBase request) {
        this.requestCounter += 1;
        if (this.requestCounter < 1) {
            this.requestCounter = 1;
        }
        int id = this.requestCounter;
        if (request != null) {
            this.connectionState.putRequest(id, request);
        }
        return id;
    }

    /** Fetches url for request; the reply reaches ResponseDispatcher by request.level. */
    public final boolean sendRequest(String url, ModelBase request) {
        int id = this.nextRequestId(request);
        return this.webRequests.send(url, id, id);
    }

    private boolean requestConfig(String url, int level, String name) {
        ModelBase request = new ModelBase();
        request.level = level;
        request.name = name;
        LogAndJsonUtils.logDebug("NetworkMgr", "request %s: %s", name, url == null ? "" : url);
        return this.sendRequest(url, request);
    }

    /** A web reply or failure from RequestDispatcher. */
    public final void enqueueWebRequest(ResponseData data) {
        this.queues.pendingOrders.add(data);
    }

    /**
     * Asks the info stream for a quote of the event's symbol for the page that asked (count, type,
     * category, level); MarketDataHandler completes it when a reply with this request's id comes.
     * The line is "B10=id,66,symbol," (66 is the quote template); the reply's updates follow until
     * cancelQuote.
     */
    public final void requestQuote(QuoteEvent event) {
        if (event == null || g_2.n(event.symbol)) {
            return;
        }
        ModelBase request = new ModelBase(event.type, event.category);
        request.count = event.count;
        request.level = event.level;
        request.name = event.symbol;
        request.setSingleValue(event.symbol);
        FreeInfoStream stream = this.quoteStream();
        if (stream == null) {
            return;
        }
        int id = this.nextRequestId(request);
        String line = String.format(Locale.US, "%s=%d,%d,%s,%s", "B10", id, 66, event.symbol, "\r\n");
        if (!stream.send(line)) {
            this.connectionState.releaseRequest(id);
        }
    }

    /** Ends the updates one quote request of symbol holds: "B11=symbol,". */
    public final void cancelQuote(String symbol) {
        FreeInfoStream stream = this.quoteStream();
        if (stream != null && !g_2.n(symbol)) {
            stream.send(String.format(Locale.US, "%s=%s,%s", "B11", symbol, "\r\n"));
        }
    }

    /** The stream quotes go on: the info stream when it is open, else the FreeInfo stream (TC, MX). */
    private FreeInfoStream quoteStream() {
        FreeInfoStream stream = this.infoStream != null && this.infoStream.client != null ? this.infoStream : this.freeInfoStream;
        return stream != null && stream.client != null ? stream : null;
    }

    /** Drops every web request still waiting; their replies are ignored. */
    public final void cancelRequests() {
        RequestDispatcher old = this.webRequests;
        old.listener = null;
        old.pendingRequests.clear();
        this.webRequests = new RequestDispatcher();
        this.webRequests.listener = this;
    }

    // ---------------------------------------------------------------- config documents

    private void fillInfoHosts() {
        String infoHost = this.serverConfig.getIndexUrl();
        if (g_2.n(this.serverConfig.mobileHost)) {
            this.serverConfig.mobileHost = infoHost;
        }
        if (g_2.n(this.serverConfig.mappingHost)) {
            this.serverConfig.mappingHost = infoHost;
        }
        if (g_2.n(this.serverConfig.financeHost)) {
            this.serverConfig.financeHost = infoHost;
        }
        // The broker list (UiTask) is on the info domain too, in the same primary/UAT pair.
        if (g_2.n(this.serverConfig.serverUrl)) {
            this.serverConfig.serverUrl = this.serverConfig.indexUrl;
            this.serverConfig.altServerUrl = this.serverConfig.altIndexUrl;
        }
    }

    /** An info-domain document: http://<mobileHost>/mobile/<page>?prodid=<product id>. */
    private String infoUrl(String page) {
        String host = this.serverConfig.mobileHost;
        return g_2.n(host) ? "" : String.format(Locale.US, "http://%s/mobile/%s?prodid=%s", host, page, MobileUrls.productId());
    }

    /**
     * The futures (cmd G2FF) or stock-options (G2SOF) server config, from that product's domain
     * (its UAT domain as buildConfigUrl picks the trade one).
     */
    private String serverConfigUrl(String cmd, String host, String uatHost) {
        int sizeGroup = this.appConfig.sizeGroup;
        String domain = (sizeGroup == 3 || sizeGroup == 2) && !g_2.n(uatHost) ? uatHost : host;
        return g_2.n(domain) ? "" : String.format(Locale.US,
                "http://%s/ProductResource/GetServerConfig.jsp?cmd=%s&prodid=%s", domain, cmd, MobileUrls.productId());
    }

    /**
     * Downloads the config documents the start needs: the app, version, news and TR configs, the
     * public IP check, the futures config, the proxy template (bundled), and for HK the RIC
     * mapping, spread table, IC config, performance metrics and broker names; the trade server
     * config (and broker list)
     * comes with requestInfoConfig. A document with no address in the settings is answered as
     * failed at once, which makes
     * ResponseDispatcher fall back to the bundled copy where the app has one. With force (set by
     * the callers after the hosts changed) the trade documents are fetched even when loaded.
     */
    public final void downloadServerConfig(boolean force) {
        SessionState state = this.connectionState;
        MobileUrls urls = this.serverConfig;
        // AppDelegate asks again on every status change until all are in; a round under way stays.
        ConnectionState busy = ConnectionState.Connecting;
        if (!force && (state.cfgInfoStatus == busy || state.cfgInfoTrStatus == busy || state.cfgNewsStatus == busy
                || state.cfgRicMappingStatus == busy || state.cfgInfoSpreadTableStatus == busy
                || state.cfgBrokerNameStatus == busy || state.cfgG2ffStatus == busy)) {
            return;
        }
        this.fillInfoHosts();
        // The proxy template the FreeInfo stream uses: the one already stored, else the bundled one.
        ConnectionState template = ConfigLoader.applyTemplate(state.proxyHost)
                ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (state.cfgInfoStsStatus != template) {
            state.cfgInfoStsStatus = template;
            state.notifyListeners(ColumnType.CfgInfoSTSStatus);
        }

        state.cfgInfoParts.set(2);
        state.setCfgInfoStatus(ConnectionState.Connecting);
        this.requestConfig(urls.buildMainConfigUrl(), LEVEL_APP_CONFIG, "AppConfig");
        this.requestConfig(this.infoUrl("GetVersionConfig.aspx"), LEVEL_VERSION_CONFIG, "VersionConfig");
        // The public IP check: its answer is the key the data addresses carry (seckey).
        state.cfgCheckIpStatus = ConnectionState.Connecting;
        this.requestConfig(this.infoUrl("publicIP.aspx"), LEVEL_PUBLIC_IP, "PublicIP");
        // The disclaimer the settings show (SessionState.disclaimers).
        this.requestConfig(this.infoUrl("disclaimer.aspx"), LEVEL_DISCLAIMER, "Disclaimer");
        state.setCfgNewsStatus(ConnectionState.Connecting);
        this.requestConfig(urls.buildNewsConfigUrl(), LEVEL_NEWS_CONFIG, "NewsConfig");
        state.setCfgInfoTrStatus(ConnectionState.Connecting);
        this.requestConfig(urls.buildTradeConfigUrl(), LEVEL_TR_CONFIG, "TRConfig");
        state.setCfgG2ffStatus(ConnectionState.Connecting);
        this.requestConfig(this.serverConfigUrl("G2FF", urls.sessionUrl, urls.sessionUrlAlt), LEVEL_FUTURES_CONFIG,
                "FuturesConfig");

        switch (this.appConfig.regionCode) {
            case HK:
                state.setCfgRicMappingStatus(ConnectionState.Connecting);
                this.requestConfig(urls.buildRicMappingUrl(), LEVEL_RIC_MAPPING, "RicMapping");
                state.setCfgInfoSpreadTableStatus(ConnectionState.Connecting);
                this.requestConfig(urls.buildSpreadTableUrl(), LEVEL_SPREAD_TABLE, "SpreadTable");
                this.requestConfig(this.infoUrl("GetICConfig.aspx"), LEVEL_IC_CONFIG, "ICConfig");
                // The metric categories and ranks (the WS login waits for them).
                this.requestConfig(this.infoUrl("performanceMetric.aspx"), LEVEL_PMETRICS, "PMetrics");
                state.setCfgBrokerNameStatus(ConnectionState.Connecting);
                this.requestConfig(urls.buildBrokerMappingUrl(), LEVEL_BROKER_NAMES, "BrokerNames");
                // The securities the stock search filters: HK and China since the last sync (the
                // rest comes from the cached copy), the US markets in full.
                this.requestConfig(urls.buildMarketListUrl(new ArrayList<>(Arrays.asList(Market2.Local, Market2.SSE, Market2.SZSE)),
                        state.lastSyncTime), LEVEL_SECURITY_LIST, "SecurityList");
                this.requestConfig(urls.buildMarketListUrl(new ArrayList<>(Arrays.asList(Market2.Nasdaq, Market2.NYSE, Market2.AMEX)),
                        null), LEVEL_SECURITY_LIST_TAIL, "SecurityListTail");
                break;
            case VN:
                // The VN futures (cfgFutureStatus) at the futures server config's source URL.
                this.requestConfig(urls.sourceUrl, LEVEL_FUTURES_LIST, "FuturesList");
                break;
            default:
                break;
        }
        this.requestInfoConfig(force);
    }

    /**
     * The trade side of the start: the trade server config (login, stream and request addresses),
     * the trade functions and the stock-options server config (its own status, which the stock-options login page
     * waits for), once a broker is known (always in VN), and the broker list when the market needs
     * one. With force, trade documents already loaded are fetched again.
     */
    public final void requestInfoConfig(boolean force) {
        SessionState state = this.connectionState;
        boolean needTrade = this.appConfig.regionCode == Market.VN || !g_2.n(state.currBrokerId);
        if (needTrade && (force || state.cfgTradeStatus != ConnectionState.Connected)) {
            state.setCfgTradeStatus(ConnectionState.Connecting);
            this.requestConfig(this.serverConfig.buildConfigUrl(), LEVEL_TRADE_CONFIG, "TradeConfig");
            // The trade functions (the settings' TradeFuncEx page): the trade config's address, their own cmd.
            this.requestConfig(this.serverConfig.buildConfigUrl().replace("cmd=G2MAIN", "cmd=TradeFuncEx"),
                    LEVEL_TRADE_FUNC_EX, "TradeFuncEx");
            this.requestConfig(this.serverConfigUrl("G2SOF", this.serverConfig.sessionHost, this.serverConfig.tickerHost),
                    LEVEL_STOCKOPTS_CONFIG, "StockOptsConfig");
        }
        // The broker list's arrival asks for the trade config again (AppDelegate), so only a list
        // not yet loaded is fetched here; reloadConfig fetches it anew.
        if (MarketConfig.isBrokerListRequired() && state.cfgBrokerListStatus != ConnectionState.Connected) {
            MarketUtils.runInBackground(new UiTask(this,
                    new File(AppBaseDelegate.appContext.getFilesDir(), BROKER_LIST_FILE).getPath(), null, 0));
        }
    }

    /** The banners (SessionState.bannerList) at the advertisement address the trade server config gave. */
    public final void requestAdvertisements() {
        this.requestConfig(this.serverConfig.quoteUrl, LEVEL_ADVERTISEMENT, "Advertisement");
    }

    /** The VN lists the login waits for: watchlist profile, index status and the VN30/HNX30 members. */
    public final void requestVnConfig() {
        this.requestVnConfig(false);
    }

    /** A VN list not loaded yet and, unless forced, not on its way (AppDelegate asks on every status change). */
    private static boolean isVnListWanted(ConnectionState status, boolean force) {
        return status != ConnectionState.Connected && (force || status != ConnectionState.Connecting);
    }

    private void requestVnConfig(boolean force) {
        SessionState state = this.connectionState;
        if (isVnListWanted(state.cfgWlProfileStatus, force)) {
            state.cfgWlProfileStatus = ConnectionState.Connecting;
            this.requestConfig(this.serverConfig.buildWatchListUrl(this.appConfig.carrier), LEVEL_WATCHLIST, "WLProfile");
        }
        // The index status and the members of an index (item) are info-domain documents.
        String members = this.infoUrl("indexMember.aspx");
        if (isVnListWanted(state.cfgIndexStatus, force)) {
            state.cfgIndexStatus = ConnectionState.Connecting;
            this.requestConfig(this.infoUrl("indexStatus.aspx"), LEVEL_INDEX_STATUS, "IndexStatus");
        }
        // The symbol lists, English and Vietnamese names, fill the VN search.
        if (isVnListWanted(state.cfgSlStatusEn, force)) {
            state.cfgSlStatusEn = ConnectionState.Connecting;
            this.requestConfig(this.infoUrl("symbolListEN.aspx"), LEVEL_SYMBOL_LIST_EN, "SymbolListEN");
        }
        if (isVnListWanted(state.cfgSlStatusVn, force)) {
            state.cfgSlStatusVn = ConnectionState.Connecting;
            this.requestConfig(this.infoUrl("symbolListVN.aspx"), LEVEL_SYMBOL_LIST_VN, "SymbolListVN");
        }
        if (isVnListWanted(state.cfgVn30Status, force)) {
            state.cfgVn30Status = ConnectionState.Connecting;
            this.requestConfig(g_2.n(members) ? "" : members + "&item=VN30IDX", LEVEL_VN30, "VN30");
        }
        if (isVnListWanted(state.cfgHnx30Status, force)) {
            state.cfgHnx30Status = ConnectionState.Connecting;
            this.requestConfig(g_2.n(members) ? "" : members + "&item=HNX30IDX", LEVEL_HNX30, "HNX30");
        }
    }

    /**
     * Loads every config document again; with force, what is pending is dropped first. Without
     * force a round under way is left to finish, as downloadServerConfig then keeps it.
     */
    public final void reloadConfig(boolean force) {
        if (force) {
            this.cancelRequests();
            this.connectionState.cfgBrokerListStatus = ConnectionState.Disconnected;
        }
        this.downloadServerConfig(force);
        if (force && this.appConfig.regionCode == Market.VN) {
            this.requestVnConfig(true);
        }
    }

    // ---------------------------------------------------------------- broker list

    /** The broker list request (UiTask) could not be sent. */
    public final void onBrokerListResult(ArrayList brokers, Date updated, boolean ok) {
        this.applyBrokers(ok ? brokers : null, updated);
    }

    /** The broker list of BrokerCache, fresh or from its cached copy. */
    public final void onBrokerListReceived(ArrayList brokers, Date updated, boolean fromCache) {
        this.applyBrokers(brokers, updated);
    }

    private void applyBrokers(ArrayList brokers, Date updated) {
        boolean ok = brokers != null && brokers.size() > 0;
        if (ok) {
            BrokerListManager manager = this.brokerListManager;
            manager.refresh();
            for (Object item : brokers) {
                if (item instanceof Broker) {
                    Broker broker = (Broker) item;
                    app.model3.FeedEntry entry = manager.findOrAddBroker(broker.brokerId, true);
                    // The names the rows show, by the list's language ids.
                    for (Object id : broker.companyNames.keySet()) {
                        String lang = String.valueOf(id).toLowerCase(java.util.Locale.US);
                        entry.items.put(lang.equals("tw") ? app.language.Language.TraditionalChinese : lang.equals("cn")
                                ? app.language.Language.SimplifiedChinese : app.language.Language.English, (String) broker.companyNames.get(id));
                    }
                    // url: the broker's site, which its page (BrokerFragment) opens
                    entry.url = broker.g2sfUrl;
                }
            }
            manager.setLastUpdated(updated);
        }
        SessionState state = this.connectionState;
        ConnectionState status = ok ? ConnectionState.Connected : ConnectionState.Disconnected;
        if (state.cfgBrokerListStatus != status) {
            state.cfgBrokerListStatus = status;
            state.notifyListeners(ColumnType.CfgBrokerlistStatus);
        }
        this.report(ok ? ResultCode.OK_Brokerlist : ResultCode.ERR_Brokerlist, "", "");
    }

    // ---------------------------------------------------------------- equity trade (G2)

    private static int countryOf(Market market) {
        switch (market) {
            case HK:
                return 2;
            case VN:
                return 3;
            case ID:
                return 4;
            default:
                return 1;
        }
    }

    /**
     * Step 1 of the trade login (LoginSession.sendLogin) with the addresses of the trade server
     * config; the result comes back through onTradeLoginResult. otp is null on a first try.
     */
    public final boolean login(String loginId, String password, String otp) {
        LoginSession session = this.g2Stream;
        if (session == null) {
            session = new LoginSession(countryOf(this.appConfig.regionCode));
            session.listener = this;
            this.g2Stream = session;
        }
        MobileUrls urls = this.serverConfig;
        session.loginUrl = urls.streamHost;
        session.streamUrl = urls.newsUrl;
        session.messageUrl = urls.portfolioUrl;
        session.appName = this.appConfig.carrier;
        session.appVersion = this.appConfig.localeTag;
        session.deviceBrand = this.appConfig.deviceName;
        this.g2SessionId = this.nextRequestId(null);
        boolean sent = session.sendLogin(this.g2SessionId, loginId, password, otp, null, null,
                this.connectionState.sessionKey);
        this.connectionState.setTradeReqStatus(sent ? ConnectionState.Send : ConnectionState.Disconnected);
        if (!sent) {
            this.report(ResultCode.ERR_TradeLoginFail, "", "");
        }
        return sent;
    }

    /** Opens the trade push stream of a logged-in session (LoginSession.sendLoginStream). */
    public final void startTradeStream() {
        SessionState state = this.connectionState;
        LoginSession session = this.g2Stream;
        if (session == null || state.tradeConnStatus == ConnectionState.Send
                || state.tradeConnStatus == ConnectionState.Connected) {
            return;
        }
        state.setTradeConnStatus(ConnectionState.Send);
        LogAndJsonUtils.logInfo("NetworkMgr", "connecting G2Stream...");
        this.g2StreamId = this.nextRequestId(null);
        if (!session.sendLoginStream(this.g2StreamId, (int) state.lastSeqNo, -1)) {
            this.onTradeLoginResult(6, null);
        }
    }

    /** Closes the trade push stream; with reconnect the stream is marked to be opened again. */
    public final void stopTradeStream(boolean reconnect) {
        LoginSession session = this.g2Stream;
        if (session != null) {
            session.disconnectStream();
        }
        this.connectionState.setTradeConnStatus(reconnect ? ConnectionState.Disconnected : ConnectionState.End);
    }

    /** Sends a trade request on the logged-in session. */
    public final boolean sendMessage(int id, TradeMessage message) {
        LoginSession session = this.g2Stream;
        return session != null && session.sendMessage(id, message);
    }

    /** Logs out of the trade session (LoginSession sends the Logout) and drops its stream. */
    public final void disconnectTrade() {
        LoginSession session = this.g2Stream;
        if (session != null) {
            session.disconnect();
        }
        this.isReady = false;
        this.connectionState.setTradeConnStatus(ConnectionState.Disconnected);
        this.connectionState.setTradeReqStatus(ConnectionState.Disconnected);
    }

    /**
     * LoginSession results: 2 OTP needed, 3 logged in, 4 stream logged in, 5 login failed, 6
     * stream not opened, 7 send failed, 8 connection failed, 9 bad packet, 10/11/13 refused by
     * the server, 12 OTP refused, 14 stream ended, 15 stream timeout, 16 request timeout, 17
     * logged in elsewhere, 18 invalid session.
     */
    public final void onTradeLoginResult(int code, TradeMessage message) {
        SessionState state = this.connectionState;
        String detail = message == null || message.statusText == null ? "" : message.statusText;
        String error = message == null || message.statusCode == null ? "" : message.statusCode;
        ResultCode result = ResultCode.None;
        switch (code) {
            case 2:
                // The login asks for a one-time password: the WS shell shows its page for it.
                state.otpMethodSelectable = true;
                state.setTradeReqStatus(ConnectionState.WaitOTP);
                // Its fields (the time the password was sent, ...) go to AccountPushHandler, which takes LoginOTP.
                this.onTradeMessage(0, message);
                result = ResultCode.OK_OTPNeed;
                break;
            case 3:
                this.isReady = true;
                // The account logged in is the linked one (hasLogin; the e-service page, the profile's account row).
                state.loginId = state.otpCode;
                state.loginToken = state.loginPassword;
                // The session's channel, which the broker's channel lists (PIN, OTP) name.
                state.selectedMarket = this.g2Stream.toChannelCode(this.g2Stream.channelId);
                state.setTradeReqStatus(ConnectionState.Connected);
                result = ResultCode.OK_TradeLogin;
                break;
            case 4:
                state.setTradeConnStatus(ConnectionState.Connected);
                break;
            case 5:
            case 10:
            case 11:
            case 13:
                state.setTradeReqStatus(ConnectionState.Disconnected);
                result = ResultCode.ERR_TradeLoginFail;
                break;
            case 6:
                state.setTradeConnStatus(ConnectionState.Disconnected);
                result = ResultCode.ERR_TradeStreamLoginFail;
                break;
            case 7:
            case 8:
                result = ResultCode.ERR_ConnectionFail;
                break;
            case 9:
                result = ResultCode.ERR_InvalidPacket;
                break;
            case 12:
                result = ResultCode.ERR_InvalidOTP;
                break;
            case 14:
                state.setTradeConnStatus(ConnectionState.Disconnected);
                break;
            case 15:
                this.stopTradeStream(true);
                result = ResultCode.ERR_TradeReqTimeout;
                break;
            case 16:
                result = ResultCode.ERR_TradeReqTimeout;
                break;
            case 17:
                result = ResultCode.ERR_DuplicateLogon;
                break;
            case 18:
                result = ResultCode.ERR_InvalidSession;
                break;
            default:
                break;
        }
        if (result != ResultCode.None) {
            this.report(result, detail, error);
        }
    }

    /** A trade reply or push; AccountPushHandler takes it from orderUpdates. */
    public final void onTradeMessage(int requestId, TradeMessage message) {
        if (message != null) {
            this.queues.orderUpdates.add(message);
        }
    }

    // ---------------------------------------------------------------- info streams

    private FreeInfoStream prepareStream(FreeInfoStream stream, String host, int port) {
        if (stream == null) {
            stream = new FreeInfoStream(port, this.connectionState.maxRetries, host);
            stream.listener = this;
        }
        stream.host = host;
        stream.port = port;
        return stream;
    }

    /** The info stream, at the web host of the version config, else the info domain. */
    public final void prepareInfoStream() {
        MobileUrls urls = this.serverConfig;
        String host = !g_2.n(urls.webHost) ? urls.webHost : urls.getIndexUrl();
        this.infoStream = this.prepareStream(this.infoStream, host, urls.webPort);
    }

    /** The CCOG info stream, at the host and port of the trade server config. */
    public final void prepareCcogInfoStream() {
        MobileUrls urls = this.serverConfig;
        this.ccogInfoStream = this.prepareStream(this.ccogInfoStream, urls.brokerUrl, urls.brokerPort);
    }

    /** FreeInfo stream results (see FreeInfoStream). */
    public final void onFreeInfoResult(FreeInfoStream stream, int code, String message, InfoResponse reply, String detail) {
        SessionState state = this.connectionState;
        boolean ok = code == 1 || code == 3;
        if (code == 1) {
            return;
        }
        // An accepted login names the user's info service package (FID 1393), which decides the
        // markets whose quotes the pages may ask for (MarketConfig); it is set before the status.
        int infoPackage = ok && reply != null ? reply.getInt(1393) : Integer.MIN_VALUE;
        if (infoPackage != Integer.MIN_VALUE && infoPackage != state.infoPackageId) {
            state.infoPackageId = infoPackage;
            state.notifyListeners(ColumnType.InfoPackageID);
        }
        ConnectionState status = ok ? ConnectionState.Connected : ConnectionState.Disconnected;
        ResultCode result;
        // The system info's server names: the host each accepted login reached.
        if (ok && stream != null && stream == this.ccogInfoStream) {
            state.authCode = stream.host;
        } else if (ok && stream != null && (stream == this.infoStream || stream == this.freeInfoStream)) {
            state.userName = stream.host;
        }
        if (stream != null && stream == this.ccogInfoStream) {
            state.setCcogInfoConnStatus(status);
            result = ok ? ResultCode.OK_CCOGInfoLogin : ResultCode.None;
        } else if (stream != null && stream == this.freeInfoStream) {
            state.setFreeInfoConnStatus(status);
            result = ResultCode.None;
        } else {
            state.setInfoConnStatus(status);
            result = ok ? ResultCode.OK_InfoLogin
                    : code == 5 ? ResultCode.ERR_InfoConnectionLost : ResultCode.ERR_InfoLoginFail;
        }
        if (!ok && stream != null) {
            stream.disconnect();
        }
        if (result != ResultCode.None) {
            this.report(result, message, detail);
        }
    }

    /** CCOG info stream results, as onFreeInfoResult. */
    public final void onCcogInfoResult(FreeInfoStream stream, int code, String message, InfoResponse reply) {
        this.onFreeInfoResult(stream, code, message, reply, null);
    }

    /** Logs out of the info and FreeInfo streams for good. */
    public final void logoutInfo() {
        this.logoutInfo(false, true);
    }

    /**
     * Drops the info stream, and with withFreeInfo the FreeInfo stream too; with reconnect they
     * are marked to connect again, else they end.
     */
    public final void logoutInfo(boolean reconnect, boolean withFreeInfo) {
        ConnectionState status = reconnect ? ConnectionState.Disconnected : ConnectionState.End;
        if (this.infoStream != null) {
            this.infoStream.disconnect();
        }
        this.connectionState.setInfoConnStatus(status);
        if (withFreeInfo) {
            if (this.freeInfoStream != null) {
                this.freeInfoStream.active = false;
                this.freeInfoStream.disconnect();
            }
            this.connectionState.setFreeInfoConnStatus(status);
        }
    }

    public final void disconnectInfo(boolean reconnect) {
        this.logoutInfo(reconnect, false);
    }

    /** Logs out of the CCOG info stream for good. */
    public final void logoutCcog() {
        if (this.ccogInfoStream != null) {
            this.ccogInfoStream.disconnect();
        }
        this.connectionState.setCcogInfoConnStatus(ConnectionState.End);
    }

    /** Drops the CCOG info stream; with reconnect it is marked to connect again. */
    public final void logoutCcogPause(boolean reconnect) {
        if (this.ccogInfoStream != null) {
            this.ccogInfoStream.disconnect();
        }
        this.connectionState.setCcogInfoConnStatus(reconnect ? ConnectionState.Disconnected : ConnectionState.End);
    }

    public final void disconnectCcogInfo() {
        this.logoutCcogPause(true);
    }

    // ---------------------------------------------------------------- futures / stock options

    /** The futures client, at the futures host and port of the config documents. */
    public final void prepareFuturesClient() {
        G2ffClient client = this.futuresStream;
        if (client == null) {
            client = new G2ffClient("FF");
            client.appName = this.appConfig.getDeviceTypeCode();
            client.appVersion = this.appConfig.localeTag;
            client.osVersion = this.appConfig.osVersion;
            client.deviceBrand = this.appConfig.deviceName;
            client.listener = this;
            this.futuresStream = client;
        }
        client.serverConfig = this.serverConfig.chartUrl;
        client.port = this.serverConfig.chartPort;
    }

    /** The market code kept in the session as text; 0 when it is not a number. */
    public static int parseMarketCode(String code) {
        if (g_2.n(code)) {
            return 0;
        }
        try {
            return Integer.parseInt(code.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * G2ffClient results (ui.compat.LoginResultCode): 2 OTP needed, 3 logged in, 4 login failed,
     * 5 OTP refused, 6 no permission, 7 invalid session, 8 connection failed, 9 timeout, 10 bad
     * reply, 11 send failed, 12 logged in elsewhere. A refused login ends (the user logs in again);
     * a lost connection is Disconnected, to connect again.
     */
    public final void onFuturesLoginResult(G2ffClient client, int code, AppHost reply) {
        boolean sof = client != null && client == this.stockOptsStream;
        SessionState state = this.connectionState;
        ConnectionState status = null;
        ResultCode result = ResultCode.None;
        switch (code) {
            case 2:
                status = ConnectionState.WaitOTP;
                break;
            case 3:
                status = ConnectionState.Connected;
                result = sof ? ResultCode.OK_G2SOFLogin : ResultCode.OK_G2FFLogin;
                break;
            case 4:
            case 7:
            case 10:
                status = ConnectionState.End;
                result = sof ? ResultCode.ERR_G2SOFLoginFail : ResultCode.ERR_G2FFLoginFail;
                break;
            case 5:
                result = sof ? ResultCode.ERR_G2SOFInvalidOTP : ResultCode.ERR_G2FFInvalidOTP;
                break;
            case 6:
                status = ConnectionState.End;
                result = sof ? ResultCode.ERR_G2SOFNoPermission : ResultCode.ERR_G2FFNoPermission;
                break;
            case 8:
            case 9:
                status = ConnectionState.Disconnected;
                break;
            case 12:
                status = ConnectionState.End;
                result = sof ? ResultCode.ERR_G2SOFDuplicateLogon : ResultCode.ERR_G2FFDuplicateLogon;
                break;
            default:
                break;
        }
        if ((status == ConnectionState.Disconnected || status == ConnectionState.End) && client != null) {
            client.disconnect();
        }
        if (status != null) {
            if (sof) {
                state.setG2sofConnStatus(status);
            } else {
                state.setG2ffConnStatus(status);
            }
        }
        if (result != ResultCode.None) {
            String detail = reply == null ? "" : reply.errorMessage.getText(this.appConfig.language);
            this.report(result, detail, reply == null ? "" : String.valueOf(reply.errorCode));
        }
    }

    /**
     * A futures reply goes to tradeEvents, a stock-options reply to quoteEvents, where the
     * delegate's TradeHandlers take them.
     */
    public final void onFuturesMessage(G2ffClient client, AppHost reply) {
        if (reply != null) {
            boolean sof = client != null && client == this.stockOptsStream;
            (sof ? this.queues.quoteEvents : this.queues.tradeEvents).add(new ReceivedMessage(client, reply));
        }
    }

    /** Logs out of futures and stock options; with reconnect they are marked to connect again. */
    public final void disconnectG2ff(boolean reconnect) {
        ConnectionState status = reconnect ? ConnectionState.Disconnected : ConnectionState.End;
        if (this.futuresStream != null) {
            this.futuresStream.disconnect();
        }
        if (this.stockOptsStream != null) {
            this.stockOptsStream.disconnect();
            this.connectionState.setG2sofConnStatus(status);
        }
        this.connectionState.setG2ffConnStatus(status);
    }

    /**
     * Leaves the futures session alone of the two G2FF sessions (as when its forced password
     * change is cancelled); with reconnect it is marked to connect again, otherwise it is ended.
     */
    public final void resetFuturesLogin(boolean reconnect) {
        if (this.futuresStream != null) {
            this.futuresStream.disconnect();
        }
        this.connectionState.setG2ffConnStatus(reconnect ? ConnectionState.Disconnected : ConnectionState.End);
    }

    /** As resetFuturesLogin, for the stock options session. */
    public final void resetStockOptsLogin(boolean reconnect) {
        if (this.stockOptsStream != null) {
            this.stockOptsStream.disconnect();
        }
        this.connectionState.setG2sofConnStatus(reconnect ? ConnectionState.Disconnected : ConnectionState.End);
    }

    // ---------------------------------------------------------------- logout

    /** The user's logout: trade, futures, stock options and every info stream end. */
    public final void logout() {
        this.logout(false);
    }

    /** As logout; with reconnect the connections are marked to connect again rather than ended. */
    public final void logout(boolean reconnect) {
        this.disconnectTrade();
        this.disconnectG2ff(reconnect);
        this.logoutCcogPause(reconnect);
        this.logoutInfo(reconnect, true);
        this.cancelRequests();
    }

    /** Runs logout(reconnect) off the caller's thread, since it closes sockets. */
    public final void requestLogout(final Boolean reconnect) {
        MarketUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                NetworkManager.this.logout(reconnect != null && reconnect.booleanValue());
            }
        });
    }

    private void report(ResultCode result, String detail, String error) {
        ResultListener target = this.listener;
        if (target != null) {
            target.onResult(result, detail, error);
        }
    }
}

package com.taltelin.mobilecore;

import android.app.Activity;
import android.os.Bundle;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.ArrayList;
import java.util.Date;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.cell.QuoteRequester;
import app.config2.BrokerListManager;
import app.config2.EventQueues;
import app.config2.MobileUrls;
import app.config2.ProfileManager;
import app.config2.RateTable;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.delegate.CcogLoginTask;
import app.delegate.ConnectTask;
import app.delegate.NetworkRetryTask;
import app.delegate.SofLoginTask;
import app.delegate.StreamLoginTask;
import app.trade2.AccountPushHandler;
import app.trade2.MarketConfig;
import app.trade2.MarketDataHandler;
import app.trade2.NetworkManager;
import app.trade2.ResponseDispatcher;
import app.trade2.ResultCode;
import app.trade2.ResultListener;
import app.trade2.StatusHolder;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;

/**
 * Application of the TC (portrait, RootTCViewCtrl) and MX (landscape, NavigationActivity) shells.
 * SplashBaseActivity, the launcher, casts the application to this class; the product type read in
 * AppBaseDelegate.onCreate decides which of the two shells the splash opens. The WS shell uses
 * app.delegate.AppDelegate instead.
 */
public class AppCoreDelegate extends AppBaseDelegate implements ResultListener {

    /**
     * Read by the delegate tasks before each action. Nothing sets it.
     */
    public static int sharedState = 0;

    /**
     * The user's answer, at the splash, to resuming a persistent session.
     */
    public boolean resumeSession = false;

    /**
     * Time of the last usage tick; null until the first tick.
     */
    public final Date lastTickTime = DateUtils.emptyDate();

    /**
     * Runs before the singletons exist; the TC and MX shells set nothing here.
     */
    @Override
    public void initDelegate() {
    }

    /**
     * Builds the same singletons as AppDelegate.initSettings, once sessionState and the app info
     * are in place.
     */
    @Override
    public void initSettings() {
        this.settingsStore = SettingsStore.getInstance();
        this.mobileUrls = MobileUrls.getInstance();
        this.profileManager = ProfileManager.getInstance();
        this.rateTable = RateTable.getInstance();
        this.brokerListManager = BrokerListManager.getInstance();
        this.marketConfig = MarketConfig.getInstance();
        this.eventQueues = EventQueues.getInstance();
        this.quoteRequester = new QuoteRequester();
        this.networkManager = new NetworkManager();
        this.networkManager.listener = this;
        this.marketDataHandler = new MarketDataHandler();
        this.accountPushHandler = new AccountPushHandler();
        this.statusHolder = new StatusHolder(Boolean.FALSE);
        this.responseDispatcher = new ResponseDispatcher();
        // These shells log in to futures on its own login page (RootTCViewCtrl and
        // NavigationActivity.startLogin set it Disconnected, UiRunnable does so from End for a
        // saved login), so its connection starts ended, as the stock-options one does.
        this.sessionState.setG2ffConnStatus(ConnectionState.End);
    }

    /**
     * No foreground columns beyond the base's CurrLang and IsScreenOn.
     */
    @Override
    public ArrayList getForegroundItems() {
        return new ArrayList();
    }

    /**
     * The app config status and the connection statuses, which notifyConnectionStatus turns into
     * stream logins.
     */
    @Override
    public ArrayList getBackgroundItems() {
        ArrayList keys = new ArrayList();
        keys.add(ColumnType.CfgInfoStatus);
        keys.add(ColumnType.TradeReqStatus);
        keys.add(ColumnType.TradeConnStatus);
        keys.add(ColumnType.InfoConnStatus);
        keys.add(ColumnType.FreeInfoConnStatus);
        keys.add(ColumnType.CCOGInfoConnStatus);
        keys.add(ColumnType.G2FFConnStatus);
        keys.add(ColumnType.G2SOFConnStatus);
        return keys;
    }

    /**
     * The network's login results (the status columns drive the login pages' progress, one-time
     * password and password change pages): a product that logged in keeps its login and leaves its
     * login page (BaseActivity.initViews, CcogLoginTask 1); a refused or failed login shows the message of
     * the login page that asked, which the root records as loginFragment when it starts a login.
     */
    @Override
    public void onResult(ResultCode code, String detail, String error) {
        switch (code) {
            case OK_TradeLogin:
            case OK_G2FFLogin:
            case OK_G2SOFLogin:
                // The product's login (the id and password the root put in the session) is kept
                // as its saved login: the profile's account rows and the next start read it.
                SessionState s = this.sessionState;
                if (code == ResultCode.OK_TradeLogin) {
                    s.loginId = s.otpCode;
                    s.loginToken = s.loginPassword;
                } else if (code == ResultCode.OK_G2FFLogin) {
                    s.futuresLoginId = s.fullName;
                    s.futuresLoginToken = s.address;
                } else {
                    s.stockOptsLoginId = s.taxCode;
                    s.stockOptsLoginToken = s.branchCode;
                }
                SettingsStore.saveLoginState();
                MarketUtils.postToUi(new CcogLoginTask(this, 1));
                break;
            case ERR_TradeLoginFail:
            case ERR_G2FFLoginFail:
            case ERR_G2SOFLoginFail:
            case ERR_InvalidUser:
            case ERR_InvalidPassword:
            case ERR_InvalidOTP:
            case ERR_G2FFInvalidOTP:
            case ERR_G2SOFInvalidOTP:
            case ERR_DuplicateLogon:
            case ERR_G2FFDuplicateLogon:
            case ERR_G2SOFDuplicateLogon:
            case ERR_InvalidSession:
            case ERR_InvalidPacket:
                if (this.loginFragment != null) {
                    this.loginFragment.onLoginFailed(detail == null ? "" : detail, error == null ? "" : error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onChanged(ObserverRegistry sender, ColumnType column) {
        super.onChanged(sender, column);
        if (sender instanceof SessionState) {
            notifyConnectionStatus(column);
        }
    }

    /**
     * Starts the TC and MX streams, as AppDelegate.notifyConnectionStatus the WS ones: a stream
     * found Disconnected connects after (delay + 1) seconds, the delay doubling up to 60.
     */
    public final void notifyConnectionStatus(ColumnType column) {
        SessionState s = this.sessionState;
        ConnectionState connected = ConnectionState.Connected;
        ConnectionState disconnected = ConnectionState.Disconnected;
        ConnectionState connecting = ConnectionState.Connecting;
        boolean restored = this.appSettings.appState == 2;
        boolean trade = s.tradeReqStatus == connected;
        if (trade && column == ColumnType.TradeReqStatus) {
            // A new trade login starts its streams from the shortest delay, as on WS.
            s.tradeStreamDelay = 1;
            s.ccogDelay = 1;
        }

        boolean askInfo = column == ColumnType.CfgInfoStatus ? s.cfgInfoStatus == connected
                : column == ColumnType.InfoConnStatus && s.infoConnStatus == disconnected;
        if (s.freeInfoConnStatus == disconnected || (askInfo && s.freeInfoConnStatus == ConnectionState.End)) {
            s.setFreeInfoConnStatus(connecting);
            MarketUtils.runDelayedInBackground(new ConnectTask(this, 0), (s.priceStep + 1) * 1000);
        }
        if (trade && MarketConfig.isHKPremium() && s.ccogInfoConnStatus == disconnected
                && (s.infoConnStatus == connected || s.freeInfoConnStatus == connected)) {
            s.setCcogInfoConnStatus(connecting);
            MarketUtils.runDelayedInBackground(new CcogLoginTask(this, 0), (s.ccogDelay + 1) * 1000);
        }
        if (trade && (s.tradeConnStatus == disconnected || (restored && s.tradeConnStatus == ConnectionState.End))) {
            s.setTradeConnStatus(connecting);
            MarketUtils.runDelayedInBackground(new StreamLoginTask(this, 0), (s.tradeStreamDelay + 1) * 1000);
        }
        if (this.marketConfig.allowFutures && column == ColumnType.G2FFConnStatus && s.g2ffConnStatus == disconnected) {
            s.setG2ffConnStatus(connecting);
            MarketUtils.runDelayedInBackground(new NetworkRetryTask(this, 1), (s.g2ffDelay + 1) * 1000);
        }
        if (column == ColumnType.G2SOFConnStatus && s.g2sofConnStatus == disconnected) {
            s.setG2sofConnStatus(connecting);
            MarketUtils.runDelayedInBackground(new SofLoginTask(this, 1), (s.minOrderLots + 1) * 1000);
        }

        if (s.freeInfoConnStatus == connected) {
            s.priceStep = 1;
        }
        if (s.ccogInfoConnStatus == connected) {
            s.ccogDelay = 1;
        }
        if (s.tradeConnStatus == connected) {
            s.tradeStreamDelay = 1;
        }
        if (s.g2ffConnStatus == connected) {
            s.g2ffDelay = 1;
        }
        if (s.g2sofConnStatus == connected) {
            s.minOrderLots = 1;
        }
    }

    /**
     * The splash watches the config download statuses, so the download starts when the splash is
     * created (the splash reports this itself once its window is attached).
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        super.onActivityCreated(activity, bundle);
        if (activity instanceof SplashBaseActivity) {
            requestServerConfig(false);
        }
    }

    /**
     * Downloads the server config. The splash's Retry calls this again after a failed download.
     */
    public final void requestServerConfig(boolean isBiometric) {
        this.networkManager.downloadServerConfig(isBiometric);
    }

    /**
     * Drops the info stream, and G2FF when it is enabled, so that each connects again; the trade
     * link stays open, as in AppDelegate.resetConnections without closeTrade.
     */
    public final void reconnect() {
        this.networkManager.cancelRequests();
        this.networkManager.disconnectInfo(true);
        if (this.marketConfig.allowFutures) {
            this.networkManager.disconnectG2ff(true);
        }
    }
}

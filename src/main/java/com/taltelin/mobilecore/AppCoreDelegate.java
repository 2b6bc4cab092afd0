package com.taltelin.mobilecore;

import android.app.Activity;
import android.os.Bundle;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.ArrayList;
import java.util.Date;

import app.cell.QuoteRequester;
import app.config2.BrokerListManager;
import app.config2.EventQueues;
import app.config2.MobileUrls;
import app.config2.ProfileManager;
import app.config2.RateTable;
import app.config2.SettingsStore;
import app.delegate.AppBaseDelegate;
import app.trade2.AccountPushHandler;
import app.trade2.MarketConfig;
import app.trade2.MarketDataHandler;
import app.trade2.NetworkManager;
import app.trade2.ResponseDispatcher;
import app.trade2.StatusHolder;
import app.types.ConnectionState;
import app.util.DateUtils;

/**
 * Application of the TC (portrait, RootTCViewCtrl) and MX (landscape, NavigationActivity) shells.
 * SplashBaseActivity, the launcher, casts the application to this class; the product type read in
 * AppBaseDelegate.onCreate decides which of the two shells the splash opens. The WS shell uses
 * app.delegate.AppDelegate instead.
 */
public class AppCoreDelegate extends AppBaseDelegate {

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
     * No columns beyond the base's CurrLang and IsScreenOn.
     */
    @Override
    public ArrayList getForegroundItems() {
        return new ArrayList();
    }

    @Override
    public ArrayList getBackgroundItems() {
        return new ArrayList();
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

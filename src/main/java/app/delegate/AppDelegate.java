/*
 * Runs the root activity's lifecycle, the server-config download, the login and logout flow, and
 * the start of the trade, info, CCOG and G2FF streams for the HK and VN regions. initSettings
 * makes this delegate the NetworkManager's listener, so network outcomes come back through
 * onResult. SessionState column changes come back through onChanged once onActivityCreated
 * registers for them. Config results are counted by countConfigError and tested by isInfoReady,
 * isTradeReady and isVNConfigReady until all are connected, which unlocks startLogin and one
 * auto-login. The values appSettings.orientation and density steer most branches: resetSession
 * only tears down while orientation is 3 and then sets it to 2, and each failure in onResult that
 * sets logoff passes through clearTradeSession and resetSession.
 */
package app.delegate;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;

import androidx.biometric.ServerConfigRetryListener;
import androidx.fragment.app.IntEnums;
import androidx.fragment.app.AppDialogFragment;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.RequestFactory;
import app.auth.screens.ChangePasswordFragment;
import app.auth.screens.OneTimePasswordFragment;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.milavan.view.MilaVanView;
import app.cell.CellViewCtrl;
import app.cell.QuoteRequester;
import app.config2.BrokerListManager;
import app.config2.DialogUtils;
import app.config2.EventQueues;
import app.config2.MobileUrls;
import app.config2.ProfileManager;
import app.config2.RateTable;
import app.config2.SettingsStore;
import app.dispatch.RunnableDispatcher;
import app.login.LoginDialog;
import app.model3.FeedEntry;
import app.model3.LoginParams;
import app.model3.MarketInfo;
import app.model6.ModelBase;
import app.quote3.PositionTracker;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.quote3.SymbolList;
import app.quote3.VolumeBook;
import table.scroll.BaseRowView;
import app.table.TableAdapter;
import app.util.DateUtils;
import app.trade2.AccountPushHandler;
import app.trade2.MarketConfig;
import app.trade2.MarketDataHandler;
import app.trade2.NetworkManager;
import app.trade2.QuoteLookup;
import app.trade2.ResponseDispatcher;
import app.trade2.ResultCode;
import app.trade2.ResultListener;
import app.trade2.StatusHolder;
import app.trade3.StockPosition;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.types.Market;
import app.types.ScreenType;
import app.ui.update.UpdateRunnable;
import app.ui2.ObserverRegistry;
import app.util.NumberUtils;
import app.browser.BaseFragment;
import app.workspace.LoginFragment;
import app.workspace.LoginListener;
import app.workspace.SizedPopoverTask;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.uicomponent.StockPadView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

/**
 * Adds a one-second timer, a config error counter and a background flag to the state it shares
 * with AppBaseDelegate (appSettings, sessionState, rootActivity, loginFragment, networkManager and
 * the rest). As ResultListener it takes the NetworkManager results. As LoginListener it takes the
 * login screen's start, cancel, loading, finish and reload callbacks.
 */
public final class AppDelegate extends AppBaseDelegate implements ResultListener, LoginListener {

    public static final int NO_STATE = 0;

    // --- Timer & Lifecycle ---
    public Date stoppedAt = DateUtils.now();
    /**
     * Exists only while the root activity is started: onActivityStarted creates it when null, and
     * onActivityStopped cancels it and sets it back to null. A cancelled java.util.Timer cannot
     * accept new tasks, so each start needs a fresh one.
     */
    public Timer secondTimer2 = null;
    /**
     * Failed config downloads counted by countConfigError. When it reaches 10, one error message
     * is shown. It is set back to 0 when onChanged sees a complete round, or when startLogin finds
     * the trade-side configs missing.
     */
    public int configErrorCount = 0;
    /**
     * Changed only through setInBackground. While true, onActivityStopped skips the trade status
     * change and ForceReconnectTask, onActivityPaused keeps the login dialogs and progress, and
     * onActivityStarted skips its delayed UiActionTask.
     */
    public boolean inBackground = false;

    // Drops the streams and stamps the market infos with the current time
    public static void resetConnections(AppDelegate delegate, boolean closeTrade) {
        // Runs under the delegate's monitor, so it cannot interleave with other code synchronized
        // on the same delegate. Streams are only dropped when density is 3; the bookkeeping after
        // the density block runs for every density.
        synchronized (delegate) {
            if (delegate.appSettings.density == 3) {
                // closeTrade sets the depth. true also drops the trade connection and passes
                // reconnect = false to the info and G2FF disconnects. false keeps trade and passes
                // reconnect = true. For example, resetConnections(d, false) only cycles info, CCOG
                // (HK premium) and G2FF (futures allowed).
                if (closeTrade) {
                    delegate.networkManager.disconnectTrade();
                }
                boolean reconnect = !closeTrade;
                delegate.networkManager.disconnectInfo(reconnect);
                if (MarketConfig.isHKPremium()) {
                    delegate.networkManager.disconnectCcogInfo();
                }
                if (delegate.marketConfig.allowFutures) {
                    delegate.networkManager.disconnectG2ff(reconnect);
                }
            }
            // The reset time, the pending-request cancel and the activity's stream display run for
            // any density, even when no stream was dropped above.
            delegate.sessionState.setResetTime(DateUtils.now());
            delegate.networkManager.cancelRequests();
            delegate.rootActivity.updateStreamState(closeTrade);
            // Each market info found under these four keys gets the current time as its server
            // time; a key with no market info is skipped.
            for (String key : new String[] {"SI_InfoSCS", "SI_G2Trade", "SI_G2FF", "SI_G2SOF"}) {
                MarketInfo mi = delegate.sessionState.getMarketInfo(key);
                if (mi != null) {
                    mi.setSrvTime(DateUtils.now());
                    mi.setSrvTime(DateUtils.now());
                }
            }
            SessionState state = delegate.sessionState;
            // The pending notice text and its count are cleared together, so nothing queued before
            // the reset is left pending.
            state.pendingNotice = "";
            state.pendingNoticeCount = 0;
        }
    }

    @Override public final void setInBackground(boolean background) {
        // Writes only on a real change, so setting the same value twice does nothing.
        if (this.inBackground != background) this.inBackground = background;
    }

    // --- Setup ---
    @Override public final void initSettings() {
        // The shared singletons are fetched first and the network objects made fresh. The listener
        // link is set right after NetworkManager is built, so its results reach onResult.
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

        // Quantity shortcuts depend on the region. VN gets 100 up to 100000. HK, and any other
        // region through the default label, gets 1 up to 1000. Each list has eight entries.
        ArrayList<Integer> qtyPadList = new ArrayList<Integer>();
        switch (this.appSettings.regionCode) {
            case VN:
                qtyPadList.add(100);
                qtyPadList.add(500);
                qtyPadList.add(1000);
                qtyPadList.add(5000);
                qtyPadList.add(10000);
                qtyPadList.add(20000);
                qtyPadList.add(50000);
                qtyPadList.add(100000);
                break;
            case HK:
            default:
                qtyPadList.add(1);
                qtyPadList.add(5);
                qtyPadList.add(10);
                qtyPadList.add(50);
                qtyPadList.add(100);
                qtyPadList.add(200);
                qtyPadList.add(500);
                qtyPadList.add(1000);
        }

        boolean isUpdate = false;
        SessionState sessionState = this.sessionState;
        // The clear and the refill happen inside one lock on the shared list. The QtyPadList
        // notification is sent after the lock is released, and only when at least one value was
        // added.
        synchronized (sessionState.qtyPadList) {
            if (sessionState.qtyPadList.size() > 0) {
                sessionState.qtyPadList.clear();
            }
            if (qtyPadList.size() > 0) {
                for (Integer q : qtyPadList) {
                    sessionState.qtyPadList.add(q);
                    isUpdate = true;
                }
            }
        }
        if (isUpdate)
            sessionState.notifyListeners(ColumnType.QtyPadList);

        // The ordinal of density picks the service type: 1 gives "smp" and 3 gives "hksmn"; any
        // other ordinal leaves str null. g_2.n on str then decides whether serviceType becomes ""
        // or str.
        String str = null;
        switch (IntEnums.ordinal(this.appSettings.density)) {
            case 1:
                str = "smp";
                break;
            case 3:
                str = "hksmn";
                break;
        }
        this.sessionState.serviceType = (g_2.n(str)) ? "" : str;
    }

    /**
     * Only the root activity triggers the work below; other activities only reach the base class.
     */
    @Override public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);

        if (this.rootActivity != null && activity == this.rootActivity) {
            // The root is the WS launcher: its start downloads the server config (see onChanged),
            // whose results onChanged hears from here on, before the activity is started. The
            // auto-login waits for them there: asked now, it finds the configs missing.
            // A root made again after the user left it logged in (leaving logged the trade out)
            // starts at the login page: that session ends as a logout does, back to appState 2,
            // and the kept login is read back for this start's one auto-login, as a cold start.
            if (this.appSettings.orientation == 3) {
                // resetSession only tears down while orientation is 3 and leaves it at 2, so it
                // runs before the kept login state is loaded back.
                this.resetSession();
                SettingsStore.loadLoginState();
                this.sessionState.autoLoginDone = false;
            }
            // Registering for the background columns routes config and connection status changes
            // to onChanged. requestServerConfig(false) then starts the first download round.
            this.sessionState.registerAll(this, this.backgroundItems);
            this.requestServerConfig(false);
        }
    }

    @Override public final void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);

        // Root only. Orientation ordinal 1 closes the login fragment's dialogs (passing
        // inBackground) and hides progress unless in background. Ordinal 2 closes popups, saves
        // the trade session and stamps today as lastActiveDate. Other values do nothing.
        if (this.rootActivity != null && activity == this.rootActivity) {
            switch (IntEnums.ordinal(this.appSettings.orientation)) {
                case 1:
                    this.loginFragment.dismissDialogs(this.inBackground);
                    if (!this.inBackground) this.showProgress(null, false);
                    break;
                case 2:
                    rootActivity.dismissPopups(false, false);

                    this.clearTradeSession();

                    DisplaySettings ds = this.appSettings;
                    Date today = DateUtils.today();
                    // The existing Date is overwritten in place rather than replaced, and only
                    // when it differs, so lastActiveDate stays the same object.
                    if (!ds.lastActiveDate.equals(today)) ds.lastActiveDate.setTime(today.getTime());
                    break;
            }
        }
    }
    @Override public final void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);

        if (this.rootActivity != null && activity == this.rootActivity) {
            // The null guard keeps a second start without a stop from adding a second timer. The
            // first tick runs at once, then one every 1000 ms.
            if (this.secondTimer2 == null) {
                this.secondTimer2 = new Timer("TimerEvent_Second");
                PeriodicTask timerTask = new PeriodicTask(this);
                this.secondTimer2.schedule(timerTask, 0L, 1000L);
            }

            switch (IntEnums.ordinal(this.appSettings.orientation)) {
                case 1:
                    if (!this.inBackground) {
                        // Ordinal 1 in the foreground runs UiActionTask(0) on the main looper one
                        // second later.
                        Handler h = new Handler(Looper.getMainLooper());
                        h.postDelayed(new UiActionTask(0, this), 1000L);
                    }
                    break;
                case 2:
                    // Ordinal 2: with density 3 the trade request is marked Connected and
                    // announced, then the info status is announced. Both go through
                    // notifyConnectionStatus, which starts any stream still waiting.
                    if (this.appSettings.density == 3) {
                        this.sessionState.setTradeReqStatus(ConnectionState.Connected);
                        this.notifyConnectionStatus(ColumnType.TradeConnStatus);
                    }
                    this.notifyConnectionStatus(ColumnType.InfoConnStatus);
                    if (!skipExpiryCheck) {
                        // Saved-token expiry, skipped when skipExpiryCheck is set. A
                        // savedLoginTime below 0 (resetSession stores Long.MIN_VALUE) also skips
                        // it. Otherwise the token is dropped when the login was saved before
                        // lastActiveDate: saved 1000 with last active 5000 drops it. An empty
                        // lastActiveDate compares against Long.MIN_VALUE, which no time is below,
                        // so the token stays.
                        long savedTime = this.sessionState.savedLoginTime;
                        if (savedTime >= 0L) {
                            DisplaySettings settings = this.appSettings;
                            if (savedTime < (DateUtils.isEmpty(settings.lastActiveDate)
                                    ? Long.MIN_VALUE : DateUtils.toMillis(settings.lastActiveDate))) {
                                SessionState rc = this.sessionState;
                                rc.savedToken = null;
                            }
                        }
                    }
                    // lastActiveDate moves to now only after the expiry check, so the check above
                    // still compares against the previous value.
                    DisplaySettings ds = this.appSettings;
                    Date now = DateUtils.now();
                    if (!ds.lastActiveDate.equals(now)) ds.lastActiveDate.setTime(now.getTime());
                    break;
            }
        }
    }

    @Override public final void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);

        // Non-root activities stop with no side effects beyond the base class.
        if (this.rootActivity == null || activity != this.rootActivity) return;

        // Cancelling and clearing the timer lets the next onActivityStarted create a new one.
        if (this.secondTimer2 != null) {
            this.secondTimer2.cancel();
            this.secondTimer2 = null;
        }
        this.stoppedAt = DateUtils.now();

        // Only a stop not flagged as background marks the trade request Disconnected (density 3)
        // and posts ForceReconnectTask(0) to the UI thread. The background log line is written in
        // both cases.
        if (!this.inBackground) {
            if (this.appSettings.density == 3) this.sessionState.setTradeReqStatus(ConnectionState.Disconnected);
            MarketUtils.postToUi(new ForceReconnectTask(this, 0));
        }
        LogAndJsonUtils.logInfo("AppDelegate", ">> entered Background");
    }

    @Override public final void onActivityDestroyed(Activity activity) {
    }

    @Override public final void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Leaving logged the trade out (onActivityStopped's teardown, the one a logout runs), so
        // coming back logged in ends that session as the user logout does: the login page.
        if (activity == this.rootActivity && this.appSettings.orientation == 3 && this.appSettings.density == 3
                && !this.networkManager.isReady) this.onResumeHook();
    }

    @Override public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Logout path. The trade session is saved first, while orientation is still 3, because
     * resetSession then tears the session down and sets orientation to 2. ForceReconnectTask(1)
     * then runs on the UI thread.
     */
    @Override public final void onResumeHook() {
        LogAndJsonUtils.logInfo("AppDelegate", ">> user Logout");

        if (this.appSettings.orientation == 3) this.clearTradeSession();
        this.resetSession();

        MarketUtils.postToUi(new ForceReconnectTask(this, 1));
    }

    /**
     * The login fragment, when present, is reset and its dialogs closed; progress is hidden even
     * when there is no fragment.
     */
    @Override public final void onLoginCancelled() {
        LoginFragment fragment = this.loginFragment;
        if (fragment != null) {
            fragment.runOnUi(null, false);
            fragment.dismissDialogs(false);
        }
        this.showProgress(null, false);
    }

    /**
     * true carries on a login. The agreement flag is cleared with one notification. Then OTP
     * registration is shown when it is required and no password is set; otherwise the user prefs
     * are saved and checkLoginState decides the next step. false posts ToggleRunnable(1), closes a
     * login dialog that is showing, and hides progress.
     */
    @Override public final void setLoading(boolean flag) {
        if (flag) {
            SessionState sessionState = this.sessionState;
            if (sessionState.showAgreement) {
                sessionState.showAgreement = false;
                sessionState.notifyListeners(ColumnType.IsShowAgreement);
            }

            if (MarketConfig.isOtpRegistrationRequired() && !this.sessionState.passwordSet) {
                if (this.loginFragment != null) this.loginFragment.showOtpRegistration();
            }
            else {
                SettingsStore.saveUserPrefs(this.sessionState.otpCode);
                this.checkLoginState();
            }
        }
        else {
            MarketUtils.postToUi(new ToggleRunnable(this, 1));
            if (this.loginFragment != null) {
                // The login fragment, its dialog fragment and the dialog are each checked for
                // null, since any of them may not exist yet.
                AppDialogFragment dialogFragment = this.loginFragment.loginDialog;
                if (dialogFragment != null) {
                    Dialog dialog = dialogFragment.h0;
                    if (dialog != null && dialog.isShowing()) {
                        LoginDialog loginDialog = this.loginFragment.loginDialog;
                        // dismissed is set before the dismiss so the login dialog can close.
                        loginDialog.dismissed = true;
                        if (loginDialog.h0 != null)
                            loginDialog.h0.dismiss();
                    }
                }
            }
            this.showProgress(null, false);
        }
    }

    public final void checkLoginState() {
        // dataSync stays paused until resetSession unpauses it on the next logout.
        this.dataSync.setPaused(true);

        DisplaySettings ds = this.appSettings;
        boolean ok = true;
        // With density 3 the login only counts when the trade request is Connected. Any other
        // density passes straight through.
        if (ds.density == 3)
            ok = this.sessionState.tradeReqStatus == ConnectionState.Connected;

        if (ok) {
            // Orientation 2 marks the root as logged in, which isLoggedIn reports, and builds the
            // widget lists before RunnableTask(0) is posted.
            if (ds.orientation == 2) {
                this.rootActivity.loggedIn = true;
                this.marketConfig.initWidgetLists();
                MarketUtils.postToActivity(new RunnableTask(this, 0), AppBaseDelegate.currentActivity);
            }
            // RunnableDispatcher(1) is posted after every successful check, whatever the
            // orientation.
            MarketUtils.postToActivity(new RunnableDispatcher(1, this), AppBaseDelegate.currentActivity);
        }
        else {
            // A failed check posts ToggleRunnable(0), which is the forced logout the warning
            // describes.
            MarketUtils.postToUi(new ToggleRunnable(this, 0));
            LogAndJsonUtils.logWarning("AppDelegate", "Force logout as Trade is not login success but info OK");
        }
    }

    /**
     * Results from NetworkManager arrive here, and the ResultCode ordinal picks the case. Each
     * case that sets logoff ends in the shared teardown at the bottom; the others return with the
     * session left as it is.
     */
    @Override public final void onResult(ResultCode code, String detail, String errorMsg) {
        // g_2.n decides whether detail and errorMsg are replaced by "" before any dialog or log
        // uses them.
        if (g_2.n(detail)) detail = "";
        if (g_2.n(errorMsg)) errorMsg = "";

        boolean logoff = false;
        switch (code.ordinal()) {
            // Ordinals 1, 3, 11, 16, 28 and 42 are taken with nothing done and no logoff.
            case 1:
            case 3:
            case 11:
            case 16:
            case 28:
            case 42:
                break;
            // Login success is logged before and after the handling. It ends in checkLoginState
            // unless the agreement dialog or OTP registration takes over, which clears exit.
            case 5: {
                LogAndJsonUtils.logInfo("AppDelegate", "login success! (Server : %s )", this.sessionState.userName);
                LogAndJsonUtils.logInfo("AppDelegate", "Broker ID : %s", this.sessionState.currBrokerId);

                boolean exit = true;
                DisplaySettings ds = this.appSettings;
                boolean bl = (ds.regionCode == Market.HK);
                // Orientation 2 only. The user id comes from otpCode with density 3, otherwise
                // from normalizedId; the account id comes from loginPassword. The login state is
                // saved and the login fragment's dialogs are closed.
                if (ds.orientation == 2) {
                    String srvPwd = MarketUtils.getStoredKey(this.sessionState.otpCode);
                    String authStr = MarketUtils.getStoredSecret(this.sessionState.otpCode);
                    if (!g_2.n(srvPwd))
                        NumberUtils.nullToEmpty(srvPwd);
                    if (!g_2.n(authStr))
                        NumberUtils.nullToEmpty(authStr);
                    SessionState state = this.sessionState;
                    state.userId = (this.appSettings.density == 3) ? state.otpCode : state.normalizedId;
                    state.accountId = state.loginPassword;

                    SettingsStore.saveLoginState();
                    this.loginFragment.runOnUi(null, false);
                    this.loginFragment.dismissDialogs(false);

                    // HK with a pending agreement or data-usage notice builds the login dialog
                    // once if it is absent, linked back to the fragment, and posts
                    // UpdateRunnable(14). checkLoginState is then not called here.
                    if (bl) {
                        SettingsStore.loadUserPrefs(this.sessionState.otpCode);

                        SessionState sessionState = this.sessionState;
                        if (sessionState.showAgreement || sessionState.showDataUsage) {
                            LoginFragment lf = this.loginFragment;
                            if (lf.loginDialog == null && lf.loginDialog == null) {
                                lf.loginDialog = new LoginDialog();
                                lf.loginDialog.loginFragment = lf;
                            }
                            MarketUtils.postToActivity(new UpdateRunnable(14, lf), lf.activity);
                            exit = false;
                        }
                    }
                    // OTP registration takes over only when it is required, the trade request is
                    // Connected and no password is set yet.
                    if (exit && MarketConfig.isOtpRegistrationRequired()) {
                        SessionState sessionState = this.sessionState;
                        if (sessionState.tradeReqStatus == ConnectionState.Connected && !sessionState.passwordSet) {
                            this.loginFragment.showOtpRegistration();
                            exit = false;
                        }
                    }
                }

                // HK stock pad setup. mode is 7 for a long extended or extra row, 6 when either
                // row is short, and 5 otherwise. For example, an extended row without the short
                // flag gives 7, and only a short extra row gives 6. mode is never 0, so maxLength
                // always takes mode.
                if (bl) {
                    boolean hk = MarketConfig.isStockPadExtendedRow() && !MarketConfig.isStockPadExtendedRowShort();
                    int mode = (hk) ? 7 : (MarketConfig.isStockPadExtraRow() && !MarketConfig.isStockPadExtraRowShort()) ? 7 :
                                    (MarketConfig.isStockPadExtendedRowShort() || MarketConfig.isStockPadExtraRowShort()) ? 6 : 5;

                    StockPadView.isRealtime = MarketConfig.isStockPadExtendedRow();
                    StockPadView.isLocked = MarketConfig.isStockPadExtraRow();
                    StockPadView.allowDecimal = true;
                    StockPadView.maxLength = (mode > 0) ? mode : 5;
                }

                if (exit) this.checkLoginState();
                LogAndJsonUtils.logInfo("AppDelegate", "login success! (Server : %s )", this.sessionState.userName);
                LogAndJsonUtils.logInfo("AppDelegate", "Broker ID : %s", this.sessionState.currBrokerId);
                break;
            }
            // CCOG login only logs; no logoff.
            case 9:
                LogAndJsonUtils.logInfo("AppDelegate", "login success! (CCOG Server : %s )", this.sessionState.ccogServerName);
                break;
            // The broker list config has arrived. Its status is set to Connected with one
            // notification, and only if it was not already Connected.
            case 12: {
                SessionState state = this.sessionState;
                ConnectionState connected = ConnectionState.Connected;
                if (state.cfgBrokerListStatus != connected) {
                    state.cfgBrokerListStatus = connected;
                    state.notifyListeners(ColumnType.CfgBrokerlistStatus);
                }
                DisplaySettings ds = this.appSettings;
                // With density 3 and orientation 2, a device whose deviceType is not 3, where
                // g_2.n holds for the current broker and the list is valid, takes the first listed
                // broker. Its BrokerType is parsed with None as the fallback. The ids are copied
                // under the list's lock; then the fragment gets the broker and the info config is
                // requested.
                if (ds.density == 3 && ds.orientation == 2) {
                    String firstBroker = this.sessionState.currBrokerId;
                    if (ds.deviceType != 3 && g_2.n(firstBroker) && this.brokerListManager.isBrokerListValid()) {
                        BrokerListManager manager = this.brokerListManager;
                        ArrayList<String> brokerIds = new ArrayList<String>();
                        synchronized (manager.brokers) {
                            for (FeedEntry entry : (ArrayList<FeedEntry>) manager.brokers) {
                                brokerIds.add(entry.key);
                            }
                        }
                        if (brokerIds.size() > 0) {
                            String brokerId = brokerIds.get(0);
                            this.sessionState.setCurrBrokerId(brokerId);
                            this.sessionState.brokerType =
                                    NumberUtils.parseEnum(BrokerType.class, brokerId, BrokerType.None);
                        }
                    }
                    LoginFragment fragment = this.loginFragment;
                    if (fragment != null) {
                        fragment.setBroker(this.brokerListManager.findOrAddBroker(this.sessionState.currBrokerId, true));
                    }
                    this.networkManager.requestInfoConfig(true);
                }
                break;
            }
            // Only ERR_InvalidOTP shows its message. Both ordinals then reopen the OTP method
            // chooser, but only when the session allows choosing a method.
            case 13:
            case 36:
                if (code == ResultCode.ERR_InvalidOTP)
                    DialogUtils.showTitledMessage(null, errorMsg, detail, false);

                if (this.sessionState.otpMethodSelectable) {
                    LoginFragment fragment = this.loginFragment;
                    if (fragment != null) {
                        fragment.runOnUi(null, true);
                        // The OTP fragment is built once and kept in settingsFragment. A new one
                        // starts at authMethod 1, with its buttons updated to match.
                        if (fragment.settingsFragment == null) {
                            OneTimePasswordFragment otpFragment = new OneTimePasswordFragment();
                            fragment.settingsFragment = otpFragment;
                            otpFragment.listener3 = fragment;
                            if (otpFragment.authMethod != 1)
                                otpFragment.authMethod = 1;
                            otpFragment.updateButtons();
                        }
                        // Its fields are views: reset them on the main thread (results come on the network's).
                        MarketUtils.postToUi(fragment.settingsFragment::onReset2);

                        // Popover size. Tablets (deviceType 3) take 80% of the screen width, and
                        // 75% of the height when authMethod is 1 on a large screen, otherwise 65%.
                        // Other devices use 600 by 430. For example, a 1000 by 800 tablet with
                        // authMethod 1 and a large screen gives 800 by 600.
                        DisplaySettings fds = fragment.appSettings;
                        boolean isTablet = fds.deviceType == 3;
                        int w = (isTablet) ? (int) (fds.screenWidthDp * 0.8) : 600;
                        int h = (isTablet) ? (int) (fds.screenHeightDp *
                                ((fragment.settingsFragment.authMethod == 1 && fragment.appSettings.largeScreen)
                                        ? 0.75 : 0.65)) : 430;
                        MarketUtils.postToActivity(new SizedPopoverTask(fragment, w, h, 0), fragment.activity);
                    }
                    this.showProgress(null, false);
                }
                break;
            // Missing futures permission is only logged; the session stays.
            case 17:
                LogAndJsonUtils.logWarning("AppDelegate", "[%s] NO Permission For Futures Trade - %s",
                        errorMsg, detail);
                break;
            // The broker list config failed. Its status becomes Disconnected with one
            // notification, and density 3 also shows a no-internet message. No logoff.
            case 22: {
                SessionState state = this.sessionState;
                ConnectionState disconnected = ConnectionState.Disconnected;
                if (state.cfgBrokerListStatus != disconnected) {
                    state.cfgBrokerListStatus = disconnected;
                    state.notifyListeners(ColumnType.CfgBrokerlistStatus);
                }
                if (this.appSettings.density == 3) {
                    DialogUtils.showMessage("", MarketUtils.getStringRes(StringRes.MSG_NO_INTERNET));
                }
                break;
            }
            // Ordinals 25 and 26 log off, except when orientation is 3.
            case 25:
            case 26:
                if (this.appSettings.orientation != 3)
                    logoff = true;
                break;
            // With orientation 2 this is a timeout: an alert, progress hidden, logoff. Otherwise
            // pending requests are cancelled and the stream display updated, with no logoff.
            case 29:
                if (this.appSettings.orientation == 2) {
                    DialogUtils.showAlert(MarketUtils.getStringRes(StringRes.MSG_INVALID_TIMEOUT), null, null);
                    this.showProgress(null, false);
                    logoff = true;
                    break;
                }
                this.networkManager.cancelRequests();
                this.rootActivity.updateStreamState(false);
                break;
            // Shows the invalid-user and invalid-password texts joined as "A / B", then logs off.
            case 30:
                DialogUtils.showSimpleMessage(String.format(Locale.US, "%s / %s",
                        MarketUtils.getStringRes(StringRes.MSG_INVALID_USER),
                        MarketUtils.getStringRes(StringRes.MSG_INVALID_PASSWORD)
                ));
                logoff = true;
                break;
            case 31:
                DialogUtils.showAlert(MarketUtils.getStringRes(StringRes.MSG_NO_PERMISSION), null, null);
                logoff = true;
                break;
            // The message is the no-quotation text plus errorMsg in brackets when there is one:
            // errorMsg "X" gives the text followed by "(X)". When g_2.n holds for the web trade
            // URL, only an alert is shown. Otherwise a dialog with OK and try-web buttons hands
            // the URL to OrderClickListener. Both paths log off.
            case 32: {
                String title = MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL);
                String msg = (g_2.n(errorMsg)) ? "" :
                        String.format(Locale.US, "(%s)", errorMsg);
                msg = String.format(Locale.US, "%s%s",
                        MarketUtils.getStringRes(StringRes.MSG_NO_QUOTATION_SERVICE),
                        msg
                );
                String ok = MarketUtils.getStringRes(StringRes.BTN_OK);
                String tryWeb = MarketUtils.getStringRes(StringRes.MSG_TRY_WEB_VERSION);
                String urlWeb = this.mobileUrls != null ? this.mobileUrls.webTradeUrl : null;

                if (g_2.n(urlWeb)) {
                    DialogUtils.showAlert(title, msg, null);
                    logoff = true;
                    break;
                }
                DialogUtils.showDialogWithButtons(
                        title,
                        msg,
                        null,
                        false,
                        ok,
                        tryWeb,
                        new OrderClickListener(this, urlWeb, 0),
                        null
                );
                logoff = true;
                break;
            }
            // Ordinals 34, 35, 39, 41 and 43 each show their own message and log off. Ordinal 40
            // only warns while orientation is 3 and logs off in any other state.
            case 34:
                DialogUtils.showTitledMessage(null, errorMsg, detail, false);
                logoff = true;
                break;
            case 35:
                DialogUtils.showTitledMessage(
                        null,
                        errorMsg,
                        MarketUtils.getStringRes(StringRes.MSG_INVALID_PASSWORD),
                        false);
                logoff = true;
                break;
            case 39:
                DialogUtils.showTitledMessage(
                        MarketUtils.getStringRes(StringRes.MSG_INVALID_SESSION),
                        errorMsg,
                        detail,
                        false
                );
                logoff = true;
                break;
            case 40:
                if (this.appSettings.orientation == 3) {
                    DialogUtils.showTitledMessage(
                            MarketUtils.getStringRes(StringRes.MSG_WARNING),
                            errorMsg,
                            MarketUtils.getStringRes(StringRes.MSG_TRADE_SERVER_INVALID_RESPONSE),
                            false);
                    break;
                }
                logoff = true;
                break;
            case 41:
                DialogUtils.showTitledMessage(
                        MarketUtils.getStringRes(StringRes.MSG_DUPLICATE_LOGON),
                        errorMsg,
                        detail,
                        false
                );
                logoff = true;
                break;
            case 43:
                DialogUtils.showAlert(MarketUtils.getStringRes(StringRes.MSG_NO_INTERNET), null, null);
                logoff = true;
                break;
            // Any other code. The title starts as the invalid-response text only when g_2.n holds
            // for detail. Ordinals 23, 27 and 33 replace it with their own text.
            default: {
                boolean noMessage = g_2.n(detail);
                String title = (noMessage) ?
                        MarketUtils.getStringRes(StringRes.MSG_TRADE_SERVER_INVALID_RESPONSE) : "";

                switch (code.ordinal()) {
                    case 23:
                        title = String.format(Locale.US, "%s", MarketUtils.getStringRes(
                                noMessage ? StringRes.MSG_TRADE_LOGIN_FAIL : StringRes.MSG_LOGIN_FAIL));
                        break;
                    case 27: {
                        DisplaySettings ds2 = this.appSettings;
                        // HK with density 2 shows the user/password pair. Every other case picks
                        // the info-login-fail text (no detail) or the general login-fail text.
                        if (ds2.regionCode == Market.HK && ds2.density == 2) {
                            title = String.format(Locale.US, "%s / %s",
                                    MarketUtils.getStringRes(StringRes.MSG_INVALID_USER),
                                    MarketUtils.getStringRes(StringRes.MSG_INVALID_PASSWORD)
                            );
                        }
                        else {
                            title = String.format(Locale.US, "%s", MarketUtils.getStringRes(
                                    noMessage ? StringRes.MSG_INFO_LOGIN_FAIL : StringRes.MSG_LOGIN_FAIL));
                        }
                        break;
                    }
                    case 33:
                        title = String.format(Locale.US, "%s", "Connection Problem");
                        break;
                }

                // With no detail, the title moves into detail and the title becomes null, so the
                // text shows as the message body.
                if (noMessage) {
                    detail = title;
                    title = null;
                }

                // ERR_TradeLoginFail with a web URL that passes g_2.n gets the two-button dialog
                // and skips the plain one. Without such a URL it falls through to
                // showTitledMessage.
                if (code == ResultCode.ERR_TradeLoginFail) {
                    String ok = MarketUtils.getStringRes(StringRes.BTN_OK);
                    String tryWeb = MarketUtils.getStringRes(StringRes.MSG_TRY_WEB_VERSION);

                    String urlWeb = (this.mobileUrls != null) ? this.mobileUrls.webTradeUrl : null;
                    if (!g_2.n(urlWeb)) {
                        DialogUtils.showDialogWithButtons(
                                MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL),
                                detail,
                                errorMsg,
                                true,
                                ok,
                                tryWeb,
                                new ClickActionListener(this, urlWeb, 0),
                                null
                        );
                        logoff = true;
                        break;
                    }
                }

                DialogUtils.showTitledMessage(title, errorMsg, detail, true);
                logoff = true;
                break;
            }
        }

        // The shared logoff. The trade session is saved while orientation is 3, before
        // resetSession sets it to 2, so the order matters. Then TradeStreamTask(1) runs on the UI
        // thread.
        if (logoff) {
            if (this.appSettings.orientation == 3) this.clearTradeSession();
            this.resetSession();
            MarketUtils.postToUi(new TradeStreamTask(this, 1));
        }
    }

    public final void resetSession() {
        // The full teardown runs only while orientation is 3, and it ends by setting orientation
        // to 2. A second call therefore only closes the login dialogs and hides progress. Each
        // flag is changed and notified only when it differs, so listeners hear only real changes.
        if (this.appSettings.orientation == 3) {
            SessionState rc = this.sessionState;

            // All five profiles are dropped. infoPackageId returns to Integer.MIN_VALUE with one
            // notification.
            rc.setUserProfile(null);
            rc.setTradeProfile(null);
            rc.setFuturesProfile(null);
            rc.setStockOptionsProfile(null);
            rc.setInfoProfile(null);
            if (Integer.MIN_VALUE != rc.infoPackageId) {
                rc.infoPackageId = Integer.MIN_VALUE;
                rc.notifyListeners(ColumnType.InfoPackageID);
            }

            // The agreement and data-usage notices are set back to shown, and every password and
            // PIN flag to unset, each with its own notification.
            if (!rc.showAgreement) {
                rc.showAgreement = true;
                rc.notifyListeners(ColumnType.IsShowAgreement);
            }
            if (!rc.showDataUsage) {
                rc.showDataUsage = true;
                rc.notifyListeners(ColumnType.IsShowDataUsage);
            }

            if (rc.passwordSet) {
                rc.passwordSet = false;
                rc.notifyListeners(ColumnType.IsSetPassword);
            }
            if (rc.futuresPasswordSet) {
                rc.futuresPasswordSet = false;
                rc.notifyListeners(ColumnType.IsSetFuturesPassword);
            }
            if (rc.stockOptsPasswordSet) {
                rc.stockOptsPasswordSet = false;
                rc.notifyListeners(ColumnType.IsSetStockOptsPassword);
            }
            if (rc.tradePinSet) {
                rc.tradePinSet = false;
                rc.notifyListeners(ColumnType.IsSetTradePIN);
            }

            // Credentials, account and session ids, the saved token and the session note are
            // cleared on every teardown.
            rc.otpCode = null;
            rc.loginPassword = null;
            rc.mobileNo = null;
            rc.tradeAccountId = null;
            rc.futuresAccountId = null;
            rc.stockOptsAccountId = null;
            rc.tradeSessionId = null;
            rc.futuresSessionId = null;
            rc.stockOptsSessionId = null;
            rc.savedToken = null;
            rc.normalizedId = null;
            rc.sessionKey = null;
            rc.sessionToken = null;
            rc.loginStarted = false;
            rc.largeLayout = false;
            rc.sessionNote = "";

            // Without remember-login-id, the remembered ids, remember flags, auto-login flags and
            // saved time all go. savedLoginTime = Long.MIN_VALUE makes onActivityStarted skip the
            // token-expiry check. With remember-login-id on, all of these are kept.
            if (!rc.rememberLoginId) {
                rc.userId = null;
                rc.accountId = null;
                rc.rememberLoginId = false;
                rc.rememberPassword = false;
                rc.autoLogin = false;
                rc.autoLoginDone = false;
                rc.savedLoginTime = Long.MIN_VALUE;
            }
            else {
                if (!rc.rememberPassword) rc.rememberPassword = false;
            }

            rc.refreshQuotes = true;
            rc.refreshInfo = true;
            // Quota tracker. The used and delay counts are zeroed. When maxCount was non-zero it
            // is zeroed too, recalculate runs, and the free and unlimited flags are recomputed:
            // free needs maxCount and usedCount both -1, and unlimited needs usedCount -1 with
            // maxCount not -1. The reminder and extra counters notify only when they were
            // non-zero.
            PositionTracker pt = rc.positionTracker;
            pt.setUsedCount(0);
            if (pt.maxCount != 0) {
                pt.maxCount = 0;
                pt.recalculate();
                boolean free = pt.maxCount == -1 && pt.usedCount == -1;
                if (free != pt.isFree) {
                    pt.isFree = free;
                    pt.notifyListeners(ColumnType.IsFree);
                }
                boolean unlimited = pt.maxCount != -1 && pt.usedCount == -1;
                if (unlimited != pt.isUnlimited) {
                    pt.isUnlimited = unlimited;
                    pt.notifyListeners(ColumnType.IsUnlimited);
                }
            }
            pt.setDelayCount(0);
            if (pt.freeQuotaA != 0) {
                pt.freeQuotaA = 0;
                pt.notifyListeners(ColumnType.FreeRemind1);
            }
            if (pt.freeQuotaB != 0) {
                pt.freeQuotaB = 0;
                pt.notifyListeners(ColumnType.FreeRemind2);
            }
            if (pt.extraCountA != 0) {
                pt.extraCountA = 0;
                pt.notifyListeners(ColumnType.Requested);
            }
            if (pt.extraCountB != 0) {
                pt.extraCountB = 0;
                pt.notifyListeners(ColumnType.DelayUsed);
            }

            // The order ticket fields are cleared so the next session starts with an empty order.
            rc.userName = null;
            rc.orderSymbol = null;
            rc.orderMarket = null;
            rc.orderPrice = null;
            rc.orderQty = 0;
            rc.orderType = null;
            rc.orderValidity = null;
            rc.orderSide = 0;
            rc.orderRemark = null;

            rc.clearTradeData();
            rc.clearFuturesData();
            rc.clearInfoData();

            // The default profile's entry is removed from profilesByKey under that map's lock,
            // only when the profile is valid and its key is present.
            SymbolList sl = this.profileManager.getDefaultProfile();
            ProfileManager profileManager = this.profileManager;
            if (sl.isValid()) {
                synchronized (profileManager.profilesByKey) {
                    if (profileManager.profilesByKey.containsKey(sl.identity)) {
                        profileManager.profilesByKey.remove(sl.identity);
                    }
                }
            }

            // dataSync is unpaused here after checkLoginState paused it, then reloaded, refreshed
            // and cleared of stale data before the cache is flushed.
            this.dataSync.setPaused(false);
            this.dataSync.reloadAll();
            this.dataSync.refreshCaches();
            this.dataSync.reloadSettings();
            this.dataSync.clearStale();

            this.cacheFlusher.flush();

            // Connection states are reset for both flag values, false and true.
            this.sessionState.resetConnStates(false);
            this.sessionState.resetConnStates(true);

            rc = this.sessionState;
            // The request count and mean response time notify only when they change. Min and max
            // are cleared silently, and then the session statistics are reset.
            if (rc.requestCount != 0) {
                rc.requestCount = 0;
                rc.notifyListeners(ColumnType.ReqCount);
            }
            rc.minResponseTime = 0.0;
            rc.maxResponseTime = 0.0;
            if (rc.meanResponseTime != 0.0) {
                rc.meanResponseTime = 0.0;
                rc.notifyListeners(ColumnType.MeanRespTime);
            }
            this.sessionState.resetStatistics();

            rc = this.sessionState;
            // Both trade-PIN requirements are cleared and needChargeQuote is set back to true,
            // each notified only on change.
            if (rc.needTradePin) {
                rc.needTradePin = false;
                rc.notifyListeners(ColumnType.IsNeedTradePIN);
            }
            rc = this.sessionState;
            if (rc.needFuturesTradePin) {
                rc.needFuturesTradePin = false;
                rc.notifyListeners(ColumnType.IsNeedFuturesTradePIN);
            }
            rc = this.sessionState;
            if (!rc.needChargeQuote) {
                rc.needChargeQuote = true;
                rc.notifyListeners(ColumnType.IsNeedChargeQuote);
            }

            this.marketConfig.flushPendingChanges();
            // The market infos under these three keys are reset after the pending config changes
            // are flushed; a missing one is skipped.
            for (MarketInfo mi : new MarketInfo[] {
                    this.sessionState.getMarketInfo("SI_InfoSCS"),
                    this.sessionState.getMarketInfo("SI_G2Trade"),
                    this.sessionState.getMarketInfo("SI_G2FF")
            }) { if (mi != null) mi.reset(); }

            // Setting orientation to 2 closes the guarded block to later calls.
            this.appSettings.orientation = 2;
            // The quote requester lets go of its workspace fragment: its flags are reset, its
            // current index released and the reference cleared.
            QuoteRequester qr = this.quoteRequester;
            if (qr.workspaceFragment != null) {
                qr.workspaceFragment.resetFlags(true);
                qr.release(qr.workspaceFragment.currentIndex);
                qr.workspaceFragment = null;
            }

            // The root returns to the login screen with popups and the layout popover closed.
            // RunnableTask(2) follows on the UI thread.
            this.rootActivity.dismissPopups(true, true);
            this.rootActivity.clearLayoutPopover();
            this.rootActivity.showLoginScreen();

            Activity activity = this.rootActivity;
            activity.runOnUiThread(new RunnableTask(activity, 2));
        }

        // Runs on every call, whatever the orientation: the login fragment is reset, its dialogs
        // are dismissed and progress is hidden.
        LoginFragment lf = this.loginFragment;
        lf.runOnUi(null, false);
        lf.dismissDialogs(false);
        this.showProgress(null, false);
    }

    @Override public final void showDialog(ScreenType screen, ModelBase data) {
    }

    public final void notifyConnectionStatus(ColumnType httpState) {
        // Called for each connection status column change, from onChanged and onActivityStarted.
        // With orientation 3 the reconnect progress shows while info is not Connected and hides
        // once it is.
        int appState = this.appSettings.orientation;
        ConnectionState connected = ConnectionState.Connected;
        if (appState == 3) {
            boolean visible = this.sessionState.infoConnStatus != connected;
            this.showProgress((!visible) ? null : MarketUtils.getStringRes(StringRes.LBL_PROCESS_RECONN), visible);
        }

        SessionState rc = this.sessionState;
        // Each connected channel adds its tag to one debug line; a channel that is not connected
        // adds an empty slot.
        String infoState = (rc.infoConnStatus == connected) ? "Info" : "";
        String traderState = (rc.tradeReqStatus == connected) ? "Trade" : "";
        String audioState = (rc.tradeConnStatus == connected) ? "TStream" : "";
        String g2ffState = (rc.g2ffConnStatus == connected) ? "G2FF" : "";

        LogAndJsonUtils.logDebug("AppDelegate", "Conn: (%s) |%s|%s|%s|%s|", httpState.toString(),
                traderState, audioState, infoState, g2ffState);

        DisplaySettings ds = this.appSettings;
        // With density 3, streams start only after the trade request is Connected. Each stream is
        // moved to Connecting before its delayed task is scheduled. Only Disconnected, or End when
        // orientation is 2, qualifies, so a repeat notification cannot schedule a stream twice.
        // The delay is (delay + 1) seconds: a delay of 2 waits 3000 ms.
        if (ds.density == 3) {
            if (this.sessionState.tradeReqStatus == connected) {
                if (httpState == ColumnType.TradeReqStatus ||
                        httpState == ColumnType.InfoConnStatus) {

                    // reconnect is true unless orientation is 2, so End only restarts the info
                    // stream when orientation is 2.
                    this.startInfoStream(ds.orientation != 2);
                }

                ConnectionState connecting = ConnectionState.Connecting;
                ConnectionState disconnected = ConnectionState.Disconnected;
                // HK premium: CCOG starts only once info is Connected and CCOG is still
                // Disconnected. End does not count here.
                if (MarketConfig.isHKPremium()) {
                    SessionState state = this.sessionState;
                    if (state.infoConnStatus == connected &&
                            (
                                    httpState == ColumnType.TradeReqStatus ||
                                            httpState == ColumnType.InfoConnStatus ||
                                            httpState == ColumnType.CCOGInfoConnStatus
                            ) &&
                            state.ccogInfoConnStatus == disconnected) {

                        state.setCcogInfoConnStatus(connecting);
                        LogAndJsonUtils.logDebug("AppDelegate", "CCOG Info Stream [Connecting] delay=" + this.sessionState.ccogDelay);
                        MarketUtils.runDelayedInBackground(new ViewRefreshTask(this, true, 0),
                                (this.sessionState.ccogDelay + 1) * 1000);
                    }
                }

                // The trade stream follows changes to the trade request or trade stream column.
                if (httpState == ColumnType.TradeReqStatus ||
                        httpState == ColumnType.TradeConnStatus) {
                    boolean restored = this.appSettings.orientation == 2;
                    SessionState state = this.sessionState;
                    ConnectionState streamState = state.tradeConnStatus;
                    if (streamState == disconnected ||
                            (restored && streamState == ConnectionState.End)) {

                        state.setTradeConnStatus(connecting);
                        LogAndJsonUtils.logDebug("AppDelegate", "Trade Stream [Connecting] delay=" + this.sessionState.tradeStreamDelay);
                        MarketUtils.runDelayedInBackground(new TradeStreamTask(this, 0),
                                (this.sessionState.tradeStreamDelay + 1) * 1000);
                    }
                }

                // G2FF starts only when futures are allowed, on a trade request or G2FF column
                // change.
                if (this.marketConfig.allowFutures &&
                        (httpState == ColumnType.TradeReqStatus ||
                                httpState == ColumnType.G2FFConnStatus)) {
                    boolean restored = this.appSettings.orientation == 2;
                    SessionState state = this.sessionState;
                    ConnectionState g2ffState2 = state.g2ffConnStatus;
                    if (g2ffState2 == disconnected ||
                            (restored && g2ffState2 == ConnectionState.End)) {
                        state.setG2ffConnStatus(connecting);
                        LogAndJsonUtils.logDebug("AppDelegate", "G2FF [Connecting] delay=" + this.sessionState.g2ffDelay);
                        MarketUtils.runDelayedInBackground(new BackgroundTask(this, 0),
                                (this.sessionState.g2ffDelay + 1) * 1000);
                    }
                }
            }
        }
        else {
            // Other densities start only the info stream, only when orientation is 3 and the info
            // column changed. With reconnect true, an info stream in End is not restarted.
            if (ds.orientation == 3 &&
                    httpState == ColumnType.InfoConnStatus)
                this.startInfoStream(true);
        }
    }

    public final void startInfoStream(boolean reconnect) {
        // reconnect true restarts only a Disconnected stream; false also restarts one in End. For
        // example, startInfoStream(false) in End sets Connecting, then runs InfoStreamStartTask
        // after (infoStreamDelay + 1) * 1000 ms.
        SessionState state = this.sessionState;
        ConnectionState infoState = state.infoConnStatus;
        if (infoState == ConnectionState.Disconnected ||
                (!reconnect && infoState == ConnectionState.End)) {

            state.setInfoConnStatus(ConnectionState.Connecting);
            LogAndJsonUtils.logDebug("AppDelegate", "Info Stream [Connecting] delay=" + this.sessionState.infoStreamDelay);
            MarketUtils.runDelayedInBackground(
                    new InfoStreamStartTask(this, reconnect, 0),
                    (this.sessionState.infoStreamDelay + 1) * 1000);
        }
    }

    public final void showProgress(String message, boolean show) {
        // Does nothing without a root activity.
        RootActivity activity = this.rootActivity;
        if (activity == null) return;

        // Hiding always sends "" as the text. Showing sends the message unless g_2.n holds for it.
        // The dialog change runs on the UI thread, so network callbacks such as onResult can call
        // this.
        synchronized (activity) {
            String text = (!show || g_2.n(message)) ? "" : message;
            activity.runOnUiThread(new LoadingDialogTask(activity, text, show));
        }
    }

    // --- Utilities ---

    public final void clearTradeSession() {
        // Only when g_2.n does not hold for otpCode are that login's user prefs saved. When a
        // stored secret exists, they are saved once more first and the root's remember state is
        // refreshed. The login state is saved in every case.
        if (!g_2.n(this.sessionState.otpCode)) {
            String loginId = this.sessionState.otpCode;

            if (!g_2.n(MarketUtils.getStoredSecret(loginId))) {
                RootActivity activity = SettingsStore.appContext.rootActivity;
                activity.getClass();
                new ArrayList<String>();
                // The login screen shows the remembered login, so it is refreshed once the stored
                // one is gone, as RunnableTask does on logout.
                SettingsStore.saveUserPrefs(loginId);
                activity.contentFragment.refreshRememberState();
            }
            SettingsStore.saveUserPrefs(this.sessionState.otpCode);
        }

        SettingsStore.saveLoginState();
    }

    // Counts failed config downloads; true once the limit of 10 has been passed
    public final boolean countConfigError(ColumnType httpState) {
        // A failure counts only when the changed column is still Disconnected. The ordinals match
        // the config columns that onChanged forwards. HK counts the trade config only with density
        // 3 and a current broker, and the broker list only when it is required. VN counts the
        // trade config only with density 3. Other regions count nothing.
        ConnectionState disconnected = ConnectionState.Disconnected;
        SessionState rc = this.sessionState;

        switch (this.appSettings.regionCode) {
            case HK: {
                boolean isDemo = this.appSettings.density == 3;

                switch (httpState.ordinal()) {
                    case 32:
                        if (rc.cfgInfoStatus == disconnected) this.configErrorCount++;
                        break;
                    case 35:
                        if (isDemo && !g_2.n(rc.currBrokerId) &&
                                rc.cfgTradeStatus == disconnected) this.configErrorCount++;
                        break;
                    case 37:
                        if (rc.cfgInfoTrStatus == disconnected) this.configErrorCount++;
                        break;
                    case 38:
                        if (rc.cfgRicMappingStatus == disconnected) this.configErrorCount++;
                        break;
                    case 39:
                        if (rc.cfgInfoSpreadTableStatus == disconnected) this.configErrorCount++;
                        break;
                    case 40:
                        if (rc.cfgVelnoTorStatus == disconnected) this.configErrorCount++;
                        break;
                    case 41:
                        if (rc.cfgPMetricsStatus == disconnected) this.configErrorCount++;
                        break;
                    case 45:
                        if (MarketConfig.isBrokerListRequired() && rc.cfgBrokerListStatus == disconnected)
                            this.configErrorCount++;
                        break;
                }
                break;
            }
            case VN: {
                boolean isDemo = this.appSettings.density == 3;

                switch (httpState.ordinal()) {
                    case 32:
                        if (rc.cfgInfoStatus == disconnected) this.configErrorCount++;
                        break;
                    case 35:
                        if (isDemo && rc.cfgTradeStatus == disconnected) this.configErrorCount++;
                        break;
                    case 36:
                        if (rc.cfgFutureStatus == disconnected) this.configErrorCount++;
                        break;
                    case 37:
                        if (rc.cfgInfoTrStatus == disconnected) this.configErrorCount++;
                        break;
                    case 54:
                        if (rc.cfgWlProfileStatus == disconnected) this.configErrorCount++;
                        break;
                    case 55:
                        if (rc.cfgIndexStatus == disconnected) this.configErrorCount++;
                        break;
                    case 57:
                        if (rc.cfgVn30Status == disconnected) this.configErrorCount++;
                        break;
                    case 58:
                        if (rc.cfgHnx30Status == disconnected) this.configErrorCount++;
                        break;
                }
                break;
            }
            default:
                break;
        }
        // The message fires once per run of errors. Reaching 10 shows it and bumps the count to
        // 11, so later calls skip it but still return true. For example, count 9 plus one failure
        // gives 10, then the message, then 11 and true; onChanged then stops retrying.
        int count = this.configErrorCount;
        if (count == 10) {
            this.configErrorCount = count + 1;
            DialogUtils.showMessage("", MarketUtils.getStringRes(StringRes.MSG_SERVER_CONFIG_ERROR));
            this.showProgress(null, false);
        }
        return this.configErrorCount > 10;
    }

    // --- Data Sync ---
    @Override public final ArrayList<ColumnType> getForegroundItems() {
        // In the foreground only the connection mode column is listed.
        ArrayList<ColumnType> columnTypes = new ArrayList<ColumnType>();
        columnTypes.add(ColumnType.CurrConnMode);
        return columnTypes;
    }

    @Override public final ArrayList<ColumnType> getBackgroundItems() {
        // Remember flags first, then the region's config columns, then the connection and config
        // status columns shared by every region. HK and VN differ only in the middle part.
        ArrayList<ColumnType> keys = new ArrayList<ColumnType>();
        keys.add(ColumnType.TradePINPeriod);
        keys.add(ColumnType.IsRememberID);
        keys.add(ColumnType.IsRememberPW);
        keys.add(ColumnType.IsAutoLogin);
        keys.add(ColumnType.IsClearTradePinOnLock);
        // Download Config
        switch (this.appSettings.regionCode) {
            case HK:
                keys.add(ColumnType.CfgRicMappingtStatus);
                keys.add(ColumnType.CfgVelnoTorStatus);
                keys.add(ColumnType.CfgPMetricsStatus);
                keys.add(ColumnType.CfgInfoSpreadTableStatus);
                keys.add(ColumnType.CfgBrokerNameStatus);
                keys.add(ColumnType.CfgNewsStatus);
                // A round ends with the futures config too (NetworkManager starts no new one while it loads).
                keys.add(ColumnType.CfgG2FFStatus);
                break;
            case VN:
                keys.add(ColumnType.CfgIndexStatus);
                keys.add(ColumnType.CfgFutureStatus);
                // A download round ends with the news and futures configs too (NetworkManager
                // starts no new one while they load); the futures config names the futures list.
                keys.add(ColumnType.CfgNewsStatus);
                keys.add(ColumnType.CfgG2FFStatus);
                keys.add(ColumnType.CfgSLStatusEN);
                keys.add(ColumnType.CfgSLStatusVN);
                keys.add(ColumnType.CfgVN30Status);
                keys.add(ColumnType.CfgHNX30Status);
                break;
        }
        keys.add(ColumnType.TradeReqStatus);
        keys.add(ColumnType.TradeConnStatus);
        keys.add(ColumnType.G2FFConnStatus);
        keys.add(ColumnType.InfoConnStatus);
        keys.add(ColumnType.CCOGInfoConnStatus);
        keys.add(ColumnType.CfgInfoStatus);
        keys.add(ColumnType.CfgInfoSTSStatus);
        keys.add(ColumnType.CfgInfoTRStatus);
        keys.add(ColumnType.CfgTradeStatus);
        keys.add(ColumnType.CfgBrokerlistStatus);
        keys.add(ColumnType.CfgWLProfileStatus);
        return keys;
    }

    @Override public final boolean isLoggedIn() {
        // Set by checkLoginState with orientation 2. It is false while there is no root activity.
        return this.rootActivity != null && this.rootActivity.loggedIn;
    }

    @Override public final void onChanged(ObserverRegistry sender, ColumnType columnType) {
        // DisplaySettings column ordinal 3 chooses the HK host set from sizeGroup and restarts the
        // config download. SessionState columns are forwarded to notifyConnectionStatus, trigger a
        // save, or are checked as config results.
        super.onChanged(sender, columnType);

        if (sender instanceof DisplaySettings) {
            DisplaySettings ds = (DisplaySettings) sender;
            if (columnType.ordinal() == 3) {
                int mode = ds.sizeGroup;

                switch (this.appSettings.regionCode) {
                    case HK:
                        String infoconnect      = "ws.bisnews.com";
                        String ippub            = "mstream.broker.example";
                        String wwwpub           = "m.broker.example";
                        String morehousepub     = "mtrade.broker.example";

                        // sizeGroup ordinals 1 and 2 replace the default host set; ordinal 2 also
                        // empties the news host.
                        switch (IntEnums.ordinal(mode)) {
                            case 1:
                                morehousepub    = "alpha.mtrade.broker.example";
                                ippub           = "stream.alpha.broker.example";
                                wwwpub          = "www.alpha.broker.example";
                                break;
                            case 2:
                                infoconnect     = "";
                                morehousepub    = "192.168.240.97";
                                ippub           = "192.168.220.188";
                                wwwpub          = "192.168.220.223";
                                break;
                        }
                        // A flavour setting may stand for all of them (this machine's address).
                        String here = this.getResources().getString(com.taltelin.mobilecore.R.string.connModeHost);
                        if (!g_2.n(here)) {
                            infoconnect = g_2.n(infoconnect) ? infoconnect : here;
                            ippub = wwwpub = morehousepub = here;
                        }
                        // tradeApiHost reuses the trade host value.
                        this.mobileUrls.streamHost = ippub;
                        this.mobileUrls.webHost = wwwpub;
                        this.mobileUrls.tradeHost = morehousepub;
                        this.mobileUrls.newsHost = infoconnect;
                        this.mobileUrls.tradeApiHost = morehousepub;
                        break;
                }
                // The download restarts for every region, not only HK.
                this.requestServerConfig(true);
            }
        }
        else if (sender instanceof SessionState) {
            // Connection ordinals 25 to 31 go to notifyConnectionStatus. Ordinals 94 to 98 save
            // the login state when orientation is 3. The config ordinals break out to the
            // readiness check below, and anything else is ignored.
            switch (columnType.ordinal()) {
                // connection status columns
                case 25:
                case 26:
                case 27:
                case 29:
                case 31:
                    this.notifyConnectionStatus(columnType);
                    return;
                // config download status columns
                case 32:
                case 33:
                case 35:
                case 36:
                case 37:
                case 38:
                case 39:
                case 40:
                case 41:
                case 45:
                case 46:
                case 47:
                case 49:
                case 50:
                case 54:
                case 55:
                case 56:
                case 57:
                case 58:
                    break;
                case 94:
                case 95:
                case 96:
                case 97:
                case 98:
                    if (this.appSettings.orientation == 3) {
                        SettingsStore.saveLoginState();
                    }
                    return;
                default:
                    return;
            }

            ConnectionState connected = ConnectionState.Connected;
            switch (this.appSettings.regionCode) {
                case HK: {
                    // The booleans only feed the debug line. The decision uses countConfigError
                    // and isInfoReady together with isTradeReady.
                    SessionState rc = this.sessionState;
                    boolean info = rc.cfgInfoStatus == connected;
                    boolean ricMap = rc.cfgRicMappingStatus == connected;
                    boolean spreadTable = rc.cfgInfoSpreadTableStatus == connected;
                    boolean ic = rc.cfgVelnoTorStatus == connected;
                    boolean pMetrics = rc.cfgPMetricsStatus == connected;
                    boolean tr = rc.cfgInfoTrStatus == connected;
                    boolean trade = rc.cfgTradeStatus == connected;
                    boolean brokerList = rc.cfgBrokerListStatus == connected;
                    boolean brokerName = rc.cfgBrokerNameStatus == connected;
                    boolean news = rc.cfgNewsStatus == connected;
                    boolean ready = this.isInfoReady() && this.isTradeReady();
                    LogAndJsonUtils.logDebug("AppDelegate", "Start - " + columnType.toString());
                    int loginMode = this.appSettings.density;
                    Locale locale = Locale.US;
                    LogAndJsonUtils.logDebug("AppDelegate",
                            String.format(locale,
                                    "Done Download Configs: %s | %s | %s | %s | %s | %s | %s | %s | %s | %s",
                                    info ? "Info" : "", ricMap ? "RicMap" : "", spreadTable ? "SpreadTable" : "",
                                    ic ? "IC" : "", pMetrics ? "PMetrics" : "", tr ? "TR" : "", trade ? "Trade" : "",
                                    brokerList ? "BKList" : "", brokerName ? "BKName" : "", news ? "News" : ""));
                    // Under the error limit, incomplete configs restart the whole download, and
                    // complete ones reset the count and hide progress. Over the limit, progress is
                    // hidden and no retry starts here.
                    if (!this.countConfigError(columnType)) {
                        if (!ready) {
                            LogAndJsonUtils.logDebug("AppDelegate", "Retry requestSrvConfig");
                            this.requestServerConfig(false);
                            return;
                        }
                        LogAndJsonUtils.logDebug("AppDelegate", "Download Configs Done");
                        this.configErrorCount = 0;
                        this.showProgress(null, false);
                        // Auto-login after configs needs appState 2, orderTypeSet and both stored
                        // values to pass the g_2.n check.
                        if (this.appSettings.orientation == 2) {
                            String username = this.sessionState.getSavedLoginId();
                            String password = this.sessionState.getSavedPassword();
                            if (this.sessionState.autoLogin && !this.sessionState.autoLoginDone && !g_2.n(username) && !g_2.n(password)) {
                                // One auto-login a start: a config arriving later starts none.
                                this.sessionState.autoLoginDone = true;
                                // The auto-login reuses the saved id and password and the
                                // session's remember and auto-login flags. It goes through
                                // startLogin like a manual login, so the same readiness checks
                                // apply.
                                LoginParams params = new LoginParams(username);
                                params.password = password;
                                SessionState state = this.sessionState;
                                params.rememberLoginId = state.rememberLoginId;
                                params.rememberPassword = state.rememberPassword;
                                params.autoLogin = state.autoLogin;
                                this.startLogin(this.loginFragment, params);
                                return;
                            }
                        }
                        return;
                    }
                    LogAndJsonUtils.logDebug("AppDelegate",
                            String.format(locale, "Cannot download Configs: %s", columnType.toString()));
                    this.showProgress(null, false);
                    return;
                }
                case VN: {
                    SessionState rc = this.sessionState;
                    boolean trade = rc.cfgTradeStatus == connected;
                    boolean info = rc.cfgInfoStatus == connected;
                    boolean defTemp = rc.cfgFutureStatus == connected;
                    boolean tr = rc.cfgInfoTrStatus == connected;
                    boolean index = rc.cfgIndexStatus == connected;
                    boolean vn30 = rc.cfgVn30Status == connected;
                    boolean hnx30 = rc.cfgHnx30Status == connected;
                    boolean future = rc.cfgFutureStatus == connected;
                    boolean wl = rc.cfgWlProfileStatus == connected;
                    boolean vnReady = this.isVNConfigReady();
                    boolean ready = this.isInfoReady() && this.isTradeReady();
                    LogAndJsonUtils.logDebug("AppDelegate", "Start - " + columnType.toString());
                    // count (7 with density 3, else 6) is only printed in the debug line.
                    int count = this.appSettings.density == 3 ? 7 : 6;
                    Locale locale = Locale.US;
                    LogAndJsonUtils.logDebug("AppDelegate",
                            String.format(locale,
                                    "Done Download Configs[%d]: %s | %s | %s | %s | %s | %s | %s | %s | %s",
                                    Integer.valueOf(count), trade ? "Trade" : "", info ? "Info" : "",
                                    defTemp ? "DefTemp" : "", tr ? "TR" : "", index ? "Index" : "",
                                    vn30 ? "VN30" : "", hnx30 ? "HNX30" : "", future ? "Future" : "", wl ? "WL" : ""));
                    if (!this.countConfigError(columnType)) {
                        if (!ready) {
                            LogAndJsonUtils.logDebug("AppDelegate", "Retry requestSrvConfig");
                            this.requestServerConfig(false);
                            return;
                        }
                        // VN adds a second stage: once the info and trade configs are ready, the
                        // missing VN lists are requested alone instead of the whole set. VN starts
                        // no auto-login here.
                        if (!vnReady) {
                            this.networkManager.requestVnConfig();
                            return;
                        }
                        LogAndJsonUtils.logDebug("AppDelegate", "Download Configs Done");
                        this.configErrorCount = 0;
                    }
                    else {
                        LogAndJsonUtils.logDebug("AppDelegate",
                                String.format(locale, "Cannot download Configs: %s", columnType.toString()));
                    }
                    // Progress is hidden both when the round is complete and when the error limit
                    // is passed.
                    this.showProgress(null, false);
                    return;
                }
                default:
                    return;
            }
        }
    }

    @Override public final void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    public final void requestServerConfig(boolean isBiometric) {
        // When offline, nothing is downloaded. A retry alert is shown whose listener is given this
        // delegate.
        if (this.appSettings.isNetworkOnline) this.networkManager.downloadServerConfig(isBiometric);
        else {
            String msg = String.format(Locale.US, "%s\r\n(%s)\r\n%s?",
                    MarketUtils.getStringRes(StringRes.MSG_SERVER_CONFIG_ERROR),
                    MarketUtils.getStringRes(StringRes.MSG_NO_INTERNET),
                    MarketUtils.getStringRes(StringRes.LBL_RETRY)
            );

            ServerConfigRetryListener para5 = new ServerConfigRetryListener(this);
            DialogUtils.showAlert("", DialogUtils.buildMessage("", msg, false), para5);
        }
    }

    @Override public final void onReloadConfig() {
        // When offline, both retry paths show only a no-internet message.
        if (this.appSettings.isNetworkOnline) {
            this.networkManager.reloadConfig(true);
        } else {
            DialogUtils.showMessage("", MarketUtils.getStringRes(StringRes.MSG_NO_INTERNET));
        }
    }

    @Override public final void onRetryInfoConfig() {
        if (this.appSettings.isNetworkOnline) {
            this.networkManager.requestInfoConfig(true);
        } else {
            DialogUtils.showMessage("", MarketUtils.getStringRes(StringRes.MSG_NO_INTERNET));
        }
    }

    @Override public final void setRequestedOrientation(int orientation) {
        Activity currentAct = AppBaseDelegate.currentActivity;
        // Does nothing when no activity is current.
        if (currentAct == null) return;

        currentAct.setRequestedOrientation(orientation);
    }

    @Override public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override public final void onCreate() {
        super.onCreate();
        // appContext is stored statically after the base onCreate.
        AppBaseDelegate.appContext = this.getApplicationContext();
    }

    @Override public final void onLowMemory() {
        super.onLowMemory();

    }

    @Override public final void onTerminate() {
        super.onTerminate();

    }

    public final boolean isInfoReady() {
        // Only density 3 can make this false. HK passes when g_2.n holds for the current broker or
        // the trade config is Connected. VN needs the trade config. A required broker list must
        // also be Connected. Other densities return true.
        boolean res = true;

        DisplaySettings ds = this.appSettings;
        boolean isDemo = ds.density == 3;
        if (isDemo) {
            switch (this.appSettings.regionCode) {
                case HK:
                    res = g_2.n(this.sessionState.currBrokerId) || this.sessionState.cfgTradeStatus == ConnectionState.Connected;
                    break;
                case VN:
                    res = this.sessionState.cfgTradeStatus == ConnectionState.Connected;
                    break;
            }

            if (MarketConfig.isBrokerListRequired())
                res &= this.sessionState.cfgBrokerListStatus == ConnectionState.Connected;
        }

        return res;
    }

    public final boolean isTradeReady() {
        // The info and TR configs are always needed. HK adds RIC mapping, spread table, PMetrics
        // and VelnoTor; VN adds the future config.
        boolean res = this.sessionState.cfgInfoStatus == ConnectionState.Connected &&
                this.sessionState.cfgInfoTrStatus == ConnectionState.Connected;
        switch (this.appSettings.regionCode) {
            case HK:
                res &= this.sessionState.cfgRicMappingStatus == ConnectionState.Connected &&
                        this.sessionState.cfgInfoSpreadTableStatus == ConnectionState.Connected &&
                        this.sessionState.cfgPMetricsStatus == ConnectionState.Connected &&
                        this.sessionState.cfgVelnoTorStatus == ConnectionState.Connected;
                break;
            case VN:
                res &= this.sessionState.cfgFutureStatus == ConnectionState.Connected;
                break;
        }
        return res;
    }

    public final boolean isVNConfigReady() {
        // Always true outside VN. In VN it needs the WL profile, index, VN30 and HNX30 configs.
        return (this.appSettings.regionCode != Market.VN) || (
                this.sessionState.cfgWlProfileStatus == ConnectionState.Connected &&
                this.sessionState.cfgIndexStatus == ConnectionState.Connected &&
                this.sessionState.cfgVn30Status == ConnectionState.Connected &&
                this.sessionState.cfgHnx30Status == ConnectionState.Connected);
    }

    @Override public final void startLogin(LoginFragment fragment, LoginParams params) {
        // Ignored unless fragment is the delegate's current loginFragment.
        if (fragment != null && fragment == this.loginFragment) {
            if (this.appSettings.isNetworkOnline) {
                boolean infoReady = this.isInfoReady();
                boolean tradeReady = this.isTradeReady();
                boolean vnReady = this.isVNConfigReady();

                // All three checks must pass. The login id goes into otpCode, and normalizedId
                // gets the suffixed form. rememberPassword is forced true when autoLogin is set.
                // Progress shows, then BackgroundTask(1) runs on the UI thread.
                if (tradeReady && infoReady && vnReady) {
                    LogAndJsonUtils.logInfo("AppDelegate", ">> user Login");

                    String userId = params.loginId;
                    SettingsStore.loadUserPrefs(userId);
                    this.sessionState.otpCode = userId;
                    this.sessionState.loginPassword = params.password;
                    // The one-time password, as the TC and MX roots take it.
                    this.sessionState.mobileNo = params.otpCode;
                    this.sessionState.normalizedId = MarketUtils.appendSuffix(userId);
                    this.sessionState.autoLogin = params.autoLogin;
                    this.sessionState.rememberLoginId = params.rememberLoginId;
                    this.sessionState.rememberPassword = this.sessionState.autoLogin || params.rememberPassword;

                    // Only VN copies the started flag into loginStarted.
                    if (this.appSettings.regionCode == Market.VN) {
                        this.sessionState.loginStarted = params.started;
                    }
                    this.showProgress(MarketUtils.getStringRes(StringRes.LBL_PROCESS_LOGIN), true);

                    MarketUtils.postToUi(new BackgroundTask(this, 1));
                }
                else {
                    DialogUtils.showMessage("", String.format(Locale.US, "%s\r\n%s",
                            MarketUtils.getStringRes(StringRes.MSG_SERVER_CONFIG_MISSING),
                            MarketUtils.getStringRes(StringRes.LBL_DOWNLOADING_CONFIG)));

                    // Missing trade-side configs restart the whole download with a fresh error
                    // count. Only when those are complete is a missing VN set requested alone. The
                    // info-side config is requested independently of both.
                    if (!tradeReady) {
                        this.configErrorCount = 0;
                        this.requestServerConfig(false);
                    }
                    else if (!vnReady) {
                        this.networkManager.requestVnConfig();
                    }

                    if (!infoReady) {
                        this.networkManager.requestInfoConfig(true);
                    }
                }
            }
            else
            {
                DialogUtils.showMessage("", MarketUtils.getStringRes(StringRes.MSG_NO_INTERNET));
            }
        }
    }

    @Override public final void onLoginReady(LoginFragment fragment) { }

    /** TradeLoginHkFragment's refresh button: the configs and the broker list again. */
    @Override public final void clearScreen() { this.onReloadConfig(); }

    /** TradeLoginHkFragment picked a broker: that broker's trade config. */
    @Override public final void onLoggedOut() { this.onRetryInfoConfig(); }


    @Override public final void onFinished(boolean flag) {
        ChangePasswordFragment changePasswordFragment;
        // The change-password fragment is removed and unlinked from its host before the result is
        // handled.
        LoginFragment lf = this.loginFragment;lf.dismissDialogs(false);
        if ((changePasswordFragment = lf.changePasswordFragment) != null) {
            lf.removeFragment(changePasswordFragment);
            lf.changePasswordFragment.workspaceHost = null;
            lf.changePasswordFragment = null;
        }

        // true carries on as a finished login through checkLoginState. false posts
        // RunnableTask(1), hides progress and alerts that the password was not changed.
        if (flag) {
            this.checkLoginState();
        }
        else {
            MarketUtils.postToUi(new RunnableTask(this,1));
            this.showProgress(null, false);
            DialogUtils.showAlert("",
                    MarketUtils.getStringRes(StringRes.MSG_USER_NOT_CHGPW), null);
        }
    }

    // Sync Environment Config
    @Override public final void initDelegate() {
        // Process-wide static flags are set from the region: the HK ones take bl and the VN ones
        // bl2. For any other region every flag becomes false.
        Market market = this.appSettings.regionCode;
        boolean bl = market == Market.HK,
                bl2 = market == Market.VN;
        SessionState.hkMarket = bl;
        SessionState.indexMarkets = bl2;
        MobileUrls.fullReset = bl2;
        RateTable.useFallbackRate = bl2;
        WorkspaceFragment.sAnimationsEnabled = bl;
        WorkspaceFragment.sHasPendingAction = bl2;
        MilaVanView.debugFlag = bl2;
        BaseRowView.highlightEnabled = bl2;
        BaseFragment.hkFlag = bl;
        BaseFragment.vnFlag = bl2;
        // HK codes are typed on the stock pad, whose search key opens the stock search.
        this.appSettings.useStockPad = bl;
        int pageSize = TableAdapter.pageSize;
        VolumeBook.isSell = bl2;
        QuoteRequester.hkQuote = bl;
        QuoteRequester.vnQuote = bl2;
        CellViewCtrl.sHasPopover = bl2;
        MarketConfig.isChineseRegion = bl;
        MarketConfig.isLiteMode = bl2;
        RootActivity.sIsForeground = bl2;
        Quote2.useThousandths = bl2;
        TradeLogEntry.m_zoomComponentWidth = bl2;
        SymbolList.isLongList = bl2;
        StockPosition.recalcOnLedger = bl;
        StockPosition.recalcOnTrade = bl2;
        MarketUtils.validateSymbols = bl;
        MarketUtils.useAltCodes = bl2;
        PriceFormatter.allowNaN = bl;
        PriceFormatter.compactMode = bl2;
        ColorStyler.useAltColors = bl2;
        RequestFactory.legacyMode = bl2;
        QuoteLookup.enabled = bl;
        QuoteLookup.connected = bl2;
    }
}

/*
 * Acts as the application object: onCreate derives region, scale mode and landscape from string
 * resources, and registers screen on/off and network listeners. It then loads app info, log and
 * settings state, and builds the foreground and background column lists from the subclass hooks.
 * Once registered, the activity lifecycle callbacks attach this object as a listener on
 * DisplaySettings and SessionState for those columns while an activity is visible. They also run a
 * one-second timer only while an activity is resumed. The class also shares rendered views as a
 * JPEG, opens URLs, and keeps language, orientation and display metrics in step with configuration
 * changes.
 */
package app.delegate;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.biometric.BiometricManagerWrapper;
import androidx.biometric.BiometricManagerInjector;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.cell.QuoteRequester;
import app.config2.BrokerListManager;
import app.config2.ConfigLoader;
import app.config2.EventQueues;
import app.config2.MobileUrls;
import app.config2.ProfileManager;
import app.config2.RateTable;
import app.config2.SettingsStore;
import app.language.Language;
import app.login2.PeriodicTask;
import app.logging.LogLevel;
import app.types.ColumnType;
import app.types.Market;
import app.permission.PermissionHelper;
import app.provider.FileUriResolver;
import app.trade2.AccountPushHandler;
import app.trade2.MarketConfig;
import app.trade2.MarketDataHandler;
import app.trade2.NetworkManager;
import app.trade2.ResponseDispatcher;
import app.trade2.StatusHolder;
import app.trade2.TradeHandler;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui5.BaseActivity;
import app.util.DateUtils;
import app.workspace.LoginFragment;
import ui.compat.PageFactory;

public abstract class AppBaseDelegate extends Application implements DataObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Set from getApplicationContext() at the top of onCreate and null before that; shareFile and
     * the hardware-key check in onCreate read it.
     */
    public static Context appContext;
    /**
     * Read here by shareFile, shareViews and onActivityCreated to start the chooser, check
     * permissions and build the biometric check; this class never assigns it, so it must be set
     * before those calls.
     */
    public static Activity currentActivity;
    public static int activityCount = 0;
    /**
     * Pointers down in the last touch on a CustViewPager; the custom views treat 2 or more as a
     * multi-touch gesture in progress.
     */
    public static int activePointers = 0;
    /**
     * DisplaySettings singleton fetched early in onCreate; the lifecycle callbacks, configuration
     * handling and both share methods read it, so none of them may run before onCreate.
     */
    public DisplaySettings appSettings;
    public SessionState sessionState;
    public MarketDataStore marketDataStore;
    public BrokerDataCache brokerDataCache;
    /**
     * Serves as onCreate's guard against registering the screen receiver and network callback
     * twice; onTerminate clears it.
     */
    public ScreenReceiver screenReceiver;
    public ConnectivityManager connectivityManager;
    /**
     * Created in onCreate together with connectivityManager; onTerminate unregisters it only when
     * both are non-null, then drops both.
     */
    public NetworkStateCallback networkCallback;
    public NetworkManager networkManager;
    public MarketDataHandler marketDataHandler;
    public AccountPushHandler accountPushHandler;
    public TradeHandler primaryTradeHandler;
    public TradeHandler secondaryTradeHandler;
    public ResponseDispatcher responseDispatcher;
    public StatusHolder statusHolder;
    public QuoteRequester quoteRequester;
    public MarketConfig marketConfig;
    public MobileUrls mobileUrls;
    public ConfigLoader configLoader;
    public SettingsStore settingsStore;
    public BrokerListManager brokerListManager;
    public ProfileManager profileManager;
    public EventQueues eventQueues;
    public RateTable rateTable;
    public LoginFragment loginFragment;
    public RootActivity rootActivity;
    public BaseActivity baseActivity;
    /**
     * Builds the screens of both shells from a FlowAction and an AccountType.
     */
    public final PageFactory fragmentFactory = new PageFactory();
    /**
     * Routes replies and pushes to the page that asked.
     */
    public final PageController controller = new PageController();
    public final UsageTracker usageTracker = new UsageTracker();
    /** Market data upkeep between logins and the cache flush of a logout (see AppDelegate). */
    public final DataSync dataSync = new DataSync();
    public final CacheFlusher cacheFlusher = new CacheFlusher();
    /**
     * When set, the saved-token expiry check on start is skipped. Nothing sets it, so the check
     * always runs.
     */
    public boolean skipExpiryCheck = false;
    /**
     * Columns this object watches on appSettings while an activity is visible; onCreate rebuilds
     * it with CurrLang and IsScreenOn first, then the subclass columns without duplicates.
     */
    public final ArrayList foregroundItems = new ArrayList();
    /**
     * Columns watched on sessionState, filled only from getBackgroundItems; they are registered on
     * start or resume and dropped on stop, at the same points as foregroundItems.
     */
    public final ArrayList backgroundItems = new ArrayList();
    /**
     * Non-null only between setTimerEnabled(true) and setTimerEnabled(false).
     */
    public Timer secondTimer = null;
    /**
     * Registration happens only while this is false and removal only while it is true, so repeated
     * lifecycle callbacks never register twice.
     */
    public boolean inForeground = false;
    public boolean paused = false;
    /**
     * Last orientation seen by onConfigurationChanged, starting at portrait.
     */
    public int lastOrientation = Configuration.ORIENTATION_PORTRAIT; // 1
    public Date launchTime = DateUtils.now();

    /**
     * Called by onCreate after ConfigLoader.applyAppInfo and the log directory are set, just
     * before SettingsStore.loadLoginState.
     */
    public abstract void initSettings();

    /**
     * Extra columns to watch on appSettings; onCreate appends them after CurrLang and IsScreenOn,
     * skipping duplicates, and null or empty adds nothing.
     */
    public abstract ArrayList getForegroundItems();

    /**
     * Columns to watch on sessionState; null or empty leaves backgroundItems empty, and
     * onActivityStopped then skips removing the sessionState listener.
     */
    public abstract ArrayList getBackgroundItems();

    /**
     * Called by onCreate after the listeners are registered but before sessionState,
     * marketDataStore and brokerDataCache are assigned, so an override cannot read those fields
     * yet.
     */
    public abstract void initDelegate();

    public void onResumeHook() {
    }

    public void onSessionChanged(boolean ccogPush) {
    }

    /**
     * Login and config hooks. The base versions do nothing; the WS shell's AppDelegate overrides
     * them, and ChangePasswordFragment calls setLoading on whichever delegate hosts it.
     */
    public void setLoading(boolean flag) {
    }

    public void setInBackground(boolean background) {
    }

    public void onReloadConfig() {
    }

    public void onRetryInfoConfig() {
    }

    public boolean isLoggedIn() {
        return false;
    }

    /**
     * Does nothing until a BaseActivity is stored in baseActivity.
     */
    public void setRequestedOrientation(int requestOrientation) {
        if (null == this.baseActivity) {
            return;
        }

        this.baseActivity.setRequestedOrientation(requestOrientation);
    }

    public boolean isTestMode() {
        return false;
    }

    /**
     * Enabling while a timer exists does nothing. Disabling cancels and drops the Timer, and the
     * next enable builds a new one, because a cancelled java.util.Timer accepts no new tasks. The
     * PeriodicTask runs at once, then every 1000 ms on the timer's own thread.
     */
    public final void setTimerEnabled(boolean enabled) {
        if (enabled) {
            if (null == this.secondTimer) {
                this.secondTimer = new Timer("AppBaseTimer_Second");
                this.secondTimer.schedule(new PeriodicTask(1, this), 0, 1000);
            }
        } else if (null != this.secondTimer) {
            this.secondTimer.cancel();
            this.secondTimer = null;
        }
    }

    /**
     * The content URI comes from a resolver for the authority "<region>.provider": a region value
     * R gives "R.provider". The read-permission flag lets the receiving app open that URI. Needs
     * currentActivity and appSettings to be set.
     */
    @TargetApi(21)
    public final void shareFile(File fileUri) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        shareIntent.setType("image/*");
        Uri contentUri;
        String areaCode = String.format(Locale.US, "%s.provider", this.appSettings.region);
        FileUriResolver resolver = FileUriResolver.forAuthority(appContext, areaCode);
        contentUri = resolver.getUriForFile(fileUri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
        currentActivity.startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }

    /**
     * Asked for by shareViews when external write access is not granted.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Builds an intent with only data and no action; FLAG_ACTIVITY_NEW_TASK is required because
     * this starts an activity from the application context. Any failure, such as no app handling
     * the URI, is logged and swallowed. Returns at once when g_2.n(url) is true.
     */
    public final void openUrl(String url) {
        if (g_2.n(url)) {
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            if (null != uri) {
                Intent intent = new Intent();
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        } catch (Exception exception) {
            LogAndJsonUtils.log(LogLevel.Error, 1, "AppBaseDelegate", "Open %s fail, app is not installed", new Object[]{url});
        }
    }

    /**
     * Stacks the views top to bottom into one image, saves it as a JPEG and passes it to
     * shareFile. Each view must already be laid out with a nonzero size, since Bitmap.createBitmap
     * rejects a zero width or height; an empty list returns at once.
     */
    public final void shareViews(ArrayList views) {
        if (views.size() == 0) return;
        Object lock = PermissionHelper.lock;
        int enabled = currentActivity.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid());
        // The request is only raised; the capture below continues in the same call without waiting
        // for the answer.
        if (enabled != PackageManager.PERMISSION_GRANTED) {
            PermissionHelper.requestPermissions(1, currentActivity, storagePermissions);
        }

        ArrayList bitmapArray = new ArrayList();
        int width = 0;
        int height = 0;
        boolean isGraph = false;

        for (Iterator imageViews = views.iterator(); imageViews.hasNext(); /**/) {
            final View view = (View) imageViews.next();
            isGraph = false;
            // Chart views get updateImages(true) just for the draw into their bitmap and
            // updateImages(false) right after.
            if (view instanceof UCChartMiniView) {
                isGraph = true;
            }

            // width ends as the widest view and height as the sum of all heights: views of 300x100
            // and 200x50 give a 300x150 image.
            if (width < view.getWidth()) {
                width = view.getWidth();
            }

            height += view.getHeight();
            final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            //draw  chart
            if (isGraph) ((UCChartMiniView) view).updateImages(true);
            view.draw(canvas);
            bitmapArray.add(bitmap);
            if (isGraph) ((UCChartMiniView) view).updateImages(false);
        }

        if ((width > 0) && (height > 0) && (bitmapArray.size() > 0)) {

            final Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            // The theme background fills the strips beside narrower views.
            canvas.drawColor(MarketUtils.getThemeColor(ColorId.BGCOLOR_APPLICATION));

            height = 0;
            for (int i = 0; i < bitmapArray.size(); i++) {
                final Bitmap bitmap = (Bitmap) bitmapArray.get(i);
                int bitHeight = bitmap.getHeight();
                // Each bitmap is centred and placed below the previous one: in the example above
                // the 200-wide bitmap goes at left (300-200)/2 = 50, top 100.
                int left = ((width - ((Bitmap) bitmapArray.get(i)).getWidth()) / 2);
                canvas.drawBitmap(bitmap, left, height, null);
                height += bitHeight;
            }

            final File shareImgPath;
            // Any failure creating the file is swallowed by the outer catch, and nothing is
            // shared.
            try {
                // The files folder plus shareImage.jpg, so each share overwrites the previous
                // image.
                shareImgPath = new File(String.format(Locale.US, "%s%s", this.appSettings.tagline, "shareImage.jpg"));
                if (!shareImgPath.exists()) {
                    shareImgPath.createNewFile();
                }

                // A failed write stops the share, so shareFile runs only on a fully written file.
                try (FileOutputStream out = new FileOutputStream(shareImgPath)) {
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception ex) {
                    return;
                }
                shareFile(shareImgPath);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

        // A stored orientation of 1 becomes 2 each time an activity is created; other values stay.
        if (this.appSettings.orientation == 1) {
            this.appSettings.orientation = 2;
        }

        boolean offline = false;
        try {
            // Built from the static currentActivity rather than the activity passed in. offline is
            // stored as true only for results 0 or 11; any other result or an exception stores
            // false.
            final BiometricManagerWrapper biometricManager = new BiometricManagerWrapper(new BiometricManagerInjector(AppBaseDelegate.currentActivity, 0));
            int bioFinger = biometricManager.canAuthenticate();
            offline = (bioFinger == 0) || (bioFinger == 11);
        } catch (Exception ex) {
        }

        this.appSettings.offline = offline;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        LogAndJsonUtils.logInfo("AppBaseDelegate", ">> Enter Foreground");
        // Either this callback or onActivityResumed may register first; the flag lets only the
        // first of them do it.
        if (!this.inForeground) {
            this.inForeground = true;
            this.appSettings.registerAll(this, this.foregroundItems);
            this.sessionState.registerAll(this, this.backgroundItems);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        LogAndJsonUtils.logInfo("AppBaseDelegate", "Become Active");
        // Each resume starts the one-second timer and each pause stops it.
        setTimerEnabled(true);
        if (!this.inForeground) {
            this.inForeground = true;
            this.appSettings.registerAll(this, this.foregroundItems);
            this.sessionState.registerAll(this, this.backgroundItems);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        LogAndJsonUtils.logInfo("AppBaseDelegate", "Resign Active");
        setTimerEnabled(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        LogAndJsonUtils.logInfo("AppBaseDelegate", ">> Enter Background");
        if (inForeground) {
            // A listener is removed only from a source whose column list is non-empty.
            if (this.foregroundItems.size() > 0) {
                this.appSettings.removeListener(this);
            }

            if (this.backgroundItems.size() > 0) {
                this.sessionState.removeListener(this);
            }

            this.inForeground = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Locale locale = null;
        // Levels above N take the primary entry of the locale list; N and below read the single
        // locale field.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            locale = LocaleUtil.getPrimaryLocale(newConfig.getLocales());
        } else {
            locale = newConfig.locale;
        }

        // CurrOrientationUI is notified only when the new orientation differs both from the last
        // one seen here and from the one in appSettings: portrait to landscape moves 1 to 2 and
        // notifies once.
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            if (this.appSettings.lastOrientation != lastOrientation) {
                this.appSettings.lastOrientation = lastOrientation;
                this.appSettings.notifyListeners(ColumnType.CurrOrientationUI);
            }
        }

        // The language is chosen from appSettings.locale, not the new locale, and only when the
        // two differ. Matching is by reference to the Locale constants, so any other instance,
        // even an equal one, maps to English.
        if ((this.appSettings.locale != null) && (locale != this.appSettings.locale)) {
            Language lang = Language.English;
            if ((this.appSettings.locale == Locale.JAPAN) || (this.appSettings.locale == Locale.JAPANESE)) {
                lang = Language.Japanese;
            } else if ((this.appSettings.locale == Locale.KOREA) || (this.appSettings.locale == Locale.KOREAN)) {
                lang = Language.Korean;
            } else if ((this.appSettings.locale == Locale.TRADITIONAL_CHINESE) || (this.appSettings.locale == Locale.TAIWAN)) {
                lang = Language.TraditionalChinese;
            } else if ((this.appSettings.locale == Locale.SIMPLIFIED_CHINESE) || (this.appSettings.locale == Locale.CHINA)
                    || (this.appSettings.locale == Locale.CHINESE) || (this.appSettings.locale == Locale.PRC)) {
                lang = Language.SimplifiedChinese;
            }
            MarketUtils.setLanguage(lang, true);
        }
        // Replaces the metrics the system just supplied with those kept in appSettings.
        getBaseContext().getResources().getDisplayMetrics().setTo(this.appSettings.metrics);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogAndJsonUtils.log(LogLevel.Error, 2, "AppBaseDelegate", "Warning - Low Memory", new Object[0]);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on a device this cleanup does
        // not run.
        if (null != this.screenReceiver) {
            unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }

        if (null != connectivityManager && null != networkCallback) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            networkCallback = null;
            connectivityManager = null;
        }

        super.onTerminate();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final Context applicationContext = getApplicationContext();
        // Set first because later steps here, such as the hardware-key check, read the static
        // context.
        AppBaseDelegate.appContext = applicationContext;

        this.appSettings = DisplaySettings.getInstance();
        // The folder the app keeps its files in (caches, user settings, certificates, logos).
        this.appSettings.tagline = getFilesDir().getPath() + "/";
        final Resources res = getResources();
        if (res != null) {
            final String country = res.getString(StringRes.country).toUpperCase(Locale.US);
            Market regionCode = Market.HK;
            // The case values are String.hashCode of the two-letter codes, and equals guards
            // against other strings with the same hash: "HK" gives 72*31+75 = 2307. Any other
            // country keeps Market.HK.
            switch (country.hashCode()) {
                case 2307: {
                    if (country.equals("HK")) {
                        regionCode = Market.HK;
                    }
                    break;
                }
                case 2331: {
                    if (country.equals("ID")) {
                        regionCode = Market.ID;
                    }
                    break;
                }
                case 2676: {
                    if (country.equals("TH")) {
                        regionCode = Market.TH;
                    }
                    break;
                }
                case 2744: {
                    if (country.equals("VN")) {
                        regionCode = Market.VN;
                    }
                    break;
                }
            }
            this.appSettings.regionCode = regionCode;

            String layout = res.getString(StringRes.producttype).toUpperCase(Locale.US);
            boolean isLandscape = false;
            int scaleMode = 1;

            // MOBILE_X and TCAPP both use scale mode 2; any other product type uses 1
            if (!g_2.n(layout)) {
                switch (layout) {
                    case "MOBILE_X":
                        isLandscape = true;
                        scaleMode = 2;
                        break;
                    case "TCAPP":
                        scaleMode = 2;
                        break;
                    default:
                        break;
                }
            }

            this.appSettings.scaleMode = scaleMode;
            // landscape is true only for MOBILE_X; when g_2.n(layout) is true, scale mode 1 and
            // landscape false are stored.
            this.appSettings.landscape = isLandscape;
        }

        // Stops a repeated onCreate on this object from registering the receiver and network
        // callback again.
        if (this.screenReceiver == null) {
            this.screenReceiver = new ScreenReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            NetworkRequest networkRequest = null;
            if (null == networkCallback) {
                networkCallback = new NetworkStateCallback(this);
            }
            if (null == connectivityManager) {
                connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                // registerDefaultNetworkCallback needs API 24; older systems get a request limited
                // to cellular and Wi-Fi transports.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                } else {
                    networkRequest = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build();
                    connectivityManager.registerNetworkCallback(networkRequest, networkCallback);
                }
            }

            // Screen on and off broadcasts reach only receivers registered at run time, so this
            // cannot move to the manifest.
            registerReceiver(this.screenReceiver, intentFilter);
        }

        initDelegate();

        this.sessionState = SessionState.getInstance();
        this.marketDataStore = MarketDataStore.getInstance();
        this.brokerDataCache = BrokerDataCache.getInstance();

        PackageInfo pInfo = null;
        try {
            PackageManager packageManager = getPackageManager();
            // If the lookup fails, pInfo stays null and is still passed to applyAppInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                pInfo = packageManager.getPackageInfo(getPackageName(), PackageManager.PackageInfoFlags.of(0));
            } else {
                pInfo = packageManager.getPackageInfo(getPackageName(), 0);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The app's own files (user profiles, layouts, the share image) and its log file.
        this.appSettings.tagline = getFilesDir().getPath() + "/";
        ConfigLoader.applyAppInfo(this.getResources(), pInfo);
        // The logger for appSettings.carrier writes under the files folder plus "Logs"; with no
        // logger, no directory is set.
        app.logging.FileLogger log = app.logging.LogRegistry.getLogger(this.appSettings.carrier);
        if (log != null) {
            log.logDirectory = this.appSettings.tagline + "Logs";
        }

        initSettings();
        SettingsStore.loadLoginState();

        // True when the device reports a permanent menu key or a hardware back key.
        boolean hasHardwareKeys = ViewConfiguration.get(appContext).hasPermanentMenuKey() || KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        this.appSettings.updateScreenMetrics(getBaseContext().getResources().getDisplayMetrics(), hasHardwareKeys);

        // Each list is rebuilt under its own lock, so a repeated onCreate does not pile up
        // columns.
        synchronized (this.foregroundItems) {
            if (this.foregroundItems.size() > 0) {
                this.foregroundItems.clear();
            }

            // CurrLang and IsScreenOn are always watched, ahead of any subclass columns; a
            // subclass listing them again adds no copy.
            this.foregroundItems.add(ColumnType.CurrLang);
            this.foregroundItems.add(ColumnType.IsScreenOn);

            ArrayList columns = getForegroundItems();
            if ((columns != null) && (columns.size() > 0)) {
                for (Iterator it = columns.iterator(); it.hasNext(); ) {
                    ColumnType column = (ColumnType) it.next();
                    if (!this.foregroundItems.contains(column)) {
                        this.foregroundItems.add(column);
                    }
                }
            }
        }

        synchronized (this.backgroundItems) {
            if (this.backgroundItems.size() > 0) {
                this.backgroundItems.clear();
            }

            ArrayList columns = getBackgroundItems();
            if ((columns != null) && (columns.size() > 0)) {
                for (Iterator it = columns.iterator(); it.hasNext(); ) {
                    ColumnType column = (ColumnType) it.next();
                    if (!this.backgroundItems.contains(column)) {
                        this.backgroundItems.add(column);
                    }
                }
            }
        }
    }

    @Override
    public void onChanged(ObserverRegistry source, ColumnType column) {
        if ((source instanceof DisplaySettings) && (column.ordinal() == 93)) {
            int orientation = this.appSettings.orientation;
        }
    }
}

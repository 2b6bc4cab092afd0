/*
 * Runs the splash screen. It resolves shared app state before creation, builds the splash layout,
 * chooses between the welcome overlay and moving on, and reports lifecycle events to the
 * AppCoreDelegate. attachBaseContext must run before onCreate, because onCreate reads the metrics
 * and the landscape flag from appState. onResume stamps startTime, clears the transitioning guard,
 * starts the one-second OTP timer and registers for theme changes. onPause and onDestroy stop the
 * timer, and onPause also unregisters. navigateAfterDelay needs the startTime set in onResume, and
 * its transitioning flag lets navigation be scheduled at most once per resume.
 */
package com.taltelin.mobilecore.tcuicore;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.biometric.BiometricPromptWrapper;
import androidx.fragment.app.AppFragmentActivity;
import androidx.fragment.app.AppFragmentTransaction;
import androidx.fragment.app.ActivityFragmentManager;

import app.util.DateUtils;

import app.api.MarketUtils;

import com.taltelin.mobilecore.AppCoreDelegate;

import app.ui.UiRunnable;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.concurrent.Executors;

import app.delegate.AppBaseDelegate;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import resources.ViewIds;

import app.cache.DisplaySettings;
import app.cache.SessionState;

import app.ui2.DataObserver;
import app.ui2.EditViews;
import app.ui2.ObserverRegistry;

import app.ui3.WelcomeFragment;

import app.login2.PeriodicTask;

import app.g2ff.TaskRunnable;

import app.permission.PermissionHelper;

import app.util.NumberUtils;

import app.types.ColumnType;
import app.types.Theme;

public class SplashBaseActivity extends AppFragmentActivity implements DataObserver {
    public AppCoreDelegate delegate;
    public SessionState settings;
    public DisplaySettings appState;
    public final EditViews splashViews = new EditViews((Object) null);
    public final ArrayList statusKeys = new ArrayList<>();
    public Timer otpTimer;
    public BiometricPromptWrapper biometricPrompt = null;
    public boolean initialized = false;
    public boolean resumed = false;
    public Date startTime;
    public Bundle savedState;
    public boolean transitioning = false;
    public WelcomeFragment overlayFragment;
    public boolean mxEnabled = false;
    public boolean permissionsGranted = false;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Opens the delegate's watchUrl with an ACTION_VIEW intent, logging the URL first.
     */
    public static void openUpdateUrl(SplashBaseActivity activity) {

        String url = activity.delegate.mobileUrls.watchUrl;
        LogAndJsonUtils.logDebug("SplashBaseActivity", "Open UpdateApp URL: [%s]", url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Uri.parse(url) != null) {
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    /**
     * Compares dotted versions numerically, part by part, up to four parts. It returns -1 when
     * currVersion is higher, 1 when newVersion is higher and 0 when the first four parts match.
     * Missing parts count as 0, and parseShort is given 0 as its fallback. Example: "1.2.3"
     * against "1.10" differ at the second part, 2 against 10, so the result is 1. "2.0" against
     * "1.9.9" gives -1, and "1.2" against "1.2.0" gives 0.
     */
    public static int compareVersions(String currVersion, String newVersion) {
        // The g_2.n checks run before any parsing. newVersion is tested first, so when both
        // strings match it the result is -1.
        if (g_2.n(newVersion))
            return -1;
        if (g_2.n(currVersion))
            return 1;
        String[] currParts = currVersion.split("\\.");
        String[] newParts = newVersion.split("\\.");
        int result = 0;
        for (int i = 0; i < 4; i++) {
            short v1 = (i < currParts.length ? NumberUtils.parseShort(currParts[i], (short) 0) : 0);
            short v2 = (i < newParts.length ? NumberUtils.parseShort(newParts[i], (short) 0) : 0);
            if (v1 != v2) {
                result = (v1 > v2 ? -1 : 1);
                break;
            }
        }
        return result;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Initialize app states
        this.delegate = (AppCoreDelegate) AppBaseDelegate.appContext;
        this.settings = SessionState.getInstance();
        this.appState = DisplaySettings.getInstance();
        if (this.appState.landscape)
            this.mxEnabled = true;
        // Cleared before filling so that a repeated call leaves exactly these seven keys, in this
        // order.
        synchronized (this.statusKeys) {
            this.statusKeys.clear();
            this.statusKeys.add(ColumnType.CfgInfoStatus);
            this.statusKeys.add(ColumnType.CfgInfoSTSStatus);
            this.statusKeys.add(ColumnType.CfgInfoSpreadTableStatus);
            this.statusKeys.add(ColumnType.CfgInfoTRStatus);
            this.statusKeys.add(ColumnType.CfgNewsStatus);
            this.statusKeys.add(ColumnType.CfgRicMappingtStatus);
            this.statusKeys.add(ColumnType.CfgG2FFStatus);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Apply stored display metrics
        getResources().getDisplayMetrics().setTo(this.appState.metrics);

        //Suppress title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Window features must be requested before content is set, so the no-title request above
        // must stay ahead of this call. The landscape flag picks the mx_ layout.
        setContentView(this.appState.landscape ? LayoutRes.mx_splash_base_activity : LayoutRes.splash_base_activity);

        // Locate splash bar
        TextView txtView = (TextView) findViewById(ViewIds.txt_PctProcess);
        this.splashViews.rootView = txtView;
        this.splashViews.callback = ((ProgressBar) findViewById(ViewIds.progressBar));
        this.splashViews.labelView = ((ImageView) findViewById(ViewIds.imgView_splash));
        this.splashViews.buttonView = findViewById(ViewIds.viewBar);
        this.splashViews.textView = ((FrameLayout) findViewById(ViewIds.viewOverlay));
        // Only layouts that contain viewBar get the tint. API 29 and later use
        // BlendModeColorFilter and older releases the PorterDuff overload; both lighten the bar's
        // background with white.
        if (this.splashViews.buttonView != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            Drawable mutate = this.splashViews.buttonView.getBackground();
            if (sdkInt >= 29) {
                mutate.setColorFilter(new BlendModeColorFilter(Color.WHITE, BlendMode.LIGHTEN));
            } else {
                mutate.setColorFilter(Color.WHITE, PorterDuff.Mode.LIGHTEN);
            }
        }
        // Built once per activity with its own single-thread executor. onDestroy cancels it and
        // clears the field.
        if (this.biometricPrompt == null)
            this.biometricPrompt = new BiometricPromptWrapper(this, Executors.newSingleThreadExecutor(), new androidx.biometric.BiometricPromptCallback(1, this));
        this.savedState = savedInstanceState;
        // Published as the current activity for code that reaches it through AppBaseDelegate.
        AppBaseDelegate.currentActivity = this;

        // Just for Android >= 13
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 && !shouldShowRequestPermissionRationale("112"))
            requestPermissions();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The delegate is told first, then the biometric prompt and the OTP timer are released.
        this.delegate.onActivityDestroyed(this);
        if (this.biometricPrompt != null) {
            this.biometricPrompt.cancelAuthentication();
            this.biometricPrompt = null;
        }
        stopOtpTimer();
    }

    // Navigation
    public final void showUpdateOrProceed() {
        // The overlay can only appear when mxEnabled. Otherwise needBiometric chooses between
        // navigating and posting TaskRunnable 9.
        boolean updateApp = false;

        // The update check only runs when mxEnabled, which follows the landscape setting. The
        // welcome pages show until their version was seen (saved no older than the config's).
        if (this.mxEnabled) {
            // updateApp stays false only when g_2.n is false for welcomeVersion and either true
            // for email or compareVersions(email, welcomeVersion) is not negative. Example, with
            // g_2.n false for both: email "1.2" and welcomeVersion "1.3" give 1, so there is no
            // overlay, while email "1.4" gives -1 and the overlay shows.
            if (!(g_2.n(this.appState.email) && !g_2.n(this.settings.welcomeVersion)
                    || !g_2.n(this.appState.email) && !g_2.n(this.settings.welcomeVersion)
                    && compareVersions(this.appState.email, this.settings.welcomeVersion) >= 0))
                updateApp = true;
        }

        // One fragment instance is kept and reused. The transaction runs only while viewOverlay
        // holds no fragment, so repeated calls do not stack overlays.
        if (updateApp) {
            if (this.overlayFragment == null) {
                this.overlayFragment = new WelcomeFragment();
                this.overlayFragment.activity3 = this;
            }
            if (this.getAppFragmentManager().findAppFragmentById(ViewIds.viewOverlay) == null) {
                ActivityFragmentManager fmgr = this.getAppFragmentManager();
                AppFragmentTransaction trans = new AppFragmentTransaction(fmgr);

                trans.allowReordering();
                trans.replace(ViewIds.viewOverlay, this.overlayFragment);
                trans.commit(false);
            }

        } else if (!this.settings.needBiometric) {
            // Proceed after a short delay
            navigateAfterDelay(true);
        } else {
            MarketUtils.postToUi(new TaskRunnable(9, this));
        }
    }

    /**
     * The delay depends on the time since onResume. Example: 1 s since resume gives secs 1 and a 2
     * s delay, while 5 s gives no delay. Because of the % 60, 61 s counts as 1 and waits 2 s.
     */
    public final void navigateAfterDelay(boolean button) {
        // transitioning blocks repeat calls until onResume clears it.
        if (this.transitioning)
            return;
        this.transitioning = true;

        int secs = (int) ((((DateUtils.now().getTime() - this.startTime.getTime()) / 1000) % 60));
        int delay = secs > 2 ? 0 : 2;

        // The UiRunnable runs on the main looper after the delay and carries the button flag. The
        // OTP timer is stopped right away, not when the runnable runs.
        new Handler(Looper.getMainLooper()).postDelayed(new UiRunnable(this, button, 1), delay * 1000);
        // Stop otp timer
        this.stopOtpTimer();
    }

    /**
     * Collects every missing permission and asks for all of them together under request code 1000.
     * If none is missing, the flag is set at once without a dialog.
     */
    public final void requestPermissions() {
        ArrayList missList = new ArrayList();

        // A result other than PERMISSION_GRANTED marks the permission as missing.
        // POST_NOTIFICATIONS is only checked on API 33 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2 &&
                (this.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED))
            missList.add("android.permission.POST_NOTIFICATIONS");
        if (this.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            missList.add("android.permission.READ_EXTERNAL_STORAGE");
        if (this.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED)
            missList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        if (missList.size() > 0) {
            PermissionHelper.requestPermissions(1000, this, (String[]) missList.toArray(new String[0]));
        } else
            this.permissionsGranted = true;
    }

    /**
     * Does nothing while a timer exists. Otherwise it runs PeriodicTask 2 immediately and then
     * every second on the timer's own thread.
     */
    public final void startOtpTimer() {
        if (this.otpTimer != null)
            return;
        this.otpTimer = new Timer("OTPTimer_Second");
        this.otpTimer.schedule(new PeriodicTask(2, this), 0, 1 * 1000);
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is cleared to let startOtpTimer create
     * a fresh one.
     */
    public final void stopOtpTimer() {
        if (this.otpTimer != null) {
            this.otpTimer.cancel();
            this.otpTimer = null;
        }
    }

    /**
     * Only the landscape layout swaps the splash image: Theme.Black picks bg_welcome1_b and any
     * other theme picks bg_welcome1_w.
     */
    public final void applyTheme(Theme theme) {
        if (this.appState.landscape) {
            int bamboo = (theme == Theme.Black) ? DrawableIds.bg_welcome1_b : DrawableIds.bg_welcome1_w;
            if (this.splashViews.labelView != null)
                ((ImageView) this.splashViews.labelView).setImageResource(bamboo);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The delegate's creation callback is delivered once the window is attached, with the
        // bundle kept from onCreate.
        this.delegate.onActivityCreated(this, this.savedState);
    }

    @Override
    public final void onBackPressed() {
        // With no super call, the back key cannot leave the splash screen.
        return;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // onResume restarts the timer.
        stopOtpTimer();

        // Paired with register in onResume. Theme changes made while paused are picked up by
        // the applyTheme call on resume.
        this.appState.unregister(this, ColumnType.CurrTheme);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 matches the request code passed by requestPermissions.
        if (requestCode == 1000) {
            this.permissionsGranted = true;
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The theme is applied again so that changes made while unregistered show up. startTime
        // and transitioning are reset before any navigation can be scheduled for this resume.
        applyTheme(this.appState.theme);
        this.startTime = DateUtils.now();
        // Allow navigation again
        this.transitioning = false;
        // Request permissions if needed
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2)
            requestPermissions();

        // Below API 33, the permission request above repeats on every resume; from API 33 on it
        // happens in onCreate.
        startOtpTimer();
        this.appState.register(this, ColumnType.CurrTheme);
    }

    @Override
    public final void onStart() {
        super.onStart();
        this.delegate.onActivityStarted(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType key) {
        // Only CurrTheme changes coming from DisplaySettings are handled; other sources and keys
        // are ignored.
        if (source instanceof DisplaySettings && key == ColumnType.CurrTheme)
            this.applyTheme(((DisplaySettings) source).theme);
    }
}

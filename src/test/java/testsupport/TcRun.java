package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.config2.DialogUtils;
import app.delegate.AppBaseDelegate;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Test steps of the TC and MX shells: the launcher (SplashBaseActivity) to the root it opens
 * (RootTCViewCtrl on TC, NavigationActivity on MX), and the text of the dialog on screen.
 */
public final class TcRun {
    /** The launcher of the current test; stop() ends its timer. */
    public static ActivityController<SplashBaseActivity> splash;

    private TcRun() {
    }

    /** The launcher, as a device starts it, with its permission prompt answered. */
    public static ActivityController<SplashBaseActivity> launch() {
        AppRun.start();
        DialogUtils.alertDialog = null;
        splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission prompt
        }
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        return splash;
    }

    /** The activity the splash starts next (within timeoutMs), or null. */
    public static Intent nextStarted(long timeoutMs) {
        Intent[] started = new Intent[1];
        AppRun.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return started[0];
    }

    /** The MX onboarding overlay once the splash shows it (within timeoutMs), or null. */
    public static app.ui3.WelcomeFragment welcome(long timeoutMs) {
        AppRun.until(() -> splash.get().overlayFragment != null && splash.get().overlayFragment.isResumed(), timeoutMs);
        return splash.get().overlayFragment;
    }

    /**
     * From the launcher to the shell's root, built from the intent the splash started; MX's
     * onboarding overlay, when it shows, is paged through to its end.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startToRoot(Class<T> root) {
        launch();
        Intent started = nextStarted(30000);
        for (int page = 0; started == null && page < 10 && welcome(0) != null; page++) {
            // Next, to the end of the onboarding.
            Taps.finger(splash.get().overlayFragment.views44.nextButton);
            started = nextStarted(1000);
        }
        assertTrue("the splash opens " + root.getSimpleName(), started != null
                && started.getComponent().getClassName().equals(root.getName()));
        assertTrue("the start's server configs", AppRun.loginConfigsIn());
        return (T) Robolectric.buildActivity(root, started).setup().get();
    }

    /** The title and message ("title\nmessage") of the alert on screen, or null. */
    public static String dialogText() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof app.ui2.MessageDialog && dialog.isShowing()) {
            return ((app.ui2.MessageDialog) dialog).titleText + "\n" + ((app.ui2.MessageDialog) dialog).messageText;
        }
        app.ui2.CustomAlertDialog alert = DialogUtils.alertDialog;
        return alert == null || !alert.isShowing() ? null : alert.title + "\n" + alert.message;
    }

    /** Closes the alert on screen. */
    public static void dismissDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        if (DialogUtils.alertDialog != null) {
            DialogUtils.alertDialog.dismiss();
        }
    }

    /** Taps the button of the alert (or the WS message dialog) on screen that reads text; false when there is none. */
    public static boolean tapDialogButton(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        app.ui2.CustomAlertDialog alert = DialogUtils.alertDialog;
        android.widget.Button[] buttons = alert != null && alert.isShowing()
                ? new android.widget.Button[] {alert.button1, alert.button2, alert.button3, alert.button4, alert.button5}
                : dialog instanceof app.ui2.MessageDialog && dialog.isShowing()
                ? new android.widget.Button[] {((app.ui2.MessageDialog) dialog).positiveButton, ((app.ui2.MessageDialog) dialog).negativeButton}
                : new android.widget.Button[0];
        for (android.widget.Button button : buttons) {
            if (button != null && button.getVisibility() == android.view.View.VISIBLE
                    && text.equals(button.getText().toString())) {
                Taps.finger(button);
                return true;
            }
        }
        return false;
    }

    /** TC: the trade tab's login page, the id and password typed, Login tapped. */
    public static app.login3.EquityLoginFragment typeEquityLogin(
            com.taltelin.mobilecore.tcuicore.RootTCViewCtrl root, String loginId, String password) {
        root.onAction(app.types.ScreenType.EquityTrade);
        AppRun.idle(300);
        app.login3.EquityLoginFragment page = root.equityConnection;
        Taps.type(page.views.loginIdEdit, loginId);
        Taps.type(page.views.passwordEdit, password);
        Taps.finger(page.views.loginButton);
        return page;
    }

    /** TC: an equity login that ends logged in (true) or not within 15 s. */
    public static boolean equityLogin(com.taltelin.mobilecore.tcuicore.RootTCViewCtrl root, String loginId, String password) {
        typeEquityLogin(root, loginId, password);
        return AppRun.until(() -> app.cache.SessionState.getInstance().tradeReqStatus
                == app.types.ConnectionState.Connected && AppRun.hasClient(), 15000);
    }

    /**
     * Ends the trade session, and the derivatives sessions as the profile's logouts do (their
     * logins forgotten, so the next test's application, on the same session, does not connect
     * them again), the splash timer the test left, and lets what their ends post run in this test.
     */
    public static void stop() {
        ((AppBaseDelegate) RuntimeEnvironment.getApplication()).networkManager.disconnectTrade();
        ((AppBaseDelegate) RuntimeEnvironment.getApplication()).networkManager.disconnectG2ff(false);
        app.cache.SessionState session = app.cache.SessionState.getInstance();
        session.futuresLoginId = null;
        session.futuresLoginToken = null;
        session.stockOptsLoginId = null;
        session.stockOptsLoginToken = null;
        if (splash != null) {
            splash.get().stopOtpTimer();
            splash = null;
        }
        AppRun.idle(500);
    }
}

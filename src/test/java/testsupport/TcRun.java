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
        AppRun.backEnd();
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

    /** From the launcher to the shell's root, built from the intent the splash started. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T startToRoot(Class<T> root) {
        launch();
        Intent started = nextStarted(30000);
        assertTrue("the splash opens " + root.getSimpleName(), started != null
                && started.getComponent().getClassName().equals(root.getName()));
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

    /** Ends the trade session and the splash timer the test left. */
    public static void stop() {
        ((AppBaseDelegate) RuntimeEnvironment.getApplication()).networkManager.disconnectTrade();
        if (splash != null) {
            splash.get().stopOtpTimer();
            splash = null;
        }
    }
}

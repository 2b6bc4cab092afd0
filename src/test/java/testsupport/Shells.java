package testsupport;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.cache.SessionState;
import app.login3.CancelOrderViews;
import app.types.ConnectionState;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import app.ui3.WelcomeFragment;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

/** Test helper: the TC and MX shells from their launcher to the root it opens. */
public final class Shells {
    private Shells() {
    }

    /** The back end, then the launcher until it opens its root (TC RootTCViewCtrl, MX NavigationActivity). */
    public static <T extends Activity> ActivityController<T> startRoot(Class<T> rootClass) {
        AppRun.start();
        ActivityController<SplashBaseActivity> splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // the permission prompt
        }
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
        Intent[] started = new Intent[1];
        try {
            assertTrue("the launcher opens the root", AppRun.until(() -> {
                WelcomeFragment welcome = splash.get().overlayFragment;
                if (welcome != null && welcome.isResumed()) {
                    Taps.finger(welcome.views44.nextButton); // MX: the welcome pages, read to the end
                }
                return (started[0] = app.getNextStartedActivity()) != null;
            }, 30000));
        } finally {
            splash.get().stopOtpTimer();
        }
        ActivityController<T> root = Robolectric.buildActivity(rootClass, started[0]).setup();
        assertTrue("the start's server configs", AppRun.loginConfigsIn());
        AppRun.idle(1000);
        return root;
    }

    /** The last fragment of that class the activity shows (at any depth of the shown pages). */
    public static <F extends Fragment> F shown(FragmentActivity activity, Class<F> type) {
        AppRun.until(() -> find(activity.getSupportFragmentManager().getFragments(), type) != null, 10000);
        F found = find(activity.getSupportFragmentManager().getFragments(), type);
        assertNotNull("shown: " + type.getSimpleName(), found);
        return found;
    }

    private static <F extends Fragment> F find(java.util.List<Fragment> fragments, Class<F> type) {
        F found = null;
        for (Fragment f : fragments) {
            if (type.isInstance(f) && f.isAdded()) {
                found = type.cast(f);
            }
            F child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            found = child != null ? child : found;
        }
        return found;
    }

    /** Logs in on the TC equity login page the root shows, until the trade request link is up. */
    public static void tcEquityLogin(RootTCViewCtrl root, String loginId, String password) {
        CancelOrderViews views = root.equityConnection.views;
        Taps.type(views.loginIdEdit, loginId);
        Taps.type(views.passwordEdit, password);
        Taps.finger(views.loginButton);
        assertTrue("logged in", AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected
                && AppRun.hasClient(), 15000));
    }
}

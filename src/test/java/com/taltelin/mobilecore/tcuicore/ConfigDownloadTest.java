/*
 * Each test starts the back end through AppRun.start and launches SplashBaseActivity through
 * launch(). It then polls with AppRun.until for either a started RootTCViewCtrl intent or a
 * showing dialog whose title matches a string resource, checked by dialogSays. Tests that stop the
 * config server or set version keys rely on restore() to undo that and to stop the splash's OTP
 * timer before the next test.
 */
package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.config2.MobileUrls;
import app.delegate.AppBaseDelegate;
import app.delegate.StringRes;
import app.trade2.NetworkManager;
import app.types.ConnectionState;
import backend.BackEnd;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.TcRun;

/** The TC start against the stand-in back end: config downloads, version check, the root. */
@RunWith(RobolectricTestRunner.class)
public class ConfigDownloadTest extends AppTest {
    /**
     * Kept from startBackEnd so restore can remove the version settings and restart the config
     * server.
     */
    private BackEnd backEnd;
    private ActivityController<SplashBaseActivity> splash;

    @Before
    public void startBackEnd() {
        backEnd = AppRun.start();
        // The dialog reference is static, so a dialog left by an earlier test would otherwise pass
        // dialogSays or fail the no-dialog assertion.
        DialogUtils.alertDialog = null;
    }

    @After
    public void restore() throws Exception {
        // splash is set only by launch(), so this guard covers a test that failed before
        // launching.
        if (splash != null) {
            splash.get().stopOtpTimer();
        }
        backEnd.settings.remove("version.minimum");
        backEnd.settings.remove("version.latest");
        backEnd.config.start();
    }

    /** The launcher, as a device starts it, with the permission prompt answered. */
    private void launch() {
        splash = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        // getNextStartedActivity removes the intent it returns, so the empty loop drains the queue
        // and the prompt's intent is not later taken for the root.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission prompt
        }
        // Answers the prompt with empty permission and result arrays under request code 1000,
        // after which the splash goes on with its downloads.
        splash.get().onRequestPermissionsResult(1000, new String[0], new int[0]);
    }

    private boolean dialogSays(int title) {
        // The null check comes first because tests poll before any dialog exists.
        return DialogUtils.alertDialog != null && DialogUtils.alertDialog.isShowing()
                && DialogUtils.alertDialog.title.equals(MarketUtils.getStringRes(title));
    }

    @Test
    public void startDownloadsEveryConfigAndOpensTheRoot() {
        launch();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda keep the intent it consumed, since a captured local
        // must be effectively final.
        Intent[] started = new Intent[1];
        assertTrue("the splash opens the root", AppRun.until(() -> (started[0] = app.getNextStartedActivity()) != null, 30000));
        assertEquals(RootTCViewCtrl.class.getName(), started[0].getComponent().getClassName());
        assertNull("no dialog on the way", DialogUtils.alertDialog);
        MobileUrls urls = MobileUrls.getInstance();
        assertEquals("the version config names the info stream", backEnd.port("info"), urls.webPort);
        assertEquals("the futures config names the futures server", backEnd.port("futures"), urls.chartPort);
    }

    @Test
    public void failedDownloadShowsTheRetryMessage() {
        backEnd.config.stop();
        launch();
        assertTrue(AppRun.until(() -> dialogSays(StringRes.MSG_NO_INTERNET) || dialogSays(StringRes.MSG_SERVER_CONFIG_ERROR), 30000));
        // Whichever of the two titles appears, the message must be the retry label.
        assertEquals(MarketUtils.getStringRes(StringRes.LBL_RETRY), DialogUtils.alertDialog.message);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void higherMinimumVersionKeepsTheAppOnTheUpgradeDialog() {
        backEnd.settings.setProperty("version.minimum", "99.0");
        launch();
        assertTrue(AppRun.until(() -> dialogSays(StringRes.MSG_APP_VERSION_TOO_OLD), 30000));
        // Checking again after three more seconds shows the dialog stays rather than giving way to
        // the root.
        AppRun.idle(3000);
        assertTrue(dialogSays(StringRes.MSG_APP_VERSION_TOO_OLD));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void retryAfterAFailedDownloadOpensTheRootOnceTheServerAnswers() throws Exception {
        backEnd.config.stop();
        launch();
        assertTrue(AppRun.until(() -> dialogSays(StringRes.MSG_NO_INTERNET) || dialogSays(StringRes.MSG_SERVER_CONFIG_ERROR), 30000));
        // The server is running again before OK is tapped, so the retried download can reach it.
        backEnd.config.start();
        assertTrue(TcRun.tapDialogButton(MarketUtils.getStringRes(StringRes.BTN_OK)));
        Intent started = TcRun.nextStarted(30000);
        assertEquals(RootTCViewCtrl.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void reloadWithoutForceDuringADownloadLetsTheDownloadFinish() {
        launch();
        assertEquals(RootTCViewCtrl.class.getName(), TcRun.nextStarted(30000).getComponent().getClassName());
        NetworkManager network = ((AppBaseDelegate) RuntimeEnvironment.getApplication()).networkManager;
        // A download is started and then reloadConfig(false) is called during it; both config
        // statuses must still reach Connected.
        network.downloadServerConfig(false);
        network.reloadConfig(false);
        SessionState s = SessionState.getInstance();
        assertTrue(AppRun.until(() -> s.cfgInfoStatus == ConnectionState.Connected && s.cfgG2ffStatus == ConnectionState.Connected, 10000));
    }

    @Test
    public void newerVersionOffersTheUpdateAndLaterOpensTheRoot() {
        backEnd.settings.setProperty("version.latest", "99.0");
        launch();
        assertTrue(AppRun.until(() -> dialogSays(StringRes.MSG_NEW_VERSION_FOUND), 30000));
        // Unlike the minimum-version case, Later dismisses the offer and the start goes on to the
        // root.
        assertTrue(TcRun.tapDialogButton(MarketUtils.getStringRes(StringRes.BTN_LATER)));
        Intent started = TcRun.nextStarted(30000);
        assertEquals(RootTCViewCtrl.class.getName(), started.getComponent().getClassName());
    }
}

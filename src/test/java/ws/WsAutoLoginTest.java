package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import app.api.MarketUtils;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import app.ui2.MessageDialog;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS auto-login at a cold start. The device keeps what the app stored (ws/autologin: its settings
 * APP_PREF and demo1's UserPref.xml, as the app wrote them) after demo1 picked Demo Securities,
 * logged in with Remember me on, turned Auto login on in Settings > User info and left the app. A
 * new application, made only now (lazily, after those files are in place), is started from the
 * launcher: it logs in by itself once, at that broker, and never says the server config is missing.
 * Left logged in and opened again from the launcher, it does the same, with nothing left over the page.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class WsAutoLoginTest extends AppTest {

    @Test
    public void aColdStartAndAReopenLogInOnceWithTheKeptLogin() throws Exception {
        // The app's data folder as the earlier run left it, before the application is made.
        Path data = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.taltelin.mobilecore-dataDir");
        Path kept = Paths.get(WsAutoLoginTest.class.getResource("autologin").toURI());
        try (Stream<Path> files = Files.walk(kept)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.resolve(kept.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to);
                }
            }
        }

        // The user leaves the app logged in and opens it again from the launcher: a new root in the
        // same application, which logs in by itself again (leaving logged the trade out).
        for (int start = 1; start <= 2; start++) {
            ActivityController<RootActivity> launcher = WsRun.launch();
            RootActivity root = launcher.get();
            // The login shows the data usage notice, which the user confirms.
            app.workspace.LoginFragment page = root.contentFragment;
            assertTrue("the notice", AppRun.until(() -> page.loginDialog != null && page.loginDialog.h0 != null
                    && page.loginDialog.h0.isShowing(), 15000));
            Taps.finger(page.loginDialog.acceptButton);
            assertTrue("the workspace", AppRun.until(() -> root.loggedIn && root.getSupportFragmentManager()
                    .findFragmentById(resources.ViewIds.frame_Main) instanceof app.cell.CellLayoutFragment, 10000));
            // The account the broker's trade login gives shows in the workspace.
            assertNotNull(Views.texts(root.getWindow().getDecorView()).toString(),
                    Views.withText(root.getWindow().getDecorView(), "C1001"));
            // Config documents still arriving start no second login, and nothing stays over the workspace.
            AppRun.idle(2000);
            assertEquals(start, ShadowLog.getLogsForTag("AppDelegate").stream().filter(l -> l.msg.contains("user Login")).count());
            String missing = MarketUtils.getStringRes(StringRes.MSG_SERVER_CONFIG_MISSING);
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertFalse(missing, dialog instanceof MessageDialog && String.valueOf(((MessageDialog) dialog).messageText).contains(missing));
                assertFalse("still showing: " + Views.texts(dialog.getWindow().getDecorView()), dialog.isShowing());
            }
            launcher.pause().stop().destroy();
        }
    }
}

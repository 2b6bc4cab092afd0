package ws;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.config2.DialogUtils;
import app.delegate.RootActivity;
import app.settings.ui.SettingsFragment;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.WsRun;

/**
 * WS log out from the settings: the confirmation's OK ends the session and shows the login page
 * again, which takes the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class WsLogoutTest extends AppTest {

    @Test
    public void theSettingsLogoutShowsTheLoginPageAgain() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        root.homeFragment.settingsButton.performClick();
        AppRun.idle(500);
        SettingsFragment settings = root.settingFragment;
        int position = settings.settingItems.indexOf(SettingsItem.Logout);
        View row = settings.menuList.getChildAt(position - settings.menuList.getFirstVisiblePosition());
        settings.menuList.performItemClick(row, position, position);
        AppRun.idle(500);
        DialogUtils.confirmDialog.positiveButton.performClick();
        assertTrue(AppRun.until(() -> !root.loggedIn && root.contentFragment.isResumed(), 10000));
        assertTrue(AppRun.until(() -> AppRun.backEnd().users.find("demo1").sessionKey == null, 10000));
        // The login page takes the next login.
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
    }

    @Test
    public void leavingLoggedInAndComingBackShowsTheLoginPage() {
        org.robolectric.android.controller.ActivityController<RootActivity> launcher = WsRun.launch();
        RootActivity root = launcher.get();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        // The user switches to another app (which logs the trade out) and back.
        launcher.pause().stop();
        assertTrue(AppRun.until(() -> AppRun.backEnd().users.find("demo1").sessionKey == null, 10000));
        launcher.restart().start().resume();
        AppRun.idle(500);
        assertTrue(!root.loggedIn && root.contentFragment.isResumed());
        // No "Reconnecting" window is left over the page, which takes the next login by finger.
        assertTrue(!root.progressDialog.isShowing());
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        launcher.pause().stop();
        assertTrue(AppRun.until(() -> AppRun.backEnd().users.find("demo1").sessionKey == null, 10000));
    }
}

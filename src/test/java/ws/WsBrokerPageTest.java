package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import app.cache.DisplaySettings;
import app.delegate.RootActivity;
import app.login4.LoginFragment;
import app.pelvavio.BrokerFragment;
import app.settings.ui.UserInfoFragment;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.WsRun;

/**
 * WS broker page of the info app: a tapped broker's site opens in the page's web view; the
 * settings' user info shows the logged-in user.
 */
@RunWith(RobolectricTestRunner.class)
public class WsBrokerPageTest extends AppTest {

    @Test
    public void tappedBrokerOpensItsSite() {
        DisplaySettings.getInstance().density = 2; // an info build (apptype info)
        RootActivity root = WsRun.start();
        LoginFragment login = (LoginFragment) root.contentFragment;
        login.loginIdEdit.setText("demo1");
        login.passwordEdit.setText("pass1234");
        login.loginButton.performClick();
        assertTrue(WsRun.acceptAgreement(root));
        BrokerFragment page = (BrokerFragment) root.getCurrentLayout().getCell(0).visibleCellList.get(0);
        View broker = page.getView().findViewById(ViewIds.view_rootL);
        assertTrue(AppRun.until(broker::isShown, 10000));
        broker.performClick();
        AppRun.idle(1000);
        assertTrue(page.webView.isShown());
        assertEquals("http://127.0.0.1:18080", shadowOf(page.webView).getLastLoadedUrl());

        // The settings' user info shows the id the user logged in with.
        Taps.finger(root.homeFragment.settingsButton);
        AppRun.idle(500);
        WsRun.settingsEntry(root.settingFragment, SettingsItem.UserInfo);
        assertEquals("demo1", Shells.shown(root, UserInfoFragment.class).views.userIdValue.getText().toString());
    }
}

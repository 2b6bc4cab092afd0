package ws;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.auth.screens.ChangePasswordFragment;
import app.delegate.RootActivity;
import com.taltelin.mobilecore.customctrl.CustEditText;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.WsRun;

/**
 * WS change login password: the settings' trade user info opens the password page; a
 * confirmation that differs shows the code's message, a matching one changes the password, which
 * the next start's login takes.
 */
@RunWith(RobolectricTestRunner.class)
public class WsChangePasswordTest extends AppTest {

    @Test
    public void theTradeUserInfoChangesTheLoginPassword() {
        ActivityController<RootActivity> launcher = WsRun.launch();
        RootActivity root = launcher.get();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        ChangePasswordFragment page = WsChangePinTest.openChangePage(root, false);

        CustEditText confirm = (CustEditText) page.views4.bottomLayout;
        WsChangePinTest.type((CustEditText) page.views4.rightView, "pass1234");
        WsChangePinTest.type((CustEditText) page.views4.topLayout, "newpass99");
        WsChangePinTest.type(confirm, "newpass98");
        Taps.finger((View) page.views4.leftIcon);
        AppRun.idle(500);
        assertTrue(TcRun.dialogText(), TcRun.dialogText().endsWith(app.api.MarketUtils.getStringRes(app.delegate.StringRes.MSG_CHG_LOGINPW_NOT_MATCH)));
        Taps.finger(app.config2.DialogUtils.confirmDialog.positiveButton);

        WsChangePinTest.type(confirm, "newpass99");
        Taps.finger((View) page.views4.leftIcon);
        assertTrue(AppRun.until(() -> "newpass99".equals(AppRun.backEnd().users.find("demo1").password), 8000));

        // The next start takes the new password (leaving the app logs the session out).
        launcher.pause().stop();
        assertTrue(AppRun.until(() -> AppRun.backEnd().users.find("demo1").sessionKey == null, 10000));
        app.cache.DisplaySettings.getInstance().orientation = 1;
        assertTrue(WsRun.logIn(WsRun.start(), "demo1", "newpass99"));
    }
}

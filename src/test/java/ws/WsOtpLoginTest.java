package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.auth.screens.OneTimePasswordFragment;
import app.delegate.RootActivity;
import com.taltelin.mobilecore.customctrl.CustEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.TcRun;
import testsupport.WsRun;

/**
 * WS login with a one-time password: the broker's login answers that it needs one, the page for
 * it opens over the login; a wrong password shows the server's message and clears the field, the
 * right one logs in (agreement, workspace).
 */
@RunWith(RobolectricTestRunner.class)
public class WsOtpLoginTest {

    @Test
    public void theOneTimePasswordPageTakesTheCodeAndLogsIn() {
        RootActivity root = WsRun.start();
        WsRun.pickBroker(root, 0);
        WsRun.typeLogin(root, "demo2", "pass5678");
        app.workspace.LoginFragment page = root.contentFragment;
        assertTrue("the OTP page", AppRun.until(() -> page.settingsFragment != null && page.settingsFragment.isResumed(), 10000));
        OneTimePasswordFragment otp = page.settingsFragment;
        CustEditText field = (CustEditText) otp.views6.menuButton;

        WsRun.type(field, "111111");
        ((View) otp.views6.searchView).performClick();
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 10000));
        assertTrue(TcRun.dialogText(), TcRun.dialogText().contains("Incorrect one-time password"));
        AppRun.idle(200);
        assertEquals("", field.getEditText().getText().toString());
        TcRun.dismissDialog();

        WsRun.type(field, "246810");
        ((View) otp.views6.searchView).performClick();
        assertTrue(WsRun.acceptAgreement(root));
    }
}

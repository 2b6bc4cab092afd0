package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.auth.screens.OneTimePasswordFragment;
import app.delegate.RootActivity;
import app.ui2.MessageDialog;
import com.taltelin.mobilecore.customctrl.CustEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppRun;
import testsupport.WsRun;

/**
 * WS login with a one-time password: the broker's login answers that it needs one, the page for
 * it opens over the login; a wrong password shows the server's message and clears the field; a
 * new Login asks for it again, and the right one logs in (agreement, workspace).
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
        assertTrue(AppRun.until(() -> message() != null, 10000));
        assertTrue(message().messageText, message().messageText.contains("Incorrect one-time password"));
        message().positiveButton.performClick();
        // The page shows again, its field cleared.
        assertTrue(AppRun.until(() -> otp.isResumed() && page.popover.h0 != null && page.popover.h0.isShowing(), 5000));
        assertEquals("", ((CustEditText) otp.views6.menuButton).getEditText().getText().toString());

        // Login again: the page is asked for again and takes the right password.
        WsRun.typeLogin(root, "demo2", "pass5678");
        AppRun.idle(1000);
        assertTrue(AppRun.until(() -> otp.isResumed() && page.popover.h0 != null && page.popover.h0.isShowing(), 10000));
        WsRun.type((CustEditText) otp.views6.menuButton, "246810");
        ((View) otp.views6.searchView).performClick();
        assertTrue(WsRun.acceptAgreement(root));
    }

    /** The message dialog on screen (under the page for the password, which shows again), or null. */
    private static MessageDialog message() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return (MessageDialog) dialog;
            }
        }
        return null;
    }
}

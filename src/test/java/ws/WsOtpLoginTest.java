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
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.WsRun;

/**
 * WS login with a one-time password: the broker's login answers that it needs one, the page for
 * it opens over the login; a wrong password shows the server's message over it and clears the
 * field; Cancel closes it, a new Login asks for it again, and the right one logs in (agreement,
 * workspace).
 */
@RunWith(RobolectricTestRunner.class)
public class WsOtpLoginTest extends AppTest {

    @Test
    public void theOneTimePasswordPageTakesTheCodeAndLogsIn() {
        RootActivity root = WsRun.start();
        WsRun.pickBroker(root, 0);
        WsRun.typeLogin(root, "demo2", "pass5678");
        app.workspace.LoginFragment page = root.contentFragment;
        assertTrue("the OTP page", AppRun.until(() -> page.settingsFragment != null && page.settingsFragment.isResumed(), 10000));
        OneTimePasswordFragment otp = page.settingsFragment;
        CustEditText field = (CustEditText) otp.views6.menuButton;
        // The skip-authorization switch has its place and turns on and off by finger.
        Taps.finger((View) otp.views6.titleBar);
        assertTrue(AppRun.until(() -> otp.canRetry && ((View) otp.views6.titleBar).isActivated(), 2000));
        Taps.finger((View) otp.views6.titleBar);
        assertTrue(AppRun.until(() -> !otp.canRetry && !((View) otp.views6.titleBar).isActivated(), 2000));
        // The time the password was sent.
        assertTrue(AppRun.until(() -> otp.views6.statusText.getText().toString().matches("\\d\\d:\\d\\d(:\\d\\d)?"), 5000));

        Taps.finger(field);
        WsRun.type(field, "111111");
        Taps.finger((View) otp.views6.searchView);
        assertTrue(AppRun.until(() -> message() != null, 10000));
        assertTrue(message().messageText, message().messageText.contains("Incorrect one-time password"));
        Taps.finger(message().positiveButton);
        // The page stays under the message, its field cleared.
        assertTrue(AppRun.until(() -> otp.isResumed() && page.popover.h0 != null && page.popover.h0.isShowing(), 5000));
        assertEquals("", ((CustEditText) otp.views6.menuButton).getEditText().getText().toString());

        // Cancel closes it; Login again asks for it again, and it takes the right password.
        Taps.finger((View) otp.views6.listView);
        assertTrue(AppRun.until(() -> !page.popover.isAdded(), 5000));
        WsRun.typeLogin(root, "demo2", "pass5678");
        AppRun.idle(1000);
        assertTrue(AppRun.until(() -> otp.isResumed() && page.popover.h0 != null && page.popover.h0.isShowing(), 10000));
        // Terms opens the page of the address the broker's config gives; closing it may close the
        // page with it, which the login then shows again.
        Taps.finger((View) otp.views6.overlayView);
        assertTrue(AppRun.until(() -> otp._webContainer != null && String.valueOf(org.robolectric.Shadows.shadowOf(
                otp._webContainer.webView).getLastLoadedUrl()).endsWith("/web/otpterms"), 5000));
        otp.popoverController.h0.onBackPressed();
        AppRun.idle(500);
        if (!page.popover.isAdded()) {
            WsRun.typeLogin(root, "demo2", "pass5678");
            assertTrue(AppRun.until(() -> otp.isResumed() && page.popover.h0 != null && page.popover.h0.isShowing(), 10000));
        }
        Taps.finger((View) otp.views6.menuButton);
        WsRun.type((CustEditText) otp.views6.menuButton, "246810");
        Taps.finger((View) otp.views6.searchView);
        assertTrue(WsRun.acceptAgreement(root));
    }

    /** The message dialog on screen, or null. */
    private static MessageDialog message() {
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MessageDialog && dialog.isShowing()) {
                return (MessageDialog) dialog;
            }
        }
        return null;
    }
}

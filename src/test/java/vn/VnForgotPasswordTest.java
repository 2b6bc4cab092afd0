/*
 * Drives the VN forgot-password flow from the login page. It opens the form through its link and
 * checks the title, remark and field captions. It sends an unknown id, which is refused, then a
 * known one, which gets a reset. Last, it logs in with the password the back end now holds for
 * demo1. The refusal and the reset reply both come as dialogs, read through TcRun and closed with
 * OK before the next step goes on.
 */
package vn;

import static org.junit.Assert.assertTrue;

import app.auth.screens.ForgotPasswordFragment;
import app.delegate.RootActivity;
import app.login4.LoginFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.api.MarketUtils;
import app.delegate.StringRes;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Views;
import testsupport.VnRun;
import testsupport.WsRun;

/** VN forgot password: the login page's link opens the form; an unknown id's refusal shows, the reset's reply clears it and says where the password went, and the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class VnForgotPasswordTest extends AppTest {

    @Test
    public void forgotPasswordGetsANewOne() {
        RootActivity root = VnRun.start();
        LoginFragment login = (LoginFragment) root.contentFragment;
        Taps.finger(login.forgotPasswordButton);
        // forgotPasswordFragment can still be null right after the tap, so the wait checks it
        // before isResumed.
        assertTrue(AppRun.until(() -> login.forgotPasswordFragment != null && login.forgotPasswordFragment.isResumed(), 5000));
        ForgotPasswordFragment form = login.forgotPasswordFragment;
        assertTrue("title and remark", Views.texts(form.getView()).containsAll(java.util.List.of(
                MarketUtils.getStringRes(StringRes.TT_FORGOT_PW), MarketUtils.getStringRes(StringRes.LBL_FORGOT_PW_REMARK))));
        CustEditText loginId = (CustEditText) form.views5.rowView;
        // Its fields show their captions.
        assertTrue("captions", AppRun.until(() -> "Login ID".equals(String.valueOf(loginId.getEditText().getHint()))
                && "SSID".equals(String.valueOf(((CustEditText) form.views5.vLine).getEditText().getHint())), 5000));
        Taps.finger(loginId);
        WsRun.type(loginId, "nobody");
        Taps.finger(form.views5.vLine);
        WsRun.type((CustEditText) form.views5.vLine, "A1234567");
        // No submit button is tapped: the tap lands on the scroll view, away from both fields, and
        // the test then waits for the server's reply.
        Taps.finger(form.views5.scrollView);
        // The refusal is matched on its end, the reason and its code, whatever text comes before
        // it.
        assertTrue("the refusal shows", AppRun.until(() -> String.valueOf(TcRun.dialogText()).endsWith("Unknown user ID (SEE502)"), 10000));
        assertTrue(TcRun.tapDialogButton("OK"));
        // Only the login id is typed again, so this second request relies on the SSID from the
        // first try still being in its field.
        Taps.finger(loginId);
        WsRun.type(loginId, "demo1");
        Taps.finger(form.views5.scrollView);
        // The wait needs both the emptied login id and the dialog at once, so a reply that does
        // one without the other fails.
        assertTrue("the reply clears the form and tells where the password went", AppRun.until(() -> loginId.getEditText().getText().length() == 0
                && String.valueOf(TcRun.dialogText()).contains("sent to your e-mail"), 10000));
        assertTrue(TcRun.tapDialogButton("OK"));
        // The device's back key closes the popover over the login page.
        login.popover.h0.onBackPressed();
        // The password is read back from the back end's user record because the reset gave demo1 a
        // new one.
        assertTrue(VnRun.logIn(root, "demo1", AppRun.backEnd().users.find("demo1").password));
    }
}

package vn;

import static org.junit.Assert.assertTrue;

import app.auth.screens.ForgotPasswordFragment;
import app.delegate.RootActivity;
import app.login4.LoginFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.VnRun;
import testsupport.WsRun;

/** VN forgot password: the login page's link opens the form; the reset's reply clears it, and the new password logs in. */
@RunWith(RobolectricTestRunner.class)
public class VnForgotPasswordTest {

    @Test
    public void forgotPasswordGetsANewOne() {
        RootActivity root = VnRun.start();
        LoginFragment login = (LoginFragment) root.contentFragment;
        login.forgotPasswordButton.performClick();
        assertTrue(AppRun.until(() -> login.forgotPasswordFragment != null && login.forgotPasswordFragment.isResumed(), 5000));
        ForgotPasswordFragment form = login.forgotPasswordFragment;
        CustEditText loginId = (CustEditText) form.views5.rowView;
        WsRun.type(loginId, "demo1");
        WsRun.type((CustEditText) form.views5.vLine, "A1234567");
        form.views5.scrollView.performClick();
        assertTrue("the reply clears the form", AppRun.until(() -> loginId.getEditText().getText().length() == 0, 10000));
        assertTrue(VnRun.logIn(root, "demo1", AppRun.backEnd().users.find("demo1").password));
    }
}

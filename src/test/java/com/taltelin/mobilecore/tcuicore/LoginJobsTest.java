package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.StringRes;
import app.login3.LoginFragment2;
import app.login3.OtpFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.TcRun;

/**
 * TC equity login (LoginFragment2, reached by the root's trade tab): a wrong password shows the
 * login failure with the server's reason; a user with a one-time password gets the OTP page,
 * where a wrong code shows its refusal and the right one logs in and leaves the login page.
 * A refused derivatives login shows its failure once, and the right password then logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    private static LoginFragment2 loginPage(RootTCViewCtrl root) {
        root.onAction(ScreenType.EquityTrade);
        AppRun.idle(300);
        assertSame(root.equityConnection, root.fragmentStack.get(root.fragmentStack.size() - 1));
        return root.equityConnection;
    }

    private static void type(LoginFragment2 page, String id, String password) {
        page.views.loginIdEdit.setText(id);
        page.views.passwordEdit.setText(password);
        page.views.loginButton.performClick();
    }

    @Test
    public void wrongPasswordShowsTheLoginFailure() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        LoginFragment2 page = loginPage(root);
        type(page, "demo1", "nope999");
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        assertEquals(MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL), TcRun.dialogText().split("\n")[0]);
        assertTrue(TcRun.dialogText().contains("Incorrect password"));
        assertSame(page, root.fragmentStack.get(root.fragmentStack.size() - 1));
    }

    @Test
    public void otpLoginAcceptsTheRightCodeAndLeavesTheLoginPage() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        LoginFragment2 page = loginPage(root);
        type(page, "demo2", "pass5678");
        OtpFragment otp = page.pendingTask;
        assertTrue("the OTP page", AppRun.until(() -> otp.isResumed(), 15000));

        otp.views26.passwordEdit.setText("111111");
        otp.views26.loginButton.performClick();
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        assertTrue(TcRun.dialogText().contains("Incorrect one-time password"));
        TcRun.dismissDialog();

        otp.views26.passwordEdit.setText("246810");
        otp.views26.loginButton.performClick();
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected, 15000));
        assertTrue("the login page is left", AppRun.until(
                () -> root.fragmentStack.get(root.fragmentStack.size() - 1) != page, 5000));
        assertNotSame(ScreenType.LoginEquity, root.currentPage());
    }

    @Test
    public void refusedDerivativesLoginShowsItsFailureOnce() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        root.onAction(ScreenType.DerivativesTrade);
        AppRun.idle(300);
        app.login3.LoginFragment page = root.derivativesConnection;
        assertSame(page, root.fragmentStack.get(root.fragmentStack.size() - 1));
        ((android.widget.EditText) page.viewHolder.userIdField).setText("demo1");
        ((android.widget.EditText) page.viewHolder.passwordField).setText("nope999");
        page.viewHolder.loginButton.performClick();
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        TcRun.dismissDialog();
        assertFalse("no second failure", AppRun.until(() -> TcRun.dialogText() != null, 6000));

        ((android.widget.EditText) page.viewHolder.passwordField).setText("pass1234");
        page.viewHolder.loginButton.performClick();
        assertTrue(AppRun.until(() -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected, 15000));
    }
}

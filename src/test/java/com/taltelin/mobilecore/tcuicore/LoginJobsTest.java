package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.login3.EquityLoginFragment;
import app.login3.OtpFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Views;

/**
 * TC equity login (EquityLoginFragment, reached by the root's trade tab): a wrong password shows the
 * login failure with the server's reason; a user with a one-time password gets the OTP page,
 * where a wrong code shows its refusal and the right one logs in and leaves the login page.
 * A refused derivatives login shows its failure once, and the right password then logs in.
 * Register device loads its page for the ID typed.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    /** The menu's item once the home page shows, tapped. */
    private static void tab(RootTCViewCtrl root, int title) {
        assertTrue(AppRun.until(() -> root.equityController.isResumed(), 10000));
        Taps.finger(root.getWindow().getDecorView(), MarketUtils.getStringRes(title));
        AppRun.idle(300);
    }

    private static EquityLoginFragment loginPage(RootTCViewCtrl root) {
        tab(root, StringRes.TT_MENU_EQUITY_TRADE);
        assertTrue(AppRun.until(() -> root.equityConnection != null
                && root.equityConnection == root.fragmentStack.get(root.fragmentStack.size() - 1), 5000));
        return root.equityConnection;
    }

    private static void type(EquityLoginFragment page, String id, String password) {
        Taps.type(page.views.loginIdEdit, id);
        Taps.type(page.views.passwordEdit, password);
        Taps.finger(page.views.loginButton);
    }

    @Test
    public void wrongPasswordShowsTheLoginFailure() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        EquityLoginFragment page = loginPage(root);
        type(page, "demo1", "nope999");
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        assertEquals(MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL), TcRun.dialogText().split("\n")[0]);
        assertTrue(TcRun.dialogText().contains("Incorrect password"));
        assertSame(page, root.fragmentStack.get(root.fragmentStack.size() - 1));
    }

    @Test
    public void otpLoginAcceptsTheRightCodeAndLeavesTheLoginPage() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        EquityLoginFragment page = loginPage(root);
        type(page, "demo2", "pass5678");
        OtpFragment otp = page.pendingTask;
        assertTrue("the OTP page", AppRun.until(() -> otp.isResumed(), 15000));
        // The login page's and the OTP page's title bars hold their back buttons beside the title, the login's other
        // buttons share lines, and the OTP field takes the page's width.
        assertTrue(Views.sameRow(page.views.titleLabel, page.views.backButton));
        assertTrue(Views.sameRow(page.views.openAccountButton, page.views.resetPasswordButton));
        assertTrue(Views.sameRow(otp.views26.titleText, otp.views26.backButton));
        assertTrue("the OTP field across the page", otp.views26.passwordEdit.getWidth() > otp.getView().getWidth() / 2);
        // The remark names the phone the code went to and the hotline (the stand-in's demo2 and its setting).
        assertTrue(AppRun.until(() -> otp.views26.remarkText.getText().toString().contains("mobile 9123 4567")
                && otp.views26.remarkText.getText().toString().endsWith("Hotline: 2888 6000"), 5000));
        // The request time row shows the time the server stamped on the code's request.
        assertTrue(AppRun.until(() -> otp.views26.reqTimeValue.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"), 5000));

        Taps.type(otp.views26.passwordEdit, "111111");
        Taps.finger(otp.views26.loginButton);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        assertTrue(TcRun.dialogText().contains("Incorrect one-time password"));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);

        Taps.type(otp.views26.passwordEdit, "246810");
        Taps.finger(otp.views26.loginButton);
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected, 15000));
        assertTrue("the login page is left", AppRun.until(
                () -> root.fragmentStack.get(root.fragmentStack.size() - 1) != page, 5000));
        assertNotSame(ScreenType.LoginEquity, root.currentPage());
    }

    @Test
    public void refusedDerivativesLoginShowsItsFailureOnce() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        tab(root, StringRes.TT_MENU_DERIVATIVES_TRADE);
        assertTrue(AppRun.until(() -> root.derivativesConnection != null
                && root.derivativesConnection == root.fragmentStack.get(root.fragmentStack.size() - 1), 5000));
        app.login3.LoginFragment page = root.derivativesConnection;
        Taps.type((android.widget.EditText) page.viewHolder.userIdField, "demo1");
        Taps.type((android.widget.EditText) page.viewHolder.passwordField, "nope999");
        Taps.finger(page.viewHolder.loginButton);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);
        assertFalse("no second failure", AppRun.until(() -> TcRun.dialogText() != null, 6000));

        Taps.type((android.widget.EditText) page.viewHolder.passwordField, "pass1234");
        Taps.finger(page.viewHolder.loginButton);
        assertTrue(AppRun.until(() -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected, 15000));
    }

    @Test
    public void registerDeviceLoadsItsPageForTheTypedId() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        EquityLoginFragment page = loginPage(root);
        Taps.type(page.views.loginIdEdit, "demo1");
        Taps.finger(page.views.regTokenButton);
        android.webkit.WebView web = (android.webkit.WebView) page.messageDialog.rowViews.divider;
        // lid carries the ID typed, Base64 ("ZGVtbzE=" is demo1).
        assertTrue(AppRun.until(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("lid=ZGVtbzE="), 5000));
    }
}

package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.StringRes;
import app.login3.ForgotPwdFragment;
import app.login3.EquityLoginFragment;
import app.types.ConnectionState;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;

/**
 * TC forgotten password: the login page's reset button opens the form; empty fields are marked
 * required; an e-mail the server does not hold shows its refusal; a known login id with its e-mail
 * and id number gets a new password from the trade server, the form closes with the server's
 * message, and the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest extends AppTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    @Test
    public void resetPasswordLogsInWithTheNewOne() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        assertTrue("the home page", AppRun.until(() -> root.equityController.isResumed(), 10000));
        Taps.finger(root.getWindow().getDecorView(), MarketUtils.getStringRes(StringRes.TT_MENU_EQUITY_TRADE));
        AppRun.idle(300);
        EquityLoginFragment login = root.equityConnection;
        assertEquals(View.VISIBLE, login.views.resetPasswordButton.getVisibility());
        Taps.finger(login.views.resetPasswordButton);
        ForgotPwdFragment form = login.forgotPasswordPage;
        assertTrue(AppRun.until(form::isResumed, 3000));

        Taps.finger(form.views25.confirmButton);
        AppRun.idle(100);
        assertEquals(MarketUtils.getStringRes(StringRes.LBL_REQUIRED), form.views25.loginIdEdit.getHint().toString());

        // An e-mail the server does not hold: its refusal shows, the form stays.
        Taps.type(form.views25.loginIdEdit, "demo1");
        Taps.type(form.views25.emailEdit, "other@example.com");
        Taps.type(form.views25.ssidEdit, "A1234567");
        Taps.finger(form.views25.confirmButton);
        assertTrue("the refusal shows", AppRun.until(() -> String.valueOf(TcRun.dialogText()).contains("SEE506"), 15000));
        Taps.finger(((app.ui2.MessageDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).positiveButton);
        assertTrue(form.isAdded());

        Taps.type(form.views25.emailEdit, "demo1@example.com");
        Taps.finger(form.views25.confirmButton);
        String old = "pass1234";
        assertTrue("the form closes", AppRun.until(() -> !form.isAdded(), 15000));
        assertTrue("where the new password went", String.valueOf(TcRun.dialogText()).contains("e-mail"));
        Taps.finger(((app.ui2.MessageDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).positiveButton);
        String fresh = AppRun.backEnd().users.find("demo1").password;
        assertNotEquals(old, fresh);

        Taps.type(login.views.loginIdEdit, "demo1");
        Taps.type(login.views.passwordEdit, fresh);
        Taps.finger(login.views.loginButton);
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected, 15000));
    }
}

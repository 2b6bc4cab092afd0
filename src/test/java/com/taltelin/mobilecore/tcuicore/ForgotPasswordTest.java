package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.StringRes;
import app.login3.ForgotPwdFragment;
import app.login3.LoginFragment2;
import app.types.ConnectionState;
import app.types.ScreenType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.TcRun;

/**
 * TC forgotten password: the login page's reset button opens the form; empty fields are marked
 * required; a known login id with its e-mail and id number gets a new password from the trade
 * server, the form closes, and the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    @Test
    public void resetPasswordLogsInWithTheNewOne() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        root.onAction(ScreenType.EquityTrade);
        AppRun.idle(300);
        LoginFragment2 login = root.equityConnection;
        assertEquals(View.VISIBLE, login.views.resetPasswordButton.getVisibility());
        login.views.resetPasswordButton.performClick();
        ForgotPwdFragment form = login.forgotPasswordPage;
        assertTrue(AppRun.until(form::isResumed, 3000));

        form.views25.confirmButton.performClick();
        AppRun.idle(100);
        assertEquals(MarketUtils.getStringRes(StringRes.LBL_REQUIRED), form.views25.loginIdEdit.getHint().toString());

        form.views25.loginIdEdit.setText("demo1");
        form.views25.emailEdit.setText("demo1@example.com");
        form.views25.ssidEdit.setText("A1234567");
        form.views25.confirmButton.performClick();
        String old = "pass1234";
        assertTrue("the form closes", AppRun.until(() -> !form.isAdded(), 15000));
        String fresh = AppRun.backEnd().users.find("demo1").password;
        assertNotEquals(old, fresh);

        login.views.loginIdEdit.setText("demo1");
        login.views.passwordEdit.setText(fresh);
        login.views.loginButton.performClick();
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected, 15000));
    }
}

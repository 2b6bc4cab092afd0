package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache.SessionState;
import app.delegate.RootActivity;
import app.types.ColumnType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import testsupport.AppRun;
import testsupport.WsRun;

/**
 * WS auto-login: a start whose settings keep a login with auto-login logs in once the configs are
 * in, and a config document arriving after that starts no second login (which the broker refuses).
 */
@RunWith(RobolectricTestRunner.class)
public class WsAutoLoginTest {

    @Test
    public void aSavedAutoLoginLogsInOnceAStart() {
        // The settings an earlier start kept: broker AFEDEMO, demo1's id and password, auto-login on
        // (trade user info).
        SessionState session = SessionState.getInstance();
        session.currBrokerId = "AFEDEMO";
        session.rememberLoginId = true;
        session.otpCode = "demo1";
        session.rememberPassword = true;
        session.loginPassword = "pass1234";
        session.autoLogin = true;
        RootActivity root = WsRun.start();
        assertTrue(WsRun.acceptAgreement(root));

        session.notifyListeners(ColumnType.CfgNewsStatus);
        AppRun.idle(2000);
        assertEquals(1, ShadowLog.getLogsForTag("AppDelegate").stream().filter(l -> l.msg.contains("user Login")).count());
        assertTrue(root.loggedIn);
    }
}

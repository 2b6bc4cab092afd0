package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.cache.SessionState;
import app.delegate.RootActivity;
import app.login4.LoginFormFragment;
import app.login4.TradeLoginHkFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppTest;
import testsupport.WsRun;

/**
 * WS remember-me: the login panel's switch keeps the login id of a login, and the next start
 * fills it in (the saved settings, read back by the application's start).
 */
@RunWith(RobolectricTestRunner.class)
public class WsRememberLoginTest extends AppTest {

    @Test
    public void aRememberedLoginIdIsFilledInAtTheNextStart() {
        RootActivity root = WsRun.start();
        WsRun.pickBroker(root, 0);
        LoginFormFragment panel = ((TradeLoginHkFragment) root.contentFragment).leftPanel;
        panel.views.switchIcon.performClick();
        WsRun.typeLogin(root, "demo1", "pass1234");
        assertTrue(WsRun.acceptAgreement(root));

        // A restart: the session's defaults, then the application's start and the launcher.
        SessionState session = SessionState.getInstance();
        session.rememberLoginId = false;
        session.otpCode = null;
        RuntimeEnvironment.getApplication().onCreate();
        RootActivity next = WsRun.start();
        WsRun.pickBroker(next, 0);
        LoginFormFragment nextPanel = ((TradeLoginHkFragment) next.contentFragment).leftPanel;
        assertEquals("demo1", nextPanel.views.loginIdEdit.getText().toString());
        assertTrue(nextPanel.views.switchIcon.isActivated());
    }
}

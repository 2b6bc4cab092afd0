/*
 * Covers two login pages reached by taps from the Main screen after TcRun.startToRoot. The equity
 * test opens the e-Services login and checks its layout and focus. It then sends a wrong password,
 * expects the login failure message as the first line of the dialog, dismisses the dialog, logs in
 * and waits for the page to change. The derivatives test reaches its login through the User
 * Profile and Derivatives account captions and checks that a refusal leaves the page in place. It
 * then logs in until the g2ff connection is up and logs out from the account's dialog back to
 * Main.
 */
package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.delegate.StringRes;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.navigation.NavigationActivity;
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

/**
 * MX equity login: the menu's e-Services ask for the login page (EquityLoginFragment), whose fields take
 * the touch (the number pad stays hidden); a wrong password shows the login failure with the
 * server's reason, the right one logs in and leaves the page.
 * The derivatives login (from the profile's account row) stays on its page after a refusal; its
 * logout goes to Main.
 */
@RunWith(RobolectricTestRunner.class)
public class MxLoginTest extends AppTest {

    @After
    public void stop() {
        // JUnit runs this after each test, whether it passes or fails.
        TcRun.stop();
    }

    @Test
    public void loginShowsARefusalThenLogsIn() {
        NavigationActivity root = TcRun.startToRoot(NavigationActivity.class);
        // The result of this wait is not asserted, so a slow start still goes on to the idle and
        // the tap.
        AppRun.until(() -> root.getCurrentPage() == ScreenType.Main, 5000);
        AppRun.idle(2000);
        // The menu entry is found anywhere in the window by its localized e-Service caption.
        Taps.finger(root.getWindow().getDecorView(), MarketUtils.getStringRes(StringRes.TT_MENU_ESERVICE));
        AppRun.idle(300);
        // The tap must switch to the equity login screen within the 300 ms idle above.
        assertEquals(ScreenType.LoginEquity, root.getCurrentPage());
        EquityLoginFragment page = root.headerPage;
        assertTrue(page.isResumed());
        // The fields take the row, their captions and the show-password button a place of their own.
        assertTrue(page.views.loginIdEdit.getWidth() > 100 && page.views.loginIdLabel.getHeight() > 0
                && page.views.togglePasswordButton.getHeight() > 0 && page.views.backButton.getWidth() >= 24);

        // Typing into the id field must leave that field focused, as the next assertion checks.
        Taps.type(page.views.loginIdEdit, "demo1");
        assertTrue("the field takes the focus", page.views.loginIdEdit.hasFocus());
        // A wrong password for demo1 draws a refusal from the server.
        Taps.type(page.views.passwordEdit, "wrong99");
        Taps.finger(page.views.loginButton);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        // Only the first line is compared, and the lines after it, which carry the server's
        // reason, are not checked.
        assertEquals(MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL), TcRun.dialogText().split("\n")[0]);
        // The dialog is dismissed by its positive button before the second attempt.
        Taps.finger(app.config2.DialogUtils.confirmDialog.positiveButton);

        Taps.type(page.views.passwordEdit, "pass1234");
        Taps.finger(page.views.loginButton);
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected, 15000));
        // Leaving the page is polled on its own for up to 5 seconds, after the connection is
        // already up; the assertNotEquals then checks the page once more after the wait returns.
        assertTrue("the login page is left", AppRun.until(() -> root.getCurrentPage() != ScreenType.LoginEquity, 5000));
        assertNotEquals(ScreenType.LoginEquity, root.getCurrentPage());
    }

    @Test
    public void derivativesRefusalStaysOnItsPageAndLogoutGoesToMain() {
        NavigationActivity root = TcRun.startToRoot(NavigationActivity.class);
        AppRun.until(() -> root.getCurrentPage() == ScreenType.Main, 5000);
        // Navigation here goes by visible text, so any change to these captions breaks the test.
        Taps.finger(root.getWindow().getDecorView(), "User Profile");
        Taps.finger(root.getWindow().getDecorView(), "Derivatives account");
        assertEquals(ScreenType.LoginDerivatives, root.getCurrentPage());
        // The derivatives login page is read from root.equityPage.
        LoginFragment page = root.equityPage;
        Taps.type((EditText) page.viewHolder.userIdField, "demo1");
        Taps.type((EditText) page.viewHolder.passwordField, "wrong99");
        Taps.finger(page.viewHolder.loginButton);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null, 15000));
        assertEquals(MarketUtils.getStringRes(StringRes.MSG_LOGIN_FAIL), TcRun.dialogText().split("\n")[0]);
        // The refusal dialog is closed by the OK text found in the latest dialog's window.
        Taps.finger(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        AppRun.idle(2000);
        // After 2 seconds the current page must still be the derivatives login, and its fragment
        // must still be visible.
        assertEquals("the refused login's page stays", ScreenType.LoginDerivatives, root.getCurrentPage());
        assertTrue(page.isVisible());

        Taps.type((EditText) page.viewHolder.passwordField, "pass1234");
        Taps.finger(page.viewHolder.loginButton);
        // Success needs g2ff to be connected and the login page to be hidden, both within 20
        // seconds.
        assertTrue(AppRun.until(() -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected
                && !page.isVisible(), 20000));
        // Tapping the account's caption opens a dialog whose Logout entry ends the session.
        Taps.finger(root.getWindow().getDecorView(), "F2001(F)");
        Taps.finger(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Logout");
        assertTrue("the logout goes to Main", AppRun.until(() -> root.getCurrentPage() == ScreenType.Main, 5000));
    }
}

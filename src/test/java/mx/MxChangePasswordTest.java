/*
 * Checks the change-password page's answers to a refused change and to an accepted one. The test
 * starts a NavigationActivity root and taps the EService item, which brings up the header login
 * page, and logs demo1 in there. It then opens the profile, taps the first row, and picks the
 * change-password item from the dialog that opens. A wrong current password must raise a dialog
 * with SEE503 while the page stays added. Retyping only the current password must raise a dialog
 * titled with the change-password caption, after which the page closes. TcRun.stop runs after each
 * test.
 */
package mx;

import static org.junit.Assert.assertTrue;

import android.view.View;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.login3.ChangePasswordFragment;
import app.navigation.NavigationActivity;
import app.profile.UserProfileFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.TcRun;

/**
 * MX change password, from the profile's account row by finger: a wrong old password shows the
 * server's refusal and the page stays; the right one shows the change and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MxChangePasswordTest extends AppTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    /**
     * Casts the root's b view to the menu bar and returns the button it keeps for the given
     * screen.
     */
    private static View menu(NavigationActivity root, ScreenType item) {
        return (View) ((UCMenuView) root.views.b).buttonsByItem.get(item);
    }

    @Test
    public void aRefusalThenTheChangeShowTheirAnswers() {
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        // While logged out, this item brings up the header login page whose fields are typed next.
        Taps.finger(menu(root, ScreenType.EService));
        Taps.type(root.headerPage.views.loginIdEdit, "demo1");
        Taps.type(root.headerPage.views.passwordEdit, "pass1234");
        Taps.finger(root.headerPage.views.loginButton);
        assertTrue("logged in", AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected, 15000));
        Taps.finger(menu(root, ScreenType.UserProfile));
        UserProfileFragment profile = Shells.shown(root, UserProfileFragment.class);
        // The page rebinds its rows as the logged-in account's figures come in; tap once settled.
        AppRun.idle(2000);
        // Section 0, row 0 is the account row; its dialog's decor view is then searched for the
        // change-password caption.
        Taps.tableRow((UITableView) profile.viewHolder.view4, 0, 0);
        Taps.finger(ShadowDialog.getLatestDialog().getWindow().getDecorView(), MarketUtils.getStringRes(StringRes.LBL_CHG_PW));
        AppRun.idle(500);
        ChangePasswordFragment page = Shells.shown(root, ChangePasswordFragment.class);
        // The width check runs after the page is shown, so it measures the laid-out back button.
        assertTrue(page.views24.backButton.getWidth() >= 24);
        Taps.type(page.views24.currentPwdEdit, "wrong99");
        Taps.type(page.views24.newPwdEdit, "newpass99");
        Taps.type(page.views24.confirmPwdEdit, "newpass99");
        Taps.finger(page.views24.confirmButton);
        // The null check comes first because dialogText stays null until a dialog shows.
        assertTrue("the refusal", AppRun.until(() -> TcRun.dialogText() != null && TcRun.dialogText().contains("SEE503"), 10000));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);
        assertTrue(page.isAdded());

        // Only the current password is retyped; the new and confirm fields still hold newpass99
        // from the refused try.
        Taps.type(page.views24.currentPwdEdit, "pass1234");
        Taps.finger(page.views24.confirmButton);
        // Requiring that SEE503 is absent keeps a refusal dialog that is still showing from
        // passing as the change.
        assertTrue("the change", AppRun.until(() -> TcRun.dialogText() != null
                && TcRun.dialogText().startsWith(MarketUtils.getStringRes(StringRes.TT_CHG_PW)) && !TcRun.dialogText().contains("SEE503"), 10000));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);
        assertTrue("the page closes", AppRun.until(() -> !page.isAdded(), 5000));
    }
}

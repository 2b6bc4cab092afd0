package com.taltelin.mobilecore.tcuicore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.login3.ChangePasswordFragment;
import app.profile.UserProfileFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import app.ui2.CustomAlertDialog;
import java.util.ArrayList;
import java.util.List;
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
 * TC account menu (the profile page's equity account row), showing only its own buttons: Change
 * Password refuses a new password that differs from its confirmation with the code's message, then
 * changes it; Logout ends the session and drops its positions; the new password logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMenuTest extends AppTest {

    @After
    public void stop() {
        TcRun.stop();
    }

    /** The profile on screen (a page still leaving, as the password page after its reply, goes first): its equity account row. */
    private static void openAccountMenu(RootTCViewCtrl root) {
        assertTrue(AppRun.until(() -> root.fragmentStack.get(root.fragmentStack.size() - 1) instanceof UserProfileFragment, 5000));
        UserProfileFragment profile = (UserProfileFragment) root.fragmentStack.get(root.fragmentStack.size() - 1);
        Taps.finger(profile.getView(), MarketUtils.getStringRes(StringRes.LBL_ACCOUNT_EQUITY));
        AppRun.idle(200);
    }

    @Test
    public void changePasswordThenLogOutAndLogInWithTheNewOne() {
        RootTCViewCtrl root = TcRun.startToRoot(RootTCViewCtrl.class);
        assertTrue(TcRun.equityLogin(root, "demo1", "pass1234"));
        // The trade page the login opens holds the account's positions.
        BrokerDataCache cache = BrokerDataCache.getInstance();
        assertTrue(AppRun.until(() -> cache.getStockHoldingContracts("C1001").size() == 2, 10000));
        AppRun.idle(500);

        // The Main tab, then the home page's account button opens the profile.
        Taps.finger(root.getWindow().getDecorView(), MarketUtils.getStringRes(StringRes.TT_MENU_MAIN));
        assertTrue(AppRun.until(() -> root.equityController.isResumed(), 5000));
        Taps.finger(root.equityController.views.titleButton);
        openAccountMenu(root);
        // The menu shows its three buttons and no other.
        List<String> buttons = new ArrayList<>();
        CustomAlertDialog menu = DialogUtils.alertDialog;
        for (Button button : new Button[] {menu.button1, menu.button2, menu.button3, menu.button4, menu.button5}) {
            if (button.getVisibility() == View.VISIBLE && button.getText().length() > 0) {
                buttons.add(button.getText().toString());
            }
        }
        assertEquals(List.of(MarketUtils.getStringRes(StringRes.LBL_CHG_PW), MarketUtils.getStringRes(StringRes.LBL_LOGOUT),
                MarketUtils.getStringRes(StringRes.BTN_BACK)), buttons);
        assertTrue(TcRun.tapDialogButton(MarketUtils.getStringRes(StringRes.LBL_CHG_PW)));
        assertTrue(AppRun.until(() -> root.fragmentStack.get(root.fragmentStack.size() - 1) instanceof ChangePasswordFragment, 5000));
        ChangePasswordFragment page = (ChangePasswordFragment) root.fragmentStack.get(root.fragmentStack.size() - 1);
        // The page names the login whose password it changes.
        assertTrue(AppRun.until(() -> page.views24.loginIdLabel.isShown() && "demo1".equals(page.views24.loginIdLabel.getText().toString()), 5000));
        // Its title bar holds the back button beside the title.
        assertTrue(Views.sameRow(page.views24.titleLabel, page.views24.backButton));
        Taps.type(page.views24.currentPwdEdit, "pass1234");
        Taps.type(page.views24.newPwdEdit, "newpass77");
        Taps.type(page.views24.confirmPwdEdit, "newpass78");
        Taps.finger(page.views24.confirmButton);
        AppRun.idle(200);
        assertEquals(MarketUtils.getStringRes(StringRes.MSG_CHG_LOGINPW_NOT_MATCH), TcRun.dialogText().split("\n")[1]);
        Taps.finger(DialogUtils.confirmDialog.positiveButton);

        Taps.type(page.views24.confirmPwdEdit, "newpass77");
        // The old password's show button, beside its field, unmasks it.
        boolean masked = page.currentPwdMasked;
        Taps.finger(page.views24.oldPwdToggle);
        assertEquals(!masked, page.currentPwdMasked);
        // A wrong old password: the server's refusal shows and the page stays.
        Taps.type(page.views24.currentPwdEdit, "wrong999");
        Taps.finger(page.views24.confirmButton);
        assertTrue("the refusal", AppRun.until(() -> String.valueOf(TcRun.dialogText()).contains("SEE503"), 15000));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);
        Taps.type(page.views24.currentPwdEdit, "pass1234");
        Taps.finger(page.views24.confirmButton);
        assertTrue("the server has the new password", AppRun.until(
                () -> "newpass77".equals(AppRun.backEnd().users.find("demo1").password), 15000));
        assertTrue("the change's message", AppRun.until(() -> String.valueOf(TcRun.dialogText()).contains("changed"), 5000));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);

        openAccountMenu(root);
        assertTrue(TcRun.tapDialogButton(MarketUtils.getStringRes(StringRes.LBL_LOGOUT)));
        assertTrue(AppRun.until(() -> SessionState.getInstance().tradeReqStatus != ConnectionState.Connected, 5000));
        // The logout drops them, so the next user's trade page binds none of them.
        assertTrue(AppRun.until(() -> cache.getStockHoldingContracts("C1001").isEmpty(), 5000));

        assertTrue(TcRun.equityLogin(root, "demo1", "newpass77"));
    }
}

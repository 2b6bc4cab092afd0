package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.auth.screens.ChangePasswordFragment;
import app.delegate.RootActivity;
import app.settings.ui.SettingsFragment;
import app.settings.ui.TradeUserInfoFragment;
import app.workspace.SettingsItem;
import com.taltelin.mobilecore.customctrl.CustEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.WsRun;

/**
 * WS change trade PIN: the settings' trade user info opens the PIN page (the root takes what the
 * settings hand on); a confirmation that differs shows the code's message, a matching one changes
 * the PIN at the broker and closes the page; the old PIN is then refused, with the broker's message.
 */
@RunWith(RobolectricTestRunner.class)
public class WsChangePinTest extends AppTest {

    @Test
    public void theTradeUserInfoChangesTheTradePin() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        ChangePasswordFragment page = openChangePage(root, true);

        CustEditText confirm = (CustEditText) page.views4.bottomLayout;
        type((CustEditText) page.views4.rightView, "123456");
        type((CustEditText) page.views4.topLayout, "777777");
        type(confirm, "777778");
        Taps.finger((View) page.views4.leftIcon);
        AppRun.idle(500);
        assertTrue(TcRun.dialogText(), TcRun.dialogText().endsWith(app.api.MarketUtils.getStringRes(app.delegate.StringRes.MSG_CHG_TRADEPW_NOT_MATCH)));
        Taps.finger(app.config2.DialogUtils.confirmDialog.positiveButton);

        type(confirm, "777777");
        Taps.finger((View) page.views4.leftIcon);
        assertTrue("the page closes", AppRun.until(() -> !page.isAdded(), 8000));
        assertEquals("777777", AppRun.backEnd().users.find("demo1").tradePin);
        assertEquals("pass1234", AppRun.backEnd().users.find("demo1").password);

        // The old PIN no longer passes: the broker's refusal shows.
        ChangePasswordFragment again = openChangePage(root, true);
        type((CustEditText) again.views4.rightView, "123456");
        type((CustEditText) again.views4.topLayout, "888888");
        type((CustEditText) again.views4.bottomLayout, "888888");
        Taps.finger((View) again.views4.leftIcon);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null && TcRun.dialogText().startsWith("Change PIN\n") && TcRun.dialogText().contains("Incorrect trade PIN"), 8000));
        assertTrue(again.isResumed());
    }

    /** Settings, trade user info, change trade PIN (pin) or login password. */
    public static ChangePasswordFragment openChangePage(RootActivity root, boolean pin) {
        Taps.finger(root.homeFragment.settingsButton);
        AppRun.idle(500);
        SettingsFragment settings = root.settingFragment;
        int position = settings.settingItems.indexOf(SettingsItem.TradeUserInfo);
        Taps.finger(settings.menuList.getChildAt(position - settings.menuList.getFirstVisiblePosition()));
        AppRun.idle(500);
        TradeUserInfoFragment info = Shells.shown(root, TradeUserInfoFragment.class);
        WsTradeUserInfoTest.tapRow(pin ? info.views.changePinImage : info.views.changePasswordImage);
        assertTrue(AppRun.until(() -> root.rightPopover.content instanceof ChangePasswordFragment, 5000));
        ChangePasswordFragment page = (ChangePasswordFragment) root.rightPopover.content;
        assertTrue(page.isResumed() && page.isPin == pin);
        return page;
    }

    /** Types into one of the page's fields as a user does: a tap on it, then the text. */
    public static void type(CustEditText field, String text) {
        Taps.finger(field);
        WsRun.type(field, text);
    }
}

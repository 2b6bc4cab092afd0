/*
 * Opens the trade user info from the logged-in settings, starts a logout and cancels it at the
 * confirm dialog. It then checks that the PIN period row of the trade user info still opens its
 * page.
 */
package ws;

import app.config2.DialogUtils;
import app.delegate.RootActivity;
import app.settings.ui.PinPeriodSettingFragment;
import app.settings.ui.SettingsFragment;
import app.settings.ui.TradeUserInfoFragment;
import app.workspace.SettingsItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.WsRun;

/** WS settings: a logout cancelled over the trade user info leaves that page working. */
@RunWith(RobolectricTestRunner.class)
public class WsSettingsLogoutCancelTest extends AppTest {

    @Test
    public void cancelledLogoutLeavesTheTradeUserInfoWorking() {
        RootActivity root = WsRun.start();
        SettingsFragment settings = WsRun.loggedInSettings(root);
        WsRun.settingsEntry(settings, SettingsItem.TradeUserInfo);
        WsRun.settingsEntry(settings, SettingsItem.Logout);
        // The negative button of the shared confirmDialog cancels the logout; the idle lets the
        // dialog close before the row is tapped.
        Taps.finger(DialogUtils.confirmDialog.negativeButton);
        AppRun.idle(500);
        WsTradeUserInfoTest.tapRow(Shells.shown(root, TradeUserInfoFragment.class).views.pinPeriodImage);
        AppRun.idle(500);
        Shells.shown(root, PinPeriodSettingFragment.class);
    }
}

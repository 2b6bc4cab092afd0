package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.RootActivity;
import app.settings.ui.PinPeriodSettingFragment;
import app.settings.ui.SettingsFragment;
import app.settings.ui.TradeUserInfoFragment;
import app.workspace.SettingsItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS settings after a login: the trade user info shows the logged-in user and its switches' states,
 * and sets the trade PIN period and the clearing of the PIN when the screen locks.
 */
@RunWith(RobolectricTestRunner.class)
public class WsTradeUserInfoTest extends AppTest {

    @Test
    public void tradeUserInfoShowsTheUserAndSetsThePinPeriodAndClearPinOnLock() {
        RootActivity root = WsRun.start();
        SettingsFragment settings = WsRun.loggedInSettings(root);
        WsRun.settingsEntry(settings, SettingsItem.TradeUserInfo);
        TradeUserInfoFragment info = Shells.shown(root, TradeUserInfoFragment.class);
        assertEquals("AFEDEMO", info.views.brokerValue.getText().toString());
        assertEquals("demo1", info.views.userIdValue.getText().toString());
        assertEquals("C1001", info.views.accountIdValue.getText().toString());
        // The remember rows carry their captions beside their switches.
        assertTrue(Views.texts(info.getView()).containsAll(List.of("Remember login ID", "Remember password")));

        // The auto-login switch shows its state, so a second tap turns it off again.
        assertTrue(info.views.autoLoginImage.isShown());
        boolean autoLogin = settings.sharedState.autoLogin;
        for (int i = 0; i < 2; i++) {
            tapRow(info.views.autoLoginImage);
            AppRun.idle(300);
            autoLogin = !autoLogin;
            assertEquals(autoLogin, settings.sharedState.autoLogin);
            assertEquals(autoLogin, info.views.autoLoginImage.isActivated());
            assertEquals(autoLogin, info.views.rememberPasswordImage.isActivated());
        }

        tapRow(info.views.pinPeriodImage);
        AppRun.idle(500);
        PinPeriodSettingFragment periods = Shells.shown(root, PinPeriodSettingFragment.class);
        Taps.finger(periods.titleViews.get(periods.periodValues.indexOf(300L)));
        AppRun.idle(500);
        // The choice returns to the trade user info, which shows it.
        info = Shells.shown(root, TradeUserInfoFragment.class);
        assertEquals(300L, settings.sharedState.tradePinPeriod);
        assertEquals(PriceFormatter.format(QuoteField.TimeIntervalSec, 300L), info.views.pinPeriodValue.getText().toString());

        // The periods' back picture returns to the trade user info.
        tapRow(info.views.pinPeriodImage);
        AppRun.idle(500);
        Taps.finger(Shells.shown(root, PinPeriodSettingFragment.class).headerViews.prevCloseView);
        AppRun.idle(500);
        info = Shells.shown(root, TradeUserInfoFragment.class);

        tapRow(info.views.clearPinImage);
        AppRun.idle(300);
        assertTrue(settings.sharedState.clearTradePinOnLock);
        assertTrue(info.views.clearPinImage.isActivated());
        // A trade PIN the session holds (as an order's PIN entry leaves it) goes when the screen locks.
        settings.sharedState.tradePin = "1234";
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppRun.idle(300);
        assertNull(settings.sharedState.tradePin);
    }

    /** Swipes the user info's rows until the row's switch or button shows, then taps it. */
    public static void tapRow(View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        Taps.finger(view);
    }
}

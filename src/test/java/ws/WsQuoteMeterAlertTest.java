package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import app.auth.screens.GalraTixAlertDialog;
import app.cache.SessionState;
import app.delegate.RootActivity;
import app.quote.hk.QuoteHKFragment;
import backend.data.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.WsRun;

/**
 * WS quote meter alert: a user on a snapshot package (the stand-in's viewer) types codes on the
 * quote page until the stand-in has counted the month's limit of real-time snapshots; the next
 * code shows the meter's alert with its message, and a finger on its OK closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WsQuoteMeterAlertTest extends AppTest {

    @Test
    public void theLimitShowsTheMetersAlert() {
        User viewer = AppRun.backEnd().users.find("viewer");
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "viewer", "view1234"));
        QuoteHKFragment quote = testsupport.Accounts.wsPage(root, QuoteHKFragment.class);
        String[] codes = {"5", "700", "941", "939", "1299"};
        for (int k = 0; k < codes.length && root.activeActivity == null; k++) {
            WsQuoteTest.padType(quote, codes[k]);
            AppRun.idle(1500);
        }
        assertEquals(viewer.quoteLimit, SessionState.getInstance().positionTracker.usedCount);
        GalraTixAlertDialog alert = root.activeActivity;
        assertTrue(AppRun.until(() -> alert.h0 != null && alert.h0.isShowing()
                && "Switching to delayed quotes.".equals(((TextView) alert.views.messageLabel).getText().toString()), 5000));
        testsupport.Taps.finger(alert.views.leftButton);
        assertTrue(AppRun.until(() -> alert.h0 == null || !alert.h0.isShowing(), 5000));
        assertNull(root.activeActivity);
        // With the meter used up, a code not seen yet brings the alert at once; its OK (proceed to
        // delayed data) shows the asked stock.
        WsQuoteTest.padType(quote, "8083");
        assertTrue(AppRun.until(() -> root.activeActivity != null && root.activeActivity.h0 != null
                && root.activeActivity.h0.isShowing(), 5000));
        testsupport.Taps.finger(root.activeActivity.views.leftButton);
        assertTrue(WsQuoteTest.shows(quote.getView(), AppRun.backEnd().market.find("08083").name("en")));
    }
}

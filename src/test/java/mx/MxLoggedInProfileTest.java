/*
 * Logs in through the quote's Trade button using direct performClick and setText calls, then works
 * the profile page reached from the bottom menu's UserProfile button. Biometric support is
 * switched on in Robolectric's ShadowBiometricManager before the Biometric row is tapped, and that
 * tap must store the login id as the biometric token. The ConfirmOrder row is turned off, and a
 * second ticket order must then reach BrokerDataCache while the presenter's order stays null.
 * Last, the profile is opened again and the dialog from its first row offers Logout, whose click
 * must drop the trade request status.
 */
package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.Trading.enter;
import static testsupport.Trading.start;

import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.Button;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.model6.ModelBase;
import app.navigation.NavigationActivity;
import app.profile.UserProfileFragment;
import app.quote2.QuoteFragment;
import app.delegate.StringRes;
import app.ticket.ui.EquityTicketFragment;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ProfileRow;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Views;

/**
 * The MX profile once logged in: the biometric login row turns on for the account; the order
 * confirmation row, turned off, sends the ticket's order without its confirmation popup; the
 * account row's menu logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class MxLoggedInProfileTest extends AppTest {

    @After
    public void logOut() {
        // Runs after every test, including failed ones, so TcRun is always stopped.
        TcRun.stop();
    }

    @Test
    public void biometricRowTurnsOnAndConfirmationRowOffSendsTheTicketsOrderAtOnce() {
        NavigationActivity root = start(NavigationActivity.class);
        ModelBase pick = new ModelBase();
        pick.tag = "700.HK";
        root.showScreen(ScreenType.QuoteL1, pick);
        AppRun.idle(1000);
        QuoteFragment quote = Shells.shown(root, QuoteFragment.class);
        assertTrue("the quote shows", AppRun.until(() -> quote.pendingSubtitle != null, 10000));
        Button trade = (Button) quote.views35.statusText;
        // performClick calls the click listener directly, and with no session this first click
        // raises the login fields.
        trade.performClick();
        AppRun.idle(500);
        // setText fills the fields directly rather than through key input.
        root.headerPage.views.loginIdEdit.setText("demo1");
        root.headerPage.views.passwordEdit.setText("pass1234");
        root.headerPage.views.loginButton.performClick();
        // Both trade statuses must read Connected within 15 seconds before the menu is used.
        assertTrue("logged in", AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected
                && SessionState.getInstance().tradeConnStatus == ConnectionState.Connected, 15000));
        AppRun.idle(1000);

        ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.UserProfile)).performClick();
        AppRun.idle(500);
        // This page was opened by the click above on the menu button mapped to
        // ScreenType.UserProfile.
        UserProfileFragment profile = Shells.shown(root, UserProfileFragment.class);
        // The biometric login row: on for the logged-in account once the device has biometrics.
        ShadowBiometricManager biometrics = Shadow.extract(root.getSystemService(BiometricManager.class));
        // This is set before the tap, so the shadowed BiometricManager reports the device as able
        // to authenticate when the row is handled.
        biometrics.setCanAuthenticate(true);
        // The row index is taken from sectionRows in section 1, so the tap still lands on the
        // Biometric row if the rows are reordered.
        Taps.tableRow((UITableView) profile.viewHolder.view4, 1, profile.sectionRows.indexOf(ProfileRow.Biometric));
        AppRun.idle(300);
        assertTrue(profile.connectionState.needBiometric);
        // The stored token is the login id typed earlier, demo1.
        assertEquals("demo1", profile.connectionState.biometricToken);

        // The row must be present before its index is used, because indexOf returns -1 when it is
        // absent.
        assertTrue(profile.sectionRows.contains(ProfileRow.ConfirmOrder));
        Taps.tableRow((UITableView) profile.viewHolder.view4, 1, profile.sectionRows.indexOf(ProfileRow.ConfirmOrder));
        AppRun.idle(300);
        // A single tap turns the setting off, so confirmOrder must now read false.
        assertFalse(profile.connectionState.confirmOrder);

        // The same pick reopens the quote page, and the new QuoteFragment is looked up afresh as
        // again.
        root.showScreen(ScreenType.QuoteL1, pick);
        AppRun.idle(1000);
        QuoteFragment again = Shells.shown(root, QuoteFragment.class);
        assertTrue("the quote shows", AppRun.until(() -> again.pendingSubtitle != null, 10000));
        ((Button) again.views35.statusText).performClick();
        // The click above on the new quote's Trade button opens the ticket directly, because the
        // session is already up.
        AppRun.idle(1000);
        EquityTicketFragment ticket = Shells.shown(root, EquityTicketFragment.class);
        assertTrue("the ticket holds the quote", AppRun.until(() -> ticket.ticketView.instrument != null, 5000));
        ticket.ticketView.views.price1Button.performClick();
        // Price 412 comes first and quantity 300 second, matching the book check below.
        enter(ticket.ticketView.numPad, "412");
        enter(ticket.ticketView.numPad, "300");
        ticket.ticketView.views.buyButton.performClick();
        // Only quantity and price are matched here, so the order counts once it is in the book,
        // whether filled or not.
        assertTrue("in the book", AppRun.until(() -> {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            for (String ref : cache.getOrders(false, false)) {
                Order o = cache.getOrCreateOrder(ref, false, false, false);
                if (o != null && o.qty == 300 && o.orderPrice == 412) {
                    return true;
                }
            }
            return false;
        }, 10000));
        // The presenter's order stays null, which shows that Buy went past the confirmation step.
        assertNull(ticket.ticketPresenter.order);

        // The account row's menu: its Logout button, as it shows, ends the session.
        ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.UserProfile)).performClick();
        AppRun.idle(500);
        UserProfileFragment menuPage = Shells.shown(root, UserProfileFragment.class);
        // Section 0, row 0 is the account row, and tapping it opens the dialog that
        // ShadowDialog.getLatestDialog returns.
        Taps.tableRow((UITableView) menuPage.viewHolder.view4, 0, 0);
        AppRun.idle(500);
        // The Logout label is found by its localized string resource rather than by fixed text.
        View logout = Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                MarketUtils.getStringRes(StringRes.LBL_LOGOUT));
        // The text view itself may not take clicks, so the loop climbs the parents until it
        // reaches a clickable view.
        while (!logout.isClickable()) {
            logout = (View) logout.getParent();
        }
        // A height above zero shows the button has been laid out and not only marked visible.
        assertTrue(logout.isShown() && logout.getHeight() > 0);
        logout.performClick();
        // Only the request status is checked, and any value other than Connected counts as logged
        // out.
        assertTrue("logged out", AppRun.until(() -> SessionState.getInstance().tradeReqStatus != ConnectionState.Connected, 10000));
    }
}

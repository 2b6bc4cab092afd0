/*
 * Drives one buy order end to end under Robolectric. A quote screen for 700.HK is opened, and its
 * Trade button first raises the equity login. Once both trade statuses in SessionState read
 * Connected, the same button opens the equity ticket. Price 418.6 and quantity 100 are keyed on
 * the ticket's number pad, Buy raises the presenter as the root's popup, and Confirm sends the
 * order. The test then polls BrokerDataCache for a matching filled order, and each wait is an
 * AppRun.until poll with its own timeout.
 */
package mx;

import static org.junit.Assert.assertTrue;
import static testsupport.Trading.enter;
import static testsupport.Trading.start;

import android.widget.Button;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.model6.ModelBase;
import app.navigation.NavigationActivity;
import app.quote2.QuoteFragment;
import app.ticket.ui.EquityTicketFragment;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ScreenType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.TcRun;

/**
 * MX equity order from the quote's Trade button, by finger: the login it asks for first, then the
 * ticket, its confirmation (a popup on MX, closed by the reply) and the fill in the order book.
 */
@RunWith(RobolectricTestRunner.class)
public class MxEquityOrderTest extends AppTest {

    @After
    public void logOut() {
        // JUnit runs an @After method even when the test fails, so TcRun is stopped after
        // assertion errors too.
        TcRun.stop();
    }

    @Test
    public void theQuotesTradeButtonLogsInThenTheOrderIsConfirmedAndFills() {
        NavigationActivity root = start(NavigationActivity.class);
        ModelBase pick = new ModelBase();
        pick.tag = "700.HK";
        // The ModelBase carries only the tag 700.HK, and showScreen opens the level-one quote
        // screen for that pick.
        root.showScreen(ScreenType.QuoteL1, pick);
        AppRun.idle(1000);
        QuoteFragment quote = Shells.shown(root, QuoteFragment.class);
        // A non-null pendingSubtitle is taken as the sign that the quote has loaded, and its
        // button is read only after this.
        assertTrue("the quote shows", AppRun.until(() -> quote.pendingSubtitle != null, 10000));
        // The view held as statusText is the Trade button here; the cast throws ClassCastException
        // if it is any other view type.
        Button trade = (Button) quote.views35.statusText;
        // With no session yet, this first tap brings up the login fields on root.headerPage
        // instead of a ticket.
        Taps.finger(trade);
        AppRun.idle(500);
        Taps.type(root.headerPage.views.loginIdEdit, "demo1");
        Taps.type(root.headerPage.views.passwordEdit, "pass1234");
        Taps.finger(root.headerPage.views.loginButton);
        // The request status and the connection status must both be Connected, within 15 seconds;
        // either one alone does not count as logged in.
        assertTrue("logged in", AppRun.until(() -> SessionState.getInstance().tradeReqStatus == ConnectionState.Connected
                && SessionState.getInstance().tradeConnStatus == ConnectionState.Connected, 15000));
        AppRun.idle(1000);

        // The second tap on the same button, now logged in, opens the ticket.
        Taps.finger(trade);
        AppRun.idle(1000);
        EquityTicketFragment ticket = Shells.shown(root, EquityTicketFragment.class);
        assertTrue("the ticket holds the quote", AppRun.until(() -> ticket.ticketView.instrument != null, 5000));
        // The fill check below expects price 418.6 and quantity 100, so the pad's first entry goes
        // to the price and the second to the quantity.
        Taps.finger(ticket.ticketView.views.price1Button);
        enter(ticket.ticketView.numPad, "418.6");
        enter(ticket.ticketView.numPad, "100");
        Taps.finger(ticket.ticketView.views.buyButton);
        // The popup is compared by identity with the ticket's presenter, and the presenter's order
        // must already be built before Confirm is tapped.
        assertTrue("the confirmation pops up", AppRun.until(() -> root.popupFragment == ticket.ticketPresenter
                && ticket.ticketPresenter.order != null, 5000));
        // The order's table scrolls its last row, the commission, into sight above Confirm.
        android.view.View commission = testsupport.Views.withText(ticket.ticketPresenter.views52.tableView, "Commission");
        Taps.swipeTo(ticket.ticketPresenter.views52.tableView, commission);
        // getLocationInWindow fills x then y, so index 1 is the top edge. For example, a row at
        // 600 with height 40 passes against Confirm at 650, but fails against Confirm at 630.
        int[] row = new int[2];
        int[] confirm = new int[2];
        commission.getLocationInWindow(row);
        ticket.ticketPresenter.views52.confirmButton.getLocationInWindow(confirm);
        assertTrue(commission.isShown() && row[1] + commission.getHeight() <= confirm[1]);
        Taps.finger(ticket.ticketPresenter.views52.confirmButton);
        // The presenter is removed when the reply arrives, so isAdded turning false marks that
        // reply.
        assertTrue("the confirmation closes on the reply", AppRun.until(() -> !ticket.ticketPresenter.isAdded(), 10000));
        assertTrue("filled in the book", AppRun.until(() -> {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            // getOrders gives order refs, each ref is resolved by getOrCreateOrder, and a null
            // result is skipped.
            for (String ref : cache.getOrders(false, false)) {
                Order o = cache.getOrCreateOrder(ref, false, false, false);
                // A match needs the entered quantity and price and an executed quantity of the
                // whole 100, so a partial fill keeps the poll running until its 10 second timeout.
                if (o != null && o.qty == 100 && o.orderPrice == 418.6 && o.execQty == 100) {
                    return true;
                }
            }
            return false;
        }, 10000));

        // The order type is picked on the ticket by finger (the picker, below its rows, lays the
        // types on a line: the third, At-auction, is reached too).
        android.view.View auction = testsupport.Views.withText(ticket.ticketView, "At-auction");
        // The picker lies below the ticket's rows, so the composite control is scrolled until
        // At-auction is in view before it is tapped.
        Taps.swipeTo(ticket.views53.compositeCtrl, auction);
        Taps.finger(auction);
        // After At-auction is picked, the ticket's orderType must read 01.
        assertTrue(AppRun.until(() -> "01".equals(ticket.ticketView.orderType), 5000));
    }
}

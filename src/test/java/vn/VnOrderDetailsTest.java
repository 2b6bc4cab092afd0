/*
 * Places a VN order of 100 at 420 from the ticket with the PIN and waits until it shows in the
 * order book. It then opens its details through the row's detail button and checks that the two
 * tab titles switch the details' view mode. The Order found after placing is the object that both
 * the book row and the details page are matched against.
 */
package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.order.OrderDetailsFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.VnRun;
import testsupport.WsOrders;

/** VN order details: the book row's detail button opens them, and their tabs switch the table between the executions and the instructions. */
@RunWith(RobolectricTestRunner.class)
public class VnOrderDetailsTest extends AppTest {

    @Test
    public void theTabsShowTheInstructionsAndTheExecutions() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        OrderTicketRootFragment ticket = WsOrders.ticket(root, "Sell");
        OrderTicketFragment form = ticket.orderPanel;
        WsOrders.enter(form, form.views.pinInput, "123456");
        WsOrders.buy(ticket, 420, 100);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(420, 100) != null, 10000));
        Order o = WsOrders.order(420, 100);
        OrderBookFragment book = Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null, 10000));
        Taps.finger(WsOrders.row(book.tableView, o).views.detailButton);
        OrderDetailsFragment details = book.orderDetailsFragment;
        // orderData == o compares references, so the details must hold the very Order instance
        // that WsOrders.order returned.
        assertTrue(AppRun.until(() -> details.isResumed() && details.orderData == o, 5000));

        Taps.finger(details.views31.cell4Title);
        // cell4Title gives mode 2, where the new order has exactly one history row, its new
        // instruction.
        assertTrue("the order's new instruction", AppRun.until(() -> details.viewMode == 2 && details.historyRows.size() == 1, 5000));
        Taps.finger(details.views31.cell3Title);
        // cell3Title brings back mode 1, and the mode is checked at once, with no wait.
        assertEquals(1, details.viewMode);
    }
}

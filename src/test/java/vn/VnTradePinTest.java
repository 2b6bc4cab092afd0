package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.auth.screens.ChangePasswordFragment;
import app.delegate.RootActivity;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketFragment2;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;
import com.taltelin.mobilecore.customctrl.CustEditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.VnRun;
import testsupport.WsOrders;
import testsupport.WsRun;
import ws.WsChangePinTest;

/**
 * VN trade PIN: the broker names the login's channel as needing the PIN, so the ticket shows its PIN
 * field and its orders carry the session's PIN; once the PIN is changed from the settings, the next
 * order carries the new one and is placed, and one with the old PIN typed is refused (the ticket
 * stays on its form).
 */
@RunWith(RobolectricTestRunner.class)
public class VnTradePinTest {

    @Test
    public void theChangedPinPlacesOrdersAndTheOldOneIsRefused() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        ChangePasswordFragment page = WsChangePinTest.openChangePage(root, true);
        WsChangePinTest.type((CustEditText) page.views4.rightView, "123456");
        WsChangePinTest.type((CustEditText) page.views4.topLayout, "777777");
        WsChangePinTest.type((CustEditText) page.views4.bottomLayout, "777777");
        Taps.finger((View) page.views4.leftIcon);
        assertTrue("the PIN changed", AppRun.until(() -> !page.isAdded(), 8000));

        // No PIN typed: the order carries the session's, the new one.
        OrderTicketFragment2 ticket = WsOrders.ticket(root, "Sell");
        assertEquals(View.VISIBLE, ticket.orderPanel.views.pinInput.getVisibility());
        WsOrders.buy(ticket, 420, 100);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(420, 100) != null, 10000));
        Order o = WsOrders.order(420, 100);
        OrderBookFragment book = Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null, 10000));

        // The old PIN typed in the PIN field: refused.
        OrderTicketFragment2 again = WsOrders.ticket(root, "Sell");
        OrderTicketFragment form = again.orderPanel;
        WsOrders.enter(form, form.views.pinInput, "123456");
        WsOrders.check(again, 421, 200);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null && TcRun.dialogText().contains("Incorrect trade PIN"), 8000));
        assertNull(WsOrders.order(421, 200));
        assertTrue("the refused check leaves the form, not its confirmation", AppRun.until(() ->
                again.orderPanel.isResumed() && !again.confirmPanel.isAdded(), 5000));
    }
}

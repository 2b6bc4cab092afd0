package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import app.auth.screens.ChangePasswordFragment;
import app.delegate.RootActivity;
import app.quote4.QuoteVnFragment;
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
        WsRun.type((CustEditText) page.views4.rightView, "123456");
        WsRun.type((CustEditText) page.views4.topLayout, "777777");
        WsRun.type((CustEditText) page.views4.bottomLayout, "777777");
        ((View) page.views4.leftIcon).performClick();
        assertTrue("the PIN changed", AppRun.until(() -> !page.isAdded(), 8000));

        // No PIN typed: the order carries the session's, the new one.
        OrderTicketFragment2 ticket = ticket(root);
        assertEquals(View.VISIBLE, ticket.orderPanel.views.pinInput.getVisibility());
        WsOrders.buy(ticket, 62300, 100);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(62300, 100) != null, 10000));
        Order o = WsOrders.order(62300, 100);
        OrderBookFragment book = Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null, 10000));

        OrderTicketFragment2 again = ticket(root);
        pin(again, "123456");
        WsOrders.check(again, 62200, 200);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null && TcRun.dialogText().contains("Incorrect trade PIN"), 8000));
        assertNull(WsOrders.order(62200, 200));
        assertTrue("the refused check leaves the form, not its confirmation", AppRun.until(() ->
                again.orderPanel.isResumed() && !again.confirmPanel.isAdded(), 5000));
    }

    /** VNM typed on the quote page, then its bid tile opens the ticket, with quote and buying power. */
    private static OrderTicketFragment2 ticket(RootActivity root) {
        QuoteVnFragment quote = Accounts.wsPage(root, QuoteVnFragment.class);
        CustEditText symbol = (CustEditText) quote.views51.editText;
        WsRun.type(symbol, "VNM");
        symbol.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        symbol.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue("the quote", AppRun.until(() -> quote.quote != null && quote.quote.bidPrice > 0, 10000));
        quote.views51.linearLayout1.performClick();
        return WsOrders.shownTicket(root);
    }

    /** The PIN field tapped, the PIN typed on the pad and entered. */
    private static void pin(OrderTicketFragment2 ticket, String pin) {
        OrderTicketFragment form = ticket.orderPanel;
        form.onFocusGained(form.views.pinInput);
        WsOrders.type(form.views.numPad, pin);
        form.views.numPad.findViewById(ViewIds.btn_keypad_Confirm).performClick();
    }
}

package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import app.auth.screens.ChangePasswordFragment;
import app.delegate.RootActivity;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;
import com.taltelin.mobilecore.customctrl.CustEditText;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Views;
import testsupport.VnRun;
import testsupport.WsOrders;
import testsupport.WsRun;
import ws.WsChangePinTest;

/**
 * VN trade PIN: the broker names the login's channel as needing the PIN, so the ticket shows its PIN
 * field (masked, and no futures buttons on an equity ticket) and its orders carry the session's PIN; once the PIN is changed from the settings, the next
 * order, shown on its confirmation, carries the new one and is placed, and one with the old PIN typed is refused (the ticket
 * stays on its form).
 */
@RunWith(RobolectricTestRunner.class)
public class VnTradePinTest extends AppTest {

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
        OrderTicketRootFragment ticket = WsOrders.ticket(root, "Sell");
        assertEquals(View.VISIBLE, ticket.orderPanel.views.pinInput.getVisibility());
        // An equity ticket confirms with its own buttons, not the futures ones.
        assertEquals(View.GONE, ticket.orderPanel.views.futuresBuyButton.getVisibility());
        // Its direct sell tile has its caption.
        assertEquals("Sell", ticket.orderPanel.views.sellCaption.getText().toString());
        WsOrders.check(ticket, 420, 100);
        // The confirmation shows the side, the stock and quantity, and the price (in thousands) a finger's swipe up brings.
        assertTrue("the confirmation's rows", AppRun.until(() -> ticket.confirmPanel != null && ticket.confirmPanel.isResumed()
                && Collections.indexOfSubList(Views.texts(ticket.confirmPanel.getView()), Arrays.asList("Sell Confirm",
                "Account ID", "C1001", "Client name", "Chan Tai Man", "Symbol", "00700", "Qty", "100")) >= 0, 10000));
        View rows = (View) ticket.confirmPanel.tableView.viewHolder.listView;
        for (int i = 0; i < 5 && !Views.texts(rows).contains("Price (KHKD)"); i++) {
            swipeUp(rows);
        }
        List<String> shown = Views.texts(rows);
        assertEquals(shown.toString(), "0.42", shown.get(shown.indexOf("Price (KHKD)") + 1));
        // Its amount in the unit of its charges: 420 x 100, not the price in thousands times the quantity.
        for (int i = 0; i < 5 && !Views.texts(rows).contains("Est. charges"); i++) {
            swipeUp(rows);
        }
        List<String> amounts = Views.texts(rows);
        assertEquals(amounts.toString(), "42,000", amounts.get(amounts.indexOf("Amount") + 1));
        Taps.finger((View) ticket.confirmPanel.confirmHolder.insetsRect);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(420, 100) != null, 10000));
        Order o = WsOrders.order(420, 100);
        OrderBookFragment book = Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null, 10000));

        // The old PIN typed in the PIN field: refused.
        OrderTicketRootFragment again = WsOrders.ticket(root, "Sell");
        OrderTicketFragment form = again.orderPanel;
        WsOrders.enter(form, form.views.pinInput, "123456");
        assertTrue("the PIN shows as dots", form.views.pinInput.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        WsOrders.check(again, 421, 200);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null && TcRun.dialogText().contains("Incorrect trade PIN"), 8000));
        assertNull(WsOrders.order(421, 200));
        assertTrue("the refused check leaves the form, not its confirmation", AppRun.until(() ->
                again.orderPanel.isResumed() && !again.confirmPanel.isAdded(), 5000));
    }

    /** A finger's swipe up over the view, by a fifth of its height. */
    private static void swipeUp(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() * 0.8f;
        long t = SystemClock.uptimeMillis();
        View window = view.getRootView();
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 40, action, x, y - Math.min(i, 5) * view.getHeight() / 25f, 0);
            window.dispatchTouchEvent(e);
            e.recycle();
        }
        AppRun.idle(300);
    }
}

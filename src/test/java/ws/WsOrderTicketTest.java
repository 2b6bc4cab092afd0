package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import app.cache.BrokerDataCache;
import app.delegate.RootActivity;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.trade3.Order;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import app.delegate.DrawableIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsOrders;
import testsupport.WsRun;

/**
 * WS equity order: a holding's Buy opens the ticket with the account's buying power;
 * its form refuses a missing quantity, then its order is checked, its confirmation shows it, and it is
 * confirmed, placed and fills.
 */
@RunWith(RobolectricTestRunner.class)
public class WsOrderTicketTest extends AppTest {

    @Test
    public void anOrderFromAHoldingIsConfirmedAndPlaced() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        OrderTicketRootFragment ticket = WsOrders.ticket(root);
        OrderTicketFragment form = ticket.orderPanel;
        assertTrue("the buying power shows", AppRun.until(() -> Views.texts(form.views.buyPowerValue).contains("500,000.00")
                && form.views.loadingBpBar.getVisibility() != View.VISIBLE, 5000));
        // The stock's code and name head the ticket.
        assertTrue(AppRun.until(() -> Views.texts(ticket.getView()).containsAll(Arrays.asList("700", "Tencent")), 5000));
        // An equity ticket: its Confirm and Clear, no futures buttons.
        assertTrue(form.views.confirmButton.isShown() && !form.views.futuresBuyButton.isShown()
                && !form.views.futuresSellButton.isShown() && !form.views.futuresClearButton.isShown());
        // No quantity yet: the quantity field turns red and nothing is sent.
        Taps.finger(form.views.confirmButton);
        assertEquals(DrawableIds.bg_edit_text_white_round_red,
                shadowOf(form.views.qtyInput.getBackground()).getCreatedFromResId());
        assertNull(ticket.confirmPanel);
        // The confirmation shows the order's price, quantity and consideration (charges included).
        WsOrders.check(ticket, 418.6, 100);
        assertTrue("the confirmation's rows", AppRun.until(() -> ticket.confirmPanel != null && ticket.confirmPanel.isResumed()
                && Collections.indexOfSubList(Views.texts(ticket.confirmPanel.getView()), Arrays.asList("Buy Confirm",
                "Consideration", "41,964.65", "Price", "418.60", "Qty", "100")) >= 0, 10000));
        assertTrue("over the confirmation too", Views.texts(ticket.getView()).containsAll(Arrays.asList("700", "Tencent")));
        Taps.finger((View) ticket.confirmPanel.confirmHolder.insetsRect);
        assertTrue("placed and filled", AppRun.until(() -> {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            for (String ref : cache.getOrders(false, false)) {
                Order o = cache.getOrCreateOrder(ref, false, false, false);
                if (o != null && o.qty == 100 && o.orderPrice == 418.6 && o.execQty == 100) {
                    return true;
                }
            }
            return false;
        }, 10000));
        assertTrue("the ticket closes", AppRun.until(() -> root.rightPopover == null, 5000));
    }
}

/*
 * Drives the derivatives ticket for one stock option contract from login to a placed order. A
 * shared helper logs into the stock options connection and opens the ticket on TCH400C6Z. The test
 * raises the quantity one step, buys, waits for the confirmation dialog's estimated consideration,
 * confirms, then polls the broker cache for a matching order.
 */
package app.trade.ticket;

import static org.junit.Assert.assertTrue;
import static testsupport.Trading.start;

import android.view.View;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Taps;

/** Job 42, TC stock options: the stock options login, then a Tencent call from the derivatives ticket, its consideration confirmed, at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsOrderTest extends AppTest {

    @Test
    public void aStockOptionOrderFromTheTicketIsConfirmedAndPlaced() {
        RootTCViewCtrl root = start(RootTCViewCtrl.class);
        // Both suppliers are passed unevaluated, so the helper reads the connection field and the
        // session's status when it needs them rather than at call time.
        DerivativesTicketFragment ticket = DerivativesOrderTest.openTicket(root, ScreenType.LoginStockOpts, () -> root.stockOptionsConnection,
                () -> SessionState.getInstance().g2sofConnStatus == ConnectionState.Connected, "TCH400C6Z", ScreenType.StockOptionsTicket);
        // The buy button can lie outside the visible part of the ticket, so the ticket is scrolled
        // to it before the taps.
        Taps.swipeTo((View) ticket.viewHolder.compositeCtrl, ticket.simpleInputView.views.buyButton);
        Taps.finger(ticket.simpleInputView.views.qtyUpButton);
        Taps.finger(ticket.simpleInputView.views.buyButton);
        // The confirmation's consideration: 2 contracts of 100 shares at 19.40.
        assertTrue("the consideration", AppRun.until(() -> ticket.overlayFragment == ticket.orderDialog
                && Screens.texts(ticket.orderDialog.getView()).containsAll(Arrays.asList("Est. consideration", "3,880.00")), 5000));
        Taps.finger(ticket.orderDialog.views52.confirmButton);
        // Read after the confirm tap and captured by the lambda below, so the order found must
        // carry the ticket's quantity, not merely the same contract code.
        long qty = ticket.simpleInputView.quantity;
        assertTrue("placed", AppRun.until(() -> {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            for (String ref : cache.getOrders(false, true)) {
                Order o = cache.getOrCreateOrder(ref, false, false, true);
                if (o != null && "TCH400C6Z".equals(o.stockCode) && o.qty == qty) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }
}

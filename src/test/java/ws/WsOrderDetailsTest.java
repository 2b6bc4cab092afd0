package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.order.OrderDetailsFragment;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderPanel;
import app.trade3.Order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.WsOrders;

/** Job 48, WS: a filled order's detail button in the book opens its details with the fill. */
@RunWith(RobolectricTestRunner.class)
public class WsOrderDetailsTest extends AppTest {

    @Test
    public void theDetailButtonShowsTheOrdersFill() {
        OrderBookFragment book = WsOrders.book(new RootActivity[1]);
        OrderPanel row = WsOrders.place(book, 418.6, 100);
        Order o = row.order;
        assertTrue("filled", AppRun.until(() -> o.execQty == 100, 10000));
        Taps.finger(row.views.detailButton);
        OrderDetailsFragment details = book.orderDetailsFragment;
        assertTrue("the details show the fill", AppRun.until(() -> details.isResumed() && details.orderData == o
                && details.execRows.size() == 1, 5000));
    }
}

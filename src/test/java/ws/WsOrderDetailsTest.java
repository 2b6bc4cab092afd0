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

/** Job 48, WS: a filled order's detail button in the book opens its details with the fill, each field in its place. */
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
        assertTrue("the order's market", AppRun.until(() -> details.views31.extraLabel4.getText().length() > 0
                && details.views31.extraLabel4.getWidth() > 0, 5000));
        // Each field has its own place (they lay at 0,0, under the table), and the Executions tab takes a finger.
        int[] symbol = new int[2];
        int[] price = new int[2];
        details.views31.summaryValue.getLocationInWindow(symbol);
        details.views31.priceValue.getLocationInWindow(price);
        assertTrue(details.views31.priceValue.getHeight() > 0 && price[1] > symbol[1]);
        Taps.finger(details.views31.cell3Title);
        assertTrue(details.execRows.size() == 1 && details.viewMode == 1);
    }
}

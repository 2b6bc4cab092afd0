/*
 * Places an order for 100 at 409 through the order book helper, waits until it is open, taps its
 * cancel button and confirms with the OK alert. It passes once the order no longer allows amend or
 * cancel.
 */
package ws;

import static org.junit.Assert.assertTrue;

import app.api.MarketUtils;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderPanel;
import app.trade3.Order;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Trading;
import testsupport.Taps;
import testsupport.WsOrders;

/** Job 45, WS: an open order's cancel button in the book asks for confirmation, then the stand-in cancels it. */
@RunWith(RobolectricTestRunner.class)
public class WsCancelOrderTest extends AppTest {

    @Test
    public void theCancelButtonCancelsTheOpenOrder() {
        // The helper takes a one-element root array to fill, which this test never reads.
        OrderBookFragment book = WsOrders.book(new RootActivity[1]);
        OrderPanel row = WsOrders.place(book, 409, 100);
        Order o = row.order;
        // Waits so the cancel button acts on an order that is already open.
        assertTrue("open", AppRun.until(() -> o.isAllowAmendOrCancel, 5000));
        Taps.finger(row.views.cancelButton);
        // The OK label is looked up from the app's string resources, so it matches the dialog's
        // text.
        Trading.alertButton(MarketUtils.getStringRes(StringRes.BTN_OK));
        // The flag turning false is taken as the cancel having gone through.
        assertTrue("cancelled", AppRun.until(() -> !o.isAllowAmendOrCancel, 10000));
    }
}

/*
 * Builds an order push by hand and hands it to the network manager as if it came off the trade
 * stream, then polls the broker cache for the resulting order. The push is a TradeMessage holding
 * one ORDER record group with a single field record keyed by a unique reference. The worker
 * applies the push asynchronously, so the test waits until the order exists with a resolved market
 * before checking each field copied from the record.
 */
package app.trade2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import app.cache.BrokerDataCache;
import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;
import app.trade3.Order;
import app.types.Market2;
import com.taltelin.mobilecore.AppCoreDelegate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppTest;

/**
 * The application's trade worker: a server order push handed to the network manager reaches the
 * AccountPushHandler through the event queue and lands in the order book.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPushHandlerTest extends AppTest {

    @Test
    public void orderPushFromTheTradeStreamEntersTheOrderBook() throws InterruptedException {
        AppCoreDelegate app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        // System.nanoTime makes the reference unique per run, so an order another test left in the
        // shared cache cannot satisfy the lookup.
        String ref = "T" + System.nanoTime();
        FieldReader record = new FieldReader();
        record.putString(FieldKey.REF_SEQ_NUM, ref);
        record.putString(FieldKey.CLIENT_ID, "C1001");
        record.putString(FieldKey.STOCK_CODE, "00700");
        record.putString(FieldKey.EXCHANGE_ID, "SEHK");
        record.putString(FieldKey.ORDER_QTY, "500");
        record.putString(FieldKey.PRICE, "320.4");
        RecordGroup orders = new RecordGroup(EnvelopeType.ORDER);
        orders.addRecord(record, false);
        TradeMessage push = new TradeMessage(AccountEnum.OrderPush);
        push.addGroup(orders);

        app.networkManager.onTradeMessage(push.senderId, push);

        // The market is resolved after the record's fields are applied.
        BrokerDataCache book = BrokerDataCache.getInstance();
        Order order = null;
        // Polls every 10 ms for up to 5 s. An order whose market is still None is not complete
        // yet, so the loop keeps waiting. After the deadline, the last lookup, possibly null, goes
        // to the asserts.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            order = book.getOrCreateOrder(ref, false, false, false);
            if (order != null && order.market != Market2.None) {
                break;
            }
        }
        assertNotNull("the worker put the pushed order in the book", order);
        assertEquals(Market2.Local, order.market);
        assertEquals("C1001", order.clientId);
        assertEquals("00700", order.stockCode);
        assertEquals(500L, order.qty);
        // The price arrives as the string 320.4, so it is compared as a double with a small
        // tolerance.
        assertEquals(320.4, order.orderPrice, 1e-9);
    }
}

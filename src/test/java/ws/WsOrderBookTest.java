package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.torlazo.OrderBookFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.WsOrders;

/** Job 47, WS: the workspace's first page, the order book, lists the day's order with its state. */
@RunWith(RobolectricTestRunner.class)
public class WsOrderBookTest extends AppTest {

    @Test
    public void theBookListsTheDaysOrder() {
        OrderBookFragment book = WsOrders.book(new RootActivity[1]);
        WsOrders.place(book, 410, 100);
        // the row shows the order as the order's replies fill it (its code as the ticket named it)
        assertTrue(AppRun.until(() -> {
            List<String> texts = Accounts.texts(book.tableView);
            texts.replaceAll(String::trim);
            return texts.contains("Tencent") && texts.contains("410.00") && texts.contains("Queued");
        }, 10000));
    }
}

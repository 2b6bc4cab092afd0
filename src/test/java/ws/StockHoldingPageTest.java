package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.holding.StockHoldingFragment;
import app.model.OrderSide;
import app.ticket.OrderTicketRootFragment;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.WsOrders;
import testsupport.WsRun;

/**
 * Job 55, WS: the workspace's stock holdings page lists the client's holdings, and a fill changes them;
 * a row's Sell opens a sell ticket for that stock, whose order is a sell in the book.
 */
@RunWith(RobolectricTestRunner.class)
public class StockHoldingPageTest extends AppTest {

    @Test
    public void holdingsPageListsTheClientsStocks() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        StockHoldingFragment page = Accounts.wsPage(root, StockHoldingFragment.class);
        assertTrue(AppRun.until(() -> {
            List<String> rows = Accounts.texts(page.tableView);
            return rows.contains("00700") && rows.contains("1,000")
                    && rows.contains("00005") && rows.contains("4,000");
        }, 10000));

        Accounts.buy("C1001", "00700", 418.6, 100);
        assertTrue("the fill reaches the holdings", AppRun.until(() -> Accounts.texts(page.tableView).contains("1,100"), 10000));

        // The row's Sell, by finger: a sell ticket, whose order the book shows as a sell.
        OrderTicketRootFragment ticket = WsOrders.ticket(root, "Sell");
        assertEquals("Sell", ticket.orderPanel.views.confirmButton.getText().toString());
        assertTrue("the held stock's sellable qty", AppRun.until(() -> ticket.orderPanel.views.sellableQtyValue.getText().length() > 0, 5000));
        WsOrders.buy(ticket, 420, 100);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(420, 100) != null, 10000));
        Order o = WsOrders.order(420, 100);
        assertEquals(OrderSide.Sell, o.bsType);
        OrderBookFragment book = Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null, 10000));
    }
}

package testsupport;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import app.cache.BrokerDataCache;
import app.delegate.RootActivity;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderPanel;
import app.trade3.Order;

/** Test steps of the WS order jobs: the order book page after the login, an order and its row there. */
public final class WsOrders {
    private WsOrders() {
    }

    /** The WS launcher, the login as demo1, then the workspace's order book page. */
    public static OrderBookFragment book(RootActivity[] root) {
        root[0] = WsRun.start();
        assertTrue("logged in", WsRun.logIn(root[0], "demo1", "pass1234"));
        return Accounts.wsPage(root[0], OrderBookFragment.class);
    }

    /** The day's order at that price and quantity in the broker's cache, once it is there. */
    public static Order order(double price, long qty) {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        for (String ref : cache.getOrders(false, false)) {
            Order o = cache.getOrCreateOrder(ref, false, false, false);
            if (o != null && o.orderPrice == price && o.qty == qty) {
                return o;
            }
        }
        return null;
    }

    /** The book's row that shows the order, or null. */
    public static OrderPanel row(View v, Order o) {
        if (v.getTag() instanceof OrderPanel && ((OrderPanel) v.getTag()).order == o) {
            return (OrderPanel) v.getTag();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            OrderPanel p = row(((ViewGroup) v).getChildAt(i), o);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** A buy of 00700 for C1001 as the ticket sends it, and its row in the book once shown. */
    public static OrderPanel place(OrderBookFragment book, double price, long qty) {
        Accounts.buy("C1001", "00700", price, qty);
        assertTrue("in the cache", AppRun.until(() -> order(price, qty) != null, 10000));
        Order o = order(price, qty);
        assertTrue("a row of the book", AppRun.until(() -> row(book.tableView, o) != null, 10000));
        return row(book.tableView, o);
    }
}

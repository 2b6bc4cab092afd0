package ws;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.delegate.RootActivity;
import app.trade3.Order;
import java.util.Arrays;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsOrders;
import testsupport.WsRun;

/** WS bottom area: its order book button, tapped by finger, opens the book with the day's orders in the popover, one placed through the ticket keeping its code. */
@RunWith(RobolectricTestRunner.class)
public class WsOrderBookPopoverTest extends AppTest {

    @Test
    public void theOrderBookButtonShowsTheDaysOrder() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        Accounts.buy("C1001", "00700", 418.6, 100);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(418.6, 100) != null, 10000));
        Order o = WsOrders.order(418.6, 100);
        // A second order placed by finger through the ticket: the first row keeps its code, name and market.
        WsOrders.buy(WsOrders.ticket(root), 418.4, 200);
        assertTrue("placed by the ticket", AppRun.until(() -> WsOrders.order(418.4, 200) != null, 10000));
        Order t = WsOrders.order(418.4, 200);
        Taps.finger(root.homeFragment.orderBookButton);
        assertTrue(root.splitterView.isResumed() && root.splitterView.getView().isShown());
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(root.splitterView.getView(), o) != null, 10000));
        // Its row's market, quantity and executed quantity (the order filled whole).
        View row = WsOrders.row(root.splitterView.getView(), o).binding.root;
        assertTrue(AppRun.until(() -> Collections.frequency(Views.texts(row), "100") == 2 && Views.texts(row).contains("HK"), 5000));
        assertTrue("the ticket's order keeps its code", AppRun.until(() -> WsOrders.row(root.splitterView.getView(), t) != null
                && Views.texts(WsOrders.row(root.splitterView.getView(), t).binding.root).containsAll(Arrays.asList("00700", "Tencent", "HK")), 5000));
    }
}

package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.milavan.MilaVanFragment;
import app.trade3.Order;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.WsOrders;
import testsupport.WsRun;

/**
 * Job 56, WS: the workspace's cash holding page shows the client's cash and balances, a US fill's
 * cost and commission in them.
 */
@RunWith(RobolectricTestRunner.class)
public class CashHoldingPageTest {

    @Test
    public void cashPageShowsTheAccountsCash() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        MilaVanFragment page = Accounts.wsPage(root, MilaVanFragment.class);
        assertEquals("Cash Holding", page.titleView.getText().toString());
        List<String> expected = List.of("HKD", "", "Cash balance", "500,000.00", "Avail balance", "500,000.00",
                "Buying power (HKD)", "500,000.00", "Stock market value", "815,400.00", "Max withdrawable balance", "500,000.00");
        assertTrue(AppRun.until(() -> Accounts.texts(page.tableView.viewHolder.listView).equals(expected), 10000));

        // 10 US shares at the ask of 247.40 USD cost 19,297.20 HKD at the stand-in's rate of 7.8, and
        // the US commission of 0.1% (at least 15), 19.30 HKD.
        Accounts.buy("C1001", "AAPL", 247.4, 10);
        assertTrue("filled", AppRun.until(() -> {
            Order o = WsOrders.order(247.4, 10);
            return o != null && o.execQty == 10;
        }, 10000));
        page.onRefresh2();
        List<String> after = List.of("HKD", "", "Cash balance", "480,683.50", "Avail balance", "480,683.50",
                "Buying power (HKD)", "480,683.50", "Stock market value", "834,697.20", "Max withdrawable balance", "480,683.50");
        assertTrue(AppRun.until(() -> Accounts.texts(page.tableView.viewHolder.listView).equals(after), 10000));
    }
}

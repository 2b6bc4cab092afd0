/*
 * Starts the WS app, logs in as demo1, opens the workspace's cash holding page and checks its
 * title. It then waits until the page's list texts equal the expected labels and amounts, in
 * order.
 */
package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.milavan.MilaVanFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.WsRun;

/** Job 56, WS: the workspace's cash holding page shows the client's cash and balances. */
@RunWith(RobolectricTestRunner.class)
public class CashHoldingPageTest extends AppTest {

    @Test
    public void cashPageShowsTheAccountsCash() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        MilaVanFragment page = Accounts.wsPage(root, MilaVanFragment.class);
        assertEquals("Cash Holding", page.titleView.getText().toString());
        // The list alternates label and value. The currency header "HKD" is paired with an empty
        // cell.
        List<String> expected = List.of("HKD", "", "Cash balance", "500,000.00", "Avail balance", "500,000.00",
                "Buying power (HKD)", "500,000.00", "Stock market value", "815,400.00", "Max withdrawable balance", "500,000.00");
        // Whole-list equality means an extra, missing or reordered row fails. Polling allows for
        // the amounts arriving after the page is shown.
        assertTrue(AppRun.until(() -> Accounts.texts(page.tableView.viewHolder.listView).equals(expected), 10000));
    }
}

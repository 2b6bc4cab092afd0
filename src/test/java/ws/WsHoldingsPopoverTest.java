/*
 * Robolectric test that logs in as demo1 and taps the bottom area's stock holdings button by
 * finger. It then waits until the footer holdings page lists the client's stock codes with their
 * quantities.
 */
package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.holding.StockHoldingFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.WsRun;

/** WS bottom area: its stock holdings button, tapped by finger, opens the client's holdings in the popover. */
@RunWith(RobolectricTestRunner.class)
public class WsHoldingsPopoverTest extends AppTest {

    @Test
    public void theHoldingsButtonShowsTheClientsStocks() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        Taps.finger(root.homeFragment.stockHoldingButton);
        StockHoldingFragment page = root.tabletFooterView;
        // This is checked straight after the tap, with no wait.
        assertTrue(page.isResumed() && page.getView().isShown());
        // The rows fill in later, so this polls for up to 10 s. It passes once 00700, 00005, 1,000
        // and 4,000 all appear among the table's texts, without tying a quantity to its row.
        assertTrue(AppRun.until(() -> {
            List<String> rows = Accounts.texts(page.tableView);
            return rows.contains("00700") && rows.contains("1,000") && rows.contains("00005") && rows.contains("4,000");
        }, 10000));
    }
}

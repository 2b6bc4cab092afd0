package vn;

import static org.junit.Assert.assertTrue;

import app.caldalio.CaldaLioFragment;
import app.delegate.RootActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.VnRun;
import testsupport.Views;

/** VN: the auto portfolio, swiped to in the phone workspace, asks the server and shows its summary. */
@RunWith(RobolectricTestRunner.class)
public class VnAutoPortfolioTest extends AppTest {

    @Test
    public void autoPortfolioShowsTheSummaryTheServerSends() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        CaldaLioFragment page = Accounts.wsPage(root, CaldaLioFragment.class);
        // C1001 holds 00700 x1000 and 00005 x4000: 815,400 market value, 65,400 (8.72%) over their cost.
        android.view.ViewGroup summary = (android.view.ViewGroup) page.apGroupTableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> {
            List<String> t = Views.texts(summary);
            int i = t.indexOf("Total PL");
            return i >= 0 && t.get(i + 1).equals("65,400") && t.contains("8.72%");
        }, 10000));
        // The summary lies above the holdings table, apart from it; swiped up by finger it shows its totals.
        assertTrue(summary.getHeight() > 0 && page.tableView.getTop() >= page.apGroupTableView.getBottom()
                && Views.withText(page.tableView, "00700") != null);
        for (int i = 0; i < 12 && !Views.texts(summary).contains("815,400"); i++) {
            testsupport.Taps.swipeTo(summary, summary.getChildAt(summary.getChildCount() - 1));
        }
        assertTrue(Views.texts(summary).contains("815,400"));
        // Its query button has a word (Query, or the seconds until the next query).
        assertTrue(page.viewHolder.buyButton.getText().length() > 0);
        // A holding row's Sell, by finger, opens the sell ticket of its stock: Tencent's (its ask
        // 418.6, the 1,000 held to sell).
        android.view.View sell = Views.withText(page.tableView, "00700");
        while (sell.getParent() != page.tableView.viewHolder.listView) {
            sell = (android.view.View) sell.getParent();
        }
        testsupport.Taps.finger(Views.withText(sell, "Sell"));
        AppRun.idle(1000);
        app.ticket.OrderTicketFragment ticket = testsupport.Shells.shown(root, app.ticket.OrderTicketFragment.class);
        assertTrue(AppRun.until(() -> java.util.Collections.indexOfSubList(Views.texts(ticket.getView()), List.of("Sellable qty", "1,000")) >= 0
                && Views.texts(ticket.getView()).contains("418.6"), 5000));
    }
}

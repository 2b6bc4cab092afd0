package ws;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.delegate.RootActivity;
import app.quote3.Quote2;
import app.velnotor.VelnoTorFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsRun;

/**
 * Job 20, WS: the workspace cell's index constituents page shows the default index and its stocks;
 * a finger on the header pinned above the list sorts them by % change, falling, then rising.
 */
@RunWith(RobolectricTestRunner.class)
public class WsConstituentsTest extends AppTest {
    @Test
    public void constituentsPageListsTheDefaultIndexsStocks() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        VelnoTorFragment page = Accounts.wsPage(root, VelnoTorFragment.class);
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "Tencent") != null, 10000));
        List<String> texts = Views.texts(page.getView());
        for (String text : new String[] {"Hang Seng Index", "19962.55", "HSBC Holdings", "+0.71%", "Tencent", "+6.60", "China Mobile"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }

        View header = page.tableView.viewHolder.headerContainer;
        assertTrue(AppRun.until(() -> Views.withText(header, "% change") != null, 5000));
        View caption = Views.withText(header, "% change");
        Taps.finger(caption);
        assertTrue("falling", AppRun.until(() -> sortedBy(page, -1), 5000));
        Taps.finger(caption);
        assertTrue("rising", AppRun.until(() -> sortedBy(page, 1), 5000));
    }

    /** The rows' % changes follow each other in that direction (1 rising, -1 falling). */
    static boolean sortedBy(VelnoTorFragment page, int direction) {
        List<?> rows = page.tableAdapter.items;
        for (int i = 1; i < rows.size(); i++) {
            if (Double.compare(((Quote2) rows.get(i)).pctChg, ((Quote2) rows.get(i - 1)).pctChg) * direction < 0) {
                return false;
            }
        }
        return rows.size() > 2;
    }
}

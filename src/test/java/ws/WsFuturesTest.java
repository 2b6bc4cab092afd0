package ws;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import app.cache.DisplaySettings;
import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import app.futures.FuturesFragment;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS futures page, which a tablet's cells offer: swiped to, it names its contract and shows the
 * index's row and the contract's months with their quotes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h768dp")
public class WsFuturesTest extends AppTest {

    @Test
    public void futuresPageShowsItsContract() {
        DisplaySettings.getInstance().deviceType = 2; // a tablet build (devicetype other than PHONE)
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        CellViewCtrl cell = root.getCurrentLayout().getCell(0);
        int page = 0;
        while (!(cell.visibleCellList.get(page) instanceof FuturesFragment)) {
            page++;
        }
        cell.cellPager.setCurrentItem(page, false);
        FuturesFragment futures = (FuturesFragment) cell.visibleCellList.get(page);
        assertTrue(AppRun.until(() -> Views.texts(futures.getView()).containsAll(
                Arrays.asList("HSI Futures Dec26", "Cash", "19962 ", "+112")), 10000));
        // The months' rows: the contract's bid, ask, last and volume, then the later month.
        assertTrue(AppRun.until(() -> Views.texts(futures.getView()).containsAll(
                Arrays.asList("DEC", "19954", "19956", "19955 ", "98210", "JAN", "19930 ")), 10000));
        // The list's last section: life high and low, previous volume, volume change, open interest
        // change and expiry.
        ListView list = (ListView) futures.tableView.viewHolder.listView;
        list.setSelection(list.getAdapter().getCount() - 1);
        assertTrue(AppRun.until(() -> Views.texts(futures.getView()).containsAll(
                Arrays.asList("21450", "16820", "91540", "+6670", "+2330", "30/12")), 10000));
    }
}

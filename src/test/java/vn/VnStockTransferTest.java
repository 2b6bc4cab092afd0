package vn;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import app.delegate.RootActivity;
import app.holding.StockHoldingFragment;
import app.stocktransfer.StockTransferFragment2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Shells;
import testsupport.VnRun;
import testsupport.Views;

/** VN: C1001's broker grants the stock transfer at logon, so its holdings offer it. */
@RunWith(RobolectricTestRunner.class)
public class VnStockTransferTest {

    @Test
    public void holdingsTransferButtonOpensTheStockTransfer() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        StockHoldingFragment page = Accounts.wsPage(root, StockHoldingFragment.class);
        ViewGroup list = (ViewGroup) page.tableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> list.getChildCount() > 1 && Views.texts(list.getChildAt(1)).contains("00700")
                && !Views.imageButtons(list.getChildAt(1)).isEmpty(), 10000));
        Views.imageButtons(list.getChildAt(1)).get(0).performClick();
        AppRun.idle(1000);
        StockTransferFragment2 transfer = Shells.shown(root, StockTransferFragment2.class);
        assertTrue(AppRun.until(() -> transfer.holdings.size() == 1, 10000));
    }
}

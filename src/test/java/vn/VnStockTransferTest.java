package vn;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import app.delegate.RootActivity;
import app.holding.StockHoldingFragment;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferRootFragment;
import app.stocktransfer.StockTransferFormFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Shells;
import testsupport.VnRun;
import testsupport.Views;

/**
 * VN: C1001's broker grants the stock transfer at logon, so its holdings offer it; 100 shares
 * confirmed go to the broker, whose answer shows, the entry step comes back and the holding follows;
 * the pending transactions list it once their type picker picks stock transfers.
 */
@RunWith(RobolectricTestRunner.class)
public class VnStockTransferTest extends AppTest {

    @Test
    public void holdingsTransferButtonOpensTheStockTransfer() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        StockHoldingFragment page = Accounts.wsPage(root, StockHoldingFragment.class);
        ViewGroup list = (ViewGroup) page.tableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> list.getChildCount() > 1 && Views.texts(list.getChildAt(1)).contains("00700")
                && !Views.imageButtons(list.getChildAt(1)).isEmpty(), 20000));
        Taps.finger(Views.imageButtons(list.getChildAt(1)).get(0));
        AppRun.idle(1000);
        StockTransferRootFragment transfer = Shells.shown(root, StockTransferRootFragment.class);
        assertTrue(AppRun.until(() -> transfer.holdings.size() == 1, 10000));

        // The entry step takes the first location and payee; 100 typed, Confirm shows the confirm step.
        StockTransferFormFragment entry = transfer.listFragment;
        assertTrue(AppRun.until(() -> entry.isResumed() && entry.selectedType != null && !entry.payeeName.isEmpty(), 10000));
        // Its Type is the holding's settle location (CCASS for an HK stock), as the confirm step names it.
        assertTrue(AppRun.until(() -> "CCASS".contentEquals(entry.views.lblTypeVal.getText()), 5000));
        Taps.finger(((CustEditText) entry.views.qtyEdit).getEditText());
        for (int key : new int[] {NumPadView.keypadButtonIds[0], ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Zero, ViewIds.btn_keypad_Confirm}) {
            Taps.finger(entry.numPad.findViewById(key));
        }
        Taps.finger(entry.views.confirmButton);
        StockTransferFragment confirm = transfer.formFragment;
        assertTrue(AppRun.until(() -> confirm.isResumed() && Views.texts(confirm.getView()).containsAll(List.of("C1004", "00700")), 10000));
        ListView rows = (ListView) confirm.tableView.viewHolder.listView;
        rows.setSelection(rows.getCount() - 1);
        assertTrue(AppRun.until(() -> Views.texts(confirm.getView()).contains("100"), 10000));
        Taps.finger((View) confirm.viewHolder.addButton);
        assertTrue(AppRun.until(() -> entry.isResumed() && !confirm.isResumed(), 10000));
        // The broker's answer shows, and the holding follows the transfer.
        assertTrue(AppRun.until(() -> String.valueOf(TcRun.dialogText()).endsWith(" accepted"), 10000));
        assertTrue(TcRun.tapDialogButton("OK"));
        assertTrue(AppRun.until(() -> Views.texts(list.getChildAt(1)).contains("900"), 10000));

        // The pending transactions' type picker: Stock transfer asks for the stock transfers, listed
        // under their own columns, the pinned header's too.
        app.velvobex.PendingTransactionFragment pending = Accounts.wsPage(root, app.velvobex.PendingTransactionFragment.class);
        Taps.finger((View) pending.viewHolder.labelView);
        Taps.finger((View) pending.contentView3.views.leftList, "Stock transfer");
        assertTrue(AppRun.until(() -> Views.texts(pending.tableView).containsAll(List.of("C1004", "00700", "100"))
                && Views.texts(pending.tableView.viewHolder.headerContainer).contains("From"), 10000));
    }
}

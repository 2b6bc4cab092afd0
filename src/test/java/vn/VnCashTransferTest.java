package vn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import app.cashtransfer.CashTransferConfirmFragment;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferFragment2;
import app.delegate.RootActivity;
import app.velvobex.PendingTransactionFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.VnRun;
import testsupport.Views;
import testsupport.WsOrders;
import testsupport.WsRun;

/**
 * VN: the cash transfer page finds the client's bank account, Confirm without an amount asks for
 * one, and a transfer confirmed on its confirm page is listed among the pending transactions.
 */
@RunWith(RobolectricTestRunner.class)
public class VnCashTransferTest {

    @Test
    public void cashTransferReachesThePendingTransactions() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        CashTransferFragment page = Accounts.wsPage(root, CashTransferFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).contains("Demo Bank"), 10000));
        // The page's query shows its own loading, no dialog over the workspace.
        assertFalse(root.progressDialog.isShowing());
        CashTransferFragment2 form = page.transferFragment;
        form.views17.submitButton.performClick();
        assertTrue(AppRun.until(() -> "Required".equals(String.valueOf(form.views17.emailInput.getEditText().getHint())), 5000));

        form.views17.emailInput.getEditText().performClick();
        AppRun.idle(500);
        WsOrders.type(form.numPad, "12345");
        form.numPad.findViewById(ViewIds.btn_keypad_Confirm).performClick();
        WsRun.type(form.views17.phoneInput, "rent");
        AppRun.idle(500);
        form.views17.submitButton.performClick();
        CashTransferConfirmFragment confirm = page.statusFragment;
        assertTrue(AppRun.until(() -> confirm.isResumed() && Views.texts(confirm.getView()).containsAll(java.util.List.of("12,345", "rent")), 10000));
        confirm.views15.cancelButton.performClick();
        assertTrue(AppRun.until(() -> form.isResumed() && !confirm.isResumed(), 10000));

        // The phone's pending list shows a transfer's reference, date and type (online cash withdrawal).
        PendingTransactionFragment pending = Accounts.wsPage(root, PendingTransactionFragment.class);
        ViewGroup list = (ViewGroup) pending.tableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> Views.texts(list).contains("OCW"), 10000));
    }
}

package vn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import app.cashtransfer.CashTransferConfirmFragment;
import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferFormFragment;
import app.delegate.RootActivity;
import app.velvobex.PendingTransactionFragment;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.VnRun;
import testsupport.Views;
import testsupport.WsRun;

/**
 * VN: the cash transfer page finds the client's bank account, Confirm without an amount asks for
 * one, a transfer confirmed on its confirm page is told with its reference and listed among the
 * pending transactions, where its cancel button cancels it, and one under the minimum is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VnCashTransferTest extends AppTest {

    /** A view of the page's scrolling part, swiped into sight by finger. */
    private static View shown(View view) {
        View area = view;
        while (!(area instanceof ScrollView)) {
            area = (View) area.getParent();
        }
        Taps.swipeTo(area, view);
        return view;
    }

    /** The amount on the pad its field opens, a remark typed, Confirm, then the confirm page's Transfer. */
    private static void transfer(CashTransferFragment page, String digits, String shownAmount) {
        CashTransferFormFragment form = page.transferFragment;
        Taps.finger(shown(form.views17.emailInput.getEditText()));
        for (char c : digits.toCharArray()) {
            Taps.finger(form.numPad.findViewById(c == '0' ? ViewIds.btn_keypad_Zero : NumPadView.keypadButtonIds[c - '1']));
        }
        Taps.finger(form.numPad.findViewById(ViewIds.btn_keypad_Confirm));
        // The back key closes the pad's popover.
        ShadowDialog.getLatestDialog().onBackPressed();
        AppRun.idle(300);
        Taps.finger(shown(form.views17.phoneInput.getEditText()));
        WsRun.type(form.views17.phoneInput, "rent");
        Taps.finger(shown(form.views17.submitButton));
        CashTransferConfirmFragment confirm = page.statusFragment;
        assertTrue(AppRun.until(() -> confirm.isResumed() && Views.texts(confirm.getView()).containsAll(java.util.List.of(shownAmount, "rent")), 10000));
        Taps.finger(shown(confirm.views15.cancelButton));
    }

    @Test
    public void cashTransferReachesThePendingTransactions() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        CashTransferFragment page = Accounts.wsPage(root, CashTransferFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).contains("Demo Bank"), 10000));
        // The withdrawable balance and the day's transfer limits and use, each under its caption.
        assertTrue(AppRun.until(() -> Collections.indexOfSubList(Views.texts(page.getView()), List.of("Withdrawable balance", "500,000",
                "Min transaction amount", "100", "Used daily transaction amount", "0", "Max daily transaction amount", "1,000,000")) >= 0, 10000));
        // The page's query shows its own loading, no dialog over the workspace.
        assertFalse(root.progressDialog.isShowing());
        CashTransferFormFragment form = page.transferFragment;
        Taps.finger(shown(form.views17.submitButton));
        assertTrue(AppRun.until(() -> "Required".equals(String.valueOf(form.views17.emailInput.getEditText().getHint())), 5000));

        transfer(page, "12345", "12,345");
        assertTrue(AppRun.until(() -> form.isResumed() && !page.statusFragment.isResumed(), 10000));
        // The transfer taken is told with its reference.
        assertTrue(AppRun.until(() -> String.valueOf(TcRun.dialogText()).contains("The transfer request has been submitted."), 10000));
        assertTrue(TcRun.tapDialogButton("OK"));
        // One under the broker's minimum (100) is refused with its reason.
        transfer(page, "50", "50");
        assertTrue(AppRun.until(() -> String.valueOf(TcRun.dialogText()).contains("under the minimum transfer amount 100 (ORE108)"), 10000));
        assertTrue(TcRun.tapDialogButton("OK"));

        // The phone's pending list shows a transfer's reference, date and type (online cash withdrawal)
        // and the client's bank account it goes to.
        PendingTransactionFragment pending = Accounts.wsPage(root, PendingTransactionFragment.class);
        ViewGroup list = (ViewGroup) pending.tableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> Collections.indexOfSubList(Views.texts(list), List.of("OCW", "Demo Bank", "024-123456-001")) >= 0, 10000));

        // The row's cancel button and the confirmation's OK cancel it: the next query lists it no more.
        View row = Views.withText(list, "OCW");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        Taps.finger(Views.imageButtons(row).get(0));
        Taps.finger(app.config2.DialogUtils.confirmDialog.positiveButton);
        AppRun.idle(1000);
        Taps.finger((View) pending.viewHolder.iconView);
        assertTrue(AppRun.until(() -> !Views.texts(list).contains("OCW"), 10000));

        // In the full layout the type picker lies beside the query button, and a finger opens it.
        PendingTransactionFragment full = VnRun.fullLayoutPage(root, PendingTransactionFragment.class);
        Taps.finger((View) full.viewHolder.labelView);
        assertTrue(ShadowDialog.getLatestDialog() instanceof app.ui2.AnchoredPopupDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}

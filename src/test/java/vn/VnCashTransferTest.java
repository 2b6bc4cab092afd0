package vn;

import static org.junit.Assert.assertTrue;

import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferFragment2;
import app.delegate.RootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.VnRun;
import testsupport.Views;

/** VN: the cash transfer page finds the client's bank account, and Confirm without an amount asks for one. */
@RunWith(RobolectricTestRunner.class)
public class VnCashTransferTest {

    @Test
    public void cashTransferFindsTheBankAccountAndAsksForTheAmount() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        CashTransferFragment page = Accounts.wsPage(root, CashTransferFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).contains("Demo Bank"), 10000));
        CashTransferFragment2 form = page.transferFragment;
        form.views17.submitButton.performClick();
        assertTrue(AppRun.until(() -> "Required".equals(String.valueOf(form.views17.emailInput.getEditText().getHint())), 5000));
    }
}

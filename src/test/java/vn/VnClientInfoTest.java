package vn;

import static org.junit.Assert.assertTrue;

import app.clientinfo.ClientInfoFragment;
import app.delegate.RootActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.VnRun;
import testsupport.Views;

/**
 * VN: the full layout (the layout button's choice) offers the client info, which shows the client's
 * data, its name and mobile among them, and its authorised person; the user's second account, picked
 * there, shows its own, its email too.
 */
@RunWith(RobolectricTestRunner.class)
public class VnClientInfoTest extends AppTest {

    @Test
    public void fullLayoutShowsTheClientInfo() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        ClientInfoFragment page = VnRun.fullLayoutPage(root, ClientInfoFragment.class);
        // The account's contact data, and the client's name and mobile from its customer record.
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).containsAll(List.of("demo1@example.com",
                "Chan Tai Man", "+852 9123 4567")), 10000));
        // Each on its own line of the page's scrolling part, not stacked under the page's end.
        assertTrue(Views.withText(page.getView(), "Chan Tai Man").getHeight() > 0);
        // The account's authorised person, from its own request.
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).containsAll(List.of("Chan Siu Fong", "A123456(7)")), 10000));
        // The user's second account, picked by finger from the cell's account picker: its own client info, email too.
        app.cell.CellViewCtrl cell = root.layoutFullView.getCell(0);
        Taps.finger(cell.selectAccountView);
        AppRun.idle(500);
        android.widget.ListView accounts = root.accountPopup.views.leftList;
        assertTrue(AppRun.until(() -> accounts.isShown() && accounts.getChildCount() == 2, 5000));
        Taps.finger(accounts.getChildAt(1));
        assertTrue(AppRun.until(() -> "C1004".equals(cell.accountIdValue.getText().toString())
                && Views.texts(page.getView()).contains("demo1@example.com") && !Views.texts(page.getView()).contains("Chan Siu Fong"), 10000));
        // The cash transfer form of that account shows the bank account its client info names.
        app.cashtransfer.CashTransferFragment transfer = Accounts.cellPage(cell, app.cashtransfer.CashTransferFragment.class);
        assertTrue(AppRun.until(() -> "024-123456-002".contentEquals(transfer.transferFragment.views17.sixthLabel.getText()), 10000));
    }
}

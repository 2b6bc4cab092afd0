package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import app.milavan.MilaVanFragment;
import app.settings.ui.AccountSelectFragment;
import app.settings.ui.SettingsFragment;
import app.settings.ui.TradeUserInfoFragment;
import app.workspace.SettingsItem;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsOrders;
import testsupport.WsRun;

/**
 * WS select client account: demo1 holds two equity accounts; the second, picked from the trade
 * user info's account row or from the cell's account picker, is the one the pages show, its orders too.
 */
@RunWith(RobolectricTestRunner.class)
public class WsSelectAccountTest extends AppTest {

    @Test
    public void theSecondAccountPickedInTheSettingsIsShown() {
        RootActivity root = WsRun.start();
        SettingsFragment settings = WsRun.loggedInSettings(root);
        WsRun.settingsEntry(settings, SettingsItem.TradeUserInfo);
        TradeUserInfoFragment info = Shells.shown(root, TradeUserInfoFragment.class);
        assertEquals("C1001", info.views.accountIdValue.getText().toString());
        WsTradeUserInfoTest.tapRow(info.views.accountIdImage);
        AppRun.idle(500);
        AccountSelectFragment select = Shells.shown(root, AccountSelectFragment.class);
        assertEquals(root.getString(app.delegate.StringRes.LBL_ACCOUNT_ID), select.titleHolder.titleLabel.getText().toString());
        // Its back picture takes a finger and goes back to the trade user info; the row opens the list again.
        Taps.finger(select.titleHolder.backImage);
        AppRun.idle(500);
        WsTradeUserInfoTest.tapRow(Shells.shown(root, TradeUserInfoFragment.class).views.accountIdImage);
        AppRun.idle(500);
        select = Shells.shown(root, AccountSelectFragment.class);
        assertEquals(List.of("C1001", "C1004"), select.itemTexts);
        // The second account's row, as the page shows it.
        Taps.finger(select.labelViews.get(1));
        AppRun.idle(500);
        // Back on the trade user info, with the picked account.
        info = Shells.shown(root, TradeUserInfoFragment.class);
        assertEquals("C1004", info.views.accountIdValue.getText().toString());

        // Its holdings (the login's stream opens with the first account's only) and its cash.
        app.holding.StockHoldingFragment holdings = Accounts.wsPage(root, app.holding.StockHoldingFragment.class);
        assertTrue(AppRun.until(() -> Accounts.texts(holdings.tableView.viewHolder.listView).contains("00941"), 10000));
        MilaVanFragment page = Accounts.wsPage(root, MilaVanFragment.class);
        assertTrue(AppRun.until(() -> Accounts.texts(page.tableView.viewHolder.listView).containsAll(List.of(
                "Cash balance", "80,000.00", "Buying power (HKD)", "130,000.00")), 10000));

        // The back key closes the settings; back to the first account from the cell's account picker.
        root.rightPopover.h0.onBackPressed();
        CellViewCtrl cell = root.layoutPhoneView.getCell(0);
        assertTrue(AppRun.until(() -> "C1004".equals(cell.accountIdValue.getText().toString())
                && cell.selectAccountView.isShown(), 5000));
        // The second account's own order, a sell of its holding: the book shows it as the account's pushes fill it.
        Accounts.wsPage(root, app.holding.StockHoldingFragment.class);
        assertTrue(AppRun.until(() -> Views.withText(holdings.tableView, "00941") != null, 10000));
        android.view.View row = Views.withText(holdings.tableView, "00941");
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        Taps.finger(row, "Sell");
        WsOrders.buy(WsOrders.shownTicket(root), 84.5, 500);
        app.torlazo.OrderBookFragment book = Accounts.wsPage(root, app.torlazo.OrderBookFragment.class);
        assertTrue(AppRun.until(() -> {
            List<String> texts = Accounts.texts(book.tableView);
            texts.replaceAll(String::trim);
            return texts.containsAll(List.of("China Mobile", "84.50", "Queued"));
        }, 10000));
        Accounts.wsPage(root, MilaVanFragment.class);
        Taps.finger(cell.selectAccountView);
        AppRun.idle(500);
        ListView list = root.accountPopup.views.leftList;
        assertTrue(AppRun.until(() -> list.isShown() && list.getChildCount() == 2 && list.getChildAt(0).getHeight() > 0
                && Accounts.texts(list.getChildAt(0)).contains("C1001"), 5000));
        Taps.finger(list.getChildAt(0));
        assertTrue(AppRun.until(() -> "C1001".equals(cell.accountIdValue.getText().toString())
                && Accounts.texts(page.tableView.viewHolder.listView).contains("500,000.00"), 10000));
    }
}

/*
 * Robolectric tests of the equity trade page after a demo1 login: cash, positions, percentage
 * profit, side drawer and order book, and how a fill moves them. The tests run in name order
 * against the same server account, so the second starts from the positions the first left plus a
 * new holding. Money amounts are checked through PriceFormatter's cash format, so the expected
 * strings follow its rounding and suffixes. @After disconnects the trade channel so each test logs
 * in afresh.
 */
package app.portfolio.row;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import app.api.PriceFormatter;
import app.api.QuoteField;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.List;
import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;

/** Job 52, TC: the equity trade page shows the stand-in account's cash, positions, its side menu and order book. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EquityPortfolioTest extends AppTest {
    private RootTCViewCtrl root;

    @After
    public void logOut() {
        // root stays null only when the first test failed before assigning it.
        if (root != null) {
            root.controller.networkManager.disconnectTrade();
        }
    }

    /**
     * Formats a value with the FormatCashAmtKMBT cash format the page's labels use, so
     * expectations can be written as plain numbers.
     */
    private static String amount(double value) {
        return PriceFormatter.format(QuoteField.FormatCashAmtKMBT, value);
    }

    @Test
    public void tradePageShowsCashPositionsAndTheOrderAFillChanged() {
        root = Accounts.start(RootTCViewCtrl.class);
        Accounts.tcEquityLogin(root, "demo1", "pass1234");
        Accounts.menu(root, ScreenType.EquityTrade).performClick();
        AppRun.idle(1000);
        PortfolioEquityFragment page = Accounts.top(root, PortfolioEquityFragment.class);
        PortfolioViewHolder v = page.viewHolder;
        ViewGroup positions = page.positionView.findViewById(ViewIds.viewTable);
        // Cash of 500K and two position rows together mark the account as loaded.
        assertTrue(AppRun.until(() -> "500K".contentEquals(v.cashLabel.getText())
                && Accounts.column(positions, ViewIds.lbl_AvailQty).size() == 2, 10000));
        assertEquals("C1001", v.clientIdLabel.getText().toString());
        // 1,000 Tencent at 418.60 and 4,000 HSBC at 99.20 against their cost of 750,000
        double stocks = 1000 * 418.6 + 4000 * 99.2;
        assertEquals(amount(stocks), v.stockMktValLabel.getText().toString());
        // The profit, 65,400, over the positions' cost of 750,000.
        assertTrue(AppRun.until(() -> "+8.72%".contentEquals(v.pctProfitLabel.getText()), 5000));
        // Total assets: 815,400 of stock plus 500,000 of cash.
        assertEquals(amount(stocks + 500000), v.assetLabel.getText().toString());
        assertEquals(amount(500000), v.maxWithdrawableLabel.getText().toString());
        assertEquals(List.of("4,000", "1,000"), Accounts.column(positions, ViewIds.lbl_AvailQty));
        // Their quantity, the settled quantity.
        assertEquals(List.of("4,000", "1,000"), Accounts.column(positions, ViewIds.lbl_Qty));
        // Average costs: 4,000 × 92.50 + 1,000 × 380.00 = 750,000, the cost used above.
        assertEquals(List.of("92.50", "380.00"), Accounts.column(positions, ViewIds.lbl_Price));

        // The Menu opens the side panel with the positions' symbols; a choice closes it.
        androidx.drawerlayout.widget.DrawerLayout drawer = root.findViewById(ViewIds.rootDrawer);
        Taps.finger(v.menuButton);
        assertTrue(AppRun.until(() -> drawer.isDrawerOpen(android.view.Gravity.START) && v.drawerView.isShown(), 5000));
        // Choosing the 5.HK entry closes the drawer.
        Taps.finger(v.drawerView, "5.HK");
        assertTrue(AppRun.until(() -> !drawer.isDrawerVisible(android.view.Gravity.START), 5000));

        // The buy of 100 00700 at 418.60 for C1001 goes in through Accounts, not through the
        // page's own controls.
        Accounts.buy("C1001", "00700", 418.6, 100);
        assertTrue("the fill reaches the position", AppRun.until(
                () -> Accounts.column(positions, ViewIds.lbl_AvailQty).equals(List.of("4,000", "1,100")), 10000));
        // Coming back to the page asks for the account's cash again.
        Accounts.menu(root, ScreenType.Main).performClick();
        AppRun.idle(500);
        Accounts.menu(root, ScreenType.EquityTrade).performClick();
        // The fill's 41,860 and its commission of 0.25%, 104.65.
        assertTrue(AppRun.until(() -> amount(500000 - 41860 - 104.65).contentEquals(page.viewHolder.cashLabel.getText()), 10000));

        page.viewHolder.orderbookButton.performClick();
        ViewGroup orders = page.orderbookView.findViewById(ViewIds.viewTable);
        // The executed column holds 100 for the filled order.
        assertTrue("the order book shows the filled order", AppRun.until(
                () -> Accounts.column(orders, ViewIds.lbl_Executed).contains("100"), 10000));
    }

    /** Runs after the test above (names in order), which starts from the stand-in's own cash and positions. */
    @Test
    public void twoRowsOfSideMenuChoicesShowWholeAndTakeAFinger() {
        root = Accounts.start(RootTCViewCtrl.class);
        Accounts.tcEquityLogin(root, "demo1", "pass1234");
        // A third holding: the side menu's choices stand in two rows.
        Accounts.buy("C1001", "00941", 90, 500);
        AppRun.idle(3000);
        Accounts.menu(root, ScreenType.EquityTrade).performClick();
        AppRun.idle(1000);
        PortfolioEquityFragment page = Accounts.top(root, PortfolioEquityFragment.class);
        PortfolioViewHolder v = page.viewHolder;
        ViewGroup positions = page.positionView.findViewById(ViewIds.viewTable);
        assertTrue(AppRun.until(() -> Accounts.column(positions, ViewIds.lbl_AvailQty).size() == 3, 10000));
        androidx.drawerlayout.widget.DrawerLayout drawer = root.findViewById(ViewIds.rootDrawer);
        Taps.finger(v.menuButton);
        // The drawer's first child holds the choices, one per holding.
        ViewGroup choices = (ViewGroup) v.drawerSelect.getChildAt(0);
        assertTrue(AppRun.until(() -> drawer.isDrawerOpen(android.view.Gravity.START) && choices.getChildCount() == 3, 5000));
        for (int i = 0; i < choices.getChildCount(); i++) {
            android.view.View choice = choices.getChildAt(i);
            android.graphics.Rect shown = new android.graphics.Rect();
            assertTrue(choice.getGlobalVisibleRect(shown));
            // As tall as a button of its text needs, and all of it shown.
            choice.measure(0, 0);
            assertEquals(choice.getMeasuredHeight(), choice.getHeight());
            // The global visible rect matching the full size means no part of the choice is cut
            // off.
            assertEquals(choice.getHeight(), shown.height());
            assertEquals(choice.getWidth(), shown.width());
        }
        // The third choice starts below the first one's bottom, so it sits on a second row.
        assertTrue(choices.getChildAt(2).getTop() > choices.getChildAt(0).getBottom());
        Taps.finger(choices.getChildAt(2));
        assertTrue(AppRun.until(() -> !drawer.isDrawerVisible(android.view.Gravity.START), 5000));
    }
}

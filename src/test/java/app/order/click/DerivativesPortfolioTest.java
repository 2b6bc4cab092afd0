/*
 * Robolectric test that logs in to the derivatives channel through the shell's menu and login
 * page. It checks the derivatives trade page's cash panel, positions table and side drawer against
 * the server's account. It then buys one more contract from a position's ticket and checks the
 * position, the execution and the trade book after the fill. Table values are read by column view
 * id through Accounts, and the root it starts is finished after the test.
 */
package app.order.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.cache.SessionState;
import app.login3.LoginFragment;
import app.model7.OrderRecord;
import app.trade.ticket.DerivativesTicketFragment;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;

/**
 * Job 53, TC: the derivatives trade page shows the futures account's cash panel and positions, and a fill changes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesPortfolioTest extends AppTest {
    private RootTCViewCtrl root;

    @After
    public void closeTheShell() {
        root.finish();
    }

    /**
     * Opens the login page through the given menu item, waits 500 ms, fills demo1's credentials
     * and clicks the real button; the caller waits for the connection.
     */
    private void login(ScreenType menu, LoginFragment login) {
        Accounts.menu(root, menu).performClick();
        AppRun.idle(500);
        ((EditText) login.viewHolder.userIdField).setText("demo1");
        ((EditText) login.viewHolder.passwordField).setText("pass1234");
        login.viewHolder.loginButton.performClick();
    }

    @Test
    public void derivativesPageShowsTheAccountAndAFillChangesItsPosition() {
        root = Accounts.start(RootTCViewCtrl.class);
        // Asking for the trade page while logged out is expected to show the derivatives login
        // page, whose fragment is passed in to be filled.
        login(ScreenType.DerivativesTrade, root.derivativesConnection);
        // The status may be left over from another test, so the wait also needs the login page
        // gone.
        assertTrue(AppRun.until(() -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected
                && root.currentPage() != ScreenType.LoginDerivatives, 20000));
        AppRun.idle(500);
        // The menu item is tapped again after login to reach the trade page itself.
        Accounts.menu(root, ScreenType.DerivativesTrade).performClick();
        AppRun.idle(1000);
        PortfolioDerivativesFragment page = Accounts.top(root, PortfolioDerivativesFragment.class);
        UITableView positions = page.mPositionView.findViewById(ViewIds.viewTable);
        // 2 HSCEI futures bought at 7,120, now 7,160, at 50 a point
        assertTrue(AppRun.until(() -> Accounts.column(positions, ViewIds.lbl_AvailQty).equals(List.of("2")), 10000));
        assertEquals("F2001(F)", page.views.clientIdValue.getText().toString());
        assertEquals("HSCEI Futures Dec26", Accounts.column(positions, ViewIds.lbl_Name).get(0));
        assertEquals("7120.0", Accounts.column(positions, ViewIds.lbl_Price).get(0));
        assertEquals("+4,000", Accounts.column(positions, ViewIds.lbl_Profit).get(0));
        assertEquals("804K", page.views.equityValue.getText().toString());
        // The cash panel's P/L pair: nothing realized yet, the position's 4,000 unrealized.
        assertEquals("Realized PL", ((TextView) page.getView().findViewById(ViewIds.lblCap_Balance)).getText().toString());
        assertEquals("0", page.views.balanceValue.getText().toString());
        assertEquals("Unrealized PL", ((TextView) page.getView().findViewById(ViewIds.lblCap_MaintenanceMargin)).getText().toString());
        assertEquals("4,000", page.views.maintenanceMarginValue.getText().toString());
        // The Menu opens the page's side panel.
        androidx.drawerlayout.widget.DrawerLayout drawer = root.findViewById(ViewIds.rootDrawer);
        testsupport.Taps.finger(page.views.menuButton);
        assertTrue(AppRun.until(() -> drawer.isDrawerOpen(android.view.Gravity.START) && page.views.drawerPanel.isShown(), 5000));
        root.onBackPressed();
        assertTrue(AppRun.until(() -> !drawer.isDrawerVisible(android.view.Gravity.START), 5000));

        // The position's row opens its ticket; one more contract at the ask fills.
        Accounts.tapRow(positions, 0, 0);
        // Tapping cell 0 of row 0 opened the ticket for that position.
        DerivativesTicketFragment ticket = Accounts.top(root, DerivativesTicketFragment.class);
        // A buy of 1 HHIZ6 at 7,161; timestamp holds the quantity.
        OrderRecord order = new OrderRecord("F2001(F)");
        order.market = "HHIZ6";
        order.enabled = true;
        order.price = 7161;
        order.timestamp = 1;
        assertTrue(ticket.submitOrder(order));
        AppRun.idle(1000);
        // The ticket shows no menu: the user comes back to the trade page as the menu would take him.
        root.onAction(ScreenType.DerivativesTrade);
        AppRun.idle(1000);
        PortfolioDerivativesFragment after = Accounts.top(root, PortfolioDerivativesFragment.class);
        UITableView rows = after.mPositionView.findViewById(ViewIds.viewTable);
        // 2 held plus the 1 filled gives 3.
        assertTrue(AppRun.until(() -> Accounts.column(rows, ViewIds.lbl_AvailQty).equals(List.of("3")), 10000));
        // The fill is the order's execution and a row of the Trade book tab: contract, side and quantity, price.
        app.trade3.Order filled = app.cache.BrokerDataCache.getInstance().futuresOrders.get(0);
        assertEquals(7161, filled.execs.get(0).execPrice, 0);
        View tradebook = after.getView().findViewById(ViewIds.btnTradebook);
        // The Trade book tab is swiped into view within the tab strip before the finger tap.
        testsupport.Taps.swipeTo(after.getView().findViewById(ViewIds.compCtrl), tradebook);
        testsupport.Taps.finger(tradebook);
        UITableView trades = after.mTradebookView.findViewById(ViewIds.viewTable);
        assertTrue(AppRun.until(() -> Accounts.column(trades, ViewIds.lbl_Symbol).equals(List.of("HHIZ6")), 10000));
        // The buy's quantity shows with a sign: +1.
        assertEquals(List.of("+1"), Accounts.column(trades, ViewIds.lbl_Qty));
        assertEquals(List.of("7161"), Accounts.column(trades, ViewIds.lbl_Price));
    }
}

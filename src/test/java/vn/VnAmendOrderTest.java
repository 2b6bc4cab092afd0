package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.delegate.RootActivity;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;
import app.types.AccountType;
import app.types.FlowAction;
import melbelio.MelbeLioFragment;
import melbelio.MelbeLioFormFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.VnRun;
import testsupport.WsOrders;
import ui.compat.PageFactory;

/**
 * VN amend: the book shows an order's price in thousands (0.42 for 420); its amend screen takes the
 * price the ticket sent, so a new quantity, typed on the pad its field opens, keeps the order at 420;
 * its two stock grids do not repeat the reference rows.
 */
@RunWith(RobolectricTestRunner.class)
public class VnAmendOrderTest extends AppTest {

    @Test
    public void anAmendOfTheQuantityKeepsThePrice() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        OrderTicketRootFragment ticket = WsOrders.ticket(root, "Sell");
        OrderTicketFragment form = ticket.orderPanel;
        WsOrders.enter(form, form.views.pinInput, "123456");
        WsOrders.buy(ticket, 420, 100);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(420, 100) != null, 10000));
        Order o = WsOrders.order(420, 100);
        OrderBookFragment book = Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("open in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null && o.isAllowAmendOrCancel, 10000));

        Taps.finger(WsOrders.row(book.tableView, o).views.amendButton);
        assertTrue("the amend screen", AppRun.until(() -> root.rightPopover != null
                && root.rightPopover.content instanceof MelbeLioFragment, 5000));
        MelbeLioFormFragment amend = ((MelbeLioFragment) root.rightPopover.content).controller;
        assertTrue(AppRun.until(() -> amend.qty == 100, 5000));
        assertTrue("the stock data rows have room", root.rightPopover.content.getView().findViewById(ViewIds.pairView_StockData).getHeight() > 0);
        // Its two stock grids have their own rows: the reference rows on the right, the day's on the left.
        View grids = root.rightPopover.content.getView();
        assertTrue(AppRun.until(() -> Views.texts(grids.findViewById(ViewIds.pairView_StockData_R)).contains("Ref price")
                && Views.texts(grids.findViewById(ViewIds.pairView_StockData)).contains("Open"), 5000));
        assertFalse(Views.texts(grids.findViewById(ViewIds.pairView_StockData)).contains("Ref price"));
        // The quantity typed on the number pad its field opens.
        Taps.finger(amend.views.secondEditText.getEditText());
        WsOrders.type(amend.views.numPadView, "200");
        Taps.finger(amend.views.numPadView.findViewById(ViewIds.btn_keypad_Confirm));
        assertFalse("the pad closes", amend.views.numPadView.isShown());
        Taps.finger(amend.views.fifthButton);
        assertTrue("amended", AppRun.until(() -> o.qty == 200, 10000));
        assertEquals(420, o.orderPrice, 0);
    }

    @Test
    public void theAmendPageOpensBeforeItHasAnOrder() {
        RootActivity root = VnRun.start();
        MelbeLioFragment page = (MelbeLioFragment) PageFactory.create(FlowAction.MelbeLio, AccountType.Equity, true);
        root.getSupportFragmentManager().beginTransaction().add(ViewIds.frame_Main, page).commitNow();
        AppRun.idle(500);
        assertTrue(page.isResumed());
    }
}

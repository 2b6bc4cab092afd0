package app.ticket.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Trading.alertButton;
import static testsupport.Trading.enter;
import static testsupport.Trading.menu;
import static testsupport.Trading.start;
import static testsupport.Trading.tcEquityLogin;
import static testsupport.Trading.top;

import android.graphics.Rect;
import android.view.View;
import android.widget.Button;
import app.amend.CancelOrderFragment;
import app.amend.MelbeLioFragment;
import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.orderdetail.OrderDetailFragment;
import app.orders.ui.TradeHistoryFragment;
import app.portfolio.row.PortfolioEquityFragment;
import app.quote.QuoteFragment;
import app.trade3.Order;
import app.types.ScreenType;
import com.taltelin.mobilecore.AppCoreDelegate;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;
import testsupport.Views;

/**
 * TC equity trading against the trade stand-in, from the launcher: the quote's Trade button opens
 * the ticket, whose order goes through the confirmation; the ticket's order book opens each
 * order's menu (amend, cancel, details); each page is left by its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class EquityTradingTest extends AppTest {
    private AppCoreDelegate app;
    private RootTCViewCtrl root;
    private static boolean quoteTried;

    @Before
    public void logIn() {
        app = (AppCoreDelegate) RuntimeEnvironment.getApplication();
        root = start(RootTCViewCtrl.class);
        tcEquityLogin(root, "demo1", "pass1234");
    }

    @After
    public void logOut() {
        app.networkManager.disconnectTrade();
        app.networkManager.logoutInfo();
    }

    /**
     * The ticket for 00700, then price and quantity on its pad. The first test in the class opens
     * it with the quote's Trade button; the others open it as that button does (the quote screen
     * gets no quote from the info stream after the class's first application).
     */
    private EquityTicketFragment ticket(String price, String qty) {
        if (!quoteTried) {
            quoteTried = true;
            ModelBase pick = new ModelBase();
            pick.tag = "700.HK";
            root.navigate(ScreenType.QuoteL1, pick);
            QuoteFragment quote = top(root, QuoteFragment.class);
            assertTrue("the quote shows", AppRun.until(() -> quote.quote != null, 10000));
            menu((UCMenuView) quote.viewHolder.brokerAskView, ScreenType.Trade).performClick();
        } else {
            openTicket("700.HK");
        }
        return typeOn(price, qty);
    }

    /** The ticket for the code as the quote's Trade button opens it. */
    private void openTicket(String caption) {
        MarketRecord record = new MarketRecord();
        record.caption = caption;
        record.open = Double.NaN;
        record.active = true;
        ModelBase model = new ModelBase();
        model.tag = record;
        root.navigate(ScreenType.EquityTicket, model);
    }

    /** The shown ticket once it holds its quote, with price and quantity typed on its pad. */
    private EquityTicketFragment typeOn(String price, String qty) {
        EquityTicketFragment ticket = top(root, EquityTicketFragment.class);
        assertTrue("the ticket holds the quote", AppRun.until(() -> ticket.ticketView.instrument != null, 5000));
        ticket.ticketView.views.price1Button.performClick();
        enter(ticket.ticketView.numPad, price);
        enter(ticket.ticketView.numPad, qty);
        return ticket;
    }

    private static Order order(long qty, double price) {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        for (String ref : cache.getOrders(false, false)) {
            Order o = cache.getOrCreateOrder(ref, false, false, false);
            if (o != null && o.stockCode != null && o.stockCode.endsWith("700") && o.qty == qty && o.orderPrice == price) {
                return o;
            }
        }
        return null;
    }

    /** Buys, confirms and waits for the order in the book. */
    private Order buy(EquityTicketFragment ticket, long qty, double price) {
        ticket.ticketView.views.buyButton.performClick();
        assertTrue("the confirmation shows", AppRun.until(() -> ticket.overlayFragment == ticket.ticketPresenter
                && ticket.ticketPresenter.order != null, 5000));
        ticket.ticketPresenter.views52.confirmButton.performClick();
        assertTrue("the order reached the book" + (DialogUtils.alertDialog == null ? "" : ": " + DialogUtils.alertDialog.message),
                AppRun.until(() -> order(qty, price) != null, 10000));
        return order(qty, price);
    }

    /** The ticket's order book page, the order's row and a button of its menu. */
    private void orderMenu(EquityTicketFragment ticket, int titleId) {
        Taps.swipeTo(ticket.views53.compositeCtrl, ticket.views53.orderbookButton);
        Taps.finger(ticket.views53.orderbookButton);
        AppRun.idle(500);
        Taps.tableRow((UITableView) ticket.orderbookView.tableHolder.view, 0, 0);
        assertTrue("the order's menu", AppRun.until(() -> TcRun.tapDialogButton(MarketUtils.getStringRes(titleId)), 5000));
        AppRun.idle(1000);
    }

    @Test
    public void anOrderAtTheAskIsConfirmedAndFills() {
        EquityTicketFragment ticket = ticket("418.6", "100");
        ticket.ticketView.views.buyButton.performClick();
        // 41,860.00 and the stand-in's commission of 0.25%; the price in the stock's currency; a day order.
        assertTrue("the confirmation's estimate", AppRun.until(() -> ticket.ticketPresenter.order != null
                && Views.texts(ticket.ticketPresenter.getView()).containsAll(List.of("41,964.65", "Price (HKD)", "Today")), 5000));
        ticket.ticketPresenter.views52.confirmButton.performClick();
        assertTrue("filled", AppRun.until(() -> order(100, 418.6) != null && order(100, 418.6).execQty == 100
                && order(100, 418.6).execs.size() == 1, 10000));
    }

    @Test
    public void theOrderTypeIsPickedByFingerAndTheConfirmationNamesIt() {
        EquityTicketFragment ticket = ticket("418.6", "100");
        // The picker's second type, under the ticket's rows.
        Button special = (Button) ticket.ticketView.views.selectView.cachedItems.get(1);
        Taps.swipeTo(ticket.views53.compositeCtrl, special);
        Taps.finger(special);
        assertEquals(ticket.ticketView.orderTypeOptions.get(1), ticket.ticketView.orderType);
        Taps.finger(ticket.ticketView.views.buyButton);
        assertTrue("the confirmation names the type", AppRun.until(() -> ticket.ticketPresenter.order != null
                && Views.texts(ticket.ticketPresenter.getView()).contains(special.getText().toString()), 5000));
    }

    @Test
    public void aPositionRowTakesTheTicketToItsStock() {
        EquityTicketFragment ticket = ticket("418.6", "100");
        Taps.swipeTo(ticket.views53.compositeCtrl, ticket.views53.positionButton);
        Taps.finger(ticket.views53.positionButton);
        AppRun.idle(500);
        // The positions: 00005 first, then 00700.
        Taps.tableRow((UITableView) ticket.positionView.tableHolder.target, 0, 0);
        assertTrue("the ticket holds 5.HK", AppRun.until(() -> ticket.ticketView.instrument != null
                && "5.HK".equals(ticket.ticketView.instrument.code), 5000));
    }

    @Test
    public void thePriceStepButtonsRaiseAndLowerThePrice() {
        EquityTicketFragment ticket = ticket("418.6", "100");
        // By the step of the HK table (spdtbl.csv) the quote's spread code names: 0.2 from 200 to 500.
        assertTrue("the quote's spread code", AppRun.until(() -> ticket.ticketView.instrument.spreadCode == 344, 5000));
        Taps.finger(ticket.ticketView.views.priceUp1Button);
        assertEquals(418.8, ticket.ticketView.price1, 1e-9);
        Taps.finger(ticket.ticketView.views.priceDown1Button);
        Taps.finger(ticket.ticketView.views.priceDown1Button);
        assertEquals(418.4, ticket.ticketView.price1, 1e-9);
    }

    @Test
    public void theTicketShowsTheMaxBuyQtyOfItsStock() {
        EquityTicketFragment ticket = ticket("418.6", "100");
        // Asked again once the stock is known: the buying power at its price, in whole lots of 100.
        assertTrue("max buy qty", AppRun.until(() -> {
            String max = ticket.ticketView.views.maxQtyValue.getText().toString().replaceAll("[^0-9]", "");
            return !max.isEmpty() && Long.parseLong(max) > 0 && Long.parseLong(max) % 100 == 0;
        }, 5000));
        // the quantity and its unit apart: "9,500 Qty"
        assertTrue(ticket.ticketView.views.maxQtyValue.getText().toString().matches("[0-9,]+ Qty"));
    }

    @Test
    public void zeroQuantityIsMarkedAndNothingIsSent() {
        EquityTicketFragment ticket = ticket("410", "0");
        ticket.ticketView.views.buyButton.performClick();
        AppRun.idle(1000);
        assertEquals(MarketUtils.getStringRes(StringRes.LBL_REQUIRED), ticket.ticketView.views.qtyButton.getText().toString());
        assertEquals(null, ticket.overlayFragment);
    }

    @Test
    public void orderBeyondTheBuyingPowerShowsTheServersRefusal() {
        EquityTicketFragment ticket = ticket("418.6", "5000");
        ticket.ticketView.views.buyButton.performClick();
        assertTrue("the refusal shows", AppRun.until(() -> DialogUtils.confirmDialog != null && DialogUtils.confirmDialog.isShowing()
                && DialogUtils.confirmDialog.messageText.contains("Insufficient buying power"), 5000));
        assertEquals(null, ticket.ticketPresenter.order);
    }

    @Test
    public void anOpenOrderIsAmendedToANewPriceAndQuantity() {
        EquityTicketFragment ticket = ticket("410", "100");
        Order o = buy(ticket, 100, 410);
        orderMenu(ticket, StringRes.TT_AMEND_ORDER);
        MelbeLioFragment amend = top(root, MelbeLioFragment.class);
        // First beyond the buying power: the desk's refusal shows over the page.
        Taps.finger(amend.orderViews.price1Button);
        enter(amend.numPad, "411");
        enter(amend.numPad, "20000");
        Taps.finger(amend.orderViews.confirmButton);
        alertButton(MarketUtils.getStringRes(StringRes.BTN_OK));
        assertTrue("the refusal shows", AppRun.until(() -> DialogUtils.confirmDialog != null && DialogUtils.confirmDialog.isShowing()
                && DialogUtils.confirmDialog.messageText.contains("Insufficient buying power"), 10000));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);
        Taps.finger(amend.orderViews.price1Button);
        enter(amend.numPad, "411");
        enter(amend.numPad, "100");
        // Then the step buttons by finger: a tick of the stock's spread table (0.2) and a lot.
        Taps.finger(amend.orderViews.priceUp1);
        Taps.finger(amend.orderViews.qtyUp);
        Taps.finger(amend.orderViews.confirmButton);
        alertButton(MarketUtils.getStringRes(StringRes.BTN_OK));
        assertTrue("amended", AppRun.until(() -> o.qty == 200 && Math.abs(o.orderPrice - 411.2) < 1e-6, 10000));
    }

    @Test
    public void anOpenOrderIsCancelled() {
        EquityTicketFragment ticket = ticket("409", "100");
        Order o = buy(ticket, 100, 409);
        orderMenu(ticket, StringRes.TT_CANCEL_ORDER);
        CancelOrderFragment cancel = top(root, CancelOrderFragment.class);
        assertTrue("its status", AppRun.until(() -> "Queued".contentEquals(cancel.views42.statusValue.getText()), 5000));
        assertTrue("its price and quantity rows", cancel.views42.price1Value.getHeight() > 0 && cancel.views42.qtyValue.getHeight() > 0);
        // The ORN shows once, its caption with it ("ORN:" and the number), no second caption beside it.
        assertTrue(cancel.views42.orderNameLabel.getText().toString().endsWith(":\r\n" + o.orn));
        assertFalse(cancel.views42.ornCaption.isShown());
        Taps.finger(cancel.views42.confirmButton);
        assertTrue("cancelled", AppRun.until(() -> !o.isAllowAmendOrCancel, 10000));
    }

    @Test
    public void theTradePagesHistoryListsTheWeeksOrdersOnOneScreen() {
        // The trade page's menu, scrolled to its Trade History button as a finger swipes it up.
        Button historyButton = menu(top(root, PortfolioEquityFragment.class).menuView, ScreenType.EquityTradeHist);
        historyButton.requestRectangleOnScreen(new Rect(0, 0, historyButton.getWidth(), historyButton.getHeight()), true);
        Taps.finger(historyButton);
        TradeHistoryFragment history = top(root, TradeHistoryFragment.class);
        // The range first ends yesterday, with that day's order placed at 23:59 (after the time of day its To carries).
        assertTrue("the To day's order", AppRun.until(() -> Views.texts(history.controls.tableView).contains("VNM"), 10000));
        assertTrue("its title and date captions", Views.texts(history.getView()).containsAll(java.util.List.of("Trade History", "From", "To")));
        // The date picker: its day of two days ago ends the week asked for; then the filter menu's Confirm.
        Taps.finger(history.controls.btnSelectDate);
        // (Days in the exchange's time zone, as the picker's cells and the stand-in's orders have them.)
        Calendar day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        day.add(Calendar.DAY_OF_MONTH, -2);
        int cell = -1;
        for (int i = 0; i < history.dateSelector.cells.size(); i++) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            c.setTime((Date) history.dateSelector.cells.get(i));
            if (c.get(Calendar.YEAR) == day.get(Calendar.YEAR) && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                cell = i;
            }
        }
        Taps.finger(history.dateSelector.findViewWithTag(cell));
        Taps.finger(history.controls.btnSelectMenu);
        Taps.finger(history.controls.btnConfirm);
        // The stand-in's orders of two, three and four days ago under the titles, all on the screen.
        UITableView table = history.controls.tableView;
        assertTrue("the week's orders in the table, the query answered", AppRun.until(() ->
                Views.texts(table).stream().anyMatch(t -> t.trim().equals("405.20")) && !history.overlayVisible
                && table.getChildCount() == 4, 10000));
        assertTrue("the titles", Views.texts(table.getChildAt(0)).contains("Status"));
        for (int i = 0; i < 4; i++) {
            Rect shown = new Rect();
            View row = table.getChildAt(i);
            assertTrue("row " + i + " shows whole", row.getGlobalVisibleRect(shown) && shown.height() == row.getHeight());
        }
    }

    @Test
    public void orderDetailsShowTheFills() {
        EquityTicketFragment ticket = ticket("418.6", "100");
        Order o = buy(ticket, 100, 418.6);
        assertTrue(AppRun.until(() -> o.execQty == 100, 10000));
        orderMenu(ticket, StringRes.TT_ORDER_DETAILS);
        OrderDetailFragment details = top(root, OrderDetailFragment.class);
        // The executions table shows the fill's row under its header.
        assertTrue(AppRun.until(() -> details.order == o && o.execs.size() == 1
                && Views.texts(details.detailPanel).stream().anyMatch(t -> t.trim().equals("418.60")), 10000));
        // Its columns in one line under the header's: the price under its caption, as wide.
        View price = Views.withText(details.detailPanel, Views.texts(details.detailPanel).stream().filter(t -> t.trim().equals("418.60")).findFirst().get());
        View caption = Views.withText(details.detailPanel, MarketUtils.getStringRes(StringRes.LBL_EXEC_PRICE));
        int[] at = new int[2], under = new int[2];
        price.getLocationInWindow(at);
        caption.getLocationInWindow(under);
        assertEquals("the fill's price column", under[0] + "+" + caption.getWidth(), at[0] + "+" + price.getWidth());
        assertTrue("under the header", at[1] > under[1]);
        // The fill's time once, with its date (no time-only cell beside it).
        assertTrue(Views.texts(details.detailPanel).stream().anyMatch(t -> t.trim().matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d")));
        assertTrue(Views.texts(details.detailPanel).stream().noneMatch(t -> t.trim().matches("\\d\\d:\\d\\d:\\d\\d")));
        // The counter broker: first in the ask queue the buy met (the stand-in's 00700 queue).
        assertTrue(Views.texts(details.detailPanel).stream().anyMatch(t -> t.trim().equals("5338")));
        // "Order instruction" turns to the second page: the order's instructions from the server.
        Taps.finger(details.detailViews.btnInstr);
        assertTrue(AppRun.until(() -> details.detailViews.viewPager.getCurrentItem() == 1
                && Views.texts(details.instrAdapter.tableView).stream().map(String::trim).collect(Collectors.toList())
                        .containsAll(List.of("New", "100", "418.60")), 10000));
        // The table's header once, as the list's first row, with no copy pinned above it.
        assertFalse("no pinned header", details.instrAdapter.tableView.viewHolder.headerContainer.isShown());
        // Each page is left by its back button: the details to the ticket, the ticket to the page below.
        Taps.finger(details.detailViews.btnBack);
        top(root, EquityTicketFragment.class);
        Taps.finger(ticket.views53.backButton);
        assertTrue(AppRun.until(() -> !root.fragmentStack.contains(ticket), 5000));
    }

    @Test
    public void aPriceOffTheSpreadTableIsTakenToIt() {
        // The ticket keeps a typed price on its quote's spread table (0.2 from 200 to 500): 410.03 is taken to 410.00.
        EquityTicketFragment ticket = ticket("410.03", "100");
        assertEquals(410.0, ticket.ticketView.price1, 1e-9);
    }
}

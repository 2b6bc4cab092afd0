package testsupport;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import app.cache.BrokerDataCache;
import app.delegate.RootActivity;
import app.holding.StockHoldingFragment;
import app.ticket.OrderTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.torlazo.OrderBookFragment;
import app.torlazo.OrderPanel;
import app.trade3.Order;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import java.math.BigDecimal;
import resources.ViewIds;

/** Test steps of the WS order jobs: the order book page after the login, an order placed from the ticket and its row there. */
public final class WsOrders {
    private WsOrders() {
    }

    /** The WS launcher, the login as demo1, then the workspace's order book page. */
    public static OrderBookFragment book(RootActivity[] root) {
        root[0] = WsRun.start();
        assertTrue("logged in", WsRun.logIn(root[0], "demo1", "pass1234"));
        return Accounts.wsPage(root[0], OrderBookFragment.class);
    }

    /** The day's order at that price and quantity in the broker's cache, once it is there. */
    public static Order order(double price, long qty) {
        BrokerDataCache cache = BrokerDataCache.getInstance();
        for (String ref : cache.getOrders(false, false)) {
            Order o = cache.getOrCreateOrder(ref, false, false, false);
            if (o != null && o.orderPrice == price && o.qty == qty) {
                return o;
            }
        }
        return null;
    }

    /** The book's row that shows the order, or null. */
    public static OrderPanel row(View v, Order o) {
        if (v.getTag() instanceof OrderPanel && ((OrderPanel) v.getTag()).order == o) {
            return (OrderPanel) v.getTag();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            OrderPanel p = row(((ViewGroup) v).getChildAt(i), o);
            if (p != null) {
                return p;
            }
        }
        return null;
    }

    /** Taps the digits on the ticket's number pad. */
    public static void type(NumPadView pad, String text) {
        for (char c : text.toCharArray()) {
            int id = c == '.' ? ViewIds.btn_keypad_Decimal : c == '0' ? ViewIds.btn_keypad_Zero : NumPadView.keypadButtonIds[c - '1'];
            Taps.finger(pad.findViewById(id));
        }
    }

    /** Taps the digits on a number pad as a finger does. */
    public static void tap(NumPadView pad, String text) {
        for (char c : text.toCharArray()) {
            Taps.finger(pad.findViewById(c == '.' ? ViewIds.btn_keypad_Decimal : c == '0' ? ViewIds.btn_keypad_Zero
                    : NumPadView.keypadButtonIds[c - '1']));
        }
    }

    /** The field tapped (it becomes the pad's field), the text typed on the pad and entered with the pad's confirm key. */
    public static void enter(OrderTicketFragment form, CustEditText field, String text) {
        Taps.finger(field);
        tap(form.views.numPad, text);
        Taps.finger(form.views.numPad.findViewById(ViewIds.btn_keypad_Confirm));
    }

    /** The workspace's holdings page: the Buy of demo1's 00700 row opens the ticket (C1001), with quote and buying power. */
    public static OrderTicketRootFragment ticket(RootActivity root) {
        return ticket(root, "Buy");
    }

    /** The workspace's holdings page: the button (Buy, Sell) of demo1's 00700 row opens the ticket, with quote and buying power. */
    public static OrderTicketRootFragment ticket(RootActivity root, String button) {
        StockHoldingFragment page = Accounts.wsPage(root, StockHoldingFragment.class);
        assertTrue("the 00700 row", AppRun.until(() -> Views.withText(page.tableView, "00700") != null, 10000));
        View row = Views.withText(page.tableView, "00700");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        Taps.finger(row, button);
        return shownTicket(root);
    }

    /** The ticket opened in the popover, once it has its quote and buying power. */
    public static OrderTicketRootFragment shownTicket(RootActivity root) {
        assertTrue("the ticket", AppRun.until(() -> root.rightPopover != null && root.rightPopover.content instanceof OrderTicketRootFragment, 5000));
        OrderTicketRootFragment ticket = (OrderTicketRootFragment) root.rightPopover.content;
        assertTrue("quote and buying power", AppRun.until(() -> ticket.stockInfo != null && ticket.tradingAccount != null, 10000));
        return ticket;
    }

    /** On the ticket: the price and quantity typed on the pad, Buy, then the confirmation's button, each tapped as a finger does. */
    public static void buy(OrderTicketRootFragment ticket, double price, long qty) {
        check(ticket, price, qty);
        assertTrue("the check's confirmation", AppRun.until(() -> ticket.confirmPanel != null && ticket.confirmPanel.isResumed()
                && ticket.confirmPanel.order != null, 10000));
        Taps.finger((View) ticket.confirmPanel.confirmHolder.insetsRect);
    }

    /** On the ticket: the price and quantity typed on the pad, then Buy (the order's check). */
    public static void check(OrderTicketRootFragment ticket, double price, long qty) {
        OrderTicketFragment form = ticket.orderPanel;
        enter(form, form.views.priceInput, BigDecimal.valueOf(price).stripTrailingZeros().toPlainString());
        enter(form, form.views.qtyInput, Long.toString(qty));
        Taps.finger(form.views.confirmButton);
    }

    /** A buy of 00700 placed from the ticket, and its row in the book once shown. */
    public static OrderPanel place(OrderBookFragment book, double price, long qty) {
        RootActivity root = (RootActivity) book.getActivity();
        buy(ticket(root), price, qty);
        assertTrue("in the cache", AppRun.until(() -> order(price, qty) != null, 10000));
        Order o = order(price, qty);
        Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("a row of the book", AppRun.until(() -> row(book.tableView, o) != null, 10000));
        return row(book.tableView, o);
    }
}

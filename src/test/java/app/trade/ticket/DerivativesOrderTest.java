package app.trade.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Trading.start;
import static testsupport.Trading.top;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.login3.LoginFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ScreenType;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Taps;
import testsupport.Trading;

/**
 * TC futures orders from the derivatives ticket (its simple view's buttons, its detail view's price),
 * confirmed, into the futures book; the detail view shows the contract's multiplier and currency, its
 * amount and confirmation carry the multiplier, the book names a limit order Limit, and the ticket is
 * left by its back button.
 */
@RunWith(RobolectricTestRunner.class)
public class DerivativesOrderTest extends AppTest {

    @Test
    public void futuresOrdersFromTheTicketsSimpleAndDetailViewsAreConfirmedIntoTheBook() {
        RootTCViewCtrl root = start(RootTCViewCtrl.class);
        DerivativesTicketFragment ticket = buyFromTicket(root, ScreenType.LoginDerivatives, () -> root.derivativesConnection,
                () -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected, "HSIZ6", ScreenType.DerivativesTicket);
        long qty = ticket.simpleInputView.quantity;
        // The Simple view's order is a limit at the quote's price, as its confirmation showed.
        double nominal = ticket.currentQuote.nominal;
        assertTrue("sent", AppRun.until(() -> ticket.orderRequest == null, 10000));
        // The ticket's depth: the data's first three levels a side, with their quantities.
        assertTrue("the depth: " + Screens.texts(ticket.orderQueueView), AppRun.until(() -> Screens.texts(ticket.orderQueueView)
                .containsAll(Arrays.asList("19952", "68 (", "19958", "73 (")), 5000));
        // Then a limit order from its detail view, below the ask: 2 contracts of the HSI (50 each)
        // at 19,000 are 1,900,000.00, on the ticket and on the confirmation with its price and
        // quantity; it waits in the book at its price, a limit order.
        View page = (View) ticket.viewHolder.compositeCtrl;
        Taps.swipeTo(page, ticket.viewHolder.btnDetail);
        Taps.finger(ticket.viewHolder.btnDetail);
        UCTicketEquityInputView detail = ticket.equityInputView;
        // The Detail view in the Simple view's place, with the contract's multiplier and currency.
        assertTrue(AppRun.until(() -> detail.isShown() && !ticket.simpleInputView.isShown(), 3000));
        assertEquals("50", detail.views.multiplierValue.getText().toString());
        assertEquals("HKD", detail.views.currencyValue.getText().toString());
        Taps.swipeTo(page, detail.views.price1Button);
        Taps.finger(detail.views.price1Button);
        Trading.enter(detail.numPad, "19000");
        // The quantity, where the pad's Next took it, typed by finger on the pad's keys.
        while (detail.numPad.inputBuffer.length() > 0) {
            Taps.finger(detail.numPad.views.iconButton);
        }
        Taps.finger(detail.numPad.findViewById(resources.ViewIds.btn_keypad_2));
        Taps.finger(detail.numPad.views.submitButton);
        assertEquals("1,900,000.00", detail.views.amountValue.getText().toString());
        Taps.swipeTo(page, detail.views.buyButton);
        Taps.finger(detail.views.buyButton);
        assertTrue("the confirmation shows", AppRun.until(() -> ticket.overlayFragment == ticket.orderDialog, 5000));
        assertTrue("the confirmation's price in its currency, quantity and amount", AppRun.until(() -> Screens.texts(ticket.orderDialog.getView())
                .containsAll(Arrays.asList("Price (HKD)", "19000", "2", "1,900,000.00", "Today")), 5000));
        Taps.finger(ticket.orderDialog.views52.confirmButton);
        AppRun.until(() -> ticket.orderRequest == null, 10000);
        // Then 20 contracts, beyond the account's margin: the server's refusal shows.
        Taps.swipeTo(page, detail.views.price1Button);
        Taps.finger(detail.views.price1Button);
        Trading.enter(detail.numPad, "19000");
        Trading.enter(detail.numPad, "20");
        Taps.swipeTo(page, detail.views.buyButton);
        Taps.finger(detail.views.buyButton);
        assertTrue("the confirmation shows", AppRun.until(() -> ticket.overlayFragment == ticket.orderDialog, 5000));
        Taps.finger(ticket.orderDialog.views52.confirmButton);
        assertTrue("the refusal shows", AppRun.until(() -> DialogUtils.confirmDialog != null && DialogUtils.confirmDialog.isShowing()
                && DialogUtils.confirmDialog.messageText.contains("Insufficient margin"), 10000));
        Taps.finger(DialogUtils.confirmDialog.positiveButton);
        // The ticket's back button leaves it.
        Taps.finger((View) ticket.viewHolder.btnBack);
        assertTrue(AppRun.until(() -> !root.fragmentStack.contains(ticket), 5000));
        root.navigate(ScreenType.DerivativesTrade, null);
        AppRun.idle(1000);
        PortfolioDerivativesFragment trade = top(root, PortfolioDerivativesFragment.class);
        trade.setSelectedTab(1);
        assertTrue("in the derivatives order book", AppRun.until(() -> inBook(trade, o -> o.qty == qty && o.orderPrice == nominal)
                && inBook(trade, o -> o.orderPrice == 19000 && o.qty == 2 && o.execQty == 0), 10000));
        UITableView book = (UITableView) trade.mOrderbookView.tableHolder.view;
        assertTrue("the limit order's row reads Limit: " + Screens.texts(book), AppRun.until(() -> {
            for (int i = 0; i < book.getChildCount(); i++) {
                List<String> row = Screens.texts(book.getChildAt(i));
                if (row.contains("19000") && row.contains("Limit")) {
                    return true;
                }
            }
            return false;
        }, 5000));
        // The ticket of a held contract (demo1 holds 2 HHIZ6): its Simple view shows the position, in a place of its own.
        TextView position = showTicket(root, "HHIZ6", ScreenType.DerivativesTicket).simpleInputView.views.valueLabel;
        assertTrue("the position: " + position.getText(), AppRun.until(() -> "2".contentEquals(position.getText()), 5000));
        assertTrue(position.isShown() && position.getWidth() > 0);
    }

    /** The derivatives trade page's order book holds an HSIZ6 order that matches. */
    static boolean inBook(PortfolioDerivativesFragment trade, Predicate<Order> matches) {
        for (Object code : ((List<?>) trade.mOrderbookView.visibleCodes).toArray()) {
            Order o = BrokerDataCache.getInstance().getOrCreateOrder((String) code, false, true, false);
            if (o != null && "HSIZ6".equals(o.stockCode) && matches.test(o)) {
                return true;
            }
        }
        return false;
    }

    /**
     * From the TC root: the product's login page logs in as demo1, then the ticket for the contract
     * buys two quantity steps by its own buttons and its confirmation is confirmed.
     */
    static DerivativesTicketFragment buyFromTicket(RootTCViewCtrl root, ScreenType loginPage, Supplier<LoginFragment> loginOf,
            BooleanSupplier loggedIn, String contract, ScreenType ticketPage) {
        DerivativesTicketFragment ticket = openTicket(root, loginPage, loginOf, loggedIn, contract, ticketPage);
        // The Simple view's quantity and Buy by finger, scrolled into sight.
        Taps.swipeTo((View) ticket.viewHolder.compositeCtrl, ticket.simpleInputView.views.buyButton);
        Taps.finger(ticket.simpleInputView.views.qtyUpButton);
        Taps.finger(ticket.simpleInputView.views.qtyUpButton);
        Taps.finger(ticket.simpleInputView.views.buyButton);
        assertTrue("the confirmation shows", AppRun.until(() -> ticket.overlayFragment == ticket.orderDialog, 5000));
        Taps.finger(ticket.orderDialog.views52.confirmButton);
        return ticket;
    }

    /** The product's login page logs in as demo1, then the ticket opens for the contract. */
    static DerivativesTicketFragment openTicket(RootTCViewCtrl root, ScreenType loginPage, Supplier<LoginFragment> loginOf,
            BooleanSupplier loggedIn, String contract, ScreenType ticketPage) {
        root.navigate(loginPage, null);
        AppRun.idle(500);
        LoginFragment login = loginOf.get();
        ((EditText) login.viewHolder.userIdField).setText("demo1");
        ((EditText) login.viewHolder.passwordField).setText("pass1234");
        login.viewHolder.loginButton.performClick();
        assertTrue("logged in", AppRun.until(loggedIn, 20000));
        DerivativesTicketFragment ticket = showTicket(root, contract, ticketPage);
        // Its title bar: the search button in a line with back, to its right.
        int[] back = new int[2], search = new int[2];
        ticket.viewHolder.btnBack.getLocationInWindow(back);
        ticket.viewHolder.btnSearch.getLocationInWindow(search);
        assertTrue("search right of back", search[0] >= back[0] + ticket.viewHolder.btnBack.getWidth() && search[1] < back[1] + ticket.viewHolder.btnBack.getHeight());
        return ticket;
    }

    /** The ticket page opened for the contract, once it holds the contract's quote. */
    static DerivativesTicketFragment showTicket(RootTCViewCtrl root, String contract, ScreenType ticketPage) {
        MarketRecord quote = new MarketRecord();
        quote.caption = contract;
        quote.active = true;
        ModelBase ticketFor = new ModelBase();
        ticketFor.tag = quote;
        root.navigate(ticketPage, ticketFor);
        AppRun.idle(1000);
        DerivativesTicketFragment ticket = top(root, DerivativesTicketFragment.class);
        assertTrue("the ticket holds the contract", AppRun.until(() -> ticket.currentQuote != null, 10000));
        return ticket;
    }
}

package app.trade.ticket;

import static org.junit.Assert.assertTrue;
import static testsupport.Trading.start;
import static testsupport.Trading.top;

import android.widget.EditText;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.login3.LoginFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ScreenType;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** TC futures order from the derivatives ticket's own buttons, confirmed, into the futures book. */
@RunWith(RobolectricTestRunner.class)
public class DerivativesOrderTest {

    @Test
    public void aFuturesOrderFromTheTicketsButtonsIsConfirmedIntoTheBook() {
        RootTCViewCtrl root = start(RootTCViewCtrl.class);
        DerivativesTicketFragment ticket = buyFromTicket(root, ScreenType.LoginDerivatives, () -> root.derivativesConnection,
                () -> SessionState.getInstance().g2ffConnStatus == ConnectionState.Connected, "HSIZ6", ScreenType.DerivativesTicket);
        long qty = ticket.simpleInputView.quantity;
        AppRun.until(() -> ticket.orderRequest == null, 10000);
        root.navigate(ScreenType.DerivativesTrade, null);
        AppRun.idle(1000);
        PortfolioDerivativesFragment trade = top(root, PortfolioDerivativesFragment.class);
        trade.setSelectedTab(1);
        assertTrue("in the derivatives order book", AppRun.until(() -> {
            for (Object code : ((List<?>) trade.mOrderbookView.visibleCodes).toArray()) {
                Order o = BrokerDataCache.getInstance().getOrCreateOrder((String) code, false, true, false);
                if (o != null && "HSIZ6".equals(o.stockCode) && o.qty == qty) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }

    /**
     * From the TC root: the product's login page logs in as demo1, then the ticket for the contract
     * buys two quantity steps by its own buttons and its confirmation is confirmed.
     */
    static DerivativesTicketFragment buyFromTicket(RootTCViewCtrl root, ScreenType loginPage, Supplier<LoginFragment> loginOf,
            BooleanSupplier loggedIn, String contract, ScreenType ticketPage) {
        root.navigate(loginPage, null);
        AppRun.idle(500);
        LoginFragment login = loginOf.get();
        ((EditText) login.viewHolder.userIdField).setText("demo1");
        ((EditText) login.viewHolder.passwordField).setText("pass1234");
        login.viewHolder.loginButton.performClick();
        assertTrue("logged in", AppRun.until(loggedIn, 20000));

        MarketRecord quote = new MarketRecord();
        quote.caption = contract;
        quote.active = true;
        ModelBase ticketFor = new ModelBase();
        ticketFor.tag = quote;
        root.navigate(ticketPage, ticketFor);
        AppRun.idle(1000);
        DerivativesTicketFragment ticket = top(root, DerivativesTicketFragment.class);
        assertTrue("the ticket holds the contract", AppRun.until(() -> ticket.currentQuote != null, 10000));
        ticket.simpleInputView.views.qtyUpButton.performClick();
        ticket.simpleInputView.views.qtyUpButton.performClick();
        ticket.simpleInputView.views.buyButton.performClick();
        assertTrue("the confirmation shows", AppRun.until(() -> ticket.overlayFragment == ticket.orderDialog, 5000));
        ticket.orderDialog.views52.confirmButton.performClick();
        return ticket;
    }
}

package app.trade.ticket;

import static org.junit.Assert.assertTrue;
import static testsupport.Trading.start;
import static testsupport.Trading.top;

import android.widget.EditText;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.login3.LoginFragment;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

/** Job 42, TC stock options: the stock options login, then a Tencent call from the derivatives ticket, confirmed, at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsOrderTest {

    @Test
    public void aStockOptionOrderFromTheTicketIsConfirmedAndPlaced() {
        RootTCViewCtrl root = start(RootTCViewCtrl.class);
        root.navigate(ScreenType.LoginStockOpts, null);
        AppRun.idle(500);
        LoginFragment login = root.stockOptionsConnection;
        ((EditText) login.viewHolder.userIdField).setText("demo1");
        ((EditText) login.viewHolder.passwordField).setText("pass1234");
        login.viewHolder.loginButton.performClick();
        assertTrue("logged in", AppRun.until(() -> SessionState.getInstance().g2sofConnStatus == ConnectionState.Connected, 20000));

        MarketRecord quote = new MarketRecord();
        quote.caption = "TCH400C6Z";
        quote.active = true;
        ModelBase ticketFor = new ModelBase();
        ticketFor.tag = quote;
        root.navigate(ScreenType.StockOptionsTicket, ticketFor);
        AppRun.idle(1000);
        DerivativesTicketFragment ticket = top(root, DerivativesTicketFragment.class);
        assertTrue("the ticket holds the contract", AppRun.until(() -> ticket.currentQuote != null, 10000));
        ticket.simpleInputView.views.qtyUpButton.performClick();
        ticket.simpleInputView.views.qtyUpButton.performClick();
        ticket.simpleInputView.views.buyButton.performClick();
        assertTrue("the confirmation shows", AppRun.until(() -> ticket.overlayFragment == ticket.orderDialog, 5000));
        ticket.orderDialog.views52.confirmButton.performClick();
        long qty = ticket.simpleInputView.quantity;
        assertTrue("placed", AppRun.until(() -> {
            BrokerDataCache cache = BrokerDataCache.getInstance();
            for (String ref : cache.getOrders(false, true)) {
                Order o = cache.getOrCreateOrder(ref, false, false, true);
                if (o != null && "TCH400C6Z".equals(o.stockCode) && o.qty == qty) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }
}

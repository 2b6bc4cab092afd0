package app.trade.ticket;

import static org.junit.Assert.assertTrue;
import static testsupport.Trading.start;

import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.trade3.Order;
import app.types.ConnectionState;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;

/** Job 42, TC stock options: the stock options login, then a Tencent call from the derivatives ticket, confirmed, at the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsOrderTest extends AppTest {

    @Test
    public void aStockOptionOrderFromTheTicketIsConfirmedAndPlaced() {
        RootTCViewCtrl root = start(RootTCViewCtrl.class);
        DerivativesTicketFragment ticket = DerivativesOrderTest.buyFromTicket(root, ScreenType.LoginStockOpts, () -> root.stockOptionsConnection,
                () -> SessionState.getInstance().g2sofConnStatus == ConnectionState.Connected, "TCH400C6Z", ScreenType.StockOptionsTicket);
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

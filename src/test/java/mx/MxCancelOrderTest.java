package mx;

import static org.junit.Assert.assertTrue;

import app.amend.CancelOrderFragment;
import app.navigation.NavigationActivity;
import app.trade3.Order;
import app.ui.tasks.PortfolioFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;

/**
 * Job 45, MX: the equity portfolio's order book (its Orderbook button) lists an open order; its row
 * opens the order's menu, whose Cancel opens the cancel screen, and confirmed by finger, the stand-in
 * cancels it and the screen closes on the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MxCancelOrderTest extends AppTest {

    @After
    public void logOut() {
        TcRun.stop();
    }

    @Test
    public void anOpenOrderInThePortfoliosBookIsCancelled() {
        NavigationActivity[] nav = new NavigationActivity[1];
        PortfolioFragment page = MxOrders.orderMenu(nav, 409);
        Order o = MxOrders.order(100, 409);
        // The order's menu: its Cancel button.
        Taps.finger(page.controller.views.leftIcon);
        AppRun.idle(1000);
        CancelOrderFragment cancel = MxOrders.shown(nav[0], CancelOrderFragment.class);
        Taps.finger(cancel.views42.confirmButton);
        assertTrue("cancelled", AppRun.until(() -> !o.isAllowAmendOrCancel, 10000));
        assertTrue("the screen closes on the reply", AppRun.until(() -> !cancel.isAdded(), 5000));
    }
}

package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.Trading.alertButton;
import static testsupport.Trading.enter;

import app.amend.MelbeLioFragment;
import app.api.MarketUtils;
import app.delegate.StringRes;
import app.navigation.NavigationActivity;
import app.trade3.Order;
import app.ui.tasks.PortfolioFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.TcRun;

/**
 * Job 44, MX, by finger: an open order's menu in the equity portfolio's book, its Amend, a new
 * price and quantity on the amend screen's pad, confirmed; the stand-in's order takes both and the
 * screen closes on the reply.
 */
@RunWith(RobolectricTestRunner.class)
public class MxAmendOrderTest extends AppTest {

    @After
    public void logOut() {
        TcRun.stop();
    }

    @Test
    public void anOpenOrderIsAmendedToANewPriceAndQuantity() {
        NavigationActivity[] nav = new NavigationActivity[1];
        PortfolioFragment page = MxOrders.orderMenu(nav, 410);
        Order o = MxOrders.order(100, 410);
        // The order's menu: its Amend button.
        Taps.finger(page.controller.views.bottomLayout);
        AppRun.idle(1000);
        MelbeLioFragment amend = MxOrders.shown(nav[0], MelbeLioFragment.class);
        // A label of the page takes its touch: the order's row under it does not open its menu again.
        Taps.finger(amend.orderViews.qtyCaption);
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // The price steps by the quote's spread table, as the ticket's does (0.2 from 200 to 500).
        assertTrue(AppRun.until(() -> "344".equals(amend.priceFormat), 10000));
        Taps.finger(amend.orderViews.priceUp1);
        assertEquals(410.2, amend.price, 1e-9);
        Taps.finger(amend.orderViews.priceDown1);
        assertEquals(410.0, amend.price, 1e-9);
        Taps.finger(amend.orderViews.price1Button);
        enter(amend.numPad, "411");
        enter(amend.numPad, "200");
        Taps.finger(amend.orderViews.confirmButton);
        alertButton(MarketUtils.getStringRes(StringRes.BTN_OK));
        assertTrue("amended", AppRun.until(() -> o.qty == 200 && o.orderPrice == 411, 10000));
        assertTrue("the page closes on the reply", AppRun.until(() -> !amend.isAdded(), 5000));
    }
}

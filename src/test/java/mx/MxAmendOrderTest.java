package mx;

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
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.TcRun;

/**
 * Job 44, MX: an open order's menu in the equity portfolio's book, its Amend, a new price and
 * quantity on the amend screen's pad, confirmed, and the stand-in's order takes both.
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
        page.controller.views.bottomLayout.performClick();
        AppRun.idle(1000);
        MelbeLioFragment amend = MxOrders.shown(nav[0], MelbeLioFragment.class);
        amend.orderViews.price1Button.performClick();
        enter(amend.numPad, "411");
        enter(amend.numPad, "200");
        amend.orderViews.confirmButton.performClick();
        alertButton(MarketUtils.getStringRes(StringRes.BTN_OK));
        assertTrue("amended", AppRun.until(() -> o.qty == 200 && o.orderPrice == 411, 10000));
    }
}

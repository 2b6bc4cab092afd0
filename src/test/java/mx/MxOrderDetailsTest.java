package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.navigation.NavigationActivity;
import app.orderdetail.OrderDetailFragment;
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

/** Job 48, MX: a filled order's menu in the equity portfolio's book, its Detail, shows the order with its fill. */
@RunWith(RobolectricTestRunner.class)
public class MxOrderDetailsTest extends AppTest {

    @After
    public void logOut() {
        TcRun.stop();
    }

    @Test
    public void theDetailShowsTheOrdersFill() {
        NavigationActivity[] nav = new NavigationActivity[1];
        PortfolioFragment page = MxOrders.orderMenu(nav, 418.6);
        Order o = MxOrders.order(100, 418.6);
        assertTrue("filled", AppRun.until(() -> o.execQty == 100, 10000));
        // The order's menu, titled with the order's number; its Detail button.
        assertEquals("ORN " + o.orn, page.controller.views.topLabel.getText().toString());
        page.controller.views.topLayout.performClick();
        AppRun.idle(1000);
        OrderDetailFragment details = MxOrders.shown(nav[0], OrderDetailFragment.class);
        assertTrue(AppRun.until(() -> details.order == o && o.execs.size() == 1, 10000));
        // Its rows show, and a finger on the page stays on it (not the portfolio beneath); its back
        // button leaves it.
        assertEquals("100", details.detailViews.lblValQty.getText().toString());
        Taps.finger(details.detailViews.lblValValidity);
        Taps.finger(details.detailViews.btnBack);
        assertTrue("the page closes", AppRun.until(() -> !details.isAdded(), 5000));
    }
}

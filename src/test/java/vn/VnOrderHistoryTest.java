package vn;

import static org.junit.Assert.assertTrue;

import app.brokerlist.OrderHistoryFragment;
import app.delegate.RootActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.VnRun;
import testsupport.Views;

/** VN: the full layout offers the order history, which lists the orders of earlier days. */
@RunWith(RobolectricTestRunner.class)
public class VnOrderHistoryTest {

    @Test
    public void fullLayoutShowsTheOrderHistory() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        OrderHistoryFragment history = VnRun.fullLayoutPage(root, OrderHistoryFragment.class);
        // demo1's orders of earlier days (trade-history.csv).
        assertTrue(AppRun.until(() -> Views.texts(history.getView()).contains("00005"), 10000));
    }
}

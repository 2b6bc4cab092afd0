package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.brokerlist.OrderHistoryFragment;
import android.view.ViewGroup;
import app.delegate.RootActivity;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.VnRun;
import testsupport.Views;

/**
 * VN: the full layout offers the order history, which lists the orders of earlier days, those of
 * the to-date's day too, each with its status; its filter's From date is picked on the calendar by finger.
 */
@RunWith(RobolectricTestRunner.class)
public class VnOrderHistoryTest extends AppTest {
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void fullLayoutShowsTheOrderHistory() {
        // A device in the stand-in's time zone, where the to-date's day is the orders' day.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        OrderHistoryFragment history = VnRun.fullLayoutPage(root, OrderHistoryFragment.class);
        // demo1's orders of earlier days (trade-history.csv): yesterday's, the to-date's, among them.
        assertTrue(AppRun.until(() -> Views.texts(history.getView()).containsAll(List.of("00005", "00700", "VNM")), 10000));
        List<String> shown = Views.texts(history.getView());
        assertTrue(shown.toString(), shown.contains("Cancelled") && shown.contains("Completed"));
        // Each row's price (VNM's 62,000 in thousands) and origin (the logon's name of the orders' origin code).
        assertTrue(shown.toString(), shown.containsAll(List.of("62", "Internet")));
        assertFalse(shown.toString(), shown.contains("Process"));

        // The filter's From, tapped by finger, opens the calendar; its first day tapped becomes the From date.
        Taps.finger(history.views23.titleView);
        ViewGroup days = (ViewGroup) history.fromDatePicker.cellViews.menuMap;
        assertTrue("the calendar", AppRun.until(() -> days.isShown() && days.getChildCount() == 35, 5000));
        Taps.finger(days.getChildAt(0));
        assertEquals(((Date) history.fromDatePicker.cells.get(0)).getTime(), history.dateFrom.getTime());
    }
}

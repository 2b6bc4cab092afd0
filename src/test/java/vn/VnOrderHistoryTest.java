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
 * the to-date's day too (on a device whose date lags the server's), each with its status; its status
 * picker takes a finger's pick, and its filter's From date is picked on the calendar by finger.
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
        // A device west of the trade server's zone (GMT+8): its date is the day before until the
        // server's late evening, and the to-date's day still ends at the server's midnight.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-10"));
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

        // The status picker takes a finger's pick and closes: only the cancelled orders are listed.
        Taps.finger(history.views23.titleTopImage);
        assertTrue(AppRun.until(() -> history.statusDropdown.isShowing(), 5000));
        Taps.finger(history.statusList, "Cancelled");
        assertTrue("the picker closes", AppRun.until(() -> !history.statusDropdown.isShowing(), 5000));
        assertTrue(AppRun.until(() -> !Views.texts(history.getView()).contains("Completed")
                && Views.texts(history.getView()).contains("00005"), 10000));

        // The filter's From, tapped by finger, opens the calendar; its first day tapped becomes the From date.
        Taps.finger(history.views23.titleView);
        ViewGroup days = (ViewGroup) history.fromDatePicker.cellViews.menuMap;
        assertTrue("the calendar", AppRun.until(() -> days.isShown() && days.getChildCount() == 42, 5000));
        Taps.finger(days.getChildAt(0));
        // The day picked starts at the server's midnight, 18 hours before the device's.
        assertEquals(((Date) history.fromDatePicker.cells.get(0)).getTime() - 18 * 3600000L, history.dateFrom.getTime());
    }
}

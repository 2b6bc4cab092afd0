/*
 * Hosts a TradebookView as the content of a bare Activity, lays it out by hand, and checks the
 * captions of its time and quantity header cells.
 */
package com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.AppTest;

/** The derivatives trade book heads its table with the execution captions. */
@RunWith(RobolectricTestRunner.class)
public class TradebookHeaderTest extends AppTest {

    @Test
    public void theTradeBookShowsTheExecutionHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TradebookView book = new TradebookView(activity);
        activity.setContentView(book);
        // Idling the main looper before and after layout runs any work the view posted, so its
        // header text is in place when read.
        shadowOf(Looper.getMainLooper()).idle();
        // Raw ints act as MeasureSpecs whose mode bits are zero: 480 is UNSPECIFIED with size 480,
        // and the layout call then fixes the bounds at 480 by 800.
        book.measure(480, 800);
        book.layout(0, 0, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        TextView time = book.findViewById(ViewIds.lbl_Time);
        assertEquals("Executed time", time.getText().toString());
        assertEquals("Exec. qty @ price", ((TextView) book.findViewById(ViewIds.lbl_Qty)).getText().toString());
    }
}

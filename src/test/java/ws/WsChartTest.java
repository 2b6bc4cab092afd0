package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.chart.ChartFragment;
import app.delegate.OrientationTracker;
import app.delegate.RootActivity;
import app.quote.hk.QuoteHKFragment;
import backend.BackEnd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.WsRun;

/**
 * WS chart: with a stock's quote shown, turning the phone to landscape (the rotation sensor's
 * reading) opens the quote's chart page for that stock.
 */
@RunWith(RobolectricTestRunner.class)
public class WsChartTest {

    @Test
    public void turningThePhoneOpensTheQuotesChart() {
        BackEnd backEnd = AppRun.backEnd();
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        QuoteHKFragment quote = Accounts.wsPage(root, QuoteHKFragment.class);
        WsQuoteTest.type(quote.viewHolder.symbol, "700");
        assertTrue(AppRun.until(() -> quote.quote != null, 10000));
        ChartFragment chart = quote.chartFragment;
        assertTrue(!chart.isAdded());

        new OrientationTracker(root, root).onOrientationChanged(90);
        assertTrue("the chart opens", AppRun.until(() -> chart.isResumed(), 5000));
        assertEquals("700", chart.defaultText);
        assertTrue(WsQuoteTest.shows(chart.getView(), backEnd.market.find("00700").name("en")));
    }
}

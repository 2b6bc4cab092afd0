/*
 * Opens the chart screen from a quote's mini chart and checks that its price series matches, bar
 * by bar, the monthly history that the back end's HTTP proxy serves for the same code. closes()
 * reads that history straight from the back end. openChart() taps the mini chart and waits for a
 * laid-out chart. assertHistory() compares the two series. ChartSettingsTest also calls
 * openChart(). One further test checks that the series' close list refuses a clear through a
 * sub-list.
 */
package app.chartsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.quote.QuoteFragment;
import app.timeseries.OhlcTimeSeries;
import backend.BackEnd;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;

/**
 * TC: the quote's mini chart expands to the chart screen (ChartFragment on the SciChart stand-in),
 * whose price series holds the stand-in's monthly history of the code, for two codes.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartTest extends AppTest {

    /** The stand-in's monthly bars of an info code, as "close" values in time order. */
    static String[] closes(BackEnd backEnd, String code) throws Exception {
        // The request URL is built from the BackEnd's host and its "http" port, with the info code
        // as item and M as the period, so the test reads the same monthly data the app asks for.
        URL url = new URL("http://" + backEnd.host + ":" + backEnd.port("http") + "/mobile/ssTS1Proxy.aspx?item=" + code + "&period=M");
        try (InputStream in = url.openStream()) {
            // The body is trimmed before it is split on CRLF, so a trailing line break adds no
            // empty row; an empty body gives one empty line, and so no closes.
            String[] lines = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim().split("\r\n");
            // The first line is skipped, so the array is one shorter than the line count: a first
            // line plus 12 rows gives 12 closes.
            String[] out = new String[lines.length - 1];
            for (int i = 1; i < lines.length; i++) {
                // The fifth comma-separated field (index 4) of each row is taken as the close,
                // kept as text and parsed later by the caller.
                out[i - 1] = lines[i].split(",")[4];
            }
            return out;
        }
    }

    static ChartFragment openChart(RootTCViewCtrl root, QuoteFragment quote) {
        UCChartMiniView mini = (UCChartMiniView) quote.summaryFragment.views.rootView;
        Taps.finger(mini.views.closeButton);
        ChartFragment chart = quote.chartFragment;
        // Polls for up to 5000 ms, because the fragment resumes and shows its chart view
        // asynchronously after the tap.
        assertTrue("the chart opens", AppRun.until(() -> chart.isResumed() && chart.viewHolder.chartView.isShown(), 5000));
        // This requires the tick surface to be taller than half the chart view and the volume
        // surface to have some height, so a chart that opened but was not laid out fails here.
        assertTrue("its surfaces have room", chart.viewHolder.chartView.tickSurface.getHeight() > chart.viewHolder.chartView.getHeight() / 2
                && chart.viewHolder.chartView.volumeSurface.getHeight() > 0);
        return chart;
    }

    private static void assertHistory(BackEnd backEnd, ChartFragment chart, String code) throws Exception {
        String[] closes = closes(backEnd, code);
        OhlcTimeSeries series = chart.viewHolder.chartView.ohlcSeries;
        // Waits up to 10 s for the series to reach the back end's bar count before comparing
        // values, because the bars arrive asynchronously.
        assertTrue(AppRun.until(() -> series.getCount() == closes.length, 10000));
        for (int i = 0; i < closes.length; i++) {
            // Each stored close is unboxed through Number and must equal the parsed text within
            // 1e-9.
            assertEquals(Double.parseDouble(closes[i]), ((Number) series.closeValues.get(i)).doubleValue(), 1e-9);
        }
    }

    @Test
    public void aSubListOfASeriesValuesIsNotClearedWrongly() {
        OhlcTimeSeries series = new OhlcTimeSeries();
        for (int i = 0; i < 5; i++) {
            series.closeValues.add((double) i);
        }
        // A clear through the sub-list view must throw UnsupportedOperationException, and all five
        // values must remain.
        assertThrows(UnsupportedOperationException.class, () -> series.closeValues.subList(1, 3).clear());
        assertEquals(5, series.closeValues.size());
    }

    @Test
    public void theChartShowsTheStandInsHistoryOfEachCode() throws Exception {
        BackEnd backEnd = AppRun.backEnd();
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        Screens.holdUpright(root);
        QuoteFragment quote = Screens.tcQuote(root, "939");
        // The mini chart puts each month on its own date, in time order.
        UCChartMiniView mini = (UCChartMiniView) quote.summaryFragment.views.rootView;
        int months = closes(backEnd, "939.HK").length;
        assertTrue(AppRun.until(() -> mini.ohlcSeries != null && mini.ohlcSeries.getCount() == months, 10000));
        // Starting at index 1 compares each date with the one before it, so the dates must
        // strictly increase. Two bars with equal dates fail the check.
        for (int i = 1; i < months; i++) {
            assertTrue(((Date) mini.ohlcSeries.dates.get(i - 1)).before((Date) mini.ohlcSeries.dates.get(i)));
        }
        ChartFragment chart = openChart(root, quote);
        assertEquals("939.HK", chart.currentQuote.code);
        assertHistory(backEnd, chart, "939.HK");

        chart.viewHolder.backButton.performClick();
        // The 500 ms idle lets the back navigation finish before the second quote opens.
        AppRun.idle(500);
        chart = openChart(root, Screens.tcQuote(root, "5"));
        assertEquals("5.HK", chart.currentQuote.code);
        assertHistory(backEnd, chart, "5.HK");
    }
}

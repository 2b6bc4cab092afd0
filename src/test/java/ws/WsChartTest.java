package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;
import app.chart.ChartFragment;
import app.delegate.OrientationTracker;
import app.delegate.RootActivity;
import app.quote.hk.QuoteHKFragment;
import backend.BackEnd;
import backend.data.Instrument;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.WsRun;

/**
 * WS chart: with a stock's quote shown, turning the phone to landscape (the rotation sensor's
 * reading) opens the quote's chart page for that stock; its web view loads the web chart of the
 * stock as an HK code from the chart address the app config names, where the page's series is the
 * stand-in's price history of the stock, up to today's last price; turning the phone back closes
 * it. Two codes, one after the other. Layout Full's chart cell takes a stock from its search.
 */
@RunWith(RobolectricTestRunner.class)
public class WsChartTest extends AppTest {

    @Test
    public void turningThePhoneOpensTheQuotesChart() throws Exception {
        BackEnd backEnd = AppRun.backEnd();
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        QuoteHKFragment quote = Accounts.wsPage(root, QuoteHKFragment.class);
        OrientationTracker sensor = new OrientationTracker(root, root);
        for (String code : new String[] {"700", "5"}) {
            WsQuoteTest.type(quote.viewHolder.symbol, code);
            assertTrue(AppRun.until(() -> quote.quote != null && quote.quote.code.equals(code), 10000));
            ChartFragment chart = quote.chartFragment;
            assertTrue(!chart.isAdded());

            sensor.onOrientationChanged(90);
            assertTrue("the chart opens", AppRun.until(() -> chart.isResumed(), 5000));
            assertEquals(code + ".HK", chart.defaultText);
            Instrument stock = backEnd.market.find(code);
            assertTrue(WsQuoteTest.shows(chart.getView(), stock.name("en")));

            ShadowWebView web = Shadows.shadowOf((WebView) chart.getView().findViewById(ViewIds.webView_Chart));
            assertTrue("the web chart loads", AppRun.until(() -> web.getLastLoadedUrl() != null
                    && web.getLastLoadedUrl().contains("&Sym=" + code + ".HK&"), 5000));
            String page = web.getLastLoadedUrl();
            // The page has its size: the web chart takes its width and most of its height (a
            // WebView here is measured, never placed), and a finger picks the one-month range.
            WebView view = (WebView) chart.getView().findViewById(ViewIds.webView_Chart);
            assertTrue(view.getMeasuredWidth() == chart.getView().getWidth() && view.getMeasuredHeight() > chart.getView().getHeight() / 2);
            Taps.finger(chart.getView().findViewById(ViewIds.textView_DayRangeOneMonth));
            assertEquals(app.bratalia.PeriodUnit.OneMonth, chart.dayRange);
            assertTrue(page, page.endsWith("&DSrc=127.0.0.1%3A18080%2Fmobile"));
            String series;
            try (InputStream in = new URL(page).openStream()) {
                series = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertEquals("the header and 120 daily bars", 121, series.split("<tr>").length - 1);
            assertTrue(series, series.trim().endsWith("<td>" + stock.last + "</td><td>" + stock.volume
                    + "</td></tr>\n</table>\n</body></html>"));

            sensor.onOrientationChanged(0);
            assertTrue("the chart closes", AppRun.until(() -> !chart.isAdded(), 5000));
        }
        // Layout Full's chart cell: its search button opens the stock search, and the stock
        // picked there loads its web chart.
        ChartFragment cell = testsupport.VnRun.fullLayoutPage(root, ChartFragment.class);
        Taps.finger(cell.getView().findViewById(ViewIds.btn_StockSearch));
        assertTrue(AppRun.until(() -> cell.chartHelper != null && cell.chartHelper.isResumed(), 5000));
        WsQuoteTest.type((com.taltelin.mobilecore.customctrl.CustEditText) cell.chartHelper.views3.detailView, "700");
        assertTrue(WsQuoteTest.shows(cell.chartHelper.getView(), "Tencent"));
        Taps.finger(cell.chartHelper.getView(), "Tencent");
        ShadowWebView web = Shadows.shadowOf((WebView) cell.getView().findViewById(ViewIds.webView_Chart));
        assertTrue(AppRun.until(() -> web.getLastLoadedUrl() != null && web.getLastLoadedUrl().contains("&Sym=700.HK&"), 5000));
    }
}

package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.navigation.NavigationActivity;
import app.quote2.QuoteFragment;
import app.quote3.OrderEntry;
import backend.BackEnd;
import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.Screens;
import testsupport.Shells;

/**
 * MX quote tabs: the trade log tab counts the stand-in's trades of the day for the code; the
 * warrant tab lists the stand-in's warrants on the stock, and a listed warrant opens its quote.
 */
@RunWith(RobolectricTestRunner.class)
public class MxQuoteTabsTest {

    private static void assertTradeLog(BackEnd backEnd, QuoteFragment quote, String code) {
        Screens.tapText(quote.getView(), "Trade log");
        int trades = backEnd.config.feeds.ticks(backEnd.market.find(code), 0).size();
        Screens.waitForTexts(quote.getView(), trades + " / " + trades);
    }

    private static void assertWarrant(QuoteFragment quote, String warrant) {
        Screens.tapText(quote.getView(), "Warrant");
        UCMxWntView list = (UCMxWntView) quote.warrantFragment.chartLabelFormatter.displayMode;
        assertTrue(AppRun.until(() -> list.items.size() == 1, 5000));
        assertEquals(warrant, ((OrderEntry) list.items.get(0)).code);
    }

    @Test
    public void theTradeLogAndWarrantTabsShowTheStandInsData() {
        BackEnd backEnd = AppRun.backEnd();
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        QuoteFragment quote = Screens.mxQuote(root, "700");
        assertTradeLog(backEnd, quote, "00700");
        assertWarrant(quote, "12345.HK");
        // The listed warrant, tapped, opens its quote (a cell tap reaches the list as setSpanCount).
        ((UCMxWntView) quote.warrantFragment.chartLabelFormatter.displayMode).setSpanCount(0);
        assertTrue(AppRun.until(() -> quote.quoteData != null && quote.quoteData.code.equals("12345.HK"), 10000));
        Screens.waitForTexts(quote.getView(), backEnd.market.find("12345").name("en"));

        QuoteFragment hsbc = Screens.mxQuote(root, "5");
        assertTradeLog(backEnd, hsbc, "00005");
        assertWarrant(hsbc, "23456.HK");
    }
}

package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import app.navigation.NavigationActivity;
import app.news.NewsContentFragment;
import app.news.NewsHeadlineFragment;
import app.quote2.QuoteFragment;
import app.quote3.OrderEntry;
import backend.BackEnd;
import com.taltelin.mobilecore.mxuicomponent.UCMxWntView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;

/**
 * MX quote tabs: the trade log tab counts the stand-in's trades of the day for the code and lists
 * them a row each; the warrant tab lists the stand-in's warrants on the stock, and a listed warrant
 * opens its quote; the news tab lists the code's headlines, and a tapped headline opens its story.
 */
@RunWith(RobolectricTestRunner.class)
public class MxQuoteTabsTest extends AppTest {

    private static void assertTradeLog(BackEnd backEnd, QuoteFragment quote, String code) {
        Taps.finger(quote.getView(), "Trade log");
        int trades = backEnd.config.feeds.ticks(backEnd.market.find(code), 0).size();
        Screens.waitForTexts(quote.getView(), trades + " / " + trades);
        // The total lies on the page, not below it.
        View total = Views.withText(quote.getView(), trades + " / " + trades);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(total.getGlobalVisibleRect(shown) && shown.height() == total.getHeight());
        // The list shows the trades a row each, several at once.
        View rows = quote.tlogFragment.getView().findViewById(ViewIds.viewTable);
        assertTrue(AppRun.until(() -> ((ViewGroup) rows).getChildCount() > 2
                && ((ViewGroup) rows).getChildAt(2).getHeight() > 0, 5000));
    }

    private static void assertWarrant(QuoteFragment quote, String warrant) {
        Taps.finger(quote.getView(), "Warrant");
        UCMxWntView list = (UCMxWntView) quote.warrantFragment.chartLabelFormatter.displayMode;
        assertTrue(AppRun.until(() -> list.items.size() == 1, 5000));
        assertEquals(warrant, ((OrderEntry) list.items.get(0)).code);
    }

    @Test
    public void theTradeLogWarrantAndNewsTabsShowTheStandInsData() {
        BackEnd backEnd = AppRun.backEnd();
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        QuoteFragment quote = Screens.mxQuote(root, "700");
        assertTradeLog(backEnd, quote, "00700");
        assertWarrant(quote, "12345.HK");
        // The listed warrant's box, as the tab shows it, tapped opens its quote.
        View box = Views.withText(quote.getView(), "12345c");
        while (!box.isClickable()) {
            box = (View) box.getParent();
        }
        Taps.finger(box);
        assertTrue(AppRun.until(() -> quote.quoteData != null && quote.quoteData.code.equals("12345.HK"), 10000));
        Screens.waitForTexts(quote.getView(), backEnd.market.find("12345").name("en"));

        QuoteFragment hsbc = Screens.mxQuote(root, "5");
        assertTradeLog(backEnd, hsbc, "00005");
        assertWarrant(hsbc, "23456.HK");
        Screens.tapText(hsbc.getView(), "News");
        NewsHeadlineFragment news = (NewsHeadlineFragment) hsbc.newsFragment;
        assertTrue(AppRun.until(() -> news.displayedStoryIds.equals(List.of("N1003")), 10000));
        Screens.waitForTexts(news.getView(), "HSBC announces share buy-back");
        Taps.tableRow(news.newsViews.tableView, -1, 0);
        AppRun.idle(500);
        Screens.waitForTexts(Shells.shown(root, NewsContentFragment.class).getView(), "HSBC announces share buy-back",
                "HSBC said it will buy back shares over the next quarter.");
    }
}

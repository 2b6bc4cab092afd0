package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.marketwatch.MarketWatchFragment;
import app.navigation.NavigationActivity;
import app.quote2.QuoteFragment;
import app.stockview.SymbolSearchFragment;
import backend.BackEnd;
import backend.data.Instrument;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;

/**
 * MX: the market watch's search bar opens the stock search; a searched code's row opens its quote
 * (name, and with a tab past the first its last and change, in the quote's head) with its tabs, and the quote's search button searches
 * the next code. Digits no security starts with leave the list empty.
 */
@RunWith(RobolectricTestRunner.class)
public class MxStockSearchTest extends AppTest {

    /** The quote's head shows the name, and with a tab past the first the last and the change. */
    private static void assertQuote(QuoteFragment quote, Instrument code) {
        Screens.waitForTexts(quote.getView(), code.name("en"), "Quote", "Trade log", "Warrant", "News");
        Screens.tapText(quote.getView(), "Trade log");
        Screens.waitForTexts(quote.getView(), code.name("en"), String.format(Locale.US, "%.2f", code.last),
                String.format(Locale.US, "%+.2f", code.last - code.prevClose));
    }

    @Test
    public void searchedCodesOpenTheirQuotesAndACodeWithNoHitListsNothing() {
        BackEnd backEnd = AppRun.backEnd();
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        assertQuote(Screens.mxQuote(root, "939"), backEnd.market.find("00939"));
        QuoteFragment quote = Screens.mxQuote(root, "5");
        assertQuote(quote, backEnd.market.find("00005"));

        Taps.finger(quote.views35.secondView);
        AppRun.idle(500);
        SymbolSearchFragment search = Shells.shown(root, SymbolSearchFragment.class);
        Screens.typeCode(search, "8888");
        assertTrue(search.displayedItems.isEmpty());
        assertEquals("only the list's footer", 1, search.viewHolder.table.getAdapter().getItemCount());
    }
}

package app.stockview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.quote.QuoteFragment;
import app.trading.ui.EquityFragment;
import app.trading.ui.MainFragment;
import app.types.ScreenType;
import backend.BackEnd;
import backend.data.Instrument;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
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
 * TC: the equity page's search button opens the stock search over the page; digits typed on its
 * number pad filter the stand-in's security list, a tapped row opens the quote of that code, and
 * the quote's own search button searches again. Digits no security starts with leave the list
 * empty (the search has no message of its own for that).
 */
@RunWith(RobolectricTestRunner.class)
public class StockSearchTest extends AppTest {

    private static String price(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static void openQuote(RootTCViewCtrl root, SymbolSearchFragment search, Instrument code, String digits) {
        Screens.typeCode(search, digits);
        assertEquals("the typed code in the search box", digits, search.viewHolder.keywordLabel.getText().toString());
        Screens.waitForTexts(search.getView(), code.name("en"));
        Taps.tableRow(search.viewHolder.table, -1, 0);
        AppRun.idle(1000);
        QuoteFragment quote = Shells.shown(root, QuoteFragment.class);
        Screens.waitForTexts(quote.getView(), code.name("en"), price(code.last), price(code.bid), price(code.ask));
        // The title bar: back, then the code's name in a line with it.
        int[] back = new int[2], name = new int[2];
        quote.viewHolder.expandButton.getLocationInWindow(back);
        quote.viewHolder.captionLabel.getLocationInWindow(name);
        assertTrue("the name right of back", name[0] >= back[0] + quote.viewHolder.expandButton.getWidth() && name[1] < back[1] + quote.viewHolder.expandButton.getHeight());
    }

    @Test
    public void searchedCodesOpenTheirQuotesAndACodeWithNoHitListsNothing() {
        BackEnd backEnd = AppRun.backEnd();
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        Screens.tcMenu(root, ScreenType.EquityInfo);
        // The menu's Main, touched while the search lies over the page (its pad put away), leaves the search.
        Taps.finger(Shells.shown(root, EquityFragment.class).views.searchButton);
        SymbolSearchFragment first = Shells.shown(root, SymbolSearchFragment.class);
        // A market picked on the search's selector keeps that market's codes only.
        Screens.typeCode(first, "7");
        Screens.waitForTexts(first.getView(), "Tencent");
        Taps.finger(first.viewHolder.marketSelector, "US");
        assertTrue("Tencent left out", AppRun.until(() -> !Screens.texts(first.viewHolder.table).contains("Tencent"), 3000));
        Taps.finger(first.numPad.findViewById(resources.ViewIds.btn_keypad_Confirm));
        Taps.finger(root.findViewById(resources.ViewIds.choiceView), "Main");
        assertTrue("the search closed", AppRun.until(() -> root.overlayFragment == null && root.currentPage() == ScreenType.Main, 5000));
        // Main's search bar, between its account and share buttons, opens the search too.
        Taps.finger(Shells.shown(root, MainFragment.class).views.titleCompactLayout);
        openQuote(root, Shells.shown(root, SymbolSearchFragment.class), backEnd.market.find("00939"), "939");

        Taps.finger(Shells.shown(root, QuoteFragment.class).viewHolder.netChangeLabel);
        AppRun.idle(500);
        openQuote(root, Shells.shown(root, SymbolSearchFragment.class), backEnd.market.find("00700"), "700");

        Shells.shown(root, QuoteFragment.class).viewHolder.netChangeLabel.performClick();
        AppRun.idle(500);
        SymbolSearchFragment search = Shells.shown(root, SymbolSearchFragment.class);
        Screens.typeCode(search, "8888");
        assertTrue(search.displayedItems.isEmpty());
        assertEquals("only the list's footer", 1, search.viewHolder.table.getAdapter().getItemCount());
    }
}

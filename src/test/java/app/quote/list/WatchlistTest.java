package app.quote.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.quote.QuoteFragment;
import app.types.ScreenType;
import backend.BackEnd;
import backend.data.Instrument;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.Arrays;
import java.util.List;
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
 * TC: the quote menu's WL Add puts the code on the watchlist that the equity page's first page
 * shows (name and price a row); a tapped row opens that quote, whose WL Remove takes the code off,
 * and the page shows the change when opened again; the page's Edit, a row and Delete remove a code.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchlistTest extends AppTest {

    private static void tapQuoteMenu(QuoteFragment quote, ScreenType item) {
        ((View) ((UCMenuView) quote.viewHolder.brokerAskView).buttonsByItem.get(item)).performClick();
        AppRun.idle(500);
    }

    /** From the quote, the quote menu's Main, then the root menu's equity page, on its watchlist. */
    private static WatchlistFragment openWatchlist(RootTCViewCtrl root) {
        tapQuoteMenu(Shells.shown(root, QuoteFragment.class), ScreenType.Main);
        Screens.tcMenu(root, ScreenType.EquityInfo);
        AppRun.idle(500);
        return Shells.shown(root, WatchlistFragment.class);
    }

    /** Scrolled to, the row at index (position 0 is the section header) shows the code's name and price. */
    private static void assertRow(WatchlistFragment page, int index, Instrument code) {
        UITableView table = (UITableView) page.widgets.menuView;
        List<String> wanted = Arrays.asList(code.name("en"), String.format(Locale.US, "%.2f", code.last));
        assertTrue(wanted.toString(), AppRun.until(() -> {
            table.scrollToPosition(index + 1);
            View row = table.getLayoutManager().findViewByPosition(index + 1);
            return row != null && row.getHeight() > 0 && Screens.rowTexts(row).containsAll(wanted);
        }, 5000));
    }

    @Test
    public void addedCodesAreListedAndARemovedOneIsGoneOnTheNextOpen() {
        BackEnd backEnd = AppRun.backEnd();
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        Screens.holdUpright(root);
        tapQuoteMenu(Screens.tcQuote(root, "939"), ScreenType.WLAdd);
        QuoteFragment quote = Screens.tcQuote(root, "700");
        tapQuoteMenu(quote, ScreenType.WLAdd);
        assertTrue(((UCMenuView) quote.viewHolder.brokerAskView).buttonsByItem.containsKey(ScreenType.WLRemove));

        WatchlistFragment page = openWatchlist(root);
        assertTrue(AppRun.until(() -> page.visibleSymbols.size() == 2, 5000));
        assertRow(page, 0, backEnd.market.find("00939"));
        assertRow(page, 1, backEnd.market.find("00700"));
        UITableView list = (UITableView) page.widgets.menuView;
        list.scrollToPosition(0);
        AppRun.idle(200);
        assertTrue("the header and both rows on the page", list.getChildCount() == 3 && list.getChildAt(2).getBottom() <= list.getHeight());

        Taps.tableRow((UITableView) page.widgets.menuView, 0, 0);
        AppRun.idle(1000);
        quote = Shells.shown(root, QuoteFragment.class);
        QuoteFragment shown = quote;
        assertTrue(AppRun.until(() -> shown.quote != null && shown.quote.code.equals("939.HK"), 10000));
        tapQuoteMenu(quote, ScreenType.WLRemove);

        WatchlistFragment again = openWatchlist(root);
        assertTrue(AppRun.until(() -> again.visibleSymbols.size() == 1, 5000));
        assertEquals(Arrays.asList("700.HK"), again.visibleSymbols);
        assertRow(again, 0, backEnd.market.find("00700"));

        // Edited on the page: Edit, the row, Delete, Back, each by finger.
        app.trading.ui.EquityFragment equity = Shells.shown(root, app.trading.ui.EquityFragment.class);
        Taps.finger(equity.views.editButton);
        assertTrue(AppRun.until(() -> again.editMode, 3000));
        // The editing list has no header.
        Taps.tableRow((UITableView) again.widgets.menuView, -1, 0);
        Taps.finger(again.widgets.drawerTitleText);
        assertTrue(AppRun.until(() -> again.visibleSymbols.isEmpty(), 3000));
        Taps.finger(equity.views.backButton);
        assertTrue(AppRun.until(() -> !again.editMode, 3000));
    }
}

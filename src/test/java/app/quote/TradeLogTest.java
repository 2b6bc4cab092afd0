package app.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.types.ScreenType;
import backend.BackEnd;
import backend.config.MarketFeeds;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;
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
 * TC: the quote menu's trade log button turns the quote to its trade log page, which lists the
 * stand-in's trades of the day for the code, newest first, a trade a line, with the day's total
 * below the rows on the same screen, for two codes.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLogTest extends AppTest {

    private static void assertTradeLog(BackEnd backEnd, QuoteFragment quote, String code) {
        UCMenuView menu = (UCMenuView) quote.viewHolder.brokerAskView;
        Taps.finger((View) menu.buttonsByItem.get(ScreenType.QuoteTlog));
        assertEquals(2, quote.tabIndex);
        List<MarketFeeds.Tick> ticks = backEnd.config.feeds.ticks(backEnd.market.find(code), 0);
        UCTLogTableView log = (UCTLogTableView) quote.depthFragment.views20.tLogTable;
        UITableView table = (UITableView) log.tableHolder.target;
        assertTrue(AppRun.until(() -> table.getAdapter().getItemCount() == ticks.size(), 5000));
        String newest = String.format(Locale.US, "%.2f", ticks.get(ticks.size() - 1).price);
        // With its net change from the previous close.
        String change = String.format(Locale.US, "%+.2f", ticks.get(ticks.size() - 1).price - backEnd.market.find(code).prevClose);
        assertTrue("the newest trade shows first", AppRun.until(() -> table.getChildCount() > 0
                && table.getChildAt(0).getHeight() > 0 && Screens.rowTexts(table.getChildAt(0)).containsAll(List.of(newest, change)), 5000));
        assertTrue("three rows show at once", table.getChildCount() >= 3 && inView(table.getChildAt(2)));
        Customer page = quote.depthFragment.views20;
        assertTrue("the total shows", inView(page.totalLabel) && inView(page.totalValue));
        assertEquals(ticks.size() + " / " + ticks.size(), page.totalValue.getText().toString());
        Taps.finger((View) menu.buttonsByItem.get(ScreenType.QuoteL1));
        // Back on the quote (and after the quote's own search picked the code), the chart's
        // period tabs take a finger.
        UCChartMiniView chart = (UCChartMiniView) quote.summaryFragment.views.rootView;
        Taps.finger((View) ((UCTextSelectView) chart.views.leftPanel).cachedItems.get(2));
    }

    /** Drawn whole on the screen: not cut off by the page nor pushed below it. */
    private static boolean inView(View view) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return view.isShown() && view.getGlobalVisibleRect(shown)
                && shown.width() == view.getWidth() && shown.height() == view.getHeight();
    }

    @Test
    public void theTradeLogListsTheStandInsTradesOfEachCode() {
        BackEnd backEnd = AppRun.backEnd();
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        Screens.holdUpright(root);
        assertTradeLog(backEnd, Screens.tcQuote(root, "939"), "00939");
        assertTradeLog(backEnd, Screens.tcQuote(root, "700"), "00700");
    }
}

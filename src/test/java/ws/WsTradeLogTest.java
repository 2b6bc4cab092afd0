package ws;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import app.delegate.RootActivity;
import app.ticket.selector.TLogFragment;
import backend.BackEnd;
import backend.config.MarketFeeds;
import backend.data.Instrument;
import java.util.List;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import resources.ViewIds;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS trade log page of the phone workspace: a code typed in its symbol box shows the stock's name,
 * the stand-in's bid and ask, the count of its trades of the day and, first in its list, the last
 * trade; its search button opens the stock search.
 */
@RunWith(RobolectricTestRunner.class)
public class WsTradeLogTest extends AppTest {

    @Test
    public void aTypedCodeShowsItsTradeLog() {
        BackEnd backEnd = AppRun.backEnd();
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        TLogFragment tlog = testsupport.Accounts.wsPage(root, TLogFragment.class);
        for (String code : new String[] {"00005", "00700"}) {
            Instrument i = backEnd.market.find(code);
            int trades = backEnd.config.feeds.ticks(i, 0).size();
            WsQuoteTest.type(tlog.viewHolder.txtSymbol, code.replaceFirst("^0+", ""));
            assertTrue(code, WsQuoteTest.shows(tlog.getView(), i.name("en"), String.format(Locale.US, "%.2f", i.bid),
                    String.format(Locale.US, "%.2f", i.ask), trades + " / " + trades));
            // The list's first row, as it shows, is the day's last trade.
            MarketFeeds.Tick last = backEnd.config.feeds.ticks(i, 0).get(trades - 1);
            ListView rows = (ListView) tlog.tlogTable.viewHolder.listView;
            assertTrue(code, AppRun.until(() -> rows.getChildCount() > 0 && rows.getChildAt(0).getHeight() > 0
                    && Views.texts(rows.getChildAt(0)).containsAll(List.of(String.format(Locale.US, "%tR", last.time),
                    String.format(Locale.US, "%.2f", last.price))), 10000));
        }
        Taps.finger(tlog.getView().findViewById(ViewIds.btn_StockSearch));
        assertTrue(AppRun.until(() -> tlog.chartPopup != null && tlog.chartPopup.isResumed(), 5000));
    }
}

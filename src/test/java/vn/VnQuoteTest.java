package vn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import app.delegate.RootActivity;
import app.model.OrderSide;
import app.quote.view.WatchlistFragment;
import app.quote4.QuoteVnFragment;
import app.stocklist.TopRankFragment;
import app.ticket.OrderTicketRootFragment;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;
import com.taltelin.mobilecore.customctrl.CustEditText;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import resources.ViewIds;
import stocksearch.StockSearchFragment;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.VnRun;
import testsupport.Views;
import testsupport.TcRun;
import testsupport.WsOrders;
import testsupport.WsRun;

/**
 * VN: a HOSE code typed or found in the search on the phone workspace's quote page shows the
 * stock's quote from the page's top, and its trade log the day's trades on the market's price steps;
 * the search's Index tab lists the indices; the stock added to the watchlist stays there through its
 * edit header's Delete with nothing checked; its offer tile,
 * swiped to, opens a buy ticket whose order shows in the book; the rankings
 * page's HNX board, picked by finger, lists the HNX stocks.
 */
@RunWith(RobolectricTestRunner.class)
public class VnQuoteTest extends AppTest {

    @Test
    public void typedCodeShowsItsQuote() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        QuoteVnFragment page = Accounts.wsPage(root, QuoteVnFragment.class);
        CustEditText symbol = (CustEditText) page.views51.editText;
        Taps.finger(symbol);
        WsRun.type(symbol, "VNM");
        symbol.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        symbol.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Vinamilk at 62,400, up 600 from 61,800, its reference price; its ceiling and floor (HOSE's
        // 7% of 61,800 on its steps), volume and turnover.
        assertTrue(AppRun.until(() -> {
            List<String> t = Views.texts(page.getView());
            return t.contains("Vinamilk") && t.contains("62,400") && t.contains("+600")
                    && t.containsAll(List.of("66,100", "57,500", "3.125M", "194.9B"))
                    && Views.texts(page.views51.stockDataView1).contains("61,800");
        }, 10000));
        // Its depth: each level's quantity beside its price, the second's too (62,200 and 62,500).
        assertTrue(AppRun.until(() -> Views.texts(page.views51.orderQueueView1).containsAll(List.of("62,200", "8,600"))
                && Views.texts(page.views51.orderQueueView2).containsAll(List.of("62,500", "7,100")), 10000));
        // The page shows the quote from its top, the symbol box and search in sight.
        assertEquals(0, page.views51.scrollView.getScrollY());
        // Its trade log lists the day's trades, the last first, at HOSE's steps (100 dong above 50,000).
        // On the phone the trade log shows under the tab buttons, each row with its height.
        ListView ticks = (ListView) page.views51.tLogTableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> ticks.getChildCount() > 1 && Views.texts(ticks.getChildAt(0)).contains("62,400")
                && ticks.isShown() && ticks.getChildAt(0).getHeight() > 0, 10000));
        // Each row as high as its text at least.
        assertTrue(ticks.getChildAt(0).getHeight() >= ((android.widget.TextView) Views.withText(ticks.getChildAt(0), "62,400")).getTextSize());
        // Their times read on the 24-hour clock, the last first (12:45 read 00:45).
        String later = "24:00";
        for (int r = 0; r < ticks.getChildCount(); r++) {
            List<String> tick = Views.texts(ticks.getChildAt(r));
            String price = tick.get(2);
            assertEquals(price, 0, Double.parseDouble(price.replace(",", "")) % 100, 0);
            assertTrue(tick.get(0) + " after " + later, tick.get(0).compareTo(later) < 0);
            later = tick.get(0);
        }
        // The search lists the symbol lists' codes: FPT found by its code opens its quote (the search
        // button on the page's top, swiped back to should the page sit lower).
        Taps.swipeTo(page.getView(), page.views51.imageButton2);
        Taps.finger(page.views51.imageButton2);
        assertTrue(AppRun.until(() -> page.pendingOrder != null && page.pendingOrder.views7.searchInput != null
                && page.pendingOrder.views7.searchInput.isShown(), 10000));
        StockSearchFragment search = page.pendingOrder;
        // Its Index tab lists the indices of the symbol lists first, under its own header.
        Taps.finger(search.views7.thirdButton);
        assertTrue(AppRun.until(() -> Views.texts(search.getView()).containsAll(List.of("VNIDX", "VN-Index")), 10000));
        Taps.finger(search.views7.firstButton);
        Taps.finger(search.views7.searchInput);
        WsRun.type(search.views7.searchInput, "fp");
        assertTrue(AppRun.until(() -> Views.texts(search.getView()).contains("FPT"), 10000));
        Taps.finger(search.getView(), "FPT");
        assertTrue(AppRun.until(() -> {
            List<String> t = Views.texts(page.getView());
            return t.contains("FPT Corp") && t.contains("123,000");
        }, 10000));
        // Its foreign buying and selling, each on its caption's row beside it.
        assertTrue(AppRun.until(() -> "865K".contentEquals(page.views51.textView9.getText()), 10000));
        for (android.widget.TextView[] pair : new android.widget.TextView[][] {{page.views51.textView19, page.views51.textView9}, {page.views51.textView20, page.views51.textView10}}) {
            assertTrue(pair[0].getTop() == pair[1].getTop() && pair[0].getRight() <= pair[1].getLeft());
        }
        // Added to the watchlist, which shows its edit header only once Edit is tapped; Delete with
        // nothing checked keeps the list.
        Taps.finger(page.views51.imageButton1);
        WatchlistFragment watchlist = Accounts.wsPage(root, WatchlistFragment.class);
        assertTrue(AppRun.until(() -> Views.texts(watchlist.getView()).contains("FPT Corp"), 10000));
        assertFalse(watchlist.viewHolder.editHeader.isShown());
        Taps.finger(watchlist.viewHolder.editButton);
        assertTrue(AppRun.until(() -> watchlist.viewHolder.editHeader.isShown(), 5000));
        Taps.finger(watchlist.viewHolder.deleteButton);
        assertTrue(AppRun.until(() -> !watchlist.viewHolder.editHeader.isShown() && Views.texts(watchlist.getView()).contains("FPT Corp"), 5000));
        Accounts.wsPage(root, QuoteVnFragment.class);
        // Below the fold, swiped to by finger: the offer tile, whose tap opens a buy ticket at the ask;
        // the order placed there shows in the book.
        Taps.swipeTo(page.getView(), page.views51.linearLayout2);
        assertTrue(Views.texts(page.views51.linearLayout2).contains("123,000"));
        Taps.finger(page.views51.linearLayout2);
        OrderTicketRootFragment ticket = WsOrders.shownTicket(root);
        assertEquals("Buy", ticket.orderPanel.views.confirmButton.getText().toString());
        // The ticket names the stock, and its floor and ceiling (7% of FPT's 121,500 on HOSE's steps).
        assertTrue(AppRun.until(() -> Views.texts(ticket.getView()).containsAll(List.of("FPT", "FPT Corp", "113,000", "130,000")), 10000));
        // The trade PIN, the price and the quantity typed on the pad, then Buy and its confirmation.
        WsOrders.enter(ticket.orderPanel, ticket.orderPanel.views.pinInput, "123456");
        WsOrders.buy(ticket, 123000, 300);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(123000, 300) != null, 10000));
        // A price off HOSE's step (100 from 50,000) is refused, with the desk's message.
        Taps.finger(page.views51.linearLayout2);
        OrderTicketRootFragment offStep = WsOrders.shownTicket(root);
        WsOrders.enter(offStep.orderPanel, offStep.orderPanel.views.pinInput, "123456");
        WsOrders.check(offStep, 123050, 300);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null && TcRun.dialogText().contains("not a multiple of the price step 100"), 8000));
        TcRun.dismissDialog();
        // The refused check's form keeps its price, and its Buy checks it again.
        assertTrue(AppRun.until(() -> "123,050".contentEquals(offStep.orderPanel.views.priceInput.getEditText().getText()), 5000));
        Taps.finger(offStep.orderPanel.views.confirmButton);
        assertTrue(AppRun.until(() -> TcRun.dialogText() != null && TcRun.dialogText().contains("not a multiple of the price step 100"), 8000));
        TcRun.dismissDialog();
        root.rightPopover.h0.onBackPressed();
        Order o = WsOrders.order(123000, 300);
        assertEquals(OrderSide.Buy, o.bsType);
        OrderBookFragment book = Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null, 10000));
        // The rankings page opens on HOSE's gainers (FPT at 123,000); its board, a finger's tap away,
        // picks HNX, whose gainers are its own stocks (SHS at 16,700, PVS at 35,200), not HOSE's.
        TopRankFragment ranks = Accounts.wsPage(root, TopRankFragment.class);
        // FPT's fluctuation (its day's range in % of its previous close), volume and turnover.
        assertTrue(AppRun.until(() -> Views.texts(ranks.getView()).containsAll(List.of("HOSE", "123,000", "2.30%", "4.513M", "553.6B")), 10000));
        Taps.finger(ranks.getView(), "HOSE");
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Taps.finger(picker, "HNX");
        Taps.finger(picker, "Top gainers (%)");
        Taps.finger(picker.findViewById(ViewIds.btn_confirm));
        assertTrue(AppRun.until(() -> Views.texts(ranks.getView()).containsAll(List.of("HNX", "16,700", "+2.45%", "35,200")), 10000));
        assertTrue(!Views.texts(ranks.getView()).contains("123,000"));
    }
}

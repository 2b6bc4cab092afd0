package ws;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import app.quote.hk.QuoteHKFragment;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;
import backend.BackEnd;
import backend.data.Instrument;
import com.taltelin.mobilecore.customctrl.CustEditText;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsOrders;
import testsupport.WsRun;

/**
 * WS quote page of the phone workspace: a code typed on the stock pad that its symbol box opens
 * (digits, Go) shows the stand-in's price and change for that code; the pad's search key opens the
 * HK search, where the first letters of a name find the stock and a tap on its row shows its quote;
 * the quote's direct-buy bar, swiped to, opens the ticket, whose order shows in the book.
 */
@RunWith(RobolectricTestRunner.class)
public class WsQuoteTest extends AppTest {

    static <T> T page(RootActivity root, Class<T> type) {
        CellViewCtrl cell = root.layoutPhoneView.getCell(0);
        for (Object page : cell.visibleCellList) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void type(CustEditText box, String digits) {
        box.getEditText().requestFocus();
        box.setText(digits);
        box.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** A code typed as a user does: the symbol box opens the stock pad, then its digit keys and Go. */
    static void padType(QuoteHKFragment quote, String digits) {
        Taps.finger(quote.viewHolder.symbol);
        for (char digit : digits.toCharArray()) {
            Taps.finger(quote.stockPad, String.valueOf(digit));
        }
        Taps.finger(quote.stockPad.views.goButton);
    }

    static boolean shows(android.view.View view, String... texts) {
        return AppRun.until(() -> Views.texts(view).containsAll(java.util.Arrays.asList(texts)), 10000);
    }

    @Test
    public void aTypedCodeShowsItsQuote() {
        BackEnd backEnd = AppRun.backEnd();
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        QuoteHKFragment quote = testsupport.Accounts.wsPage(root, QuoteHKFragment.class);
        for (String code : new String[] {"00700", "00005"}) {
            Instrument i = backEnd.market.find(code);
            padType(quote, code.replaceFirst("^0+", ""));
            assertTrue(code, shows(quote.getView(), String.format(Locale.US, "%.2f", i.last),
                    String.format(Locale.US, "%+.2f", i.change())));
        }
        // An A-share: Ping An Bank (000001) typed as 1, then the pad's SZ key.
        Instrument pingAn = backEnd.market.find("000001.SZ");
        Taps.finger(quote.viewHolder.symbol);
        Taps.finger(quote.stockPad, "1");
        Taps.finger(quote.stockPad.views.goSzButton);
        assertTrue(shows(quote.getView(), String.format(Locale.US, "%.2f", pingAn.last), String.format(Locale.US, "%+.2f", pingAn.change())));
        // The news line: 00700's latest headline in the stand-in's stories.
        padType(quote, "700");
        assertTrue(AppRun.until(() -> "Tencent shares rise on games approval".equals(quote.viewHolder.newsLine1.getText().toString()), 10000));

        Instrument tencent = backEnd.market.find("00700");
        Taps.finger(quote.viewHolder.symbol);
        Taps.finger(quote.stockPad.views.searchButton);
        CustEditText bar = (CustEditText) quote.pickerPopup.views3.detailView;
        Taps.type(bar.getEditText(), tencent.name("en").substring(0, 4));
        bar.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(shows(quote.pickerPopup.getView(), tencent.name("en")));
        Taps.finger(quote.pickerPopup.getView(), tencent.name("en"));
        assertTrue(shows(quote.getView(), tencent.name("en"), String.format(Locale.US, "%.2f", tencent.last)));

        // Below the fold, swiped to by finger: the direct-buy bar shows the ask, and its tap opens
        // the ticket; the order placed there shows in the book.
        Taps.swipeTo(quote.getView(), quote.viewHolder.bgDirectBuy);
        assertTrue(shows(quote.viewHolder.bgDirectBuy, String.format(Locale.US, "%.2f", tencent.ask)));
        Taps.finger(quote.viewHolder.bgDirectBuy);
        WsOrders.buy(WsOrders.shownTicket(root), tencent.ask, 300);
        assertTrue("placed", AppRun.until(() -> WsOrders.order(tencent.ask, 300) != null, 10000));
        Order o = WsOrders.order(tencent.ask, 300);
        OrderBookFragment book = testsupport.Accounts.wsPage(root, OrderBookFragment.class);
        assertTrue("in the book", AppRun.until(() -> WsOrders.row(book.tableView, o) != null, 10000));
    }
}

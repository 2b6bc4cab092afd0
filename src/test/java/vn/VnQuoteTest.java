package vn;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import app.delegate.RootActivity;
import app.quote4.QuoteVnFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stocksearch.StockSearchFragment;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.VnRun;
import testsupport.Views;
import testsupport.WsRun;

/** VN: a HOSE code typed or found in the search on the phone workspace's quote page shows the stock's quote. */
@RunWith(RobolectricTestRunner.class)
public class VnQuoteTest {

    @Test
    public void typedCodeShowsItsQuote() {
        RootActivity root = VnRun.start();
        assertTrue(VnRun.logIn(root, "demo1", "pass1234"));
        QuoteVnFragment page = Accounts.wsPage(root, QuoteVnFragment.class);
        CustEditText symbol = (CustEditText) page.views51.editText;
        WsRun.type(symbol, "VNM");
        symbol.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        symbol.getEditText().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // Vinamilk at 62,400, up 600 from 61,800.
        assertTrue(AppRun.until(() -> {
            List<String> t = Views.texts(page.getView());
            return t.contains("Vinamilk") && t.contains("62,400") && t.contains("+600");
        }, 10000));
        // The search lists the symbol lists' codes: FPT found by its code opens its quote.
        page.views51.imageButton2.performClick();
        assertTrue(AppRun.until(() -> page.pendingOrder != null && page.pendingOrder.views7.searchInput != null
                && page.pendingOrder.views7.searchInput.isShown(), 10000));
        StockSearchFragment search = page.pendingOrder;
        WsRun.type(search.views7.searchInput, "fp");
        assertTrue(AppRun.until(() -> Views.texts(search.getView()).contains("FPT"), 10000));
        View row = Views.withText(search.getView(), "FPT");
        while (!row.isClickable()) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertTrue(AppRun.until(() -> {
            List<String> t = Views.texts(page.getView());
            return t.contains("FPT Corp") && t.contains("123,000");
        }, 10000));
    }
}

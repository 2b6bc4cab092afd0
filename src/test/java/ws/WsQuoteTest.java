package ws;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.cell.CellViewCtrl;
import app.delegate.RootActivity;
import app.quote.hk.QuoteHKFragment;
import backend.BackEnd;
import backend.data.Instrument;
import com.taltelin.mobilecore.customctrl.CustEditText;
import java.util.Locale;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS quote page of the phone workspace: a code typed in its symbol box (tap, digits, Enter) shows
 * the stand-in's price and change for that code.
 */
@RunWith(RobolectricTestRunner.class)
public class WsQuoteTest {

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

    static boolean shows(android.view.View view, String... texts) {
        return AppRun.until(() -> Views.texts(view).containsAll(java.util.Arrays.asList(texts)), 10000);
    }

    @Test
    public void aTypedCodeShowsItsQuote() {
        BackEnd backEnd = AppRun.backEnd();
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        QuoteHKFragment quote = page(root, QuoteHKFragment.class);
        for (String code : new String[] {"00700", "00005"}) {
            Instrument i = backEnd.market.find(code);
            type(quote.viewHolder.symbol, code.replaceFirst("^0+", ""));
            assertTrue(code, shows(quote.getView(), String.format(Locale.US, "%.2f", i.last),
                    String.format(Locale.US, "%+.2f", i.change())));
        }
    }
}

package vn;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import app.delegate.RootActivity;
import app.quote4.QuoteVnFragment;
import com.taltelin.mobilecore.customctrl.CustEditText;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.VnRun;
import testsupport.Views;
import testsupport.WsRun;

/** VN: a HOSE code typed on the phone workspace's quote page shows the stock's quote. */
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
    }
}

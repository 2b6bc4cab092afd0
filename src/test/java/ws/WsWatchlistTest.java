package ws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import app.quote.hk.QuoteHKFragment;
import app.quote.view.WatchlistFragment;
import app.quote3.Quote2;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS watchlist: the quote page's add button saves two typed codes to the watchlist (a code already
 * there gets the code's message), the watchlist page lists them; its edit mode checks one row and
 * deletes it, and the list stays so after the page is left and shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class WsWatchlistTest extends AppTest {

    private static List<String> dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        List<String> texts = Views.texts(d.getWindow().getDecorView());
        d.dismiss();
        return texts;
    }

    private static ImageButton firstButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageButton found = firstButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void stocksAddedFromTheQuoteAreListedAndOneIsDeleted() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        String saved = root.getString(StringRes.MSG_MY_QUOTE_SAVED);
        QuoteHKFragment quote = Accounts.wsPage(root, QuoteHKFragment.class);
        for (String code : new String[] {"700", "5"}) {
            WsQuoteTest.type(quote.viewHolder.symbol, code);
            assertTrue(AppRun.until(() -> quote.quote != null && quote.quote.code.equals(code), 10000));
            quote.viewHolder.addToMyQuoteBtn.performClick();
            AppRun.idle(300);
            assertEquals(Arrays.asList(saved, code, "OK"), dialog());
        }
        quote.viewHolder.addToMyQuoteBtn.performClick();
        AppRun.idle(300);
        assertEquals(Arrays.asList(root.getString(StringRes.MSG_MY_QUOTE_EXIST), "5", "OK"), dialog());
        WatchlistFragment list = Accounts.wsPage(root, WatchlistFragment.class);
        assertEquals(Arrays.asList("700", "5"), list.displayedSymbols);
        // The rows' quotes are the stream's (the shared store's), with the stand-in's prices.
        assertTrue(AppRun.until(() -> list.resolveQuotes(list.displayedSymbols).stream()
                .mapToDouble(q -> ((Quote2) q).nominal).boxed().toList().equals(Arrays.asList(418.6, 99.2)), 10000));
        assertEquals(3, list.tableAdapter.getCount());

        list.viewHolder.editButton.performClick();
        AppRun.idle(300);
        // The row of 700 (under the header row) as the list shows it: its check button.
        android.widget.ListView rows = (android.widget.ListView) list.tableView.viewHolder.listView;
        View row = rows.getChildAt(1 - rows.getFirstVisiblePosition());
        assertTrue(row.isShown() && row.getHeight() > 0);
        View name = Views.withText(row, "Tencent");
        assertTrue("the row's name shows", name != null && name.getHeight() > 0);
        assertTrue("the check has a finger's width", firstButton(row).getWidth() >= 24);
        firstButton(row).performClick();
        list.viewHolder.deleteButton.performClick();
        AppRun.idle(300);
        dialog();
        assertEquals(Arrays.asList("5"), list.displayedSymbols);

        Accounts.wsPage(root, QuoteHKFragment.class);
        Accounts.wsPage(root, WatchlistFragment.class);
        assertEquals(Arrays.asList("5"), list.displayedSymbols);
        assertEquals(2, list.tableAdapter.getCount());
    }
}

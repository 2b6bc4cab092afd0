package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import app.marketwatch.MarketWatchFragment;
import app.marketwatch.WatchlistEditFragment;
import app.navigation.NavigationActivity;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;
import testsupport.Views;

/**
 * MX: the quote's add button puts the code on the market watch's watchlist; the watchlist editor
 * (the market watch's arrow) selects all and none, deletes a selected code once confirmed and saves with its commit
 * button, and the market watch shows the change when opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class MxWatchlistTest extends AppTest {

    private static MarketWatchFragment openMain(NavigationActivity root) {
        Taps.finger((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.Main));
        AppRun.idle(1000);
        return Shells.shown(root, MarketWatchFragment.class);
    }

    @Test
    public void addedCodesAreListedAndAnEditedOutOneIsGoneOnTheNextOpen() {
        AppRun.backEnd();
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        Taps.finger(Screens.mxQuote(root, "939").views35.thirdView);
        openMain(root);
        Taps.finger(Screens.mxQuote(root, "700").views35.thirdView);
        MarketWatchFragment main = openMain(root);
        assertTrue(AppRun.until(() -> main.watchlist.visibleSymbols.size() == 2, 5000));
        assertEquals(Arrays.asList("939.HK", "700.HK"), main.watchlist.visibleSymbols);
        // Each code's row shows under the table's header, the quote's add enough.
        assertTrue(AppRun.until(() -> Views.withText(main.getView(), "Tencent") != null
                && Views.withText(main.getView(), "Tencent").getHeight() > 0 && Views.withText(main.getView(), "CCB") != null, 5000));

        Taps.finger(main.viewHolder.expandArrow);
        AppRun.idle(500);
        WatchlistEditFragment editor = Shells.shown(root, WatchlistEditFragment.class);
        assertEquals(Arrays.asList("939.HK", "700.HK"), editor.symbols);
        assertTrue(editor.views.selectAllButton.getWidth() > 40 && editor.views.deleteButton.getWidth() > 40);
        // Select All selects every code, and a second tap (now Deselect All) none.
        Taps.finger(editor.views.selectAllButton);
        assertEquals(Arrays.asList("939.HK", "700.HK"), editor.selectedSymbols);
        Taps.finger(editor.views.selectAllButton);
        assertTrue(editor.selectedSymbols.isEmpty());
        // The first code's row, tapped as the table shows it.
        Taps.tableRow((UITableView) editor.views.table, -1, 0);
        Taps.finger(editor.views.deleteButton);
        Taps.finger(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE));
        AppRun.idle(300);
        assertEquals(Arrays.asList("700.HK"), editor.symbols);
        Taps.finger(editor.views.commitButton);
        AppRun.idle(500);

        MarketWatchFragment again = openMain(root);
        assertTrue(AppRun.until(() -> again.watchlist.visibleSymbols.size() == 1, 5000));
        assertEquals(Arrays.asList("700.HK"), again.watchlist.visibleSymbols);
    }
}

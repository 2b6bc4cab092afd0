/*
 * Logs in, opens the rankings page of the workspace cell, and waits for a stock from the default
 * ranking to show. It then picks the Warrants board and Top gainers (%) in the category dialog,
 * and checks that a warrant's row and the Warrants label appear.
 */
package ws;

import static org.junit.Assert.assertTrue;

import android.view.View;
import app.delegate.RootActivity;
import app.stocklist.TopRankFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsRun;

/** Job 21, WS: the workspace cell's rankings page lists the default ranking's stocks. */
@RunWith(RobolectricTestRunner.class)
public class WsRankingsTest extends AppTest {
    @Test
    public void rankingsPageListsTheDefaultRanking() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        TopRankFragment page = Accounts.wsPage(root, TopRankFragment.class);
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "China Mobile") != null, 10000));
        // The ranking a user picks by board and kind: the warrants.
        Taps.finger(page.categoryBoxContainer);
        // The category box opens a dialog, and its decor view is where the board, the kind and the
        // confirm button are found.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Taps.finger(picker, "Warrants");
        Taps.finger(picker, "Top gainers (%)");
        Taps.finger(picker.findViewById(ViewIds.btn_confirm));
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "HSBC JP P2703B") != null, 10000));
        assertTrue(Views.withText(page.getView(), "Warrants") != null);
    }
}

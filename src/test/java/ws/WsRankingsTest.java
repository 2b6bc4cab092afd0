package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.stocklist.TopRankFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Views;
import testsupport.WsRun;

/** Job 21, WS: the workspace cell's rankings page lists the default ranking's stocks. */
@RunWith(RobolectricTestRunner.class)
public class WsRankingsTest {
    @Test
    public void rankingsPageListsTheDefaultRanking() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        TopRankFragment page = Accounts.wsPage(root, TopRankFragment.class);
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "China Mobile") != null, 10000));
    }
}

package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.stocklist.TopRankFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Views;
import testsupport.WsRun;

/** Job 21, WS: the workspace cell's rankings page lists the default ranking, top gainers first. */
@RunWith(RobolectricTestRunner.class)
public class WsRankingsTest {
    @Test
    public void rankingsPageListsTheTopGainersFirst() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        TopRankFragment page = Accounts.wsPage(root, TopRankFragment.class);
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "China Mobile") != null, 10000));
        List<String> texts = Views.texts(page.getView());
        // The stock board: no warrant or grey-market stock, though they gained more.
        int first = texts.indexOf("Tencent");
        assertTrue(texts.toString(), first >= 0 && texts.indexOf("+1.60%") > first && texts.indexOf("-0.42%") > first
                && !texts.contains("Harbour Bio Tech") && !texts.contains("TENCENT UBS C2706A"));
    }
}

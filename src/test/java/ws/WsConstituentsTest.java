package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.velnotor.VelnoTorFragment;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Views;
import testsupport.WsRun;

/** Job 20, WS: the workspace cell's index constituents page shows the default index and its stocks. */
@RunWith(RobolectricTestRunner.class)
public class WsConstituentsTest extends AppTest {
    @Test
    public void constituentsPageListsTheDefaultIndexsStocks() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        VelnoTorFragment page = Accounts.wsPage(root, VelnoTorFragment.class);
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "Tencent") != null, 10000));
        List<String> texts = Views.texts(page.getView());
        for (String text : new String[] {"Hang Seng Index", "19962.55", "HSBC Holdings", "+0.71%", "Tencent", "+6.60", "China Mobile"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
    }
}

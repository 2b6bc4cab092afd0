package ws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.delegate.RootActivity;
import app.index2.IndexFragment;
import app.layout.cells.PhoneFragment;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import resources.ViewIds;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS home and market overview from the WS start: the workspace's cells with the bottom area and
 * its info bar (jobs 16 and 19), the cell's index list page (job 19). The constituents and rankings
 * pages have their own classes: a cell page shown a second time after another was shown keeps an
 * empty table (its code's reply comes back unforced), so each class shows one page.
 */
@RunWith(RobolectricTestRunner.class)
public class WsMarketOverviewTest extends AppTest {
    private ActivityController<RootActivity> launcher;
    private RootActivity root;

    private RootActivity loggedIn() {
        if (root == null) {
            launcher = WsRun.launch();
            root = launcher.get();
            assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        }
        return root;
    }

    /** Each test logs in: the user leaves the app after one (which logs the session out) before the next login. */
    @After
    public void leave() {
        if (launcher != null) {
            launcher.pause().stop();
            assertTrue(AppRun.until(() -> AppRun.backEnd().users.find("demo1").sessionKey == null, 10000));
        }
    }

    @Test
    public void homeShowsTheCellsAndTheInfoBarsIndices() {
        RootActivity root = loggedIn();
        assertTrue(root.getSupportFragmentManager().findFragmentById(ViewIds.frame_Main) instanceof PhoneFragment);
        View bottom = root.homeFragment.getView();
        assertTrue(bottom.findViewById(ViewIds.btn_orderBook).isShown());
        assertTrue(bottom.findViewById(ViewIds.btn_Settings).isShown());

        // The info bar's first row is the Hang Seng Index, with the stand-in's last price and change.
        View bar = root.homeFragment.infoBar.getView();
        assertTrue(AppRun.until(() -> Views.withText(bar, "19962.55") != null, 10000));
        List<String> first = Accounts.texts((View) root.homeFragment.infoBar.leftViews.get(0));
        assertTrue(first.toString(), first.contains("HSI") && first.contains("19962.55")
                && first.contains("+112.30") && first.contains("+0.57%"));
        // An index row shows no quota caption: Remaining belongs to the connect rows' quota.
        assertFalse(Views.texts((View) root.homeFragment.infoBar.leftViews.get(0)).contains("Remaining"));
        assertTrue(Accounts.texts(bar).contains("7165.85"));
    }

    @Test
    public void indexPageListsTheLocalIndices() {
        IndexFragment page = Accounts.wsPage(loggedIn(), IndexFragment.class);
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "HS Tech Index") != null, 10000));
        List<String> texts = Views.texts(page.getView());
        for (String text : new String[] {"Hang Seng Index", "19962.55", "+112.30", "HS China Ent Index", "7165.85", "4440.15"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        assertNotNull(Views.withText(page.getView(), "Local"));
    }
}

/*
 * Robolectric test that logs in and opens the workspace cell's index page, then walks its kinds in
 * order. It waits for the local list's Hang Seng Index row, then taps the HSI industry tab and
 * waits for a sub-index with its fund flow and turnover. Last, it opens the World picker, chooses
 * Delayed in its dialog and waits for a world index's quote.
 */
package ws;

import static org.junit.Assert.assertTrue;

import app.delegate.RootActivity;
import app.index2.IndexFragment;
import java.util.List;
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

/**
 * Job 19, WS: the cell's index page's other kinds, by its tabs: the HSI industry sub-indices with
 * their fund flow and turnover, and the world indices picked under World.
 */
@RunWith(RobolectricTestRunner.class)
public class WsIndexKindsTest extends AppTest {
    @Test
    public void industryAndWorldTabsListTheirIndices() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        IndexFragment page = Accounts.wsPage(root, IndexFragment.class);
        // The local list must have loaded before any tab is tapped.
        assertTrue(AppRun.until(() -> Views.withText(page.getView(), "Hang Seng Index") != null, 10000));
        Taps.finger(page.getView(), "HSI industry");
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).containsAll(List.of("HS Finance Sub-index", "+862M", "30.21B")), 10000));
        Taps.finger(page.getView().findViewById(ViewIds.view_WorldIndex));
        // The picker is taken as the latest shown dialog, so this must follow the World tap
        // directly.
        Taps.finger(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delayed");
        assertTrue(AppRun.until(() -> Views.texts(page.getView()).containsAll(List.of("Dow Jones", "43702.33")), 10000));
    }
}

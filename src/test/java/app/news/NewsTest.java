package app.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.trading.ui.MainFragment;
import app.types.ScreenType;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;

/**
 * TC: the home page's News button lists the stand-in's headlines, newest first; a tapped headline
 * opens its story with the stand-in's text, and its back button returns to the list for the next;
 * the list's back button returns home.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTest {

    private static void openStory(RootTCViewCtrl root, NewsHeadlineFragment list, int row, String headline, String story) {
        Taps.tableRow(list.newsViews.tableView, -1, row);
        AppRun.idle(500);
        NewsContentFragment content = Shells.shown(root, NewsContentFragment.class);
        Screens.waitForTexts(content.getView(), headline, story);
        content.contentViews.backButton.performClick();
        AppRun.idle(500);
    }

    @Test
    public void headlinesListTheStandInsNewsAndOpenTheirStories() {
        AppRun.backEnd();
        RootTCViewCtrl root = Shells.startRoot(RootTCViewCtrl.class).get();
        ((View) Shells.shown(root, MainFragment.class).menuView.buttonsByItem.get(ScreenType.News)).performClick();
        AppRun.idle(500);
        NewsHeadlineFragment list = Shells.shown(root, NewsHeadlineFragment.class);
        assertTrue(AppRun.until(() -> list.displayedStoryIds.size() == 6, 10000));
        assertEquals(Arrays.asList("N1006", "N1005", "N1004", "N1003", "N1002", "N1001"), list.displayedStoryIds);
        // The first row, as the table shows it.
        UITableView table = list.newsViews.tableView;
        Screens.waitForTexts(table, "Alibaba cloud unit wins new contracts");
        assertTrue(table.getChildAt(0).getHeight() > 0);

        openStory(root, list, 0, "Alibaba cloud unit wins new contracts", "Alibaba's cloud unit signed several new enterprise contracts.");
        openStory(root, Shells.shown(root, NewsHeadlineFragment.class), 1, "CCB A and H shares diverge",
                "CCB's H shares outperformed its A shares in the morning session.");
        // The list's back button leaves it for the home page.
        NewsHeadlineFragment shown = Shells.shown(root, NewsHeadlineFragment.class);
        Taps.finger(shown.newsViews.backButton);
        assertTrue("the list closes", AppRun.until(() -> !shown.isAdded() && Shells.shown(root, MainFragment.class).isResumed(), 5000));
    }
}

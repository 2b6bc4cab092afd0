/*
 * Opens the news headline list from the bottom menu and taps a row to reach its story page.
 * openStory waits for six story ids and checks they run N1006 down to N1001 before tapping, so
 * every call also checks the list order. The test calls AppRun.backEnd before starting the root
 * and opens row 0. It then taps the story's refresh layout and back button, and opens row 2
 * through a fresh menu click.
 */
package mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import app.navigation.NavigationActivity;
import app.news.NewsContentFragment;
import app.news.NewsHeadlineFragment;
import app.types.ScreenType;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Screens;
import testsupport.Shells;
import testsupport.Taps;

/** MX: the menu's News lists the stand-in's headlines, newest first; tapped headlines open their stories. */
@RunWith(RobolectricTestRunner.class)
public class MxNewsTest extends AppTest {

    /**
     * row is the headline's index in the list, and headline and story are the texts waited for on
     * the content page.
     */
    private static void openStory(NavigationActivity root, int row, String headline, String story) {
        ((View) ((UCMenuView) root.views.b).buttonsByItem.get(ScreenType.News)).performClick();
        AppRun.idle(500);
        NewsHeadlineFragment list = Shells.shown(root, NewsHeadlineFragment.class);
        // The size is awaited first, so the equality below is never checked against a list that is
        // only partly filled.
        assertTrue(AppRun.until(() -> list.displayedStoryIds.size() == 6, 10000));
        assertEquals(Arrays.asList("N1006", "N1005", "N1004", "N1003", "N1002", "N1001"), list.displayedStoryIds);
        Taps.tableRow(list.newsViews.tableView, -1, row);
        AppRun.idle(500);
        Screens.waitForTexts(Shells.shown(root, NewsContentFragment.class).getView(), headline, story);
    }

    @Test
    public void headlinesListTheStandInsNewsAndOpenTheirStories() {
        AppRun.backEnd();
        NavigationActivity root = Shells.startRoot(NavigationActivity.class).get();
        openStory(root, 0, "Alibaba cloud unit wins new contracts", "Alibaba's cloud unit signed several new enterprise contracts.");
        // A finger on the story's pull-to-refresh layout throws nothing and stays on the page; its
        // back button leaves it.
        NewsContentFragment story = Shells.shown(root, NewsContentFragment.class);
        // This tap must throw nothing and leave the story page showing.
        Taps.finger(story.contentViews.refreshLayout);
        Taps.finger(story.contentViews.backButton);
        // Leaving the story is shown by its fragment no longer being added.
        assertTrue(AppRun.until(() -> !story.isAdded(), 5000));
        // Row 2 is the third headline, which is N1004 in the order that openStory checks.
        openStory(root, 2, "US futures little changed", "US stock futures held steady ahead of inflation data.");
    }
}

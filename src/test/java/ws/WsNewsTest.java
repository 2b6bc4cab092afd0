package ws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import app.delegate.RootActivity;
import app.news2.NewsFragment;
import app.news2.NewsStoryFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.AppTest;
import testsupport.Taps;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS news page of the phone workspace: shown, it lists the stand-in's headlines of its first
 * channel, newest first, in rows that show, and leaves no loading dialog over the screen; a tapped
 * tab lists its channel's stories, the stock search button opens the stock search and a tapped
 * row shows its story.
 */
@RunWith(RobolectricTestRunner.class)
public class WsNewsTest extends AppTest {

    @Test
    public void theNewsPageListsTheHeadlines() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        NewsFragment news = Accounts.wsPage(root, NewsFragment.class);
        ListView rows = (ListView) news.tableView.viewHolder.listView;
        assertTrue(AppRun.until(() -> rows.getChildCount() > 1 && rows.getChildAt(0).getHeight() > 0
                && Views.texts(rows.getChildAt(0)).contains("Alibaba cloud unit wins new contracts")
                && Views.texts(rows.getChildAt(1)).contains("CCB A and H shares diverge"), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());

        // the Finance tab lists that channel's stories only
        assertTrue(AppRun.until(() -> Views.withText(news.viewHolder.buttonsContainer, "Finance") != null, 5000));
        Views.tap(news.viewHolder.buttonsContainer, "Finance");
        assertTrue("the channel's stories", AppRun.until(() -> rows.getChildCount() > 1
                && Views.texts(rows.getChildAt(1)).contains("HSBC announces share buy-back"), 10000));
        rows.getChildAt(0).performClick();
        assertTrue("the story shows", AppRun.until(() -> root.rightPopover != null
                && root.rightPopover.content instanceof NewsStoryFragment && root.rightPopover.content.isVisible()
                && Views.texts(root.rightPopover.content.getView()).contains("Alibaba's cloud unit signed several new enterprise contracts."), 10000));

        // The back key closes the story; the stock search button opens the stock search.
        root.rightPopover.h0.onBackPressed();
        AppRun.idle(300);
        Taps.finger(news.viewHolder.stockSearchButton);
        assertTrue(AppRun.until(() -> news.stockDialog != null && news.stockDialog.isResumed(), 5000));
    }
}

package ws;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import app.delegate.RootActivity;
import app.news2.NewsFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Accounts;
import testsupport.AppRun;
import testsupport.Views;
import testsupport.WsRun;

/**
 * WS news page of the phone workspace: shown, it lists the stand-in's headlines of its first
 * channel, newest first, in rows that show, and leaves no loading dialog over the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WsNewsTest {

    @Test
    public void theNewsPageListsTheHeadlines() {
        RootActivity root = WsRun.start();
        assertTrue(WsRun.logIn(root, "demo1", "pass1234"));
        NewsFragment news = Accounts.wsPage(root, NewsFragment.class);
        ListView rows = (ListView) news.tableView.viewHolder.a;
        assertTrue(AppRun.until(() -> rows.getChildCount() > 1 && rows.getChildAt(0).getHeight() > 0
                && Views.texts(rows.getChildAt(0)).contains("Alibaba cloud unit wins new contracts")
                && Views.texts(rows.getChildAt(1)).contains("CCB A and H shares diverge"), 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertFalse(dialog != null && dialog.isShowing());
    }
}

/*
 * Runnable that refreshes the news fragment's table in one of two ways, chosen by mode: a full
 * update, or a redraw of the inner list.
 */
package app.news2;

import androidx.emoji2.text.DeferredUiStep;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import delegate.UiUpdateRunnable;
import app.ui2.UiUpdateTask;

public final class TableRefreshTask implements Runnable {
    public final NewsFragment owner;
    public final int mode;

    public TableRefreshTask(NewsFragment owner, int mode) {
        this.mode = mode; this.owner = owner;
    }

    @Override
    public final void run() {
        CustTableBaseView tableView;

        switch(mode) {
        case 0:
            NewsFragment fragment = owner;
            tableView = fragment.tableView;
            if (tableView != null) {
                // The update runs on the activity's UI thread. A deferred step is then posted to
                // the table with zero delay, so it runs after work already queued there.
                final Runnable uiTask = new UiUpdateRunnable(2, tableView);
                tableView.activity.runOnUiThread(uiTask);

                tableView = fragment.tableView;
                tableView.postDelayed(new DeferredUiStep(1, tableView), 0L);
            }
            // The refresh flag is cleared even when there is no table.
            fragment.needsRefresh = false;
            break;
        default:
            fragment = owner;
            tableView = fragment.tableView;
            if (tableView != null) {
                // The flag is set before the update task is posted to the inner list view, so it
                // is already in place when that task runs.
                tableView.touchHandled = true;
                final CustListView listView = (CustListView)tableView.viewHolder.listView;
                Runnable target = new UiUpdateTask(tableView, false, 0);
                listView.post(target);
            }
            break;
        }
    }
}

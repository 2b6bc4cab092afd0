/*
 * Idle listener that asks the table's delegate to refresh its data, then posts RunnableDispatcher
 * kind 4 to the table after refreshDelay, which is fixed at 4000 ms.
 */
package app.table2;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.dispatch.RunnableDispatcher;
import app.refresh.IdleListener;

public final class RefreshTimeout implements IdleListener {
    public final UITableView table;
    public final int refreshDelay;

    public RefreshTimeout(UITableView view) {
        refreshDelay = 4000;
        table = view;
    }

    @Override
    public final void onRefresh() {
        TableViewDelegate adapter;
        // A table without a delegate still gets the delayed post.
        if (table.delegate != null) {
            adapter = table.delegate;
            adapter.refreshData();
        }

        if (refreshDelay > 0) {
            table.postDelayed(new RunnableDispatcher(4, table), refreshDelay);
        }
    }
}

/*
 * Runnable that reloads the watchlist table on the UI thread. For any mode it casts the fragment's
 * menuView to UITableView and calls reloadData. A missing view is skipped.
 */
package app.quote.list;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class TableRefreshTask implements Runnable {
    public final int mode;
    public final WatchlistFragment mParent;

    public TableRefreshTask(WatchlistFragment parent, int mode0) {
        mode = mode0;
        mParent = parent;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                UITableView mainTable = (UITableView) mParent.widgets.menuView;
                if (mainTable != null)
                    mainTable.reloadData();
                break;
            default:
                UITableView table = (UITableView) mParent.widgets.menuView;
                if (table != null)
                    table.reloadData();
                break;
        }
    }
}

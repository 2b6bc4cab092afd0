/*
 * Tracks whether the user is dragging the main table. Only while dragging does it pass each
 * vertical scroll delta, with the other table, to the delegate's onSectionChanged, so scrolls not
 * started by a drag are not passed on.
 */
package app.table2;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.recycler.RecyclerItem;
import app.recycler.ScrollListener;

public final class TableScrollListener extends ScrollListener {

    public final UITableView table;
    public final UITableView otherTable;

    public TableScrollListener(UITableView mainView, UITableView secondView) {
        super();
        table = mainView;
        otherTable = secondView;
    }

    @Override
    public final void onScrolled(RecyclerItem recyclerView, int dx, int dy) {
        if (table.dragging) {
            TableViewDelegate adapter = table.delegate;
            if (adapter != null) {
                adapter.onSectionChanged(otherTable, dy);
            }
        }
    }

    @Override
    public final void onScrollStateChanged(int newState) {
        // State 0 clears dragging and state 1 sets it; any other state leaves it unchanged, so
        // deltas keep being passed on until state 0 arrives.
        switch (newState) {
            case 0:
                table.dragging = false;
                break;
            case 1:
                table.dragging = true;
                break;
        }
    }
}

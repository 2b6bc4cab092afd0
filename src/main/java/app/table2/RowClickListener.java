/*
 * Handles a click on a ThemedTextHolder row. It maps the holder's position to a row and column
 * through UITableView.positionAt, and reports them to the delegate's onRangeChanged only while the
 * holder's animated flag is set.
 */
package app.table2;

import android.view.View;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

public final class RowClickListener implements View.OnClickListener {
    public final ThemedTextHolder cell;
    public final TableViewAdapter host;

    @Override
    public final void onClick(View view) {
        int position = cell.getPosition();
        ThemedTextHolder holder = cell;
        Position cursor = UITableView.positionAt(host.tableView, position);
        if (holder.animated) {
            host.tableView.delegate.onRangeChanged(host.tableView, cursor.row, cursor.column);
        }
    }

    public RowClickListener(TableViewAdapter adapter, ThemedTextHolder cell) {
        this.host = adapter;
        this.cell = cell;
    }
}

/*
 * Callbacks a table sends to its host for cell taps, sort changes, pull-to-refresh and loading the
 * next page. TableScrollListener calls onLoadMore through this type.
 */
package table.scroll;

import android.view.View;

import app.types.ColumnType;
import app.types.SortOrder;

public interface TableEventListener {
	public abstract void onCellClick(View view, int row, ColumnType cell);
	public abstract void onCellChanged(ColumnType type, SortOrder sortOrder);
	public abstract void onRefresh();
	public abstract void onLoadMore();
	public abstract void onCellLongClick(View view, int row, int column);
}

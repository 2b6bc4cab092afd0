package app.table;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.cache.DisplaySettings;
import app.types.ColumnType;
import app.types.SortOrder;

import com.taltelin.mobilecore.customctrl.CustHorizontalScrollView;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import table.scroll.BaseRowView;
import table.scroll.CellLayout;
import table.scroll.ListItemViewHolder;
import table.scroll.TableEventListener;

// Base adapter for tables whose rows share one horizontally scrolled column area

public abstract class TableAdapter extends BaseAdapter {

    /* Members
     ******************************************************************************/
    public final Activity activity;
    public final ListView listView;
    public final DisplaySettings dimens;
    public TableRow headerRow;

    public int tableWidth;
    public int tableHeight;
    /**
     * -1 means no horizontal position has been recorded yet; syncScroll only ever stores values of
     * 0 or more.
     */
    public int scrollPosition = -1;

    /* Sectioned tables of a TableBaseView (rows are BaseRowViews, section headers
     * ListItemViewHolders)
     ******************************************************************************/
    public static int pageSize = 20;
    public TableBaseView tableView;
    public ListItemViewHolder listItemHolder;
    public CustSwipeRefreshLayout swipeLayout;
    public View hostView;
    public boolean loading;
    public boolean layoutPending;
    /** Column layout handed to every header and row. */
    public CellLayout layout;
    /** Rows the table shows at once; set by TableBaseView.setRowCount. */
    public int rowCount = Integer.MIN_VALUE;
    /** Row height in dp, the table height shared out over rowCount. */
    public int rowHeight = 45;
    /** Text size resource for the cells; Integer.MIN_VALUE keeps each row's own. */
    public int textSize = Integer.MIN_VALUE;
    /** Columns each row shows, and the least number of rows listed; Integer.MIN_VALUE for no limit. */
    public int visibleCount = Integer.MIN_VALUE;
    public int minCount = Integer.MIN_VALUE;
    public ColumnType sortColumn = ColumnType.None;
    public SortOrder sortOrder = SortOrder.None;

    /* Constructor
	 ******************************************************************************/
    public TableAdapter(Activity activity, CustListView listView) {
        this.dimens = DisplaySettings.getInstance();
        this.headerRow = null;
        this.activity = activity;
        this.listView = listView;
    }

    /* Table size (falls back to 1280x50 when either value is not positive)
	 ******************************************************************************/
    public final void setTableSize(int width, int height) {
        // Both values must be positive, otherwise both are replaced together, so (800, 0) still
        // ends as 1280x50.
        if (width > 0 && height > 0) {
            tableWidth = width;
            tableHeight = height;
        } else {
            tableWidth = 1280;
            tableHeight = 50;
        }
    }

    /* Refresh the style of the header and all visible rows
	 ******************************************************************************/
    public void refreshRows() {
        if (headerRow != null) { headerRow.refreshStyle(); }

        ViewGroup rowViews = listView;
        // Only child views currently attached to the list are visited. Each is mapped back to its
        // TableRow through the tag set in bindRow, and untagged views are skipped.
        for (int i = 0, x = rowViews.getChildCount() ; i < x ; i++) {
            View view = rowViews.getChildAt(i);
            if (view != null) {
                Object tag = view.getTag();
                if (tag instanceof TableRow) { ((TableRow) tag).refreshStyle(); } else if (tag != null) { refreshRow(tag); }
            }
        }
    }

    /**
     * Get the type of View that will be created by TableAdapter.getView(int, View, ViewGroup) for the specified item.
     *
     * @param position
     *            The position of the item within the adapter's data set whose view type we want.
     * @return An integer representing the type of View. Two views should share the same type if one can be converted to the other in TableAdapter.getView(int, View, ViewGroup). Note: Integers must be in the range 0 to
     *         getViewTypeCount() - 1. TableAdapter.IGNORE_ITEM_VIEW_TYPE can also be returned.
     * @see #getViewTypeCount()
     * @see #getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // With one view type, any recycled row view may be handed back for any position. The value
        // returned here must stay below getViewTypeCount().
        return 0;
    }

    /**
     * Returns the number of types of Views that will be created by getView(int, View, ViewGroup). Each type represents a set of views that can be converted in getView(int, View, ViewGroup). If the adapter always
     * returns the same type of View for all items, this method should return 1.
     * <p/>
     * This method will only be called when the adapter is set on the AdapterView.
     *
     * @return The number of types Views that will be created by this adapter
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * @see #scrollPosition
     */
    public final void syncScroll(CustHorizontalScrollView view) {
        if (view == null) { return; }
        int pos = view.getScrollX();
        // A negative scroll X is clamped to 0 before it is stored and pushed to the header and
        // every visible row.
        if (pos < 0) { pos = 0; }
        scrollPosition = pos;

        if (headerRow != null) { headerRow.setScrollOffset(pos); }

        ViewGroup rowViews = listView;
        for (int i = 0, x = rowViews.getChildCount() ; i < x ; i++) {
            View v = rowViews.getChildAt(i);
            TableRow row = v.getTag() instanceof TableRow ? (TableRow) v.getTag() : null;
            if (row != null) { row.setScrollOffset(scrollPosition); }
        }
    }

    /**
     * Resets the background of every visible non-header row except one.
     *
     * @param exceptIndex
     *            child index of the row that is left as it is
     */
    public final void resetRowsExcept(int exceptIndex) {
        ViewGroup rowViews = listView;
        int size = rowViews.getChildCount();
        for (int i = 0 ; i < size ; i++) {
            // exceptIndex is compared with the child index in the list, not the adapter position;
            // -1 resets every row.
            if (i == exceptIndex) { continue; }
            View v = rowViews.getChildAt(i);
            TableRow row = v.getTag() instanceof TableRow ? (TableRow) v.getTag() : null;
            // Header rows and views without a TableRow tag keep their current background.
            if (row == null || row.header) { continue; }
            row.applyRowBackground();
        }
    }



    /**
     * The data changed: the list is redrawn on the UI thread.
     */
    public void refresh() {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            notifyDataSetChanged();
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * The rows changed: the header pinned above the list takes the sort they now follow, as a
     * header the list binds does, so its next tap turns that order round.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (listItemHolder != null) { listItemHolder.setSortState(sortColumn, sortOrder); }
    }

    /* Sections: each section is one header row followed by its rows
     ******************************************************************************/
    public void setCellLayout(CellLayout layout) {
        boolean changed = this.layout != layout;
        this.layout = layout;
        refresh();
        // The header pinned above the list is bound again, so it shows the new columns too.
        final TableBaseView table = this.tableView;
        if (changed && table != null && table.viewHolder.headerView != null) {
            table.post(() -> TableBaseView.attachHeaderView(table, this, 0));
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSectionCount() {
        return 0;
    }

    public int getItemCount(int section) {
        return getCount();
    }

    public View getHeaderView(int section, View convertView, ViewGroup parent) {
        return null;
    }

    public View getRowView(ViewGroup parent, View convertView, int section, int row) {
        return null;
    }

    /**
     * Called with the row or header a recycled view carried, so it can let go of its data.
     */
    public void recycleView(Object holder) {
    }

    /**
     * Maps a list position to its section, or -1 past the end.
     */
    public int getSectionIndex(int position) {
        for (int section = 0; section < getSectionCount(); section++) {
            if (position < getItemCount(section) + 1) {
                return section;
            }
            position -= getItemCount(section) + 1;
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int sections = getSectionCount();
        // Without sections there are no headers: the position is a row of section 0.
        if (sections == 0) {
            return getRowView(parent, convertView, 0, position);
        }
        for (int section = 0; section < sections; section++) {
            if (position == 0) {
                return getHeaderView(section, convertView, parent);
            }
            if (position < getItemCount(section) + 1) {
                return getRowView(parent, convertView, section, position - 1);
            }
            position -= getItemCount(section) + 1;
        }
        return null;
    }

    /**
     * Redraws one visible row of a TableBaseView.
     */
    public void refreshRow(Object tag) {
        if (tag instanceof ListItemViewHolder) {
            ListItemViewHolder header = (ListItemViewHolder) tag;
            header.onLanguageChanged();
            header.onThemeChanged();
        } else if (tag instanceof BaseRowView) {
            ((BaseRowView) tag).requestRefresh();
        }
    }

    /**
     * A cell of a row was tapped: passed on to the table's listener.
     */
    public void onCellAction(View view, int row, int section, ColumnType column, int value) {
        if (tableView != null && tableView.nestedFragment instanceof TableEventListener) {
            ((TableEventListener) tableView.nestedFragment).onCellClick(view, row, column);
        }
    }

    /**
     * A row stopped scrolling sideways: the header and every visible row take its position.
     */
    public void onScrollStopped(CustHorizontalScrollView view) {
        if (view == null) { return; }
        int pos = Math.max(view.getScrollX(), 0);
        scrollPosition = pos;
        if (listItemHolder != null) { listItemHolder.scrollTo(pos); }
        ViewGroup rowViews = listView;
        for (int i = 0, x = rowViews.getChildCount() ; i < x ; i++) {
            Object tag = rowViews.getChildAt(i).getTag();
            if (tag instanceof BaseRowView) { ((BaseRowView) tag).scrollTo(pos); }
        }
    }
}

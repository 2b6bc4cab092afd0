/*
 * Data source and holder lifecycle for a UITableView, used by TableViewAdapter and
 * StickyHeaderDecoration for counts, holder creation, binding and release.
 */
package app.table2;

import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.recycler.RecyclerItem;

public interface TableViewDelegate
{
	void refreshData();
	
	void onRangeChanged(UITableView tableView, int anchorRow, int anchorColumn);
	
	void onSectionChanged(UITableView tableView, int section);
	
	void onItemMoved(int srcAdapterIndex, int dstAdapterIndex);
	
	ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup parent);
	
	ThemedTextHolder createRow(UITableView tableView, RecyclerItem parent);
	
	void bindRow(UITableView tableView, ThemedTextHolder row, int adapterRow);
	
	/**
	 * Binds a non-header row; TableViewAdapter passes the section and the row within it.
	 */
	void bindRowRange(UITableView tableView, ThemedTextHolder row, int adapterRow, int adapterColumn);
	
	void recycleRow(ThemedTextHolder row);
	
	/**
	 * Releases a section header holder, including the floating sticky header, while non-header
	 * rows go to recycleRow.
	 */
	void removeRow(ThemedTextHolder row);
	
	int getSectionCount();
	
	// section is -1 when the table has no sections
	int getRowCountInSection(int section);
}

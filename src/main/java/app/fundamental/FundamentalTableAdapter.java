package app.fundamental;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.model3.CellRow;
import app.types.Exchange;
import app.ui2.SectionAdapter;

/**
 * Lists one fundamental data table: its first row is the header (the period captions), pinned
 * by the table view, and every further row is a FundamentalTable row.
 */
public final class FundamentalTableAdapter extends SectionAdapter {

	public Exchange tableType = Exchange.None;
	public final ArrayList<CellRow> rows = new ArrayList<>();

	public FundamentalTableAdapter(Activity activity, CustListView listView) {
		super(activity, listView);
	}

	/**
	 * Takes a copy of the table's rows and redraws the list.
	 */
	public final void setRows(ArrayList<CellRow> newRows) {
		synchronized (rows) {
			rows.clear();
			if (newRows != null) {
				rows.addAll(newRows);
			}
		}
		refresh();
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return position >= 0 && position < rows.size() ? rows.get(position) : null;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public int getSectionCount() {
		return rows.isEmpty() ? 0 : 1;
	}

	@Override
	public int getItemCount(int section) {
		return Math.max(rows.size() - 1, 0);
	}

	@Override
	public View getHeaderView(int section, View convertView, ViewGroup parent) {
		return bindTable(convertView, parent, 0, true);
	}

	@Override
	public View getRowView(ViewGroup parent, View convertView, int section, int row) {
		return bindTable(convertView, parent, row + 1, false);
	}

	@Override
	public void bindSectionHeader(View view, int section) {
		if (view != null && view.getTag() instanceof FundamentalTable && !rows.isEmpty()) {
			((FundamentalTable) view.getTag()).setCells(rows.get(0).cells);
		}
	}

	/**
	 * Reuses the recycled row when it has the same kind and column count, else builds a new one
	 * sized to the table.
	 */
	public final View bindTable(View convertView, ViewGroup parent, int index, boolean header) {
		if (index < 0 || index >= rows.size()) {
			return convertView;
		}
		CellRow data = rows.get(index);
		int count = data.cells.size();
		FundamentalTable row = convertView != null && convertView.getTag() instanceof FundamentalTable
				? (FundamentalTable) convertView.getTag() : null;
		if (row == null || row.header != header || row.columns.columnCount != count) {
			row = new FundamentalTable();
			row.adapter = this;
			row.setColumnCount(count);
			row.setScreenSize(tableWidth, tableHeight);
			row.bindRow(activity, parent, header);
			row.layoutColumns();
		}
		row.rowIndex = index - 1;
		row.refreshStyle();
		row.setCells(data.cells);
		return row.views.rowView;
	}
}

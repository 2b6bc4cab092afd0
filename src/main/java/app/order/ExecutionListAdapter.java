/*
 * Backs a one-section execution list whose position 0 is a header row and whose later positions
 * are OrderInstr rows. getHeaderView and getRowView each reuse the holder tagged on a recycled
 * view or build a new one, then reapply layout, sizes, text size and theme on every call. Row data
 * comes from the shared rows list, read under its own lock. recycleView detaches a row's order
 * when its view is recycled.
 */
package app.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.trade3.OrderInstr;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

public final class ExecutionListAdapter extends TableAdapter {

	/**
	 * View type of position 0; every other position is type 1.
	 */
	public static final int TYPE_HEADER;
	/**
	 * Raw list of OrderInstr rows; getRowView locks on it while reading.
	 */
	public final ArrayList rows = new ArrayList();

	static {
		TYPE_HEADER = 0;
	}

	@Override
	public int getViewTypeCount() {
		// One header type plus one row type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return (position != 0) ? 1 : TYPE_HEADER;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		ListItemViewHolder holder;
		View view = null;
		if (convertView != null)
			view = convertView;
		if (convertView != null)
			holder = (ListItemViewHolder) convertView.getTag();
		else
			holder = null;
		// A fresh holder is built only when there is no recycled view or it has no tag; only then
		// is the returned view replaced by the holder's root.
		if (holder == null) {
			holder = new ListItemViewHolder(activity, parent);
			holder.setupCells(tableWidth, rowHeight);
			holder.setActive(true);
			view = holder.binding.root;
		}
		// Layout, sizes, language, theme and sort state are reapplied even on a reused holder,
		// because a recycled view may carry stale settings.
		holder.applyLayout(position, layout);
		holder.updateCells(tableWidth, rowHeight);
		holder.setTextSize(textSize);
		holder.onLanguageChanged();
		holder.onThemeChanged();
		holder.setSortState(sortColumn, sortOrder);
		return view;
	}

	@Override
	public View getRowView(ViewGroup parent, View convertView, int type, int position) {
		OrderInstrView holder;
		OrderInstr implementation;
		View v = null;
		if (convertView != null)
			v = convertView;
		if (convertView != null)
			holder = (OrderInstrView) convertView.getTag();
		else
			holder = null;
		if (holder == null) {
			holder = new OrderInstrView(activity, parent);
			holder.setupCells(tableWidth, rowHeight);
			v = holder.binding.root;
		}
		holder.setActive(true);
		holder.applyLayout(type, position, layout);
		holder.updateCells(tableWidth, rowHeight);
		holder.setTextSize(textSize);
		holder.onThemeChanged(dimens.theme);
		// The size check and the read share one lock, so the index stays valid between them; an
		// out-of-range position yields a null order.
		synchronized (rows) {
			if (position > -1 && position < rows.size()) {
				implementation = (OrderInstr) rows.get(position);
			} else {
				implementation = null;
			}
		}
		holder.setOrder(implementation, true);
		return v;
	}

	public ExecutionListAdapter(Activity activity, CustListView list) {
		super(activity, list);
	}

	@Override
	public void recycleView(Object view) {
		// Clears the order without redraw; views of other types are left as they are.
		if (view instanceof OrderInstrView) {
			((OrderInstrView) view).setOrder(null, false);
		}
	}

	@Override
	public int getSectionCount() {
		return 1;
	}

	@Override
	public int getItemCount(int section) {
		return rows.size();
	}

	@Override
	public int getCount() {
		// The extra position is the header, so an empty list still reports 1.
		return 1 + rows.size();
	}

	@Override
	public Object getItem(int i) {
		// Position 0 is the header; later positions index rows, without the lock or bounds check
		// used in getRowView.
		return i > 0 ? rows.get(i - 1) : null;
	}

}

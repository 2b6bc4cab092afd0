/*
 * Feeds a list view with one header item followed by one row per order. Each row is bound to its
 * Order, to a matching quote found in filters, and to a checked state taken from selectedCodes.
 * orders, filters and selectedCodes are filled from outside. selectedCodes is read and written
 * only under its own lock, so setSelectedIds and row binding can run on different threads.
 */
package app.torlazo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.api.MarketUtils;
import app.types.Market;
import app.types.Market2;
import app.delegate.ViewRefreshTask;
import app.language.Language;
import app.quote3.Quote2;
import app.trade3.Order;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public final class OrderBookListAdapter extends TableAdapter {
	/**
	 * Holds Order objects; list position n maps to orders index n - 1 because position 0 is the
	 * header.
	 */
	public final ArrayList orders 				= new ArrayList();
	/**
	 * Holds Quote2 objects that are searched by symbol for each row; a row whose symbol matches
	 * none of them gets a null quote.
	 */
	public final ArrayList filters 			= new ArrayList();
	/**
	 * Holds the order keys of checked rows; any access must hold this list's lock.
	 */
	public final ArrayList selectedCodes 		= new ArrayList();

	public boolean compact 			= true;

	public OrderBookListAdapter(Activity act, CustListView listView) {
		super(act, listView);

		// The layout is non-compact only when the region is VN and deviceType is 3; any other
		// combination stays compact.
		compact = (dimens.regionCode != Market.VN) || (dimens.deviceType != 3);
	}

	/**
	 * Replaces the checked rows with a copy of the given order keys (the caller's list is not
	 * shared) and draws the rows again.
	 */
	public final void setSelectedIds(ArrayList ids) {
		synchronized (selectedCodes) {
			selectedCodes.clear();
			if (ids != null && ids.size() > 0) {
				selectedCodes.addAll(ids);
			}
		}
		// The redraw is requested after the lock is released, so row binding can take the lock
		// again and read the new keys.
		refresh();
	}

	@Override
	public final void recycleView(Object convertView) {
		// A recycled row drops its order and quote so it holds no stale data before it is reused.
		if (convertView instanceof OrderPanel) {
			((OrderPanel)convertView).setData(null, null, false);
		}
	}

	@Override
	public final int getItemViewType(int position) {
		// show section header
		return (position == 0) ? 0 : 1;
	}

	@Override
	public final int getViewTypeCount() {
		// two types of items
		return 2;
	}

	@Override
	public final int getCount() {
		// The count includes the header, so an empty order list still yields one item.
		return orders.size() + 1;
	}

	@Override
	public final int getSectionCount() {
		return 1;
	}

	@Override
	public final int getItemCount(int section) {
		return orders.size();
	}

	@Override
	public final Object getItem(int position) {
		// Position 3 returns orders.get(2), and position 0 returns null for the header.
		return position > 0 ? orders.get(position - 1) : null;
	}

	@Override
	public final View getRowView(ViewGroup parent, View convertView, final int section, final int row) {
		// A reused view carries its OrderPanel in the tag. A missing tag or view makes a new
		// panel, whose root view then replaces convertView.
		OrderPanel cell = (convertView != null) ? (OrderPanel)convertView.getTag() : null;

		if (cell == null) {
			cell = new OrderPanel(activity, parent);
			cell.adapter = this;
			cell.setupCells(tableWidth, rowHeight);
			convertView = cell.binding.root;
		}

		cell.setActive(compact);
		cell.applyLayout(section, row, layout);
		cell.updateCells(tableWidth, rowHeight);
		cell.setTextSize(textSize);

		final Language lang = dimens.language;
		cell.onLanguageChanged(lang);
		cell.onThemeChanged(dimens.theme);

        Order t = null;

        // An out-of-range row leaves t null, so the cell is cleared and returned without a quote
        // lookup.
        if ((row > -1) && (row < orders.size())) {
            t = (Order)orders.get(row);
        }

		if (t == null) {
			cell.setData(null, null, false);
			return convertView;
		}

		final String code = t.stockCode;
		final Market2 regionCode = t.market;

		Quote2 q = null;

		// The quote is searched only when g_2.n(code) is false. The code is normalized with the
		// order's market before it is compared to each quote's code.
		if (!android.support.v4.media.session.g_2.n(code)) {
			String instCode = MarketUtils.normalizeSymbol(code, regionCode, 2);
			Iterator<Quote2> it = filters.iterator();

			while (it.hasNext()) {
				q = it.next();
				if (q != null && MarketUtils.isSameSymbol(q.code, instCode)) {
					break;
				} else {
					// Resetting q on each mismatch means that, after a full loop with no match, q
					// is null rather than the last quote seen.
					q = null;
				}
			}
		}

		cell.setData(t, q, true);

		final String orderId = t.orderKey;
		boolean isChecked = false;

		// The checked state is a linear search of selectedCodes by orderKey. It is done under the
		// lock, and only when g_2.n(orderId) is false.
		if (!android.support.v4.media.session.g_2.n(orderId)) {
			synchronized (selectedCodes) {
				Iterator<String> it = selectedCodes.iterator();
				while (it.hasNext()) {
					if (it.next().equals(orderId)) {
						isChecked = true;
						break;
					}
				}
			}
		}

		// The check mark is changed through a task posted to the activity, and only when it
		// differs from the cell's current state.
		if (cell.checked != isChecked) {
			MarketUtils.postToActivity(new ViewRefreshTask(cell, isChecked, 5), cell.activity);
		}
		
		return convertView;
	}

	@Override
	public final View getHeaderView(int pos, View view, ViewGroup parent) {
        ListItemViewHolder cell;

		// If holder not exist then create it from the layout.
		if (view != null) {
			// Header holders are reused through the view tag in the same way as rows, and a new
			// holder is built when no tag is present.
			cell = (ListItemViewHolder)view.getTag();
		} else {
			cell = null;
        }

        if (cell == null) {
            cell = new ListItemViewHolder(activity, parent);
            cell.setupCells(tableWidth, rowHeight);

            view = cell.binding.root;
		}

		cell.setActive(compact);
		cell.applyLayout(pos, layout);
		cell.updateCells(tableWidth, rowHeight);
		cell.setTextSize(textSize);

		final Language lang = dimens.language;
		cell.onLanguageChanged();
		cell.onThemeChanged();
		// The header shows the adapter's current sort column and order.
		cell.setSortState(sortColumn, sortOrder);

		return view;
	}
}

/*
 * Binds a table with one header row followed by one row per order held in items. Each order row is
 * drawn by an OrderPanel, which gets the order and the first Quote2 in filteredItems whose code
 * matches the order's normalized symbol, or no quote if none matches. Header and row views are
 * reused through the holder kept in each view's tag. Position 0 is always the header (view type
 * 0), and every later position is an order row (view type 1). recycleView clears a panel's sources
 * when its view is released.
 */
package app.brokerlist;

import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import java.util.ArrayList;

import app.api.MarketUtils;
import app.language.Language;
import app.quote3.Quote2;
import app.trade3.Order;
import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;
import app.types.Market2;

public final class BrokerListAdapter extends TableAdapter {
	/**
	 * Order objects, indexed by childPosition in getRowView; its size drives both getItemCount and
	 * getCount.
	 */
	public final ArrayList items = new ArrayList<>();
	/**
	 * Quote2 objects searched in list order when binding an order row; the first code match wins.
	 */
	public final ArrayList filteredItems = new ArrayList<>();
	/**
	 * Passed to every header and row holder through setActive; the constructor makes it false only
	 * when dimens.deviceType is 3.
	 */
	public boolean enabledMode = true;
	public BrokerListAdapter(Activity activity, CustListView listView) {
		super(activity, listView);
		enabledMode = (dimens.deviceType != 3);
	}
	@Override
	public final View getHeaderView(int position, View convertView, ViewGroup container) {
		// A recycled view is bound again through the holder read from its tag; a missing view or
		// tag gets a fresh holder whose root becomes the returned view.
		ListItemViewHolder holder = null;
		if (convertView != null) {
			holder = (ListItemViewHolder) convertView.getTag();
		}
		if (holder == null) {
			holder = new ListItemViewHolder(this.activity, container);
			// Cells are set up once at creation; updateCells below adapts them to the current
			// width and height on every bind.
			holder.setupCells(tableWidth, rowHeight);
			convertView = holder.binding.root;
		}
		holder.setActive(this.enabledMode);
		holder.applyLayout(position, layout);
		holder.updateCells(tableWidth, rowHeight);
		holder.setTextSize(textSize);
		Language language = this.dimens.language;
		holder.onThemeChanged();
		holder.onLanguageChanged();
		holder.setSortState(sortColumn, sortOrder);
		return convertView;
	}
	@Override
	public final View getRowView(ViewGroup container, View convertView, int groupPosition, int childPosition) {
		OrderPanel panel = null;
		if (convertView != null) {
			panel = (OrderPanel) convertView.getTag();
		}
		if (panel == null) {
			panel = new OrderPanel(this.activity, container);
			panel.setupCells(tableWidth, rowHeight);
			convertView = panel.binding.root;
		}
		panel.setActive(this.enabledMode);
		panel.applyLayout(groupPosition, childPosition, layout);
		panel.updateCells(tableWidth, rowHeight);
		panel.setTextSize(textSize);
		panel.onLanguageChanged(this.dimens.language);
		panel.onThemeChanged(this.dimens.theme);
		Order order = null;
		// An out-of-range childPosition leaves order null, so the panel is cleared instead of the
		// list read throwing.
		if ((childPosition > -1) && (childPosition < this.items.size())) {
			order = (Order) this.items.get(childPosition);
		}
		if (order == null) {
			panel.setSources(null, null, false);
			return convertView;
		}
		String code = order.stockCode;
		Market2 market = order.market;
		Quote2 quote = null;
		if (!g_2.n(code)) {
			String symbol = MarketUtils.normalizeSymbol(code, market, 2);
			// Pick the first quote whose code matches the order's symbol
			for (Object item : this.filteredItems) {
				Quote2 candidate = (Quote2) item;
				if (MarketUtils.isSameSymbol(candidate.code, symbol)) {
					quote = candidate;
					break;
				}
			}
		}
		// The panel is marked active even when no quote matched and quote is still null.
		panel.setSources(order, quote, true);
		return convertView;
	}
	@Override
	public final void recycleView(Object v) {
		// Only OrderPanel rows are cleared; any other object passes through unchanged.
		if (v instanceof OrderPanel) {
			((OrderPanel) v).setSources(null, null, false);
		}
	}
	@Override
	public final int getItemCount(int groupPosition) {
		return items.size();
	}
	@Override
	public final int getSectionCount() {
		return 1;
	}
	@Override
	public final int getCount() {
		// The header adds one row, so with 3 orders the count is 4, getItem(0) is the null header
		// and getItem(3) is items[2].
		return 1 + items.size();
	}
	@Override
	public final Object getItem(int position) {
		return position == 0 ? null : items.get(position - 1);
	}
	@Override
	public final int getItemViewType(int groupPosition) {
		return groupPosition == 0 ? 0 : 1;
	}
	@Override
	public final int getViewTypeCount() {
		return 2;
	}
}

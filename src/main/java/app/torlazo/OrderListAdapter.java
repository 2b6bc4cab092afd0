/*
 * Table adapter that lists orders by key under a single header row. Each row view resolves its key
 * through BrokerDataCache to an Order. From the order's stock code and market it also finds a
 * quote in MarketDataStore, and binds both to an OrderRowView. Header and row views are reused
 * through their tags, and every bind reapplies the active flag, layout, cell sizes, text size,
 * language and theme, plus the sort state for the header.
 */
package app.torlazo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.customctrl.CustListView;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.MarketDataStore;
import app.types.Market;
import app.types.Market2;
import app.language.Language;
import app.quote3.Quote2;
import app.task.PostedTask;
import app.trade3.Order;

import table.scroll.ListItemViewHolder;
import app.table.TableAdapter;

import java.util.ArrayList;

public final class OrderListAdapter extends TableAdapter {
    /**
     * Order keys in display order; an adapter position p above 0 maps to items[p - 1].
     */
    public final ArrayList<String> items = new ArrayList<>();
    public boolean fullLayout;

    public OrderListAdapter(Activity activity, CustListView custListView) {
        super(activity, custListView);
        this.fullLayout = true;
        // The compact layout applies only to region VN on device type 3; any other combination
        // keeps fullLayout true, and both the header and the rows receive it through setActive.
        this.fullLayout = !(this.dimens.regionCode == Market.VN && this.dimens.deviceType == 3);
    }

    public final void setItems(ArrayList<String> arrayList) {
        // The new list is not written here; it goes through a PostedTask of kind 8 posted to the
        // activity.
        MarketUtils.postToActivity(new PostedTask(this, arrayList, 8), activity);
    }

    @Override
    public final void recycleView(Object obj) {
        // A recycled row has its binding cleared by passing a null order and a null quote.
        if ((obj instanceof OrderRowView)) {
            ((OrderRowView) obj).bindData(null, null, false);
        }
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final int getItemViewType(int i) {
        // Position 0 is the header (type 0) and every other position is a row (type 1), matching
        // the two types from getViewTypeCount.
        return (i == 0) ? 0 : 1;
    }

    @Override
    public final int getCount() {
        // Counts one extra slot for the header: 3 keys give a count of 4, getItem(0) returns null
        // and getItem(1) returns items[0].
        return this.items.size() + 1;
    }

    @Override
    public final Object getItem(int i) {
        return i > 0 ? this.items.get(i - 1) : null;
    }

    @Override
    public final View getHeaderView(int i, View view, ViewGroup viewGroup) {
        ListItemViewHolder holder;
        // A reused view with no holder in its tag gets a fresh holder and its own root view.
        if (view != null) {
            holder = (ListItemViewHolder) view.getTag();
        } else {
            holder = null;
        }
        if (holder == null) {
            holder = new ListItemViewHolder(activity, viewGroup);
            holder.setupCells(tableWidth, rowHeight);
            view = holder.binding.root;
        }
        holder.setActive(fullLayout);
        holder.applyLayout(i, layout);
        holder.updateCells(tableWidth, rowHeight);
        holder.setTextSize(textSize);
        Language language = this.dimens.language;
        holder.onLanguageChanged();
        holder.onThemeChanged();
        holder.setSortState(sortColumn, sortOrder);
        return view;
    }

    @Override
    public final View getRowView(ViewGroup viewGroup, View view, int i, int row) {
        Quote2 quote2 = null;
        Order order;
        OrderRowView viewOrder = null;
        if (view != null) {
            viewOrder = (OrderRowView) view.getTag();
        }
        if (viewOrder == null) {
            viewOrder = new OrderRowView(activity, viewGroup);
            viewOrder.setupCells(tableWidth, rowHeight);
            view = viewOrder.binding.root;
        }
        viewOrder.setActive(fullLayout);
        viewOrder.applyLayout(i, row, layout);
        viewOrder.updateCells(tableWidth, rowHeight);
        viewOrder.setTextSize(textSize);
        Language language = dimens.language;
        viewOrder.onLanguageChanged(language);
        viewOrder.onThemeChanged(dimens.theme);
        Order order_1 = null;
        // A row outside 0 to items.size() - 1 leaves the order null, and a null lookup result also
        // stays null.
        if (row > -1) {
            if (row < items.size()){
                 ArrayList arrayList = items;
                 String str = (String) arrayList.get(row);
                 order = BrokerDataCache.getInstance().getOrCreateOrder(str, false, false, false);
                 if (order == null) {
                    order = order_1;
                 }
                 order_1 = order;
            }
        }
        // A quote is fetched only when an order exists and both checks, on its stock code and on
        // the normalized symbol, pass; otherwise bindData receives a null quote.
        if (order_1 != null) {
            String s = order_1.stockCode;
            Market2 market = order_1.market;
            if (!android.support.v4.media.session.g_2.n(s)) {
                String str = MarketUtils.normalizeSymbol(s, market, 2);
                if (!android.support.v4.media.session.g_2.n(str)) {
                    quote2 = MarketDataStore.getInstance().getOrCreateDetail(str, false);
                }
            }
        }
        // The third argument is true for a live bind, whereas recycleView passes false.
        viewOrder.bindData(order_1, quote2, true);
        return view;
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getItemCount(int i) {
        // Unlike getCount, this excludes the header: 3 keys give 3 here.
        return items.size();
    }
}

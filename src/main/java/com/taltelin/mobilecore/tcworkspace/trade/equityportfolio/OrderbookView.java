/*
 * Shows a one-section table of order codes for a data context string, in equity, futures or
 * stock-options mode. setDataContext registers the view with the shared BrokerDataCache for the
 * order column that matches the mode. syncSubscriptions then diffs the cache's order list against
 * subscribedCodes and moves the per-Order listeners to match. Change callbacks from the cache, or
 * from an Order's LastInstrTime column, lead to onRefresh, which copies subscribedCodes, filters
 * them with DateFilter against today's date, sorts them into visibleCodes and posts a UI task. The
 * UITableView reads visibleCodes through the TableViewDelegate callbacks, and detaching drops the
 * listeners while keeping dataContext so that reattaching can restore them.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import android.os.Looper;
import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.cache.BrokerDataCache;
import app.cache.MarketDataStore;
import app.dialog.RefreshCallback;
import app.util.DateUtils;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.portfolio.row.DateFilter;
import app.portfolio.row.OrderUpdateListener;
import app.portfolio.row.OrderbookComparator;
import app.portfolio.row.OrderbookRowHolder;
import app.portfolio.row.PortfolioRowHolder;
import app.quote3.Quote2;
import app.delegate.LayoutRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade3.Order;
import app.types.ColumnType;
import app.types.SortOrder;
import app.ui4.BaseView;
import app.api.MarketUtils;
import app.recycler.RecyclerItem;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class OrderbookView extends BaseView implements DataObserver, TableViewDelegate {

    /**
     * Set to 0 in the static initializer at the end of the class and read into a local in
     * onRefresh.
     */
    public static final int defaultValue;
    public WorkspaceFragment listener = null;
    /**
     * Holds the UITableView found in initView; view stays null if the inflated layout has no
     * viewTable, which is why every use null-checks it.
     */
    public final RefreshCallback tableHolder = new RefreshCallback((Object) null);
    /**
     * Codes whose Order objects currently have this view as a listener; every access in this class
     * is synchronized on the list itself.
     */
    public final ArrayList subscribedCodes = new ArrayList();
    /**
     * Row data for the table: entry i is the code shown in row i. onRefresh rebuilds it, and
     * getRowCountInSection, bindRowRange and onRangeChanged read it by index.
     */
    public final ArrayList visibleCodes = new ArrayList();
    public final MarketDataStore quoteStore = MarketDataStore.getInstance();
    public final BrokerDataCache orderStore = BrokerDataCache.getInstance();
    public final ColumnType sortField = ColumnType.None;
    public final SortOrder sortOrder = SortOrder.Descending;
    /**
     * The mode flags choose the cache column, the order list fetched from the cache and the quote
     * lookup key. setMode keeps at most one of them true, but the three-argument constructor can
     * set both, and then futures takes precedence in setDataContext.
     */
    public boolean futuresMode = false;
    public boolean stockOptionsMode = false;
    /**
     * Non-null only after setDataContext accepted a context; detaching leaves it set so that
     * onAttachedToWindow can register again.
     */
    public String dataContext = null;

    @Override
    public final void refreshData() {
    }

    public OrderbookView(Activity a) {
        super(a);
        this.initView(a);
    }

    public OrderbookView(Activity a, boolean isFutures, boolean isStockOptions) {
        super(a);
        this.futuresMode = isFutures;
        this.stockOptionsMode = isStockOptions;
        this.initView(a);
    }

    /**
     * Layout-inflation constructor; both modes stay false until setMode is called.
     */
    public OrderbookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    /**
     * Inflates orderbook_view into this view and makes this object the table's delegate, so the
     * table calls back here for counts, rows and binding.
     */
    public final void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        UITableView listView = (UITableView)layoutInflater.inflate(LayoutRes.orderbook_view, this, true).findViewById(ViewIds.viewTable);
        this.tableHolder.view = listView;
        if(listView != null) {
            listView.delegate = this;
        }

    }

    /**
     * Mode 3 selects futures and mode 4 stock options; any other value clears both flags. The new
     * mode reaches the subscriptions only on the next setDataContext call.
     */
    public final void setMode(int mode) {
        this.futuresMode = mode == 3;
        this.stockOptionsMode = mode == 4;
    }

    /**
     * Any earlier cache registration is dropped first, so a repeat call with the same context, as
     * onAttachedToWindow makes, starts from an unregistered state.
     */
    public void setDataContext(String context) {
        if(this.dataContext != null) {
            this.orderStore.removeListener(this);
            this.dataContext = null;
        }

        ColumnType dependent = ColumnType.Orders;
        if(this.futuresMode) {
            dependent = ColumnType.FuturesOrders;
        } else if(this.stockOptionsMode) {
            dependent = ColumnType.StockOptionsOrders;
        }

        // The context is kept and the view registered only when g_2.n(context) returns false;
        // otherwise dataContext stays null.
        if(!g_2.n(context)) {
            this.dataContext = context;
            this.orderStore.register(this, dependent);
        }

        // Runs even when the context was not accepted, so subscribedCodes is brought in line with
        // the cache's current order list either way.
        this.syncSubscriptions(dependent, this.orderStore);
    }

    /**
     * Diffs the cache's order codes against subscribedCodes. For example, subscribed [A, B] and
     * orders [B, C] give toBeAdded [C] and toBeRemoved [A]; A's Order loses this listener, C's
     * Order gains it on LastInstrTime, and subscribedCodes ends as [B, C]. A None column, a null
     * cache or an ordinal not listed in the switch does nothing.
     */
    public final void syncSubscriptions(ColumnType column, BrokerDataCache brokerDataCache) {
        if(column != ColumnType.None && brokerDataCache != null) {
            switch(column.ordinal()) {
            case 158:
            case 837:
            case 838:
                ArrayList orderList = brokerDataCache.getOrders(this.futuresMode, this.stockOptionsMode);
                ArrayList toBeRemoved = new ArrayList();
                ArrayList toBeAdded = new ArrayList();
                // Both differences are collected before subscribedCodes is changed, because
                // removing from the list while iterating over it would throw
                // ConcurrentModificationException.
                synchronized(this.subscribedCodes) {
                    Iterator it = orderList.iterator();

                    String code;
                    while(it.hasNext()) {
                        code = (String)it.next();
                        if(this.subscribedCodes.indexOf(code) == -1) {
                            toBeAdded.add(code);
                        }
                    }

                    it = this.subscribedCodes.iterator();

                    while(it.hasNext()) {
                        code = (String)it.next();
                        if(orderList.indexOf(code) == -1) {
                            toBeRemoved.add(code);
                        }
                    }

                    ColumnType config = ColumnType.LastInstrTime;
                    it = toBeRemoved.iterator();

                    while(it.hasNext()) {
                        code = (String)it.next();
                        // When getOrCreateOrder returns null, only the code is dropped from the
                        // list.
                        Order orderStatus = this.orderStore.getOrCreateOrder(code, false, this.futuresMode, this.stockOptionsMode);
                        if(orderStatus != null) {
                            orderStatus.removeListener(this);
                        }

                        this.subscribedCodes.remove(code);
                    }

                    it = toBeAdded.iterator();

                    while(it.hasNext()) {
                        code = (String)it.next();
                        // The code joins the list even if no Order comes back, so it still reaches
                        // onRefresh's date filter.
                        this.subscribedCodes.add(code);
                        Order orderStatus = this.orderStore.getOrCreateOrder(code, false, this.futuresMode, this.stockOptionsMode);
                        if(orderStatus != null) {
                            orderStatus.register(this, config);
                        }
                    }
                }

                // Runs after the lock is released; onRefresh takes its own snapshot of
                // subscribedCodes.
                this.onRefresh();
            default:
                break;
            }
        }

    }

    @Override
    public final void onAttachedToWindow() {
        // Replays setDataContext with the kept context to restore the registrations that detaching
        // removed, then rebuilds the rows.
        super.onAttachedToWindow();
        if(this.dataContext != null) {
            this.setDataContext(this.dataContext);
        }
        this.onRefresh();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Only when a context is set: removes the cache listener and each Order listener and
        // empties subscribedCodes, but leaves dataContext for the next attach.
        super.onDetachedFromWindow();
        if(this.dataContext != null) {
            this.orderStore.removeListener(this);
            synchronized(this.subscribedCodes) {
                for(Object code : this.subscribedCodes) {
                    Order orderStatus = this.orderStore.getOrCreateOrder((String)code, false, this.futuresMode, this.stockOptionsMode);
                    if(orderStatus != null) {
                        orderStatus.removeListener(this);
                    }
                }

                this.subscribedCodes.clear();
            }
        }
    }

    /**
     * Sorts visibleCodes in place with an OrderbookComparator built from this view; an empty list
     * is left as it is.
     */
    public final void sortRows(ColumnType column, SortOrder sortOrder) {
        if(this.visibleCodes.size() != 0) {
            synchronized(this.visibleCodes) {
                Collections.sort(this.visibleCodes, new OrderbookComparator(this));
            }
        }

    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        if(registry instanceof BrokerDataCache) {
            this.syncSubscriptions(column, (BrokerDataCache)registry);
        } else if(registry instanceof Order && column == ColumnType.LastInstrTime) {
            this.onRefresh();
        }

    }

    @Override
    public final void onRefresh() {
        // The table reads visibleCodes, so the list changes on the UI thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MarketUtils.postToUi(this::onRefresh);
            return;
        }
        Date relativeDate = DateUtils.today(appState.sessionState.timeZoneOffset);
        int dateFilterMode = OrderbookView.defaultValue;
        ArrayList codes;
        synchronized(this.subscribedCodes) {
            // The copy lets the date filter run without holding the subscribedCodes lock.
            codes = new ArrayList(this.subscribedCodes);
        }
        // DateFilter receives this view and today's date in the session time zone. If filterList
        // returns null, every subscribed code becomes visible.
        ArrayList filteredList = MarketUtils.filterList(codes, new DateFilter(this, relativeDate));
        synchronized(this.visibleCodes) {
            if(this.visibleCodes.size() > 0) {
                this.visibleCodes.clear();
            }

            this.visibleCodes.addAll(filteredList == null?codes:filteredList);
        }

        // Sorting finishes before the UiActionTask is posted with this view, so the list is final
        // by then.
        this.sortRows(this.sortField, this.sortOrder);
        MarketUtils.postToUi(new UiActionTask(23, this));
    }

    @Override
    public final int getSectionCount() {
        // Everything is in one section, so the section arguments of the other callbacks are not
        // read.
        return 1;
    }

    @Override
    public final void onSectionChanged(UITableView table, int sectionIndex) {
    }

    @Override
    public final int getRowCountInSection(int sectionIndex) {
        return this.visibleCodes.size();
    }

    @Override
    public final ThemedTextHolder createRow(UITableView table, RecyclerItem parent) {
        // When initialized is set, the mx_ row layout replaces orderbook_row. Either way the row
        // gets an OrderbookRowHolder, the type that bindRowRange and recycleRow look for.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(initialized?LayoutRes.mx_orderbook_row:LayoutRes.orderbook_row, parent, false);
        return new OrderbookRowHolder(rowView);
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView table, ViewGroup parent) {
        // Headers get a PortfolioRowHolder, the type that bindRow refreshes.
        View rowView = LayoutInflater.from(parent.getContext()).inflate(initialized?LayoutRes.mx_orderbook_header:LayoutRes.orderbook_header, parent, false);
        return new PortfolioRowHolder(rowView);
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        // Reloads the table when one was found in initView.
        UITableView listView = (UITableView)this.tableHolder.view;
        if(listView != null) {
            listView.reloadData(false);
        }

    }

    @Override
    public final void onItemMoved(int fromSection, int toSection) {
    }

    @Override
    public final void onRangeChanged(UITableView table, int index, int size) {
        // The code is read at position size; an out-of-range value gives a null code. The listener
        // is told only when getOrCreateOrder returns an Order, and it must implement
        // OrderUpdateListener or the cast throws ClassCastException.
        String code = size < this.visibleCodes.size()?(String)this.visibleCodes.get(size):null;
        Order order = this.orderStore.getOrCreateOrder(code, false, this.futuresMode, this.stockOptionsMode);
        if(order != null) {
            ColumnType column = ColumnType.None;
            if(this.listener != null) {
                ((OrderUpdateListener)this.listener).onOrderChanged(order);
            }
        }

    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        UITableView listView = (UITableView)this.tableHolder.view;
        if(listView != null) {
            // Copies the enabled state onto the table when one exists.
            listView.enabled = enabled;
        }

    }

    @Override
    public final void bindRowRange(UITableView table, ThemedTextHolder holder, int section, int startRow) {
        OrderbookRowHolder orderRow = null;
        if(holder instanceof OrderbookRowHolder) {
            orderRow = (OrderbookRowHolder)holder;
        }

        if(orderRow != null) {
            // Rows past the end of visibleCodes bind a null code. Plain equity orders look up
            // their quote by normalizeSymbol(stockCode, market, 2), while futures and
            // stock-options orders use the raw stockCode.
            String stockCode = startRow < this.visibleCodes.size()?(String)this.visibleCodes.get(startRow):null;
            Order order = this.orderStore.getOrCreateOrder(stockCode, true, this.futuresMode, this.stockOptionsMode);
            Quote2 quote = null;
            if(order != null) {
                String lookupKey = null;
                if(!this.futuresMode && !this.stockOptionsMode) {
                    lookupKey = MarketUtils.normalizeSymbol(order.stockCode, order.market, 2);
                } else {
                    lookupKey = order.stockCode;
                }

                quote = this.quoteStore.getOrCreateDetail(lookupKey, true);
            }

            // The mode flags are assigned before setOrderItem and setPortfolioItem run, so the
            // holder already has them when it receives the items.
            orderRow.isFuturesRow = this.futuresMode;
            orderRow.isDerivativeRow = this.stockOptionsMode;
            orderRow.setOrderItem(order);
            orderRow.setPortfolioItem(quote);
        }

    }

    @Override
    public final void bindRow(UITableView table, ThemedTextHolder holder, int row) {
        PortfolioRowHolder pfRowHolder = null;
        // Only holders of type PortfolioRowHolder, the type createSectionHeader returns, have
        // their labels refreshed.
        if(holder instanceof PortfolioRowHolder) {
            pfRowHolder = (PortfolioRowHolder)holder;
        }

        if(pfRowHolder != null) {
            pfRowHolder.refreshLabels();
        }

    }

    @Override
    public final void removeRow(ThemedTextHolder holder) {
    }

    @Override
    public final void recycleRow(ThemedTextHolder holder) {
        OrderbookRowHolder orderRow = null;
        if(holder instanceof OrderbookRowHolder) {
            orderRow = (OrderbookRowHolder)holder;
        }

        if(orderRow != null) {
            // Clearing both items keeps a recycled holder from keeping the previous row's order
            // and quote.
            orderRow.setOrderItem(null);
            orderRow.setPortfolioItem(null);
        }

    }

    static {
        defaultValue = 0;
    }
}

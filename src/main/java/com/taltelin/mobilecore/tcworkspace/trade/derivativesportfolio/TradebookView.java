package com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio;

import android.os.Looper;
import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.delegate.LayoutRes;
import app.g2ff.TaskRunnable;
import app.order.click.ExecutionHeaderRow;
import app.order.click.TradebookComparator;
import app.order.click.TradebookFilter;
import app.order.click.TradebookRow;
import app.priralor.detail.MenuTableViews;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade3.CompositeKey;
import app.trade3.Request;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui4.BaseView;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;
import resources.ViewIds;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Trade book of one derivatives account: the broker cache's trade statements of that account,
 * newest first. It shares the order book's table layouts; filterCode is the account shown.
 */
public class TradebookView extends BaseView implements DataObserver, TableViewDelegate {
    public final MenuTableViews views = new MenuTableViews();
    public final BrokerDataCache dataCache = BrokerDataCache.getInstance();
    /** Statement keys (CompositeKey) the table shows, indexed by row. */
    public final ArrayList visibleKeys = new ArrayList();
    public WorkspaceFragment listener = null;
    public boolean stockOptionsMode = false;
    /** The account whose trades are shown; null shows none. */
    public String filterCode = null;

    public TradebookView(Activity activity) {
        super(activity);
        this.initView(activity);
    }

    public TradebookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.views.tableView = (UITableView) inflater.inflate(LayoutRes.orderbook_view, this, true).findViewById(ViewIds.viewTable);
        if (this.views.tableView != null) {
            this.views.tableView.delegate = this;
        }
    }

    public final void setListener(WorkspaceFragment listener) {
        this.listener = listener;
    }

    /**
     * Follows the trade book of account context; the cache is observed only while an account is
     * set.
     */
    public void setDataContext(String context) {
        if (this.filterCode != null) {
            this.dataCache.removeListener(this);
            this.filterCode = null;
        }
        if (!g_2.n(context)) {
            this.filterCode = context;
            this.dataCache.register(this, ColumnType.TradeBooks);
        }
        this.onRefresh();
    }

    /** Rebinds the header after a language change. */
    public final void applyTitle() {
        MarketUtils.postToUi(new TaskRunnable(16, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.filterCode != null) {
            this.dataCache.register(this, ColumnType.TradeBooks);
        }
        this.onRefresh();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (this.filterCode != null) {
            this.dataCache.removeListener(this);
        }
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        if (registry instanceof BrokerDataCache && column == ColumnType.TradeBooks) {
            this.onRefresh();
        }
    }

    /**
     * Rebuilds visibleKeys from the account's statements, keeps those TradebookFilter accepts and
     * sorts them with TradebookComparator; the table reloads on the UI thread.
     */
    @Override
    public final void onRefresh() {
        // The table reads visibleKeys, so the list changes on the UI thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MarketUtils.postToUi(this::onRefresh);
            return;
        }
        ArrayList keys = g_2.n(this.filterCode) ? null : this.dataCache.getStockStatementContracts(this.filterCode);
        ArrayList filtered = MarketUtils.filterList(keys, new TradebookFilter(this));
        synchronized (this.visibleKeys) {
            this.visibleKeys.clear();
            if (filtered != null) {
                this.visibleKeys.addAll(filtered);
            }
            Collections.sort(this.visibleKeys, new TradebookComparator(this));
        }
        MarketUtils.postToUi(new TaskRunnable(16, this));
    }

    @Override
    public final void refreshData() {
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final void onSectionChanged(UITableView table, int sectionIndex) {
    }

    @Override
    public final int getRowCountInSection(int sectionIndex) {
        return this.visibleKeys.size();
    }

    @Override
    public final ThemedTextHolder createRow(UITableView table, RecyclerItem parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(initialized ? LayoutRes.mx_orderbook_row : LayoutRes.orderbook_row, parent, false);
        return new TradebookRow(rowView);
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView table, ViewGroup parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(initialized ? LayoutRes.mx_orderbook_header : LayoutRes.orderbook_header, parent, false);
        return new ExecutionHeaderRow(rowView);
    }

    @Override
    public final void onItemMoved(int fromSection, int toSection) {
    }

    @Override
    public final void onRangeChanged(UITableView table, int index, int size) {
    }

    /**
     * Rows past the end of visibleKeys are bound to no statement. Futures trades take their names
     * from the futures name map.
     */
    @Override
    public final void bindRowRange(UITableView table, ThemedTextHolder holder, int section, int startRow) {
        if (holder instanceof TradebookRow) {
            TradebookRow row = (TradebookRow) holder;
            CompositeKey key = startRow < this.visibleKeys.size() ? (CompositeKey) this.visibleKeys.get(startRow) : null;
            Request statement = key != null ? this.dataCache.getOrCreateStockStatement(key.code, key.exchange, key.isMargin, false) : null;
            row.showTime = !this.stockOptionsMode;
            row.setModel(statement);
        }
    }

    @Override
    public final void bindRow(UITableView table, ThemedTextHolder holder, int row) {
        // The header takes the current theme and captions; later changes reach it as events.
        holder.onData(this.settingsStore.theme);
        holder.onAction(this.settingsStore.language);
    }

    @Override
    public final void removeRow(ThemedTextHolder holder) {
    }

    /** A recycled row keeps no reference to its last statement. */
    @Override
    public final void recycleRow(ThemedTextHolder holder) {
        if (holder instanceof TradebookRow) {
            ((TradebookRow) holder).setModel(null);
        }
    }
}

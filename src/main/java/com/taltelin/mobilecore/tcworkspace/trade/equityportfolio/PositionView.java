/*
 * Shows a one-section table of stock holdings for a data context string, in equity, futures or
 * stock-options mode. setDataContext registers the view with the shared BrokerDataCache for
 * StockHoldings. syncPositions then diffs the cache's holding contract keys against positions,
 * moves the per-StockPosition listeners on the IsValid column, and replaces positions with the
 * cache's list. Cache callbacks and IsValid changes lead to onRefresh, which keeps the keys whose
 * holding exists, passes the validity rule and has a code equal to dataContext, then sorts them
 * into visiblePositions and posts a UI step. The UITableView reads visiblePositions through the
 * delegate callbacks; detaching removes the listeners and empties positions but keeps dataContext
 * for the next attach.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import android.os.Looper;
import android.app.Activity;
import android.content.Context;
import android.support.v4.media.session.TargetHolder;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.DeferredRefreshStep;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.MarketDataStore;
import app.cache.SessionState;
import app.key.NullableScopedKey;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.portfolio.row.PositionListener;
import app.portfolio.row.PositionRowHolder;
import app.portfolio.row.PositionSortComparator;
import app.portfolio.row.SummaryRowHolder;
import app.quote3.Quote2;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade3.StockPosition;
import app.types.ColumnType;
import app.types.Market;
import app.types.SortOrder;
import app.ui4.BaseView;
import app.api.MarketUtils;
import app.recycler.RecyclerItem;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class PositionView extends BaseView implements DataObserver, TableViewDelegate {

    /**
     * Set to 0 in the static initializer at the end of the class.
     */
    public static final int defaultValue;
    public WorkspaceFragment listener = null;
    /**
     * Holds the table found in initView; target stays null if the layout has no viewTable, which
     * is why each use null-checks it.
     */
    public final TargetHolder tableHolder = new TargetHolder((Object) null);
    public final MarketDataStore quoteStore = MarketDataStore.getInstance();
    public final BrokerDataCache positionStore = BrokerDataCache.getInstance();
    public final DisplaySettings accountInfo = DisplaySettings.getInstance();
    public final SessionState marketStore = SessionState.getInstance();
    /**
     * NullableScopedKey contract keys this view tracks, in the cache's order; every access in this
     * class is synchronized on the list itself.
     */
    public final ArrayList positions = new ArrayList();
    /**
     * Row data: entry i is the key shown in row i. Only onRefresh changes it, after its
     * main-looper check, and it is not locked.
     */
    public final ArrayList visiblePositions = new ArrayList();
    /**
     * Every constructor sorts by StockCode ascending; onRefresh may swap the column it hands to
     * the comparator, depending on the region.
     */
    public final ColumnType sortField;
    public final SortOrder sortOrder;
    /**
     * setMode keeps at most one of the two flags true; the three-argument constructor can set
     * both.
     */
    public boolean futuresMode;
    public boolean stockOptionsMode;
    /**
     * Non-null only after setDataContext accepted a value. onRefresh also requires a holding's
     * code to equal it before the holding is listed.
     */
    public String dataContext;

    public PositionView(Activity a) {
        super(a);
        this.sortField = ColumnType.StockCode;
        this.sortOrder = SortOrder.Ascending;
        this.futuresMode = false;
        this.stockOptionsMode = false;
        this.dataContext = null;
        this.initView(a);
    }

    public PositionView(Activity a, boolean isFutures, boolean isStockOptions) {
        super(a);
        this.sortField = ColumnType.StockCode;
        this.sortOrder = SortOrder.Ascending;
        this.dataContext = null;
        this.futuresMode = isFutures;
        this.stockOptionsMode = isStockOptions;
        this.initView(a);
    }

    /**
     * Layout-inflation constructor; both modes stay false until setMode is called.
     */
    public PositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.sortField = ColumnType.StockCode;
        this.sortOrder = SortOrder.Ascending;
        this.futuresMode = false;
        this.stockOptionsMode = false;
        this.dataContext = null;
        this.initView(context);
    }

    /**
     * Inflates position_view into this view and makes this object the table's delegate, so counts,
     * rows and binding come back here.
     */
    public final void initView(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService("layout_inflater");
        UITableView listView = (UITableView)layoutInflater.inflate(LayoutRes.position_view, this, true).findViewById(ViewIds.viewTable);
        this.tableHolder.target = listView;
        if(listView != null) {
            listView.delegate = this;
        }

    }

    /**
     * Mode 3 selects futures and mode 4 stock options; any other value clears both flags. The
     * flags change layouts, filtering and quote keys from the next refresh or row creation.
     */
    public final void setMode(int mode) {
        this.futuresMode = mode == 3;
        this.stockOptionsMode = mode == 4;
    }

    /**
     * Drops any earlier registration, then registers for StockHoldings whatever the mode; only the
     * rows, layouts and quote keys vary by mode.
     */
    public void setDataContext(String context) {
        if(this.dataContext != null) {
            this.positionStore.removeListener(this);
            this.dataContext = null;
        }

        ColumnType dependent = ColumnType.StockHoldings;
        // The context is kept and the view registered only when g_2.n(context) returns false.
        if(!g_2.n(context)) {
            this.dataContext = context;
            this.positionStore.register(this, dependent);
        }

        // Runs whether or not the context was accepted; if it was not, holdings are fetched with a
        // null dataContext.
        this.syncPositions(dependent, this.positionStore);
    }

    /**
     * Diffs the cache's holding keys against positions. For example, positions [K1, K2] and
     * holdings [K2, K3]: K1's holding loses this listener and K3's gains it on IsValid. A None
     * column, a null cache or an ordinal other than the listed one does nothing.
     */
    public final void syncPositions(ColumnType column, BrokerDataCache data) {
        if(column != ColumnType.None && data != null) {
            switch(column.ordinal()) {
            case 161:
                ArrayList holdings = data.getStockHoldingContracts(this.dataContext);
                ArrayList contracts = new ArrayList();
                ArrayList toBeRemoved = new ArrayList();
                // A null holdings list counts as empty, so every tracked key loses its listener
                // and positions ends up empty.
                ArrayList toBeAdded = holdings != null?holdings:new ArrayList();
                // Both differences are collected before positions is changed, because removing
                // while iterating would throw ConcurrentModificationException.
                synchronized(this.positions) {
                    Iterator it = toBeAdded.iterator();

                    Object contract;
                    while(it.hasNext()) {
                        contract = it.next();
                        if(this.positions.indexOf(contract) == -1) {
                            contracts.add(contract);
                        }
                    }

                    it = this.positions.iterator();

                    while(it.hasNext()) {
                        contract = it.next();
                        if(toBeAdded.indexOf(contract) == -1) {
                            toBeRemoved.add(contract);
                        }
                    }

                    it = toBeRemoved.iterator();

                    while(it.hasNext()) {
                        contract = it.next();
                        // A null holding skips the listener change, but the key is still dropped.
                        StockPosition holding = this.positionStore.getOrCreateStockHoldingFor((NullableScopedKey)contract, false);
                        if(holding != null) {
                            holding.removeListener(this);
                        }

                        this.positions.remove(contract);
                    }

                    it = contracts.iterator();

                    while(it.hasNext()) {
                        contract = it.next();
                        this.positions.add(contract);
                        StockPosition holding = this.positionStore.getOrCreateStockHoldingFor((NullableScopedKey)contract, false);
                        if(holding != null) {
                            // IsValid is the StockPosition column that onChanged responds to.
                            holding.register(this, ColumnType.IsValid);
                        }
                    }

                    // After the listener changes, positions is rebuilt from the cache's list so
                    // its order follows the cache. With holdings [K3, K2], positions becomes [K3,
                    // K2] even though the adds above left it as [K2, K3].
                    this.positions.clear();
                    if(toBeAdded.size() > 0) {
                        this.positions.addAll(toBeAdded);
                    }
                }

                // Runs after the positions lock is released; onRefresh takes the lock itself.
                this.onRefresh();
            default:
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // Replays setDataContext with the kept context to restore the registrations that
        // onDetachedFromWindow removed.
        super.onAttachedToWindow();
        if(this.dataContext != null) {
            this.setDataContext(this.dataContext);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only when a context is set: removes the cache listener and each holding's listener and
        // empties positions, but leaves dataContext set.
        if(this.dataContext != null) {
            this.positionStore.removeListener(this);
            synchronized(this.positions) {
                for(Object contract : this.positions) {
                    StockPosition holding = this.positionStore.getOrCreateStockHoldingFor((NullableScopedKey)contract, false);
                    if(holding != null) {
                        holding.removeListener(this);
                    }
                }

                this.positions.clear();
            }
        }
    }

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        // Cache changes re-run the diff for the reported column; a StockPosition change triggers a
        // refresh only for IsValid.
        if(registry instanceof BrokerDataCache) {
            this.syncPositions(column, (BrokerDataCache)registry);
        } else if(registry instanceof StockPosition && column == ColumnType.IsValid) {
            this.onRefresh();
        }

    }

    @Override
    public final void onRefresh() {
        // The table reads visiblePositions, so the list changes on the UI thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MarketUtils.postToUi(this::onRefresh);
            return;
        }
        // Cleared without the positions lock, since only the main thread gets past the looper
        // check.
        this.visiblePositions.clear();
        synchronized(this.positions) {
            if(this.positions.size() > 0) {
                Iterator it = this.positions.iterator();

                while(true) {
                    if(!it.hasNext()) {
                        break;
                    }

                    NullableScopedKey key = (NullableScopedKey)it.next();
                    StockPosition sp = this.positionStore.getOrCreateStockHoldingFor(key, false);
                    // A key is listed only if its holding exists, is valid (a check skipped in
                    // futures and stock-options modes), has a code for which g_2.n returns false,
                    // and that code equals dataContext.
                    if(sp != null && (this.futuresMode || this.stockOptionsMode || sp.isValid) && !g_2.n(sp.code) && sp.code.equals(this.dataContext)) {
                        this.visiblePositions.add(key);
                    }
                }
            }
        }

        // Sort column remapping: in the HK region, StockCode and LongName sort as SymbolCode;
        // elsewhere LongName sorts as Symbol and other columns stay as they are. With the default
        // StockCode in HK, the comparator gets SymbolCode.
        ColumnType column = this.sortField;
        SortOrder sortOrder = this.sortOrder;
        if(this.positionStore != null) {
            ColumnType adjustedColumn = column;
            if(this.accountInfo.regionCode == Market.HK) {
                if(column == ColumnType.StockCode || column == ColumnType.LongName) {
                    adjustedColumn = ColumnType.SymbolCode;
                }
            } else if(column == ColumnType.LongName) {
                adjustedColumn = ColumnType.Symbol;
            }

            // A None column leaves the filtered order unsorted; otherwise the comparator gets the
            // remapped column and the original sort order.
            if(column != ColumnType.None) {
                PositionSortComparator comparator = new PositionSortComparator(this, adjustedColumn, sortOrder);
                Collections.sort(this.visiblePositions, comparator);
            }
        }

        // The DeferredRefreshStep is posted with this view after visiblePositions is final.
        MarketUtils.postToUi(new DeferredRefreshStep(28, this));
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
        return this.visiblePositions.size();
    }

    @Override
    public final ThemedTextHolder createRow(UITableView table, RecyclerItem parent) {
        int layoutId;
        // Three layouts: mx_position_row when initialized is set, position_row for plain equities,
        // and position_derivatives_row for futures or stock options. All of them are wrapped in
        // PositionRowHolder.
        if(initialized) {
            layoutId = LayoutRes.mx_position_row;
        } else if(!this.futuresMode && !this.stockOptionsMode) {
            layoutId = LayoutRes.position_row;
        } else {
            layoutId = LayoutRes.position_derivatives_row;
        }

        View rowView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new PositionRowHolder(rowView);
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView table, ViewGroup parent) {
        int layoutId;
        // Headers use mx_position_header when initialized is set, else position_header, and are
        // wrapped in the SummaryRowHolder that bindRow updates.
        if(initialized) {
            layoutId = LayoutRes.mx_position_header;
        } else {
            layoutId = LayoutRes.position_header;
        }

        View rowView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SummaryRowHolder(rowView);
    }

    @Override
    public final void onStateChanged(boolean enabled) {
        UITableView listView = (UITableView)this.tableHolder.target;
        if(listView != null) {
            // Reloads the table with the enabled flag passed straight through.
            listView.reloadData(enabled);
        }

    }

    @Override
    public final void onItemMoved(int fromSection, int toSection) {
    }

    @Override
    public final void onRangeChanged(UITableView table, int index, int size) {
        // The key is read at position size; an out-of-range value gives a null key. The listener
        // must implement PositionListener or the cast throws ClassCastException.
        NullableScopedKey contractId = size < this.visiblePositions.size()?(NullableScopedKey)this.visiblePositions.get(size):null;
        StockPosition sp = this.positionStore.getOrCreateStockHoldingFor(contractId, true);
        if(sp != null) {
            ColumnType column = ColumnType.None;
            if(this.listener != null) {
                ((PositionListener)this.listener).onPositionUpdated(sp);
            }
        }

    }

    @Override
    public final void onEnabledChanged(boolean enabled) {
        UITableView listView = (UITableView)this.tableHolder.target;
        if(listView != null) {
            listView.enabled = enabled;
        }

    }

    @Override
    public final void bindRowRange(UITableView table, ThemedTextHolder holder, int section, int startRow) {
        PositionRowHolder posRow = null;
        if(holder instanceof PositionRowHolder) {
            posRow = (PositionRowHolder)holder;
        }

        if(posRow != null) {
            // Rows past the end bind a null key. Futures and stock-options holdings look up quotes
            // by their raw symbol, while plain equities use normalizeSymbol(symbol, market, 2).
            NullableScopedKey contractId = startRow < this.visiblePositions.size()?(NullableScopedKey)this.visiblePositions.get(startRow):null;
            StockPosition sp = this.positionStore.getOrCreateStockHoldingFor(contractId, true);
            Quote2 quote = null;
            if(sp != null) {
                String lookupKey = null;
                if(this.futuresMode) {
                    lookupKey = sp.symbol;
                } else if(this.stockOptionsMode) {
                    lookupKey = sp.symbol;
                } else {
                    lookupKey = MarketUtils.normalizeSymbol(sp.symbol, sp.market, 2);
                }

                quote = this.quoteStore.getOrCreateDetail(lookupKey, true);
            }

            // The mode flags are assigned before setPosition and setStock, so the holder has them
            // when the items arrive.
            posRow.futuresMode = this.futuresMode;
            posRow.coverMode = this.stockOptionsMode;
            posRow.setPosition(sp);
            posRow.setStock(quote);
        }

    }

    @Override
    public final void bindRow(UITableView table, ThemedTextHolder holder, int row) {
        SummaryRowHolder headerRow = null;
        if(holder instanceof SummaryRowHolder) {
            headerRow = (SummaryRowHolder)holder;
        }

        if(headerRow != null) {
            // Headers receive the same mode flags before updateLabels runs.
            headerRow.positionMode = this.futuresMode;
            headerRow.coverQtyMode = this.stockOptionsMode;
            headerRow.updateLabels();
        }

    }

    @Override
    public final void refreshData() {
    }

    @Override
    public final void removeRow(ThemedTextHolder holder) {
    }

    @Override
    public final void recycleRow(ThemedTextHolder holder) {
        PositionRowHolder posRow = null;
        if(holder instanceof PositionRowHolder) {
            posRow = (PositionRowHolder)holder;
        }

        if(posRow != null) {
            // Clearing both items keeps a recycled holder from keeping the previous row's holding
            // and quote.
            posRow.setPosition(null);
            posRow.setStock(null);
        }

    }

    static {
        defaultValue = 0;
    }
}

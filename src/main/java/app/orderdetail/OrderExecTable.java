/*
 * Table view that lists an order's executions sorted by execution time. setDataContext registers
 * for the order's OrderExecs changes and loads them. loadFromOrders copies order.execs into
 * allExecs, and onRefresh snapshots that into visibleExecs on the main thread and sorts it. The
 * UITableView then reads visibleExecs for row counts, and bindRowRange binds each OrderExecRow to
 * one Trade. Recycled rows are unbound so they stop listening.
 */
package app.orderdetail;

import android.os.Looper;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.InvalidatingHolder;
import androidx.emoji2.text.DeferredUiStep;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.api.MarketUtils;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.types.ColumnType;
import app.types.SortOrder;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.trade3.Order;
import app.trade3.Trade;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.BaseView;

import java.util.ArrayList;
import java.util.Collections;

public final class OrderExecTable extends BaseView implements TableViewDelegate, DataObserver {

    /**
     * Holds the UITableView found in the inflated layout; its value stays null if the layout lacks
     * viewTable, and the other methods check for that.
     */
    public final InvalidatingHolder tableHolder = new InvalidatingHolder((Object) null);

    /**
     * allExecs mirrors the order's latest execs; visibleExecs is the sorted snapshot the table
     * reads. Each list is locked on its own monitor.
     */
    public final ArrayList allExecs = new ArrayList();
    public final ArrayList visibleExecs = new ArrayList();
    /**
     * Fixed at ExecTime ascending by the constructor. The comparator reads sortOrder from this
     * table on each comparison.
     */
    public final ColumnType sortColumn;
    public final SortOrder sortOrder;

    /**
     * Order currently observed for OrderExecs changes, or null.
     */
    public Order dataContext;


    public OrderExecTable(Activity activity) {
        super(activity);
        this.sortColumn = ColumnType.ExecTime;
        this.sortOrder = SortOrder.Ascending;
        this.dataContext = null;

        LayoutInflater inflater = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        inflater.inflate(LayoutRes.order_exec_table_view_ctrl, this, true);
        UITableView tableView = (UITableView) findViewById(ViewIds.viewTable);
        Object obj = tableHolder;
        ((InvalidatingHolder) obj).value = tableView;

        if (tableView != null) {
            // Makes this view the table's delegate, so row counts, row creation and binding come
            // from the methods below.
            tableView.delegate = this;
        }

        ArrayList columns = new ArrayList();
        synchronized (columns) {

            int i = columns.size();
            if (i > 0) {
                columns.clear();
            }
            columns.add(sortColumn);
        }

    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final int getRowCountInSection(int section) {
        int count = visibleExecs.size();
        return count;
    }

    @Override
    public final void onItemMoved(int start, int end) {
    }

    @Override
    public final void onRangeChanged(UITableView tableView, int start, int end) {
    }

    /**
     * Copies allExecs into visibleExecs, sorts the copy, then posts a UI task. The copy is taken
     * under the locks of both lists.
     */
    @Override
    public final void onRefresh() {
        // The table reads visibleExecs, so the list changes on the UI thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MarketUtils.postToUi(this::onRefresh);
            return;
        }
        // Locks are taken visibleExecs first, then allExecs. Code that holds both should keep this
        // order to avoid a deadlock.
        ArrayList visibleExecs = this.visibleExecs;
        synchronized (visibleExecs) {
            int count = visibleExecs.size();
            if (count > 0) {
                visibleExecs.clear();
            }
            synchronized (this.allExecs) {
                visibleExecs.addAll(this.allExecs);
            }
        }
        // Sorting runs after the copy lock is released; sortRows takes the visibleExecs lock
        // again.
        sortRows(sortColumn, sortOrder);
        MarketUtils.postToUi(new DeferredUiStep(17, this));
    }

    @Override
    public final ThemedTextHolder createRow(UITableView tableView, RecyclerItem item) {
        Object row;

        int res = LayoutRes.order_exec_table_row;
        // When BaseView.initialized is set, the mx_ layout variant is used; createSectionHeader
        // applies the same rule.
        if (BaseView.initialized) {
            res = LayoutRes.mx_order_exec_table_row;
        }

        row = LayoutInflater.from(item.getContext()).inflate(res, item, false);
        OrderExecRow cell = new OrderExecRow((View) row);
        cell.animated = false;
        return cell;
    }

    @Override
    public final void bindRow(UITableView tableView, ThemedTextHolder textHolder, int position) {

        OrderExecHeader header;
        // Only header holders are handled here; data rows are filled in bindRowRange.
        if (textHolder instanceof OrderExecHeader) {
            header = (OrderExecHeader) textHolder;
        } else {
            header = null;
        }
        if (header != null) {
            header.refresh();
        }

    }

    @Override
    public final void bindRowRange(UITableView tableView, ThemedTextHolder textHolder, int start, int end) {

        OrderExecRow cell;

        if (textHolder instanceof OrderExecRow) {
            cell = (OrderExecRow) textHolder;
        } else {
            cell = null;
        }

        Trade order = null;
        ArrayList visibleExecs = this.visibleExecs;
        // The end argument is the row index. An index past the list, such as 3 for a three-item
        // list, binds null and so unbinds the cell.
        if (end < visibleExecs.size()) {
            order = (Trade) visibleExecs.get(end);
        }
        if (cell != null) {
            cell.bindOrder(order);
        }

    }

    @Override
    public final void removeRow(ThemedTextHolder textHolder) {
    }

    @Override
    public final void recycleRow(ThemedTextHolder textHolder) {
        OrderExecRow cell;

        if (textHolder instanceof OrderExecRow) {
            cell = (OrderExecRow) textHolder;
        } else {
            cell = null;
        }
        if (cell != null) {
            // Unbinding removes the row's listener from its trade before the holder is reused.
            cell.bindOrder(null);
        }

    }

    @Override
    public final void onStateChanged(boolean flag) {
        UITableView tableView = (UITableView) tableHolder.value;
        if (tableView != null) {
            tableView.reloadData(false);
        }

    }

    @Override
    public final void onEnabledChanged(boolean flag) {
        UITableView tableView = (UITableView) tableHolder.value;
        if (tableView != null) {
            tableView.enabled = flag;
        }
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup viewGroup) {
        Object row;

        int res = LayoutRes.order_exec_table_header;
        if (BaseView.initialized) {
            res = LayoutRes.mx_order_exec_table_header;
        }

        row = LayoutInflater.from(viewGroup.getContext()).inflate(res, viewGroup, false);
        OrderExecHeader cell = new OrderExecHeader((View) row);
        return cell;
    }

    @Override
    public final void onSectionChanged(UITableView tableView, int section) {
    }

    /**
     * Returns early on an empty list, then sorts visibleExecs in place under its lock using a
     * comparator on the given column. The direction comes from this table's sortOrder field, which
     * the comparator reads.
     */
    public final void sortRows(ColumnType column, SortOrder sortOrder) {
        int i = visibleExecs.size();
        if (i == 0) {
            return;
        }
        ArrayList results = new ArrayList();
        Object[] arr;
        ArrayList visibleExecs = this.visibleExecs;
        synchronized (visibleExecs) {
            i = visibleExecs.size();
            if (i > 0) {
                arr = new Object[i];
                visibleExecs.toArray(arr);
                for (Object order : arr) {
                    if (order != null) {
                        Trade ord = (Trade) order;
                        results.add(ord);
                    }
                }
            }
        }
        visibleExecs = this.visibleExecs;
        synchronized (visibleExecs) {
            Collections.sort(visibleExecs, new ExecRowComparator(this, column));
        }

    }

    /**
     * Reacts only to OrderExecs: it replaces allExecs with the order's execs under the list lock,
     * then refreshes the visible snapshot. Any other column is ignored. The order and its execs
     * list must be non-null.
     */
    public final void loadFromOrders(ColumnType column, Order order){

        if (column == ColumnType.None) {
            return;
        }
        switch (column.ordinal())
        {

            case 159: // OrderExecs
                ArrayList execs = order.execs;

                ArrayList mainList = this.allExecs;
                synchronized (mainList) {
                    int i = mainList.size();
                    if (i > 0) {
                        mainList.clear();
                    }

                    i = execs.size();
                    if (i > 0) {
                        mainList.addAll(execs);
                    }
                }
                onRefresh();
                break;

            default:
                break;
        }
     }

    /**
     * Registers with the new order only after unregistering from the old one, so at most one order
     * notifies this table. The reload always runs. With no order, the table loads from a new
     * Order(null).
     */
    public void setDataContext(Order ord){

        if (this.dataContext != ord) {
            if (this.dataContext != null) {
                this.dataContext.unregister(this, ColumnType.OrderExecs);
                this.dataContext = null;
            }
            if (ord != null) {
                this.dataContext = ord;
                this.dataContext.register(this, ColumnType.OrderExecs);
            }
        }
        Order ord1 = this.dataContext;
        if (ord1 == null) {
            ord1 = new Order(null);
        }
        loadFromOrders(ColumnType.OrderExecs, ord1);

    }

    @Override
    public final void onChanged(ObserverRegistry dataSource, ColumnType column) {
        // Forwards Order notifications to loadFromOrders, which filters on the column.
        if (dataSource instanceof Order) {
            Order book = (Order) dataSource;
            loadFromOrders(column, book);
        }
    }

    @Override
    public final void refreshData() {

    }


}

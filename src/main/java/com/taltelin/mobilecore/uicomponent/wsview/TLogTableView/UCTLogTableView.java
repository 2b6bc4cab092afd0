/*
 * Shows a Quote2's trade log in a UITableView whose delegate is this view, mapping row 0 to the
 * entry at lastSeqNo and each later row one sequence number lower. setDataContext moves the
 * observer registration from the old Quote2 to the new one. Data changes and the setters only
 * increment refreshCount. A Timer started on attach and cancelled on detach runs a PeriodicTask
 * every 100 ms. The row count is the stored sequence range, optionally capped by totalRowCount.
 */
package com.taltelin.mobilecore.uicomponent.wsview.TLogTableView;

import android.content.Context;
import android.support.v4.media.session.g_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import resources.ViewIds;
import app.dialog.ViewCallbackHolder;
import app.login2.PeriodicTask;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.recycler.RecyclerItem;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.types.ColumnType;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.BaseView;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import quotes.QuoteRowHolder;

import java.util.Timer;

public class UCTLogTableView extends BaseView implements DataObserver, TableViewDelegate
{
    public final ViewCallbackHolder tableHolder = new ViewCallbackHolder(4);
    public Timer fpsTimer = null;
    /**
     * Incremented on data-context changes, total-row changes and ordinal-127 notifications; this
     * class only increments it and never reads it.
     */
    public int refreshCount = 0;
    public Quote2 dataContext = null;
    /**
     * Zero means no cap; setTotalRow turns negative input into zero.
     */
    public int totalRowCount = 0;
    public boolean suspended = false;
    public boolean highlightFirstRow = false;

    public UCTLogTableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; with attachToRoot
        // true the layout becomes a child of this view.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View view = inflater.inflate(LayoutRes.uc_tlog_table_view, this, true);
        UITableView tableView = (UITableView) view.findViewById(ViewIds.viewTable);
        tableHolder.target = tableView;
        // The delegate is set only when the table is found; otherwise no table callbacks reach
        // this view.
        if (tableView != null)
            tableView.delegate = this;
    }

    // DataObserver overrides ----------------------------------------------------------------------
    @Override
    public final void onChanged(ObserverRegistry dataRegistry,ColumnType type)
    {
        // Only notifications from a Quote2 for a column other than None are considered.
        if ((dataRegistry instanceof Quote2) && type != ColumnType.None)
        {
            Quote2 entry = (Quote2)dataRegistry;
            if (entry != null)
                // cases are ColumnType ordinals
                switch (type.ordinal())
                {
                    // Only the column with this ordinal counts as a refresh; every other column is
                    // ignored.
                    case 127:
                    {
                        ++refreshCount;
                        break;
                    }
                    default:
                        break;
                }
        }
    }

    // UITableDelegate overrides -------------------------------------------------------------------
    @Override
    public final int getSectionCount(){
        return 0;
    }

    @Override
    public final void recycleRow(ThemedTextHolder holder)
    {
        // Clearing the quote keeps a recycled holder from showing its previous entry when it is
        // reused.
        QuoteRowHolder cellHolder = null;
        if (holder instanceof QuoteRowHolder)
        {
            cellHolder = (QuoteRowHolder)holder;
        }
        if (cellHolder != null)
            cellHolder.setQuote(null);
    }

    @Override
    public final ThemedTextHolder createRow(UITableView tableView, RecyclerItem viewGroup)
    {
        LayoutInflater inf = LayoutInflater.from(viewGroup.getContext());
        // Inflated without attaching to the parent, and each cell has animation turned off.
        QuoteRowHolder cellHolder = new QuoteRowHolder(inf.inflate(LayoutRes.uc_tlog_table_cell2, viewGroup, false));
        cellHolder.animated = false;
        return cellHolder;
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup viewGroup) { return null; }

    @Override
    public final void bindRowRange(UITableView tableView, ThemedTextHolder rowsHolder, int section, int rowIndex)
    {
        QuoteRowHolder holder = null;
        if (rowsHolder instanceof QuoteRowHolder)
        {
            holder = (QuoteRowHolder)rowsHolder;
        }
        int bgColor = 0;
        if (holder != null)
        {
            TradeLogEntry entry = null;
            int column_index;
            // Rows count down from the newest sequence number: with lastSeqNo 120, row 0 reads key
            // 120 and row 5 reads key 115; without data the key is -1.
            if (dataContext != null && dataContext.lastSeqNo > 0)
                column_index = (dataContext.lastSeqNo - rowIndex);
            else
                column_index = -1;
            // A key missing from tLogs leaves entry null, so the holder is cleared rather than
            // showing stale data.
            if (dataContext != null && dataContext.tLogs.containsKey(Integer.valueOf(column_index)))
                entry = dataContext.tLogs.get(Integer.valueOf(column_index));
            holder.setQuote(entry);
                // bgColor starts at 0 for every row, so a reused holder loses the highlight; only
                // row 0 gets it, and only when highlightFirstRow is set.
                if (rowIndex == 0 && highlightFirstRow)
                    bgColor = MarketUtils.getThemeColor(ColorKey.BGCOLOR_TLOG_HIGHLIGHT);
            g_2.setStateColor(holder.itemView, bgColor, 1);
        }
    }

    @Override
    public final void onSectionChanged(UITableView view, int itemCount) {}
    @Override
    public final void removeRow(ThemedTextHolder holder){}
    @Override
    public final void onRangeChanged(UITableView view, int itemCount, int pos) {}
    @Override
    public final void onItemMoved(int fromPosition, int toPosition) {}
    @Override
    public final void refreshData() {}

    // TableSource overrides -----------------------------------------------------------------------
    @Override
    public final void bindRow(UITableView tableView, ThemedTextHolder itemHolder, int itemIndex)
    {

    }

    @Override
    public final int getRowCountInSection(int section)
    {
        int count = 0;
        // The range is inclusive: firstSeqNo 101 and lastSeqNo 120 give 20 rows; a non-positive
        // lastSeqNo, or lastSeqNo below firstSeqNo, gives 0.
        if ((dataContext != null) && (dataContext.lastSeqNo > 0) && (dataContext.lastSeqNo >= dataContext.firstSeqNo))
            count = (dataContext.lastSeqNo - dataContext.firstSeqNo + 1);
        if (totalRowCount > 0)
            count = (totalRowCount < count ) ? totalRowCount : count;
        return count;
    }

    // Event Timers --------------------------------------------------------------------------------
    public final void setFpsTimerEnabled(boolean b)
    {
        // Enabling twice keeps the one existing timer; the task first runs with no delay and then
        // every 100 ms.
        if (b) {
            if (fpsTimer == null) {
                fpsTimer = new Timer("UCTlogTable_FPS");
                fpsTimer.schedule(new PeriodicTask(5, this), 0L, 100L);
            }
        }
        else{
            if(fpsTimer !=null){
                // A cancelled Timer cannot be scheduled again, so the field is cleared and a later
                // enable creates a new timer.
                fpsTimer.cancel();
                fpsTimer.purge();
                fpsTimer = null;
            }
        }
    }

    // System overrides ----------------------------------------------------------------------------
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Attach and detach are paired, so the timer runs only while the view is in a window.
        setFpsTimerEnabled(true);
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        setFpsTimerEnabled(false);
    }

    // Public properties ---------------------------------------------------------------------------
    public void setDataContext(Quote2 value)
    {
        Quote2 oldValue = dataContext;
        // Passing the current value skips re-registration but still increments refreshCount; the
        // old Quote2 is released before the new one is registered.
        if (value != oldValue)
        {
            if (oldValue != null)
            {
                oldValue.removeListener(this);
                dataContext = null;
            }
            if (value != null)
            {
                this.dataContext = value;
                this.dataContext.register(this, ColumnType.TLogs);
            }
        }
        ++refreshCount;
    }

    public void setTotalRow(int totalRows)
    {
        this.totalRowCount = (totalRows > 0) ? totalRows : 0;
        ++this.refreshCount;
    }

}

/*
 * Pairs a list of order-queue row views with a parallel list of Quote data by index. setRowData
 * replaces the data under a lock on rowData and then binds. bindRows hands each of the first
 * rowCount row views the quote at the same position, and onRefresh binds the same way. refreshRows
 * restyles every row view under a lock on rows.
 */
package com.taltelin.mobilecore.uicomponent.wsview.OrderQueue;

import android.content.Context;
import android.util.AttributeSet;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.model3.MarketInfo;
import app.orderqueue.OrderQueueRowView;
import app.quote3.Quote;
import app.types.Theme;
import app.ui4.BaseView;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import java.util.ArrayList;
import java.util.Iterator;

public class UCOrderQueueView extends BaseView
{
    public static final int FIRST_INDEX = 0;
    public OrderQueueView orderQueueView = null;
    public boolean unionTitle = false;
    public boolean unionHeader = true;
    public final ArrayList rows = new ArrayList();
    public final ArrayList rowData = new ArrayList();
    public int rowCount = 0;
    public boolean expanded = false;
    public boolean compactMode = false;

    public UCOrderQueueView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Positions run from 0 to rowCount - 1; a position with no row view is skipped, and a view
     * past the end of rowData gets null, so it does not keep an older quote. Example: rowCount 5
     * with 3 quotes binds views 0 to 2 to quotes and gives views 3 and 4 null.
     */
    public final void bindRows()
    {
        for (int i = 0; i < this.rowCount; i++)
        {
            OrderQueueRowView view = null;
            if (i < rows.size())
            {
                view = (OrderQueueRowView)rows.get(i);
            }
            Quote quote = null;
            if (i < rowData.size())
                quote = (Quote)rowData.get(i);
            if (view != null)
                view.setDataContext(quote);
        }
    }

    /**
     * The separator color comes from MarketUtils.getThemeColor each time, not from the theme
     * argument; refresh is called last, after index and colors are updated.
     */
    public final void refreshRows(Theme theme)
    {
        synchronized (rows)
        {
            Iterator it = rows.iterator();
            while (it.hasNext())
            {
                OrderQueueRowView view = (OrderQueueRowView)it.next();
                if (view.columns.separatorView != null)
                    view.columns.separatorView.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
                view.updateIndex();
                view.updateColors();
                view.refresh();
            }
        }
    }

    // System overrides ----------------------------------------------------------------------------
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }

    // Base overrides ------------------------------------------------------------------------------
    @Override
    public final void onRefresh()
    {
        bindRows();
    }

    /**
     * The final list is cleared and refilled in place rather than replaced; null or empty input
     * leaves it empty, so every bound view receives null. Binding happens after the lock is
     * released.
     */
    public final void setRowData(ArrayList orderQueues, MarketInfo marketInfo)
    {
        synchronized (rowData)
        {
            if (rowData.size() > 0)
                rowData.clear();
            if (orderQueues != null && orderQueues.size() > 0)
                rowData.addAll(orderQueues);
        }
        bindRows();
    }

}

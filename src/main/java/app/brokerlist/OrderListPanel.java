/*
 * Single-choice list of order statuses shown as a filter picker for an OrderHistoryFragment. The
 * item list is replaced through setItems, and the current choice is kept in selectedItem. When a
 * row is picked, the choice is copied into the fragment's statusFilter. The fragment reloads only
 * if the filter really changed, and a UI action is posted every time. Only the left column is
 * used; the right side is always empty.
 */
package app.brokerlist;

import android.app.Activity;
import android.view.View;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.auth.screens.UiActionTask;
import app.select.SelectBaseView;
import app.select.SelectMode;
import app.types.DisplayMode;
import app.model.OrderStatus;

import java.util.ArrayList;

public final class OrderListPanel extends SelectBaseView
{
    /**
     * Fragment that receives the chosen status; while it is null, picking a row changes only the
     * local selection.
     */
    public OrderHistoryFragment detailPanel = null;

    public final ArrayList items = new ArrayList();

    /**
     * Compared by identity with the list entries, so a row shows as checked only when it holds
     * this same enum constant.
     */
    public OrderStatus selectedItem = OrderStatus.Unknown;

    //----------------------------------------------------------------------
    //	Constructor
    //----------------------------------------------------------------------

    public OrderListPanel(Activity activity)
    {
        super(activity);

        this.setMode(SelectMode.Single);
    }


    //----------------------------------------------------------------------
    //	Configuration
    //----------------------------------------------------------------------

    public void setItems(ArrayList data)
    {
        synchronized (this.items)
        {
            // Clears before copying, so passing null or an empty list leaves the picker empty
            // rather than keeping the old statuses.
            this.items.clear();

            if (data != null && data.size() > 0)
            {
                this.items.addAll(data);
            }
        }

        // Runs outside the lock, so the redraw is not done while the list is held.
        this.refresh();
    }

    public void setSelectedItem(OrderStatus status)
    {
        this.selectedItem = status;

        this.refresh();
    }


    //----------------------------------------------------------------------
    //	BaseTableView
    //----------------------------------------------------------------------

    @Override
    public final String getLeftText(int index)
    {
        synchronized (this.items)
        {
            if (index >= 0 && index < this.items.size())
            {
                // Rows are labelled with the formatter's status name; indexes outside the list
                // give an empty string instead of throwing.
                return PriceFormatter.orderStatusName((OrderStatus)this.items.get(index), true);
            }
        }

        return "";
    }

    @Override
    public final String getRightText(int index)
    {
        return null;
    }

    @Override
    public final boolean isLeftChecked(int index)
    {
        synchronized (this.items)
        {
            if (index >= 0 && index < this.items.size())
            {
                return this.selectedItem == this.items.get(index);
            }
        }

        return false;
    }

    @Override
    public final boolean isRightChecked(int index)
    {
        return false;
    }

    @Override
    public float getLeftWidthRatio()
    {
        // The left column takes the full width, since the right column is never filled.
        return 1.0f;
    }

    @Override
    public int getLeftSize()
    {
        return this.items.size();
    }

    @Override
    public int getRightSize()
    {
        return 0;
    }

    @Override
    public final void onItemSelected(View cell)
    {
        if (this.detailPanel != null)
        {
            if (this.selectedItem != null)
            {
                boolean apply = false;

                // Choosing the status that is already the filter skips the label update and the
                // reload; a null filter always counts as a change.
                if (this.detailPanel.statusFilter == null || !this.selectedItem.equals(this.detailPanel.statusFilter))
                {
                    this.detailPanel.statusFilter = this.selectedItem;

                    this.detailPanel.refreshStatusLabel();

                    DisplayMode mode = this.detailPanel.displayMode;

                    boolean phone = (mode == DisplayMode.Phone || mode == DisplayMode.Half);

                    View btn = phone ? this.detailPanel.views.statusIconButton : this.detailPanel.views.statusButton;

                    apply = true;
                }

                if (apply)
                {
                    this.detailPanel.requestRefresh();
                }

                // Posted whether or not the filter changed, so the follow-up action on the
                // fragment runs on every pick.
                MarketUtils.postToActivity(new UiActionTask(this.detailPanel, 1), this.detailPanel.activity);
            }
        }
    }


    //----------------------------------------------------------------------
    //	Store operations
    //----------------------------------------------------------------------

    @Override
    public final void onRowRemoved(int position)
    {

    }

    @Override
    public final void reloadData()
    {

    }

    @Override
    public final void onRowSelected(int position)
    {
        // Out-of-range positions are ignored, and the previous selection stays as it was.
        if (position >= 0 && position < this.items.size())
        {
            this.selectedItem = (OrderStatus)this.items.get(position);
        }
    }
}

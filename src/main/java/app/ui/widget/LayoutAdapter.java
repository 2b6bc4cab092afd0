/*
 * Serves a fixed list of prebuilt RelativeLayout views to a recycler. getItemViewType returns the
 * position itself, so each view gets its own view type and onCreateViewHolder can pick the
 * matching view by that type, while onBindViewHolder only refreshes views that are BaseView
 * instances.
 */
package app.ui.widget;

import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import app.ui4.BaseView;

import app.recycler.CellAdapterBase;
import app.recycler.RecyclerItem;
import app.recycler.RecyclerViewHolder;

/**
 * Represents adapter class for skin {@link RelativeLayout} views.
 */
public final class LayoutAdapter extends CellAdapterBase
{
    /** Stores layout views being displayed. */
    public final ArrayList<RelativeLayout> items = new ArrayList<>();

    /** Creates a {@link LayoutAdapter} instance. */
    public LayoutAdapter() { }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int index)
    {
        RelativeLayout layout = ((LayoutViewHolder)holder).layout;
        if (layout instanceof BaseView)
            ((BaseView)layout).onRefresh();
    }

    @Override
    public int getItemCount() { return items.size(); }

    @Override
    public int getItemViewType(final int position) { return position; }

    @Override
    public RecyclerViewHolder onCreateViewHolder(final RecyclerItem parent, final int index)
    {
        // The index here is the view type, which equals the position, so it selects exactly that
        // stored view; it must lie within items.
        View row = items.get(index);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        row.setLayoutParams(params);
        return new LayoutViewHolder(row);
    }

    /**
     * Adds row view into the adapter.
     * @param item to add.
     */
    public void addItem(final RelativeLayout item)
    {
        synchronized (items)
        {
            // Null views and views already attached to a parent are rejected, because a view can
            // have only one parent.
            if ((item != null) && (item.getParent() == null))
            {
                items.add(item);
            }
        }
    }

    /** Empties internal cache. */
    public void clearItems()
    {
        synchronized (items)
        {
            if (items.size() > 0)
                items.clear();
        }
        // Observers are notified even when the list was already empty.
        notifyDataSetChanged();
    }
}

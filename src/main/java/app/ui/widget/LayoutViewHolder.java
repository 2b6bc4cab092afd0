package app.ui.widget;

import android.view.View;
import android.widget.RelativeLayout;

import app.recycler.RecyclerViewHolder;

/**
 * Data holder for a {@link RelativeLayout} unit used in a cell adapter.
 */
public final class LayoutViewHolder extends RecyclerViewHolder
{
    /** A layout that has data loaded for skin view. */
    public final RelativeLayout layout;

    /**
     * Instantiates a {@link LayoutViewHolder} instance.
     * @param view the layout to use as a view holder.
     */
    public LayoutViewHolder(final View view)
    {
        super(view);
        // The view must be a RelativeLayout, or the cast throws; the same object is both itemView
        // and layout.
        this.layout = (RelativeLayout)view;
    }
}

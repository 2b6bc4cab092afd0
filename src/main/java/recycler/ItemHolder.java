package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The recover animation of one swiped row, as ItemAnimationTask kind 2 reads it: the row's holder
 * (positionInfo), whether a newer gesture took the row over (recycled) and whether the animation
 * has ended (finished).
 */
public final class ItemHolder {
    public RecyclerView.ViewHolder positionInfo;
    public boolean recycled;
    public boolean finished;
}

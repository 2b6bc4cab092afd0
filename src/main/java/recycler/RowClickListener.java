package recycler;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.recycler.RecyclerItem;
import app.recycler.RecyclerViewHolder;

/**
 * The swipe state ItemAnimationTask kind 2 waits on before a swipe is reported: the list, the
 * recover animations still running on its rows (ItemHolder) and the callback (adapter).
 */
public final class RowClickListener {
    public RecyclerItem recyclerView;
    public final ArrayList holders = new ArrayList();
    public ItemTouchHelper.Callback adapter;

    /**
     * The row being dragged (null when none), where it started, how far it has been dragged, when
     * drag scrolling began (Long.MIN_VALUE while not scrolling) and the tick that scrolls the list
     * while the row is held past its edge (DispatchTask kind 4).
     */
    public RecyclerViewHolder selected;
    public float selectedStartX;
    public float selectedStartY;
    public float dx;
    public float dy;
    public long dragScrollStartTime = Long.MIN_VALUE;
    public Rect tmpRect;
    public Runnable scrollRunnable;

    /**
     * Moves the dragged row over the row now under its centre, if the callback accepts the move.
     * Nothing moves while a layout is pending.
     */
    public final void moveIfNecessary(RecyclerView.ViewHolder holder) {
        if (this.recyclerView.isLayoutRequested()) {
            return;
        }
        View itemView = holder.itemView;
        float centerX = this.selectedStartX + this.dx + itemView.getWidth() / 2f;
        float centerY = this.selectedStartY + this.dy + itemView.getHeight() / 2f;
        for (int i = this.recyclerView.getChildCount() - 1; i >= 0; i--) {
            View child = this.recyclerView.getChildAt(i);
            if (child == itemView || centerX < child.getLeft() || centerX > child.getRight()
                    || centerY < child.getTop() || centerY > child.getBottom()) {
                continue;
            }
            RecyclerView.ViewHolder target = this.recyclerView.getChildViewHolder(child);
            int from = holder.getAdapterPosition();
            int to = target.getAdapterPosition();
            if (from != RecyclerView.NO_POSITION && to != RecyclerView.NO_POSITION
                    && this.adapter.onMove(this.recyclerView, holder, target)) {
                this.adapter.onMoved(this.recyclerView, holder, from, target, to, (int) centerX, (int) centerY);
            }
            return;
        }
    }
}

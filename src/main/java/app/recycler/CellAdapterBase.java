package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a RecyclerItem: holders are created for the RecyclerItem they will live in.
 */
public abstract class CellAdapterBase extends RecyclerView.Adapter<RecyclerViewHolder> {

	public abstract RecyclerViewHolder onCreateViewHolder(RecyclerItem parent, int viewType);

	/** A ViewPager2's own list is no RecyclerItem: its pages (LayoutAdapter) get null, which they do not read. */
	@Override
	public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateViewHolder(parent instanceof RecyclerItem ? (RecyclerItem) parent : null, viewType);
	}
}

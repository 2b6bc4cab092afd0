package app.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adapter of a RecyclerItem: holders are created for the RecyclerItem they will live in.
 */
public abstract class CellAdapterBase extends RecyclerView.Adapter<RecyclerViewHolder> {

	public abstract RecyclerViewHolder onCreateViewHolder(RecyclerItem parent, int viewType);

	@Override
	public final RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return onCreateViewHolder((RecyclerItem) parent, viewType);
	}
}

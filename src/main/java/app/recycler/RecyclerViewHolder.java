package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one item view of a RecyclerItem.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

	public RecyclerViewHolder(View itemView) {
		super(itemView);
	}
}

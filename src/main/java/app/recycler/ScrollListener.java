/*
 * Routes the library's scroll callbacks to overridable no-op hooks typed for RecyclerItem; the
 * state hook drops the view argument.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Scroll listener of a RecyclerItem.
 */
public abstract class ScrollListener extends RecyclerView.OnScrollListener {

	public void onScrolled(RecyclerItem recyclerView, int dx, int dy) {
	}

	public void onScrollStateChanged(int newState) {
	}

	@Override
	public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Attach only to a RecyclerItem; any other RecyclerView makes this cast throw
		// ClassCastException.
		onScrolled((RecyclerItem) recyclerView, dx, dy);
	}

	@Override
	public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		onScrollStateChanged(newState);
	}
}

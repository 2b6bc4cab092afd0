/*
 * Recycler listener that does nothing when a list row view goes to the scrap heap, so recycled
 * views are left unchanged.
 */
package table.scroll;

import android.view.View;
import android.widget.AbsListView;

public final class NoOpRecyclerListener implements AbsListView.RecyclerListener {

	@Override
	public final void onMovedToScrapHeap(View view) {
	}

}

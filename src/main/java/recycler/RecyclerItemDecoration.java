package recycler;

import android.graphics.Canvas;

import androidx.recyclerview.widget.RecyclerView;

import app.recycler.RecyclerItem;

/**
 * Item decoration of a RecyclerItem, drawn over the items (a floating header stays visible).
 */
public abstract class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

	public void onDraw(Canvas canvas, RecyclerItem parent) {
	}

	@Override
	public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
		onDraw(canvas, (RecyclerItem) parent);
	}
}

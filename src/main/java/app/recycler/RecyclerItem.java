package app.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The RecyclerView the tables and grids are built on. Besides the library view it exposes its
 * attach and layout state as fields and a static holder lookup.
 */
public class RecyclerItem extends RecyclerView {
	/** Set by the first layout pass. */
	public boolean firstLayoutComplete;
	/** Whether the view is attached to a window. */
	public boolean isAttached;
	/** Whether layout was suppressed at the last layout request. */
	public boolean layoutSuppressed;
	/** A layout was asked for while layout was suppressed. */
	public boolean layoutWasDeferred;

	public RecyclerItem(Context context) {
		super(context);
	}

	public RecyclerItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The holder of a child view of a RecyclerItem, or null. */
	public static RecyclerViewHolder findViewHolder(View child) {
		if (child == null) {
			return null;
		}
		ViewParent parent = child.getParent();
		if (!(parent instanceof RecyclerView)) {
			return null;
		}
		RecyclerView.ViewHolder holder = ((RecyclerView) parent).getChildViewHolder(child);
		return holder instanceof RecyclerViewHolder ? (RecyclerViewHolder) holder : null;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		isAttached = true;
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		isAttached = false;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		firstLayoutComplete = true;
		layoutWasDeferred = false;
	}

	@Override
	public void requestLayout() {
		layoutSuppressed = isLayoutSuppressed();
		if (layoutSuppressed) {
			layoutWasDeferred = true;
		}
		super.requestLayout();
	}

	/** Applies the pending adapter updates with a new layout pass. */
	public final void consumePendingUpdateOperations() {
		if (hasPendingAdapterUpdates()) {
			requestLayout();
		}
	}

	/** Tells the view that a child leaves it. */
	public final void detachView(View child) {
		onChildDetachedFromWindow(child);
	}
}

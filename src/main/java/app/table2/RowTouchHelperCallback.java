package app.table2;

import android.view.View;

import androidx.core.view.ViewCompat;

import res.R_Dimen;
import res.R_Id;

import recycler.QuinticAccelerateInterpolator;
import recycler.QuinticDecelerateInterpolator;
import app.recycler.RecyclerItem;
import app.recycler.RecyclerViewHolder;

/**
 * Drag helpers for table rows: raised elevation while dragging and the drag scroll amount.
 */
public final class RowTouchHelperCallback
{
	public final TableViewAdapter adapter;

	/**
	 * -1 means not loaded yet; getScrollAmount reads the real value from resources on first use.
	 */
	public int maxDragScrollPerFrame;

	/**
	 * maximum duration for full speed drag scrolling, in milliseconds
	 */
	private static final long DURATION_FULL_SPEED_DRAG_SCROLL	= 2000;
	/**
	 * interpolator applied to the elapsed drag scrolling time
	 */
	public static final QuinticAccelerateInterpolator scrollInterpolator = new QuinticAccelerateInterpolator(0);
	/**
	 * interpolator applied to the out-of-bounds ratio
	 */
	public static final QuinticDecelerateInterpolator swipeInterpolator = new QuinticDecelerateInterpolator();

	// --------------------------------------------------------------------------------
	public RowTouchHelperCallback(TableViewAdapter adapter)
	{
		this.adapter = adapter;
		// -1 is the "not yet loaded" marker checked in getScrollAmount.
		this.maxDragScrollPerFrame = -1;
	}

	// --------------------------------------------------------------------------------
	public static void onChildDraw(RecyclerItem recyclerView, RecyclerViewHolder viewHolder, float dX, float dY, boolean isActive)
	{
		final View itemView = viewHolder.itemView;
		if (isActive)
		{
			// The saved tag also marks the drag as already raised, so only the first active frame
			// saves and raises the elevation and later frames don't stack it.
			Object originalElevation = itemView.getTag(R_Id.item_touch_helper_previous_elevation);
			if (originalElevation == null)
			{
				originalElevation = ViewCompat.getElevation(itemView);
				// One above the highest sibling so the dragged row draws over the others; siblings
				// at 0 and 4 give 5.
				float elevation = 1f + getParentMaxElevation(recyclerView, itemView);
				ViewCompat.setElevation(itemView, elevation);
				itemView.setTag(R_Id.item_touch_helper_previous_elevation, originalElevation);
			}
		}
		itemView.setTranslationX(dX);
		itemView.setTranslationY(dY);
	}

	// highest elevation among the other children, ignoring the dragged view
	private static float getParentMaxElevation(RecyclerItem recyclerView, View itemView)
	{
		// Starting at 0 means a parent with only the dragged child yields 0, and the row is raised
		// to 1.
		float maxElevation = 0;
		final int childCount = recyclerView.getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			final View child = recyclerView.getChildAt(i);
			if (child == itemView) continue;
			final float elevation = ViewCompat.getElevation(child);
			if (elevation > maxElevation)
			{
				maxElevation = elevation;
			}
		}
		return maxElevation;
	}

	public static void clearView(RecyclerViewHolder viewHolder)
	{
		final View itemView = viewHolder.itemView;

		final Object tag = itemView.getTag(R_Id.item_touch_helper_previous_elevation);
		// Restores only when a saved value is present; the tag is cleared either way so the next
		// drag saves a fresh elevation.
		if (tag instanceof Float)
		{
			ViewCompat.setElevation(itemView, (Float)tag);
		}
		itemView.setTag(R_Id.item_touch_helper_previous_elevation, null);
		itemView.setTranslationX(0f);
		itemView.setTranslationY(0f);
	}

	// --------------------------------------------------------------------------------
	/**
	 * Computes how far RecyclerView scrolls while an item is dragged outside its bounds.
	 *
	 * @param recyclerView The RecyclerView to scroll.
	 * @param viewSize The RecyclerView's size
	 * @param coordinate How far the drag is out of bounds in that direction
	 * @param startTime Time elapsed since drag scrolling started, in milliseconds.
	 */
	public final int getScrollAmount(RecyclerItem recyclerView, int viewSize, int coordinate, long startTime)
	{
		if (maxDragScrollPerFrame == -1)
		{
			maxDragScrollPerFrame = recyclerView.getResources().getDimensionPixelSize(R_Dimen.item_touch_helper_max_drag_scroll_per_frame);
		}
		final int maxDragScroll = maxDragScrollPerFrame;
		final int absCoordinate = Math.abs(coordinate);
		final int direction = (int)Math.signum(coordinate);
		// Capped at 1; dragging 300 px out of a 600 px view gives 0.5.
		final float outOfBoundsRatio = Math.min(1f, 1f * absCoordinate / viewSize);
		final int outOfBoundsCoordinate = (int)(swipeInterpolator.getInterpolation(outOfBoundsRatio) * (direction * maxDragScroll));

		final float duration;
		// Speed ramps up over the first 2000 ms; 500 ms elapsed gives 0.25, and anything past 2000
		// ms gives 1.
		if (startTime <= DURATION_FULL_SPEED_DRAG_SCROLL)
		{
			duration = 1f * startTime / DURATION_FULL_SPEED_DRAG_SCROLL;
		}
		else
		{
			duration = 1f;
		}

		int scrollCoordinate = (int)(scrollInterpolator.getInterpolation(duration) * outOfBoundsCoordinate);

		// Truncation to int can give 0 for small ratios or early times, so at least one pixel is
		// still scrolled in the drag direction.
		if (scrollCoordinate == 0)
		{
			// scroll at least 1 pixel.
			return coordinate > 0 ? 1 : -1;
		}
		return scrollCoordinate;
	}
}

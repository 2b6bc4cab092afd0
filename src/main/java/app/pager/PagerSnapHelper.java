/*
 * Picks the snap target for a ViewPager2's RecyclerView as the child whose center is nearest the
 * center of the visible area. It returns null while the pager is fake-dragging, when the layout
 * manager scrolls in neither direction, or when there are no children.
 */
package app.pager;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;

public final class PagerSnapHelper extends androidx.recyclerview.widget.PagerSnapHelper {
    public final ViewPager2 pager;

    public PagerSnapHelper(ViewPager2 pager) {
        this.pager = pager;
    }

    @Override
    public final View findSnapView(LayoutManager layoutManager) {
        // Returning null during a fake drag leaves the scroll position to the code that is driving
        // the drag.
        if (pager.isFakeDragging())
            return null;
        OrientationHelper orientationHelper;
        // Vertical scrolling is checked first, so a manager that scrolls both ways is measured
        // vertically.
        if (layoutManager.canScrollVertically()) {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        } else {
            if (!layoutManager.canScrollHorizontally())
                return null;
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        View closestChild = null;
        int startAfterPadding = orientationHelper.getStartAfterPadding();
        int distanceToCenter = Integer.MAX_VALUE;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0)
            return null;
        // Pick the child whose center lies nearest to the center of the visible area
        int center = (orientationHelper.getTotalSpace() / 2) + startAfterPadding;
        for (int i = 0; i < childCount; i++) {
            View child = layoutManager.getChildAt(i);
            int childStart = orientationHelper.getDecoratedStart(child);
            // For example, with a total space of 1000 and padding 0 the center is 500, and a child
            // that starts at 300 and is 400 wide has its center at 500, a distance of 0. Because
            // the test is strict, ties keep the earlier child.
            int childCenter = (orientationHelper.getDecoratedMeasurement(child) / 2) + childStart;
            int distance = Math.abs(childCenter - center);
            if (distance < distanceToCenter) {
                distanceToCenter = distance;
                closestChild = child;
            }
        }
        return closestChild;
    }
}

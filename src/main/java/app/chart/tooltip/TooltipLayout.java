/*
 * Places a tooltip view 6 pixels right of the given position and flips it to the left when it
 * would pass the right edge. It then moves the view up to fit the bottom, and finally down so its
 * top is never negative.
 */
package app.chart.tooltip;

import android.content.Context;
import android.view.View;

import app.layout.BaseLayout;

public final class TooltipLayout extends BaseLayout {

    public TooltipLayout(Context context) {
        super(context);
    }

    /**
     * x and y act as left and top, l1 and t1 as right and bottom. Example: width 300, view 80
     * wide, x 250 and l1 330 give right 336, which is more than 300. The shift of 80 + 6 + 6 = 92
     * then moves the view to left 164 and right 244.
     */
    @Override
    public final void positionTooltip(View view, int x, int y, int l1, int t1) {
        int w = view.getMeasuredWidth();
        float offset = 6.0f;
        final int left = (int) (x + offset);
        final int top = y;
        final int right = (int) (l1 + offset);
        final int bottom = t1;
        int layoutWidth = getWidth();

        final int finalLeft;
        final int finalRight;

        // Move the tooltip to the other side of the point when it would overflow the right edge
        if (right > layoutWidth) {
            float shift = w + offset + offset;
            finalLeft = (int) (left - shift);
            finalRight = (int) (right - shift);
        } else {
            finalLeft = left;
            finalRight = right;
        }

        int layoutHeight = getHeight();

        final int finalTop;
        final int finalBottom;

        // Example: with height 200, top 150 and bottom 230, both edges move up by 30, to 120 and
        // 200.
        if (bottom > layoutHeight) {
            finalTop = top - (bottom - layoutHeight);
            finalBottom = bottom - (bottom - layoutHeight);
        } else {
            finalTop = top;
            finalBottom = bottom;
        }

        final int finalFinalTop;
        final int finalFinalBottom;

        // The top clamp runs last, so a view taller than the layout ends with top 0 and its bottom
        // past the lower edge.
        if (finalTop < 0) {
            finalFinalTop = finalTop - finalTop;
            finalFinalBottom = finalBottom - finalTop;
        } else {
            finalFinalTop = finalTop;
            finalFinalBottom = finalBottom;
        }

        view.layout(finalLeft, finalFinalTop, finalRight, finalFinalBottom);
    }
}

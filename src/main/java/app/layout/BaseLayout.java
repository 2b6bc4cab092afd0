/*
 * Positions each visible child around an anchor point from its LabelLayoutBuilder params instead
 * of flowing children in a row or column. onMeasure measures every child with the parent's specs,
 * onLayout turns each anchor and gravity into a rectangle, and the subclass's positionTooltip does
 * the final placement. Only LabelLayoutBuilder params pass checkLayoutParams, so views added with
 * other params get them converted through generateLayoutParams.
 */
package app.layout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.annotation.LabelLayoutBuilder;

/**
 * A view group that places each child at the point its LabelLayoutBuilder params give, then lets
 * the subclass adjust the rectangle in positionTooltip.
 */
public abstract class BaseLayout extends ViewGroup {

    public BaseLayout(Context context) {
        super(context);
    }

    /** Lays child out at left, top, right, bottom, moved as the subclass needs. */
    public abstract void positionTooltip(View child, int left, int top, int right, int bottom);

    public final void addOverlay(View view) {
        addView(view);
    }

    public final void removeOverlay(View view) {
        removeView(view);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // The group's own size comes only from the specs and its suggested minimum, so child sizes
        // never change it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = 0;
            int top = 0;
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof LabelLayoutBuilder) {
                LabelLayoutBuilder point = (LabelLayoutBuilder) params;
                // Flag bit 1 leaves left at 0 and bit 2 leaves top at 0, ignoring the anchor point
                // on that axis.
                if ((point.flags & 1) == 0) {
                    int horizontal = point.gravity & 3;
                    // Gravity bits 0-1 choose the horizontal anchor: 1 puts the point at the left
                    // edge, 2 at the right edge, and 0 or 3 centre it. With x 100 and width 40
                    // that gives 100, 60 or 80.
                    left = horizontal == 1 ? point.x : horizontal == 2 ? point.x - width : point.x - width / 2;
                }
                if ((point.flags & 2) == 0) {
                    int vertical = point.gravity & 0xc;
                    // Bits 2-3 work the same way vertically: 4 puts the point at the top edge, 8
                    // at the bottom edge, and any other value centres it.
                    top = vertical == 4 ? point.y : vertical == 8 ? point.y - height : point.y - height / 2;
                }
            }
            // A child without LabelLayoutBuilder params lands at 0,0 with its measured size.
            positionTooltip(child, left, top, left + width, top + height);
        }
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams params) {
        return params instanceof LabelLayoutBuilder;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LabelLayoutBuilder(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
        return new LabelLayoutBuilder(params);
    }
}

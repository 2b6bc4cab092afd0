/*
 * View group that hosts axis label layers and keeps tooltip views inside its bounds.
 * setLayoutBounds stores a rectangle and posts a deferred action, and getLayoutWidth and
 * getLayoutHeight report that rectangle's size. onMeasure takes its size from layoutState and
 * positionTooltip reads layoutState's alignment, so layoutState has to be set before either runs.
 */
package app.axis.label;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import androidx.fragment.app.IntEnums;
import app.evbeto.DeferredAction;
import app.layout.BaseLayout;

public final class LayoutContainer extends BaseLayout implements LabelProvider {

    public AxisLabelHost layoutState;
    public final Rect layoutRect = new Rect();
    public final DeferredAction layoutRunnable;

    public LayoutContainer(Context context) {
        super(context);
        this.layoutRunnable = new DeferredAction(1, this);
    }

    @Override
    public final void positionTooltip(View child, int left, int top, int right, int bottom) {
        int width;
        // The alignment's ordinal selects the shift. 0 moves the box left so its right edge fits
        // the width, and 1 moves it right when left is negative. 2 moves it down when top is
        // negative, and 3 moves it up so the bottom fits the height. 4 applies the right-edge
        // shift when isHorizontal is true and the bottom-edge shift when it is false. Any other
        // ordinal throws IllegalArgumentException. Example: in case 0, with width 300 and right
        // 340, both edges move 40 to the left.
        int draw = IntEnums.ordinal(this.layoutState.getAxisAlignment());
        if (draw != 0) {
            if (draw != 1) {
                if (draw != 2) {
                    if (draw != 3) {
                        if (draw != 4) {
                            throw new IllegalArgumentException();
                        } else {
                            if (!this.layoutState.isHorizontal()) {
                                width = bottom - this.getHeight();
                                if (width > 0) {
                                    top -= width;
                                    bottom -= width;
                                }
                            } else {
                                width = right - this.getWidth();
                                if (width > 0) {
                                    left -= width;
                                    right -= width;
                                }
                            }
                        }
                    } else {
                        width = bottom - this.getHeight();
                        if (width > 0) {
                            top -= width;
                            bottom -= width;
                        }
                    }
                } else if (top < 0) {
                    bottom -= top;
                    top = 0;
                }
            } else if (left < 0) {
                right -= left;
                left = 0;
            }
        } else {
            width = right - this.getWidth();
            if (width > 0) {
                left -= width;
                right -= width;
            }
        }

        child.layout(left, top, right, bottom);
    }

    @Override
    public final int getLayoutHeight() {
        return this.layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return this.layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return this.layoutRect.width();
    }

    @Override
    public final void setLayoutBounds(int l, int t, int r, int b) {
        this.layoutRect.set(l, t, r, b);
        // Posting defers the action to the view's message queue instead of running it inside this
        // call.
        this.post(this.layoutRunnable);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured with spec 0, which Android reads as an unspecified size, so each
        // child takes its own preferred size. This view itself takes layoutState's layout size.
        this.measureChildren(0, 0);
        this.setMeasuredDimension(this.layoutState.getLayoutWidth(), this.layoutState.getLayoutHeight());
    }

    @Override
    public final void addLayer(View layer) {
        addView(layer);
    }

    @Override
    public final void removeLayer(View layer) {
        removeView(layer);
    }
}

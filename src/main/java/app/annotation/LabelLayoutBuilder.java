package app.annotation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * Layout params that place a child at a point of a BaseLayout. flags keeps bit 1 while x is unset
 * and bit 2 while y is unset; gravity says where the child sits relative to the point: 1 right of
 * it, 2 left of it, 0 centred on it (horizontally), 4 below, 8 above, 0 centred (vertically).
 */
public class LabelLayoutBuilder extends ViewGroup.LayoutParams {
    public int x;
    public int y;
    public int flags = 3;
    public int gravity;

    public LabelLayoutBuilder(int width, int height) {
        super(width, height);
    }

    public LabelLayoutBuilder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LabelLayoutBuilder(ViewGroup.LayoutParams source) {
        super(source);
    }

    /** Places the child's left edge at x. */
    public final void alignLeft(int x) {
        alignHorizontal(x, 1);
    }

    /** Places the child's top edge at y. */
    public final void alignTop(int y) {
        alignVertical(y, 4);
    }

    public final void alignHorizontal(int x, int horizontalGravity) {
        this.x = x;
        flags &= 2;
        gravity = gravity & 0xc | horizontalGravity;
    }

    public final void alignVertical(int y, int verticalGravity) {
        this.y = y;
        flags &= 1;
        gravity = gravity & 3 | verticalGravity;
    }
}

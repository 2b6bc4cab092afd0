/*
 * Base for stroke drawables. The constructor applies the StrokeStyle to the inherited Paint and
 * sets its alpha. It then picks a Path-based renderer when the pen has a dash pattern, or a direct
 * line renderer otherwise. Depth and scale report the pen's color and stroke width, and equality
 * uses runtime class, alpha and pen.
 */
package app.render3;

import android.graphics.Canvas;

import androidx.lifecycle.SingleValueHolder;

import paint.Scalable;
import paint.StrokeStyle;

public abstract class PenDrawable extends PaintedDrawable implements Scalable
{
    public final StrokeStyle pen;
    public final float alpha;

    public final SingleValueHolder strokeRenderer;

    public PenDrawable(final StrokeStyle pen, final float alpha)
    {
        super();

        this.pen = pen;
        this.alpha = alpha;

        // A pen counts as dashed only with two or more intervals; a null array or one with a
        // single entry counts as solid.
        final boolean hasInterval = pen.dashIntervals != null && pen.dashIntervals.length >= 2;

        // pen.d() runs first and setAlpha runs last, so the alpha passed here replaces any alpha
        // that applyToPaint writes into the paint.
        pen.d();
        pen.applyToPaint(paint);
        paint.setAlpha((int) (alpha * 255.0f));

        // The renderer is chosen once at construction, and the pen's intervals are not examined
        // again.
        strokeRenderer = hasInterval
                ? new PathLineDrawer(paint)
                : new LineDrawer(paint);

    }

    @Override
    public final int getDepth() { return pen.getColor(); }

    @Override
    public final void clear()
    {

    }

    public abstract void draw(Canvas canvas);

    @Override
    public final float getScale() { return pen.strokeWidth; }

    @Override
    public final boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PenDrawable that = (PenDrawable) o;

        if (Float.compare(that.alpha, alpha) != 0)
            return false;

        return pen.equals(that.pen);

    }

    @Override
    public final int hashCode()
    {
        int result = pen.hashCode() * 31;

        // A zero alpha adds 0 rather than its bit pattern.
        return result + (alpha != 0.0f ? Float.floatToIntBits(alpha) : 0);
    }
}

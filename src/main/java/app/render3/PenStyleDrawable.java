/*
 * Stroke drawable for dashed and composed pens, told apart by the penType that PaintFactory
 * passes: 0 for dashed, 1 for composed. The Paint and renderer come from PenDrawable.
 */
package app.render3;

import android.graphics.Canvas;

import paint.ComposedStroke;
import paint.DashedStroke;
import paint.StrokeStyle;

public final class PenStyleDrawable extends PenDrawable
{
    /**
     * Only 0 is tested, and any other value takes the ComposedStroke branch.
     */
    public final int penType;

    public PenStyleDrawable(final StrokeStyle pen, final float alpha, final int penType)
    {
        super(pen, alpha);
        this.penType = penType;
    }

    @Override
    public final void draw(final Canvas truth)
    {
        // Both styles always fail with a NullPointerException.
        switch (penType)
        {
            case 0:
            {
                final DashedStroke dashed = (DashedStroke) pen;
                truth.getWidth();
                truth.getHeight();
                throw null;
            }

            default:
            {
                // Any penType other than 0 lands here, not only 1, and the cast throws
                // ClassCastException if the pen is not a ComposedStroke.
                final ComposedStroke style = (ComposedStroke) pen;
                truth.getWidth();
                truth.getHeight();
                throw null;
            }
        }
    }
}

/*
 * Stroke drawable for PatternStroke pens. Its Paint and renderer are set up by PenDrawable, and
 * its draw casts the pen and reads the canvas size.
 */
package app.render3;

import android.graphics.Canvas;

import paint.PatternStroke;

public final class OutlinePenDrawable extends PenDrawable
{
    public OutlinePenDrawable(final PatternStroke pen, final float alpha)
    {
        super(pen, alpha);
    }

    @Override
    public final void draw(final Canvas truth)
    {
        final PatternStroke tileImage = (PatternStroke) pen;
        final float srcWidth = truth.getWidth(), srcHeight = truth.getHeight();
        // Always fails with a NullPointerException.
        throw null;
    }
}

/*
 * Fill drawable for LinearShader brushes: draw loads the shader into the paint through setupBrush,
 * then fills the shape's rectangle.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.RectF;

import paint.LinearShader;
import paint.ShaderScope;

public final class SolidBrushDrawable extends BrushDrawable
{
    public SolidBrushDrawable(final LinearShader brush, final float alpha, final ShaderScope coordinateMode)
    {
        super(alpha, brush, coordinateMode);
    }

    @Override
    public final int getDepth() { return ((LinearShader) brush).colors[0]; }

    @Override
    public final void draw(final Canvas truth, final RectF shapeBounds)
    {
        setupBrush(truth, shapeBounds);
        truth.drawRect(shapeBounds, paint);
    }
}

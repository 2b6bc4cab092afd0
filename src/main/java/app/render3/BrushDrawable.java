/*
 * Base for fill drawables built on a PaintShader. The constructor stores the shader, alpha and
 * ShaderScope and sets the alpha of the inherited Paint. A subclass calls setupBrush before it
 * draws, which loads the shader into that Paint over either the shape's bounds or the whole
 * canvas. equals and hashCode compare by runtime class, alpha, shader and scope.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.RectF;

import paint.PaintShader;
import paint.Pen;
import paint.ShaderScope;

public abstract class BrushDrawable extends PaintedDrawable implements Pen
{
    public final PaintShader brush;
    public final float alpha;
    public final ShaderScope coordinateMode;

    public abstract void draw(Canvas canvas, RectF bounds);

    public BrushDrawable(final float alpha, final PaintShader brush, final ShaderScope coordinateMode)
    {
        super();

        this.brush = brush;
        this.alpha = alpha;
        this.coordinateMode = coordinateMode;

        // A fully transparent brush also has brush.d() called on it, before the paint alpha is
        // set.
        if (alpha == 0.0f)
            brush.d();

        // Alpha is given as a 0..1 fraction and scaled to Paint's 0..255 range; the cast
        // truncates, so 0.5f becomes (int) 127.5 = 127.
        paint.setAlpha((int) (alpha * 255));

    }

    @Override
    public final void clear() { }

    public final void setupBrush(final Canvas truth, final RectF shapeBounds)
    {
        // PerPrimitive maps the shader onto each shape's bounds truncated to ints, so a RectF from
        // 10.7,5.2 to 50.9,25.0 gives 10,5 with width 40 and height 19. Any other scope spans the
        // full canvas from 0,0.
        if (coordinateMode == ShaderScope.PerPrimitive)
            brush.applyToPaint(paint, (int) shapeBounds.left, (int) shapeBounds.top, (int) shapeBounds.width(), (int) shapeBounds.height());
        else
            brush.applyToPaint(paint, 0, 0, truth.getWidth(), truth.getHeight());
    }

    @Override
    public final boolean equals(final Object obj)
    {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        final BrushDrawable that = (BrushDrawable) obj;
        // True only when the alphas match under Float.compare, the shaders are equal and the
        // scopes are the same constant.
        return !(Float.compare(that.alpha, alpha) != 0 ||
            !brush.equals(that.brush) ||
            coordinateMode != that.coordinateMode);
    }

    @Override
    public final int hashCode()
    {
        int result = brush.hashCode() * 31;

        // A zero alpha adds 0 instead of its bit pattern, and the scope hash is then added without
        // a further multiply.
        result = (result + (alpha != 0.0f ? Float.floatToIntBits(alpha) : 0)) * 31;

        return coordinateMode.hashCode() + result;
    }
}

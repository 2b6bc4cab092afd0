/*
 * Maps shader and stroke descriptors onto this package's drawables. createEffect picks a fill
 * drawable by the concrete PaintShader type, and createScalable picks a stroke drawable by the
 * concrete StrokeStyle type. Both bitmap methods build a BitmapTexture. The checks run in order
 * and the first matching instanceof wins.
 */
package app.render3;

import android.graphics.Bitmap;
import android.graphics.RectF;

import paint.ColorShader;
import paint.ColoredStroke;
import paint.ComposedStroke;
import paint.DashedStroke;
import paint.ImageSource;
import paint.LinearShader;
import paint.PaintCache;
import paint.PaintShader;
import paint.PatternStroke;
import paint.Pen;
import paint.RadialShader;
import paint.Scalable;
import paint.ShaderScope;
import paint.SizedRegion;
import paint.StrokeStyle;
import paint.TextureShader;

public final class PaintFactory extends PaintCache
{
    @Override
    public final Pen createEffect(
        final float alpha,
        final PaintShader brush,
        final ShaderScope coordinateMode
    )
    {
        // ColorShader goes to ColorRect. RadialShader and TextureShader share TextureBrushDrawable
        // and are told apart by brushType 0 and 1, which that class switches on.
        if (brush instanceof ColorShader)
            return new ColorRect((ColorShader) brush, alpha, coordinateMode);
        else if (brush instanceof LinearShader)
            return new SolidBrushDrawable((LinearShader) brush, alpha, coordinateMode);
        else if (brush instanceof RadialShader)
            return new TextureBrushDrawable((RadialShader) brush, alpha, coordinateMode, 0);
        else if (brush instanceof TextureShader)
            return new TextureBrushDrawable((TextureShader) brush, alpha, coordinateMode, 1);
        else
            throw new IllegalArgumentException("Unsupported brush style");
    }

    @Override
    public final Scalable createScalable(final StrokeStyle pen, final float alpha)
    {
        // DashedStroke and ComposedStroke share PenStyleDrawable with penType 0 and 1; a null or
        // unknown pen reaches the UnsupportedOperationException.
        if (pen instanceof ColoredStroke)
            return new EmptyShape((ColoredStroke) pen, alpha);
        else if (pen instanceof PatternStroke)
            return new OutlinePenDrawable((PatternStroke) pen, alpha);
        else if (pen instanceof DashedStroke)
            return new PenStyleDrawable((DashedStroke) pen, alpha, 0);
        else if (pen instanceof ComposedStroke)
            return new PenStyleDrawable((ComposedStroke) pen, alpha, 1);
        else
            throw new UnsupportedOperationException("Unsupported pen style");
    }

    @Override
    public final ImageSource obtainBitmapShape(final Bitmap source, final RectF bounds)
    {
        // Wraps an existing bitmap with its bounds, while createRegion builds a BitmapTexture from
        // a width and height alone.
        return new BitmapTexture(source, bounds);
    }

    @Override
    public final SizedRegion createRegion(final int width, final int height)
    {
        return new BitmapTexture(width, height);
    }
}

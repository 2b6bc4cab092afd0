/*
 * Fill drawable shared by RadialShader brushes (brushType 0) and TextureShader brushes (any other
 * value). Both draw branches apply the shader through setupBrush and fill the bounds, while
 * getDepth has no color to report for textures.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.RectF;

import paint.PaintShader;
import paint.RadialShader;
import paint.ShaderScope;

public final class TextureBrushDrawable extends BrushDrawable
{
    /**
     * Set by PaintFactory to 0 for RadialShader and 1 for TextureShader; since only 0 is tested,
     * any non-zero value behaves as a texture.
     */
    public final int brushType;

    public TextureBrushDrawable(final PaintShader brush, final float alpha, final ShaderScope coordinateMode, final int brushType)
    {
        super(alpha, brush, coordinateMode);
        this.brushType = brushType;
    }

    @Override
    public final int getDepth()
    {
        switch (brushType)
        {
            case 0:
            {
                final RadialShader shader = (RadialShader) brush;
                // Always fails with a NullPointerException.
                throw null;
            }

            default:
                throw new UnsupportedOperationException("TextureBrush doesn't have color code");
        }
    }

    @Override
    public final void draw(final Canvas truth, final RectF bounds)
    {
        // Both branches make the same setupBrush call, so what is drawn does not depend on
        // brushType.
        switch (brushType)
        {
            case 0:
                setupBrush(truth, bounds);
                break;

            default:
                setupBrush(truth, bounds);
        }

        truth.drawRect(bounds, paint);
    }
}

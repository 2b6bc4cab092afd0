/*
 * Fills a rectangle with a solid colour. The constructor sets the shader colour, combined with the
 * opacity, on the inherited paint once; draw then fills the given bounds with it.
 */
package app.render3;

import android.graphics.Canvas;
import android.graphics.RectF;

import paint.ColorShader;
import paint.ShaderScope;

public final class ColorRect extends BrushDrawable {

    public ColorRect(ColorShader shader, float opacity, ShaderScope scope) {
        super(opacity, shader, scope);
        paint.setColor(android.support.v4.media.session.g_2.withOpacity(shader.color, opacity));
    }

    @Override
    public final int getDepth() {
        // Returns the shader's raw colour, without the opacity applied.
        return ((ColorShader) this.brush).color;
    }

    @Override
    public final void draw(final Canvas canvas, final RectF bounds) {
        canvas.drawRect(bounds, paint);
    }
}

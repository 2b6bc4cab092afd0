/*
 * A bitmap-based shader whose `d()` returns true. Its `equals` returns false for null or any
 * object of another class.
 */
package paint;

import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;

public final class TextureShader extends PaintShader {
    /**
     * Identical references compare equal before any field is read; null and other classes return
     * false.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o == null || TextureShader.class != o.getClass()) {
                return false;
            }
            final TextureShader textureShader = (TextureShader)o;
            throw null;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        throw null;
    }

    @Override
    public final int getColor() {
        throw null;
    }

    @Override
    public final void applyToPaint(final Paint paint, final int x, final int y, final int width, final int height) {
        final Shader.TileMode tileMode = Shader.TileMode.CLAMP;
        new BitmapShader(null, tileMode, tileMode);
        throw null;
    }

    /**
     * Returns true unconditionally, as the other shader subclasses here do.
     */
    @Override
    public final boolean d() {
        return true;
    }
}

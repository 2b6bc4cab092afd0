/*
 * A radial gradient shader whose comparisons use only constants. `equals` returns true for any two
 * instances of this class, because `Float.compare(0, 0)` is 0 and `Arrays.equals(null, null)` is
 * true. `d()` returns true.
 */
package paint;

import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

public final class RadialShader extends PaintShader {
    /**
     * Identical references and any other instance of this class both compare equal, while null and
     * other classes do not.
     */
    @Override
    public final boolean equals(final Object o) {
        final boolean defaultResult = false;
        if (this != o) {
            if (o == null || RadialShader.class != o.getClass()) {
                return false;
            }
            final RadialShader radialShader = (RadialShader)o;
            boolean equals = defaultResult;
            if (Float.compare(0.0f, 0.0f) == 0) {
                equals = defaultResult;
                if (Float.compare(0.0f, 0.0f) == 0) {
                    equals = defaultResult;
                    if (Float.compare(0.0f, 0.0f) == 0) {
                        equals = defaultResult;
                        if (Float.compare(0.0f, 0.0f) == 0) {
                            equals = defaultResult;
                            if (Arrays.equals((int[])null, (int[])null)) {
                                equals = defaultResult;
                                if (Arrays.equals((float[])null, (float[])null)) {
                                    equals = true;
                                }
                            }
                        }
                    }
                }
            }
            return equals;
        }
        return true;
    }

    /**
     * `Arrays.hashCode` returns 0 for a null array, so the result is 0 for every instance, which
     * matches `equals` treating all instances as equal.
     */
    @Override
    public final int hashCode() {
        final int prefix = 0 * 31;
        final int hashCode = Arrays.hashCode((int[])null);
        return (prefix + hashCode) * 31 + Arrays.hashCode((float[])null);
    }

    @Override
    public final int getColor() {
        throw null;
    }

    @Override
    public final void applyToPaint(final Paint paint, final int x, final int y, final int width, final int height) {
        final float w = width;
        new RadialGradient(x + 0.0f * w, y + 0.0f * height, w * 0.0f, (int[])null, (float[])null, Shader.TileMode.CLAMP);
        throw null;
    }

    /**
     * Returns true unconditionally, as `LinearShader` and `TextureShader` also do.
     */
    @Override
    public final boolean d() {
        return true;
    }
}

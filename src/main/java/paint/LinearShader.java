/*
 * A two-point linear gradient shader whose endpoints are stored as fractions of the drawn area
 * rather than as pixels. `applyToPaint` scales those fractions by the given width and height. It
 * builds a new clamped gradient and shifts it by the given origin through a reused matrix.
 * Equality and hashing cover the four fractions and both arrays by content, and leave out the
 * matrix.
 */
package paint;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public final class LinearShader extends PaintShader {
    /**
     * Fractions are multiplied by the width or height in `applyToPaint`. 0 maps to the area's left
     * or top edge and 1 to its right or bottom edge.
     */
    public final float startXFraction;
    public final float startYFraction;
    public final float endXFraction;
    public final float endYFraction;
    public final int[] colors;
    public final float[] stops;
    /**
     * One matrix per shader is reset with `setTranslate` on every `applyToPaint` call, so nothing
     * from an earlier call remains in it.
     */
    public final Matrix matrix;

    /**
     * Defaults run the gradient diagonally from the top-left to the bottom-right of the area. It
     * uses two colours, placed at stops 0 and 1.
     */
    public LinearShader() {
        super();
        this.matrix = new Matrix();
        this.startXFraction = 0.0f;
        this.startYFraction = 0.0f;
        this.endXFraction = 1.0f;
        this.endYFraction = 1.0f;
        this.colors = new int[] { -26066, -2982106 };
        this.stops = new float[] { 0.0f, 1.0f };
    }

    /**
     * Arrays are compared element by element, so two shaders with separately built but identical
     * colour and stop arrays are equal.
     */
    @Override
    public final boolean equals(final Object o) {
        final boolean defaultResult = false;
        if (this != o) {
            if (o == null || LinearShader.class != o.getClass()) {
                return false;
            }
            final LinearShader linearShader = (LinearShader)o;
            boolean result = defaultResult;
            if (Float.compare(linearShader.startXFraction, this.startXFraction) == 0) {
                result = defaultResult;
                if (Float.compare(linearShader.endXFraction, this.endXFraction) == 0) {
                    result = defaultResult;
                    if (Float.compare(linearShader.startYFraction, this.startYFraction) == 0) {
                        result = defaultResult;
                        if (Float.compare(linearShader.endYFraction, this.endYFraction) == 0) {
                            result = defaultResult;
                            if (Arrays.equals(this.colors, linearShader.colors)) {
                                result = defaultResult;
                                if (Arrays.equals(this.stops, linearShader.stops)) {
                                    result = true;
                                }
                            }
                        }
                    }
                }
            }
            return result;
        }
        return true;
    }

    /**
     * Mixes the fields in the order start X, end X, start Y, end Y, colours, stops. Each step
     * multiplies the running value by 31, and `Arrays.hashCode` keeps the array parts
     * content-based like `equals`.
     */
    @Override
    public final int hashCode() {
        final float startXFraction = this.startXFraction;
        int floatToIntBits = 0;
        int startXBits;
        // -0.0f also compares equal to 0.0f, so either one contributes 0.
        if (startXFraction != 0.0f) {
            startXBits = Float.floatToIntBits(startXFraction);
        }
        else {
            startXBits = 0;
        }
        final float endXFraction = this.endXFraction;
        int endXBits;
        if (endXFraction != 0.0f) {
            endXBits = Float.floatToIntBits(endXFraction);
        }
        else {
            endXBits = 0;
        }
        final float startYFraction = this.startYFraction;
        int startYBits;
        if (startYFraction != 0.0f) {
            startYBits = Float.floatToIntBits(startYFraction);
        }
        else {
            startYBits = 0;
        }
        final float endYFraction = this.endYFraction;
        if (endYFraction != 0.0f) {
            floatToIntBits = Float.floatToIntBits(endYFraction);
        }
        return ((((startXBits * 31 + endXBits) * 31 + startYBits) * 31 + floatToIntBits) * 31 + Arrays.hashCode(this.colors)) * 31 + Arrays.hashCode(this.stops);
    }

    /**
     * Returns the first gradient colour, so `colors` must have at least one element.
     */
    @Override
    public final int getColor() {
        return this.colors[0];
    }

    /**
     * With width 200, height 100 and the default fractions, the gradient runs from (0, 0) to (200,
     * 100). The translate by (x, y) = (10, 20) then places it at (10, 20) to (210, 120).
     */
    @Override
    public final void applyToPaint(final Paint paint, final int x, final int y, final int width, final int height) {
        final float w = width;
        final float h = height;
        // `CLAMP` repeats the end colours beyond the endpoints instead of repeating or mirroring
        // the gradient.
        final Shader shader = new LinearGradient(w * this.startXFraction, h * this.startYFraction, w * this.endXFraction, h * this.endYFraction, this.colors, this.stops, Shader.TileMode.CLAMP);
        final Matrix matrix = this.matrix;
        matrix.setTranslate((float)x, (float)y);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    public final boolean d() {
        return true;
    }
}

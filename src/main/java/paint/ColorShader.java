/*
 * A solid single-colour shader: `applyToPaint` sets fill style and the stored colour and ignores
 * the position and size arguments. Equality and hashing depend only on the colour int.
 */
package paint;

import android.graphics.Paint;

public final class ColorShader extends PaintShader {
    public final int color;

    public ColorShader(final int color) {
        super();
        this.color = color;
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean defaultResult = false;
        if (this == o) {
            return true;
        }
        if (o == null || ColorShader.class != o.getClass()) {
            return false;
        }
        boolean result = defaultResult;
        if (this.color == ((ColorShader)o).color) {
            result = true;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Equal colours give equal hashes, so this matches `equals` exactly.
        return this.color;
    }

    @Override
    public final int getColor() {
        return this.color;
    }

    @Override
    public final void applyToPaint(final Paint paint, final int x, final int y, final int width, final int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(this.color);
    }

    /**
     * Reads the top byte of the ARGB int; for example 0x80FF0000 gives 0x80 and returns true,
     * while 0x00FFFFFF gives 0 and returns false.
     */
    @Override
    public final boolean d() {
        return (this.color >> 24 & 0xFF) > 0;
    }
}

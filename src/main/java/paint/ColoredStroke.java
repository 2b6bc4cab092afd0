/*
 * A stroke style that adds a fixed colour to the base width and antialias settings, and includes
 * that colour in equality and hashing.
 */
package paint;

public final class ColoredStroke extends StrokeStyle {
    public static final ColoredStroke defaultStroke;
    public final int color;

    public ColoredStroke(final int color, final boolean antiAlias, final float strokeWidth) {
        super(antiAlias, strokeWidth);
        this.color = color;
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean defaultResult = false;
        if (this == o) {
            return true;
        }
        if (o != null) {
            if (ColoredStroke.class == o.getClass()) {
                if (!super.equals(o)) {
                    return false;
                }
                boolean result = defaultResult;
                if (this.color == ((ColoredStroke)o).color) {
                    result = true;
                }
                return result;
            }
        }
        return false;
    }

    /**
     * Chains the base hash of antialias, width and dash intervals with the colour, in step with
     * `equals`, which also checks the base fields first.
     */
    @Override
    public final int hashCode() {
        return super.hashCode() * 31 + this.color;
    }

    @Override
    public final int getColor() {
        return this.color;
    }

    static {
        // -16777216 >> 24 is -1, and -1 & 0xFF is 255, so this default has a nonzero top byte and
        // a positive width, and its `d()` returns true.
        defaultStroke = new ColoredStroke(-16777216, false, 1.0f);
    }

    /**
     * True only when the width is positive and the colour's top byte is nonzero.
     */
    @Override
    public final boolean d() {
        return super.d() && (this.color >> 24 & 0xFF) > 0;
    }
}

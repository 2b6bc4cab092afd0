/*
 * Immutable text style made of a typeface, a size and a colour. Equality and hashing use all three
 * fields. The typeface must not be null, because both `hashCode` and `equals` call methods on it.
 */
package paint;

import android.graphics.Typeface;

import androidx.fragment.app.SharedBase;

public final class FontStyle extends SharedBase {
    public final float textSize;
    public final int color;
    public final Typeface typeface;

    /**
     * Builds the hash as (typeface hash × 31 + size bits) × 31 + colour, in the same field set as
     * `equals`.
     */
    @Override
    public final int hashCode() {
        final int prefix = this.typeface.hashCode() * 31;
        final float textSize = this.textSize;
        int floatToIntBits;
        // -0.0f also passes as equal to 0.0f here, so both sizes hash to 0. `equals` still tells
        // them apart with `Float.compare`, which is allowed because unequal objects may share a
        // hash.
        if (textSize != 0.0f) {
            floatToIntBits = Float.floatToIntBits(textSize);
        }
        else {
            floatToIntBits = 0;
        }
        return (prefix + floatToIntBits) * 31 + this.color;
    }

    /**
     * Uses `Typeface.DEFAULT`; note the argument order differs from the three-argument
     * constructor.
     */
    public FontStyle(final int color, final float textSize) {
        this(Typeface.DEFAULT, textSize, color);
    }

    public FontStyle(final Typeface typeface, final float textSize, final int color) {
        this.typeface = typeface;
        this.textSize = textSize;
        this.color = color;
    }

    @Override
    public final boolean equals(final Object o) {
        final boolean defaultResult = false;
        if (this != o) {
            if (o != null) {
                if (FontStyle.class == o.getClass()) {
                    final FontStyle other = (FontStyle)o;
                    boolean result = defaultResult;
                    // `Float.compare` treats NaN as equal to NaN and 0.0f as unequal to -0.0f,
                    // unlike `==`.
                    if (Float.compare(other.textSize, this.textSize) == 0) {
                        result = defaultResult;
                        if (this.color == other.color) {
                            result = defaultResult;
                            if (this.typeface.equals((Object)other.typeface)) {
                                result = true;
                            }
                        }
                    }
                    return result;
                }
            }
            return false;
        }
        return true;
    }

    static {
        new FontStyle(-16777216, 16.0f);
    }

    /**
     * True when the colour's top byte is nonzero; a colour such as 0x00FFFFFF gives false.
     */
    @Override
    public final boolean d() {
        return (this.color >> 24 & 0xFF) > 0;
    }
}

/*
 * Base stroke description of width, antialiasing and optional dash intervals. Subclasses supply
 * the colour and extend `equals` and `hashCode` with their own fields. `applyToPaint` copies the
 * whole description onto an Android `Paint` in stroke mode.
 */
package paint;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import androidx.fragment.app.SharedBase;

import java.util.Arrays;

public abstract class StrokeStyle extends SharedBase {
    public final float strokeWidth;
    public final boolean antiAlias;
    /**
     * Null means a solid line. `equals` and `hashCode` both handle null, and `applyToPaint` only
     * installs a dash effect when it is non-null.
     */
    public final float[] dashIntervals;

    public abstract int getColor();

    /**
     * Sets no dash intervals, so styles built through this constructor are solid.
     */
    public StrokeStyle(final boolean antiAlias, final float strokeWidth) {
        super();
        this.antiAlias = antiAlias;
        this.strokeWidth = strokeWidth;
        this.dashIntervals = null;
    }

    /**
     * Subclasses call this first and then compare their own fields, as `ColoredStroke` does with
     * its colour.
     */
    @Override
    public boolean equals(final Object o) {
        final boolean defaultResult = false;
        if (this != o) {
            if (o != null) {
                // Requires the exact same runtime class, so two subclasses with identical base
                // fields are never equal.
                if (this.getClass() == o.getClass()) {
                    final StrokeStyle strokeStyle = (StrokeStyle)o;
                    boolean result = defaultResult;
                    if (this.antiAlias == strokeStyle.antiAlias) {
                        result = defaultResult;
                        if (Float.compare(strokeStyle.strokeWidth, this.strokeWidth) == 0) {
                            result = defaultResult;
                            if (Arrays.equals(this.dashIntervals, strokeStyle.dashIntervals)) {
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

    /**
     * For antialias false and width 1.0f, the result is (0 × 31 + bits of 1.0f) × 31 + 0, because
     * null intervals contribute 0.
     */
    @Override
    public int hashCode() {
        final int antiAliasBits = this.antiAlias ? 1 : 0;
        final float strokeWidth = this.strokeWidth;
        int floatToIntBits = 0;
        int strokeWidthBits;
        // -0.0f also counts as zero here and hashes to 0.
        if (strokeWidth != 0.0f) {
            strokeWidthBits = Float.floatToIntBits(strokeWidth);
        }
        else {
            strokeWidthBits = 0;
        }
        final int prefix = antiAliasBits * 31 + strokeWidthBits;
        final float[] dashIntervals = this.dashIntervals;
        if (dashIntervals != null) {
            floatToIntBits = Arrays.hashCode(dashIntervals);
        }
        return prefix * 31 + floatToIntBits;
    }

    /**
     * Sets stroke style, the subclass colour, width, antialiasing and a flat cap on the given
     * paint.
     */
    public final void applyToPaint(final Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(this.getColor());
        paint.setStrokeWidth(this.strokeWidth);
        paint.setAntiAlias(this.antiAlias);
        paint.setStrokeCap(Paint.Cap.BUTT);
        final float[] dashIntervals = this.dashIntervals;
        // With null intervals the paint's existing path effect is left untouched, so a reused
        // `Paint` keeps any dash set on it earlier.
        if (dashIntervals != null) {
            paint.setPathEffect(new DashPathEffect(dashIntervals, 0.0f));
        }
    }

    /**
     * True only for a positive width, so both 0 and negative widths give false.
     */
    @Override
    public boolean d() {
        return this.strokeWidth > 0.0f;
    }
}

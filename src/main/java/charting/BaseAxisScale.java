/*
 * Keeps the fixed settings of an axis scale and builds panning on top of the abstract valueAt. The
 * charting native library is loaded when the class initializes.
 */
package charting;

import util.NativeLibraries;

import app.data2.Range;

public abstract class BaseAxisScale implements AxisScale {
    static {
        // UnsatisfiedLinkError is swallowed, so the class still initializes when the library can't
        // be loaded.
        try {
            NativeLibraries.loadLibrary("charting");
        } catch (UnsatisfiedLinkError e) {
            // ignored
        }
    }

    public final boolean logScale;
    public final boolean inverted;
    public final int count;
    public final int precision;
    public final double max;
    public final double min;

    public BaseAxisScale(int precision, double max, double min, boolean logScale, boolean inverted, int count) {
        super();
        this.logScale = logScale;
        this.inverted = inverted;
        this.count = count;
        this.precision = precision;
        this.max = max;
        this.min = min;
    }

    @Override
    public final double getMin() {
        return min;
    }

    @Override
    public final double getMax() {
        return max;
    }

    @Override
    public final boolean isLogScale() {
        return logScale;
    }

    @Override
    public final int getPrecision() {
        return precision;
    }

    @Override
    public final int getCount() {
        return count;
    }

    @Override
    public final void shift(Range range, float px) {
        // Turns a pixel offset into a value offset by sampling valueAt at 0 and at px. For
        // example, if valueAt(0)=100 and valueAt(10)=105, diff is 5, so the range [20,30] becomes
        // [25,35]; an inverted axis negates diff and gives [15,25].
        double x0 = valueAt(0);
        double x1 = valueAt(px);
        double diff = x1 - x0;

        diff = inverted ? -diff : diff;

        range.offset(range.getMinValue() + diff, range.getMaxValue() + diff);
    }
}

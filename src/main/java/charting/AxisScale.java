package charting;

import app.data2.Range;

/**
 * Two-way mapping between data values and screen pixels; BaseAxisScale stores the settings and
 * leaves the mapping to subclasses.
 */
public interface AxisScale {
    /** Returns the lowest value of this scale */
    double getMin();

    /** Returns the highest value of this scale */
    double getMax();

    /**
     * BaseAxisScale returns precision and count unchanged, and neither affects shift.
     */
    int getPrecision();

    int getCount();

    /** Returns the screen pixel position that corresponds to the supplied value. */
    float toPixels(double value);

    /** Converts the supplied values into their corresponding screen pixels. */
    void transform(double[] values, float[] pixels, int size);

    /** Returns the underlying scale value for the supplied pixel position */
    double valueAt(float position);

    /** Returns {@code true} if this scale uses logarithmic mode */
    boolean isLogScale();

    /** Returns {@code true} if this scale is valid/usable */
    boolean isValid();

    /**
     * Shifts the values within a range of this scale by a pixel amount.
     * The effect is similar to a panning operation by an amount of pixels.
     * The range min and max values are updated by reference.
     */
    void shift(Range range, float px);
}

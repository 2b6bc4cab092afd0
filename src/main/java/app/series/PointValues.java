package app.series;

import com.scichart.core.model.DoubleValues;

/**
 * The tick values of an axis in data units: yValues the major ticks (label and tick positions),
 * xValues the minor ticks. The axis's FloatSeriesSource turns both into pixels.
 */
public final class PointValues {
    public final DoubleValues xValues = new DoubleValues();
    public final DoubleValues yValues = new DoubleValues();
}

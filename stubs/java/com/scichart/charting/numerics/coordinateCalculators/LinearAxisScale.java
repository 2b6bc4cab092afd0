// Stand-in for the SciChart library's linear coordinate calculator, written from the project's
// callers.
package com.scichart.charting.numerics.coordinateCalculators;

import charting.BaseAxisScale;

/**
 * Maps [min, max] linearly onto size pixels that start at offset; inverted runs the pixels from
 * max down to min.
 */
public class LinearAxisScale extends BaseAxisScale {
    public LinearAxisScale(int size, double min, double max, boolean inverted, int offset) {
        super(size, max, min, false, inverted, offset);
    }

    @Override
    public float toPixels(double value) {
        double fraction = (value - min) / (max - min);
        if (inverted) {
            fraction = 1 - fraction;
        }
        return (float) (count + fraction * precision);
    }

    @Override
    public void transform(double[] values, float[] pixels, int size) {
        for (int i = 0; i < size; i++) {
            pixels[i] = toPixels(values[i]);
        }
    }

    @Override
    public double valueAt(float position) {
        double fraction = (position - count) / (double) precision;
        if (inverted) {
            fraction = 1 - fraction;
        }
        return min + fraction * (max - min);
    }

    @Override
    public boolean isValid() {
        return precision > 0 && max > min;
    }
}

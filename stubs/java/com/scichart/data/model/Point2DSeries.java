// Stand-in for the SciChart library: the x/y/index buffers handed to a point resampler, written
// from the project's callers.
package com.scichart.data.model;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.IntegerValues;

/**
 * Holds (does not copy) the render data's x values, y values and source indices, so that a
 * resampler writes straight into them.
 */
public class Point2DSeries {
    public final DoubleValues xValues;
    public final DoubleValues yValues;
    public final IntegerValues indices;

    public Point2DSeries(DoubleValues xValues, DoubleValues yValues, IntegerValues indices) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.indices = indices;
    }
}

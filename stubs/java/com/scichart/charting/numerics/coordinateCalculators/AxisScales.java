// Stand-in for the SciChart library's coordinate calculator factory, written from the project's
// callers.
package com.scichart.charting.numerics.coordinateCalculators;

import app.axis.label.ChartFlags;
import charting.AxisScale;

public class AxisScales {
    private AxisScales() {
    }

    /**
     * A linear calculator over the axis' size and offset. Values grow to the right on a horizontal
     * axis and upwards on a vertical one; a flipped axis reverses that.
     */
    public static AxisScale a(ChartFlags layoutInfo, double min, double max) {
        boolean inverted = layoutInfo.enabledC == layoutInfo.enabledB;
        return new LinearAxisScale(layoutInfo.countD, min, max, inverted, layoutInfo.countE);
    }
}

/*
 * Refreshes a reused pair of float buffers from the bound AxisLabelHost target. It takes the
 * target's tick x and y values and its scale, resizes each buffer to its source count, and
 * converts each whole array with one scale.transform call per axis. getBuffers returns the same
 * pair every time, so readers see the latest refresh.
 */
package app.render;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import app.axis.label.AxisLabelHost;
import app.binding.ComponentBinding;
import app.series.PointValues;
import charting.AxisScale;

public final class BulkFloatConverter extends ComponentBinding implements FloatSeriesSource {

    public final FloatValuesPair buffers = new FloatValuesPair();

    public BulkFloatConverter() {
        super(AxisLabelHost.class);
    }

    @Override
    public final void refresh() {
        PointValues source = target.getTickValues();
        AxisScale scale = target.getScale();

        final DoubleValues xValues = source.xValues;
        final int xCount = xValues.size();

        final DoubleValues yValues = source.yValues;
        final int yCount = yValues.size();

        FloatValues xFloats = buffers.xValues;
        FloatValues yFloats = buffers.yValues;

        // Sizes are set before getItemsArray is read, so transform receives the arrays in use
        // after resizing; the same scale converts both x and y.
        yFloats.setSize(yCount);
        xFloats.setSize(xCount);
        scale.transform(xValues.getItemsArray(), xFloats.getItemsArray(), xCount);
        scale.transform(yValues.getItemsArray(), yFloats.getItemsArray(), yCount);
    }

    @Override
    public final FloatValuesPair getBuffers() {
        return buffers;
    }
}

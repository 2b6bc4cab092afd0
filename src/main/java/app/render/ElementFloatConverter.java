/*
 * Fills a reused pair of float buffers with pixel positions for the bound AxisLabelHost target's
 * tick values, converting one element at a time with scale.toPixels. All x values are converted
 * before y. Each buffer is resized to its source count before the loop, so every set index lies
 * within it.
 */
package app.render;

import com.scichart.core.model.DoubleValues;
import com.scichart.core.model.FloatValues;

import app.axis.label.AxisLabelHost;
import app.binding.ComponentBinding;
import app.series.PointValues;
import charting.AxisScale;

public final class ElementFloatConverter extends ComponentBinding implements FloatSeriesSource {

    public final FloatValuesPair buffers = new FloatValuesPair();

    public ElementFloatConverter() {
        super(AxisLabelHost.class);
    }

    @Override
    public final void refresh() {
        PointValues source = target.getTickValues();
        AxisScale scale = target.getScale();

        final DoubleValues xValues = source.xValues;
        final int xCount = xValues.size();
        final FloatValues xFloats = buffers.xValues;

        xFloats.setSize(xCount);
        for (int i = 0; i < xCount; i++) {
            // Both axes go through the single scale returned by getScale.
            xFloats.set(i, scale.toPixels(xValues.get(i)));
        }

        final DoubleValues yValues = source.yValues;
        final int yCount = yValues.size();
        final FloatValues yFloats = buffers.yValues;

        yFloats.setSize(yCount);
        for (int i = 0; i < yCount; i++) {
            yFloats.set(i, scale.toPixels(yValues.get(i)));
        }
    }

    @Override
    public final FloatValuesPair getBuffers() {
        return buffers;
    }
}

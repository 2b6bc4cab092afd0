/*
 * Callback that receives paired x and y value buffers with a count; the second form also passes a
 * flag and the axis host.
 */
package app.axis.label;

import com.scichart.core.model.FloatValues;

public interface SeriesDataConsumer {
    void consumeSeries(FloatValues xValues, FloatValues yValues, int count);

    void consumeSeriesWithAxis(FloatValues xValues, FloatValues yValues, int count, boolean enabled, AxisLabelHost axis);
}

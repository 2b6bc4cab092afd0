/*
 * Resamples x-y value series into a PointState. resample picks a SeriesRenderer from a static
 * table, first by the series time class and then by its value class. It wraps the state's x, y and
 * index buffers in a Point2DSeries, so the renderer writes straight into the render data. The x
 * scale's validity, precision and range, along with the series sort and completion flags, are
 * passed with it.
 */
package chart.series;

import com.scichart.data.model.Point2DSeries;
import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.axis.AxisRangeMode;
import app.data2.AxisLayout;
import app.timeseries.AbstractTimeSeries;
import app.timeseries.TimeSeries;
import app.timeseries.ValueSeries;
import charting.AxisScale;
import chart.hittest.HitTester;
import chart.hittest.PointStyle;
import chart.hittest.SeriesHitTestCalculator;
import chart.render.PointState;
import chart.state.RenderState;
import app.render2.SeriesRenderer;

import java.util.Map;

/** Represents an abstract renderable series of x-y values. */
public abstract class PointRenderableSeries extends BaseRenderableSeries {

    /** {@inheritDoc} */
    @Override
    public void resample(RenderState data, TimeSeries source, AxisRangeMode mode, NativePointResamplerFactory factory) {
        // isSupportedDataSeries accepts only ValueSeries, so the source cast holds for data set
        // through setDataSeries.
        PointState renderData = (PointState) data;
        final ValueSeries dataSeries = (ValueSeries) source;
        final Class timeClass = dataSeries.getTimeClass();
        final Class valueClass = dataSeries.getValueClass();
        SeriesRenderer seriesRenderer = null;
        // Two-level lookup: time class to a map, then value class to its renderer.
        Map map = (Map) NativePointResamplerFactory.b.get(timeClass);
        if (map != null)
            seriesRenderer = (SeriesRenderer) map.get(valueClass);
        // Output buffers are the render state's own arrays, not copies made here.
        Point2DSeries  pointSeries = new Point2DSeries(renderData.xValues, renderData.yValues, renderData.indices);
        AxisLayout layout = renderData.layout;
        // Only the x scale is passed on; the y scale is not read here.
        final AxisScale translator = renderData.xScale;
        final boolean valid = translator.isValid();
        final int precision = translator.getPrecision();
        final double max = translator.getMax();
        final double min = translator.getMin();
        final boolean sorted = dataSeries.isSorted();
        final boolean append = dataSeries.isComplete();
        // Here mode is the series axisMode value that updateAxes passes to resample.
        seriesRenderer.drawSeries(
                pointSeries,
                dataSeries.getDates(),
                dataSeries.getPrimarySeries(),
                mode,
                layout,
                valid,
                sorted,
                append,
                precision,
                max,
                min);

    }

    @Override
    public final boolean isSupportedDataSeries(AbstractTimeSeries dataSeries) {
        return dataSeries instanceof ValueSeries;
    }

    public PointRenderableSeries(PointState state, HitTester hitTester, SeriesHitTestCalculator hitTestCalculator) {
        super(state, hitTester, hitTestCalculator);
        // Every point series starts with a PointStyle, which subclasses may replace through
        // setStyle.
        setStyle(new PointStyle());
    }
}

// Stand-in for the SciChart library's two-line (band) series base, written from the project's
// callers. It resamples nothing, so its render data stays empty.
package com.scichart.charting.visuals.renderableSeries;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.axis.AxisRangeMode;
import app.chart.core.Property;
import app.timeseries.AbstractTimeSeries;
import app.timeseries.TimeSeries;
import chart.hittest.HitTester;
import chart.hittest.SeriesHitTestCalculator;
import chart.series.BaseRenderableSeries;
import chart.state.RenderState;
import paint.ColoredStroke;
import paint.StrokeStyle;

public abstract class TwoLineSeriesBase extends BaseRenderableSeries {
    /** Stroke of the first line. */
    public final Property<StrokeStyle> C = new Property<StrokeStyle>(invalidator, ColoredStroke.defaultStroke);
    /** Stroke of the second line. */
    public final Property<StrokeStyle> D = new Property<StrokeStyle>(invalidator, ColoredStroke.defaultStroke);

    public TwoLineSeriesBase(RenderState state, HitTester hitTester, SeriesHitTestCalculator hitTestCalculator) {
        super(state, hitTester, hitTestCalculator);
    }

    @Override
    public void resample(RenderState renderState, TimeSeries series, AxisRangeMode axisMode, NativePointResamplerFactory resamplerFactory) {
    }

    @Override
    public boolean isSupportedDataSeries(AbstractTimeSeries dataSeries) {
        return true;
    }
}

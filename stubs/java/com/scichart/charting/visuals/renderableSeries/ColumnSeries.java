// Stand-in for the SciChart library's column series, written from the project's callers. It
// resamples and draws nothing of its own.
package com.scichart.charting.visuals.renderableSeries;

import android.graphics.Color;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.axis.AxisRangeMode;
import app.chart3.FloatSeries;
import app.property.DoubleProperty;
import app.chart.core.Property;
import app.timeseries.AbstractTimeSeries;
import app.timeseries.TimeSeries;
import chart.hittest.HitTester;
import chart.hittest.SeriesHitTestCalculator;
import chart.series.BaseRenderableSeries;
import chart.state.RenderState;
import chart.stroke.PointCalculator;
import chart.hittest.StrokeCalculator;
import paint.ColorShader;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.PaintShader;
import paint.ShaderScope;

public class ColumnSeries extends BaseRenderableSeries {
    /** Fill of the columns. */
    public final Property<PaintShader> C = new Property<PaintShader>(invalidator, new ColorShader(Color.TRANSPARENT));
    /** Scope of the fill shader. */
    public final Property<ShaderScope> D = new Property<ShaderScope>(invalidator, ShaderScope.PerPrimitive);
    /** Column width as a share of the smallest x spacing. */
    public final DoubleProperty E = new DoubleProperty(invalidator, 0.8);
    /** The y value the columns start from. */
    public final DoubleProperty g = new DoubleProperty(invalidator, 0);

    public ColumnSeries() {
        this(new FloatSeries(), new StrokeCalculator(0), new PointCalculator());
    }

    public ColumnSeries(RenderState state, HitTester hitTester, SeriesHitTestCalculator hitTestCalculator) {
        super(state, hitTester, hitTestCalculator);
    }

    @Override
    public void drawSeries(DrawCanvas canvas, PaintFactory styleFactory, RenderState state) {
    }

    @Override
    public void resample(RenderState renderState, TimeSeries series, AxisRangeMode axisMode, NativePointResamplerFactory resamplerFactory) {
    }

    @Override
    public boolean isSupportedDataSeries(AbstractTimeSeries dataSeries) {
        return true;
    }
}

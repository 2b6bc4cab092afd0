package chart.series;

import android.support.annotation.NonNull;

import app.axis.label.AxisLabelHost;
import app.chart.core.EditTransaction;
import app.data2.Range;
import app.diagnostics.Finishable;
import app.diagnostics.FrameListener;
import app.diagnostics.LogBuffer;
import app.property.ChartView;
import app.chart.base.Hittable;
import app.chart.base.InvalidateSink;
import app.chart.base.Tooltipable;
import app.service.ServiceAware;
import app.theme.ThemeConsumer;
import charting.AxisScale;
import hittest.HitTestResult;
import chart.hittest.SeriesStyle;
import chart.state.RenderState;
import display.ReadLockable;
import paint.Renderable;
import app.timeseries.TimeSeries;

/**
 * A series that can be rendered on a chart surface.
 */
public interface RenderableSeries
        extends Renderable, ChartView, FrameListener, ThemeConsumer, Hittable, Finishable, Tooltipable,
        ServiceAware, InvalidateSink {

    /** Adds a listener for a RenderableSeries events
     * @param listener The listener. */
    void addListener(RenderableSeriesListener listener);

    /**
     * Gets the id of the x-axis this series belongs to.
     */
    String getXAxisId();

    /**
     * Gets the id of the y-axis this series belongs to.
     */
    String getYAxisId();

    /**
     * Gets the data series of this series, or null if it has none.
     */
    TimeSeries getDataSeries();

    /**
     * Gets whether this series has a data series, see {@link #getDataSeries()}.
     * @return true, if this series has a data series
     */
    boolean hasDataSeries();

    /**
     * Render data filled by updateAxes; read it under the lock from getLock.
     */
    RenderState getRenderData();

    /**
     * Gets whether this RenderableSeries is enabled. If false, it is not rendered.
     */
    boolean isEnabled();

    /**
     * Gets whether this series is highlightable
     * @return true if the series is hi-lightable.
     */
    boolean isHighlightable();

    /**
     * Gets the style applied to this RenderableSeries
     */
    SeriesStyle getStyle();

    /**
     * BaseRenderableSeries returns the colour of its brush here, or -1 when no brush is set.
     */
    int getSelectedIndex();

    /**
     * Returns true if this series can be rendered, false otherwise.
     *
     * @return true if this series is renderable.
     */
    boolean isRenderable();

    /**
     * Gets whether the x- and y- coordinates are flipped around (x becomes y, y becomes x)
     */
    boolean isFlipped();

    /**
     * Gets the data range for the given axis scale.
     *
     * @param axisRange the axis scale
     */
    Range getRendererForAxisRange(AxisScale axisRange);

    /**
     * Hit tests the series at the specified point.
     *
     * @param hitTestResult The hit test info
     * @param x             X coordinate
     * @param y             Y coordinate
     */
    void hitTest(@NonNull HitTestResult hitTestResult, float x, float y);

    /**
     * Selects the series at the specified point.
     *
     * @param hitTestResult The hit test info
     * @param x             X coordinate
     * @param y             Y coordinate
     */
    void selectAt(@NonNull HitTestResult hitTestResult, float x, float y);

    /**
     * Updates the render data of this series for the given axes.
     *
     * @param xAxis The x-axis
     * @param yAxis The y-axis
     * @param log   The buffer holding the current size
     */
    void updateAxes(AxisLabelHost xAxis, AxisLabelHost yAxis, LogBuffer log);

    /**
     * BaseRenderableSeries returns the snapshot of its data series, so a data series is required.
     */
    Range getRenderer();

    /**
     * Gets the lock of the data series.
     */
    ReadLockable getRenderPalette();

    /**
     * Gets the lock of the render data.
     */
    ReadLockable getLock();

    /**
     * Start hook; it is empty in BaseRenderableSeries.
     */
    void onStart();

    /**
     * Removes a registered renderable series listener.
     *
     * @param listener The RenderableSeriesListener to remove.
     */
    void removeListener(RenderableSeriesListener listener);

    /**
     * Returns the x-axis.
     *
     * @return the x-axis
     */
    AxisLabelHost getXAxis();

    /**
     * Gets the current y-axis.
     *
     * @return the y-axis.
     */
    AxisLabelHost getYAxis();

    /** Asks the chart to draw this series again. */
    void requestRedraw();

    /** Suspends the redraws of this series until the transaction ends. */
    EditTransaction createEditTransaction();

    /** Called when the series is loaded onto a surface. */
    void onLoad();
}

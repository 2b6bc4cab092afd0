/*
 * Base series that owns the data series, a RenderState, hit testing and style properties, and
 * links them to a chart surface. setDataSeries attaches an observer and marks the series dirty.
 * updateAxes then rebuilds renderData under its write lock, through the subclass resample,
 * whenever the series is dirty or the size or axis scales change. renderTo and the hit-test
 * methods read renderData under read locks and hand off to the subclass drawSeries or to the hit
 * tester and calculator. onAttach takes the surface and theme from the given services, and
 * onDetach clears them.
 */
package chart.series;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.media.session.g_2;
import android.util.Log;

import com.scichart.data.numerics.pointresamplers.NativePointResamplerFactory;

import app.axis.AxisRangeMode;
import app.axis.label.AxisLabelHost;
import app.chart3.ChartSurface;
import app.data2.Range;
import app.diagnostics.LogBuffer;
import app.dialog.AppCallbackHub;
import app.dialog.ViewCallbackHolder;
import app.property.BoolProperty;
import app.property.ChartView;
import app.property.DoubleProperty;
import app.chart.core.EditTransaction;
import app.property.FloatProperty;
import app.chart.base.InvalidateSink;
import app.chart.core.Property;
import app.services.AnnotationServices;
import app.services.ServiceContainer;
import app.theme.ChartTheme;
import app.theme.ThemeManager;
import app.timeseries.AbstractTimeSeries;
import app.timeseries.TimeSeries;
import app.util.Size;
import app.util.ValidityChecker;
import charting.AxisScale;
import chart.hittest.HitTestCalculator;
import hittest.HitTestResult;
import chart.hittest.HitTester;
import chart.hittest.SeriesHitTestCalculator;
import chart.hittest.SeriesStyle;
import chart.state.RenderState;
import display.ReadLockable;
import display.ReadWriteLockHolder;
import paint.ColoredStroke;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.StrokeStyle;
import util.Checks;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Subclasses supply drawSeries, resample and isSupportedDataSeries. Everything else about locking
 * and validity is handled here.
 */
public abstract class BaseRenderableSeries implements RenderableSeries {
    /**
     * Set when the render data must be recomputed on the next axes update.
     */
    public volatile boolean dirty;

    /**
     * Replaced only through setStyle, which detaches the old style and attaches the new one.
     */
    public SeriesStyle style;
    public final RenderState renderData;
    public final HitTester hitTester;
    public final HitTestCalculator hitTestCalculator;
    public final androidx.biometric.InvalidatingHolder invalidator = new androidx.biometric.InvalidatingHolder(12, this);
    public final BoolProperty enabled = new BoolProperty(new ValidityChecker(11,  this), true);
    public final BoolProperty flipped = new BoolProperty(new AppCallbackHub(13, this), false);
    public final Property<AxisRangeMode> axisMode = new Property<>(invalidator, AxisRangeMode.Auto);
    /**
     * LineRenderableSeries turns ClosedLines into a closed polyline in onUpdate.
     */
    public final Property<DrawMode> drawMode = new Property<>(invalidator, DrawMode.Gaps);
    public final DoubleProperty offset = new DoubleProperty(invalidator, 0);
    public final Property<StrokeStyle> brushStyle = new Property<>(invalidator, ColoredStroke.defaultStroke);
    /**
     * A value of 0 makes the line series and the filled band skip drawing.
     */
    public final FloatProperty strokeWidth = new FloatProperty(invalidator, 1);
    public final Property<String> xAxisId = new Property<>(invalidator, "DefaultAxisId");
    public final Property<String> yAxisId = new Property<>(invalidator, "DefaultAxisId");
    public final BoolProperty selectable = new BoolProperty(invalidator, false);
    
    /**
     * Reused by renderTo for clipping, so no Rect is allocated per frame.
     */
    public final Rect bounds = new Rect();
    public final ServiceContainer services = new ServiceContainer();
    public final ArrayList<RenderableSeriesListener> pendingListeners = new ArrayList<>();
    /**
     * Guarded by this object's monitor, which addListener, removeListener and notifyListeners all
     * take.
     */
    public final ArrayList<RenderableSeriesListener> listeners = new ArrayList<>();
    /**
     * Registered on the current data series by setDataSeries. It sets dirty and invalidates when
     * the data changes.
     */
    public final SeriesInvalidator invalidationListener = new SeriesInvalidator(this);
    public final ArrayList<Object> registeredObjects = new ArrayList<>();
    public final BoolProperty highlightable = new BoolProperty(new ViewCallbackHolder(this), true);
    /**
     * Updated by updateAxes when a different axis instance is passed in.
     */
    public AxisLabelHost xAxis;
    public AxisLabelHost yAxis;
    public TimeSeries dataSeries;
    /**
     * Set in onAttach and cleared in onDetach. While null, invalidate does nothing.
     */
    public ChartSurface surface;

    /**
     * Locks the given series so it cannot interleave with addListener or removeListener. The count
     * is read once before the loop starts.
     */
    public static void notifyListeners(BaseRenderableSeries renderableSeries, ArrayList<RenderableSeriesListener> listeners) {
        synchronized (renderableSeries) {
            for (int i = 0, count = listeners.size(); i < count; i++) {
                listeners.get(i).onSeriesChanged(renderableSeries);
            }
        }
    }

    @Override
    public final boolean isRenderable() {
        // All three must hold. A disabled series with ready data is still not renderable.
        return dataSeries != null && dataSeries.isReady() && enabled.value;
    }

    @Override
    public int getSelectedIndex() {
        StrokeStyle brush = brushStyle.value;
        // Returns the brush color when a brush is set, or -1 when it is null.
        return brush != null ? brush.getColor() : -1;
    }

    /** {@inheritDoc} */
    @Override
    public final void hitTest(@NonNull HitTestResult hitTestResult, float x, float y) {
        Checks.requireNonNull(hitTestResult, "hitTestResult");
        // Clearing first means every early return leaves an empty, non-hit result.
        hitTestResult.clear();
        if (dataSeries == null) {
            return;
        }
        ReadWriteLockHolder dataLock = dataSeries.getLock();
        ReadWriteLockHolder renderLock = renderData.getLock();
        // Takes the data lock, then the render lock, and releases them in reverse order in the
        // finally block. selectAt uses the same order.
        dataLock.readLock();
        renderLock.readLock();
        try {
            final boolean valid = renderData.isValid();
            if (!valid) {
                return;
            }
            boolean flipped = renderData.isFlipped();
            // When the render state is flipped, screen x and y are passed swapped so the
            // calculator works in the series' own axes.
            if (flipped) {
                hitTestCalculator.calculateHit(hitTestResult, y, x);
            } else {
                hitTestCalculator.calculateHit(hitTestResult, x, y);
            }
            // The hit tester runs only as a fallback when the calculator reports no hit.
            if (!hitTestResult.isHit) {
                hitTester.onHitTest(hitTestResult);
            }
        } finally {
            renderLock.unlockRead();
            dataLock.unlockRead();
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void selectAt(@NonNull HitTestResult hitTestResult, float x, float y) {
        Checks.requireNonNull(hitTestResult, "hitTestResult");
        // Same flow as hitTest, but it calls the selection methods of the calculator and hit
        // tester.
        hitTestResult.clear();
        if (dataSeries == null) {
            return;
        }
        ReadWriteLockHolder dataLock = dataSeries.getLock();
        ReadWriteLockHolder renderLock = renderData.getLock();
        dataLock.readLock();
        renderLock.readLock();
        try {
            final boolean valid = renderData.isValid();
            if (!valid) {
                return;
            }
            boolean flipped = renderData.isFlipped();
            if (flipped) {
                hitTestCalculator.calculateSelection(hitTestResult, y, x);
            } else {
                hitTestCalculator.calculateSelection(hitTestResult, x, y);
            }
            if (!hitTestResult.isHit) {
                hitTester.onSelect(hitTestResult);
            }
        } finally {
            renderLock.unlockRead();
            dataLock.unlockRead();
        }
    }

    /** {@inheritDoc} */
    @Override
    public final void updateAxes(AxisLabelHost xAxis, AxisLabelHost yAxis, LogBuffer log) {
        final Size size = log.level;
        final AxisScale xAxisState = xAxis.getScale();
        final AxisScale yAxisState = yAxis.getScale();
        // Scales are compared by identity, so only a new scale object counts as a change; the size
        // comparison goes through Objects.equals. If none of these changed and dirty is false, the
        // render data stays as it is.
        final boolean viewportChanged = dirty || !Objects.equals(renderData.getViewportSize(), size)
                || renderData.getXAxisScale() != xAxisState
                || renderData.getYAxisScale() != yAxisState;
        if (!viewportChanged) {
            return;
        }
        TimeSeries dataSeries = this.dataSeries;
        ReadWriteLockHolder renderLock = this.renderData.getLock();
        renderLock.lockWrite();
        try {
            // Both precisions must exceed 1, and the size must be neither 0x0 nor 1x1. For
            // example, 1x0 still passes.
            boolean axesValid =
                    isRenderable()
                            && xAxisState != null && xAxisState.getPrecision() > 1
                            && yAxisState != null && yAxisState.getPrecision() > 1
                            && !(size.width == 0 && size.height == 0 || size.width == 1 && size.height == 1)
                            && renderData.accepts(dataSeries, xAxisState);

            boolean updated = false;
            if (axesValid) {
                try {
                    renderData.setAxes(xAxisState, yAxisState, size);
                    // The resampler factory is created once and kept in its static field for later
                    // calls.
                    NativePointResamplerFactory resamplerFactory = NativePointResamplerFactory.a;
                    if (resamplerFactory == null) {
                        resamplerFactory = new NativePointResamplerFactory();
                        NativePointResamplerFactory.a = resamplerFactory;
                    }
                    resample(renderData, dataSeries, axisMode.value, resamplerFactory);
                    boolean sorted = dataSeries.isSorted();
                    dataSeries.isComplete();
                    renderData.setSorted(sorted);
                    renderData.commit(dataSeries);
                    updated = true;
                } catch (Exception e) {
                    Log.e("Exception", null, e);
                }
            }
            // Invalid axes or a failed resample both leave the render data cleared rather than
            // stale.
            if (!updated) {
                renderData.clear();
            }
        } finally {
            renderLock.unlockWrite();
        }
        // Runs only when a different axis instance is passed. The field is replaced between the
        // two addObserver calls.
        if (xAxis != this.xAxis) {
            log.addObserver(this.xAxis);
            this.xAxis = xAxis;
            log.addObserver(this.xAxis);
        }
        if (yAxis != this.yAxis) {
            log.addObserver(this.yAxis);
            this.yAxis = yAxis;
            log.addObserver(this.yAxis);
        }
        if (dirty) {
            try {
                log.addObserver(this.xAxis);
                log.addObserver(this.yAxis);
            } finally {
                // In a finally block, so dirty is reset even if addObserver throws.
                dirty = false;
            }
        }
    }

    @Override
    public final void onDetach() {
        g_2.detach(this, null);
        g_2.detach(this, null);
        g_2.detach(this, style);
        g_2.detach(this, hitTestCalculator);
        g_2.detach(this, hitTester);
        // Nulling the surface makes any later invalidate a no-op until the next onAttach.
        surface = null;
        services.detach();
        resetRenderState();
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final String getXAxisId() {
        return xAxisId.value;
    }

    @Override
    public final String getYAxisId() {
        return yAxisId.value;
    }

    @Override
    public final ReadLockable getRenderPalette() {
        // Dereferences dataSeries directly, so a data series must be set first. getRenderer and
        // getRendererForAxisRange do the same.
        return dataSeries.getLock();
    }

    @Override
    public final EditTransaction createEditTransaction() {
        return new EditTransaction(this);
    }

    @Override
    public Range getRenderer() {
        return dataSeries.getSnapshot();
    }

    /** {@inheritDoc} */
    @Override
    public final void renderTo(DrawCanvas canvas, PaintFactory styleFactory) {
        final Rect bounds = this.bounds;
        final RenderState renderState = this.renderData;
        final ReadWriteLockHolder renderLock = renderState.getLock();
        renderLock.readLock();
        try {
            // Draws only when the render data is valid, the series is renderable and no edit
            // transaction suspends it.
            boolean doDraw = renderState.isValid() && isRenderable() && !EditTransaction.isSuspended(this);
            if (doDraw) {
                // When selectable, drawing is clipped to computeBounds between beginDraw and
                // finish. finish runs even if drawSeries throws.
                if (selectable.value) {
                    canvas.beginDraw();
                    try {
                        computeBounds(bounds);
                        canvas.clipRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
                        drawSeries(canvas, styleFactory, renderState);
                    } finally {
                        canvas.finish();
                    }
                } else {
                    drawSeries(canvas, styleFactory, renderState);
                }
            }
        } finally {
            renderLock.unlockRead();
        }
    }

    @Override
    public final boolean isHighlightable() {
        return highlightable.value;
    }

    @Override
    public final SeriesStyle getStyle() {
        return style;
    }

    @Override
    public final TimeSeries getDataSeries() {
        return dataSeries;
    }

    @Override
    public final boolean isEnabled() {
        return enabled.value;
    }

    @Override
    public Range getRendererForAxisRange(AxisScale translator) {
        return dataSeries.queryRange(translator);
    }

    @Override
    public final boolean isFlipped() {
        return flipped.value;
    }

    @Override
    public final ReadLockable getLock() {
        return renderData.getLock();
    }

    @Override
    public final AnnotationServices getServices() {
        return services;
    }

    @Override
    public final boolean isAttached() {
        return services.attached;
    }

    @Override
    public final boolean hasDataSeries() {
        return dataSeries != null;
    }

    @Override
    public final Context getContext() {
        // Returns null before attach and after detach.
        ChartView chartView = surface;
        return chartView != null ? chartView.getContext() : null;
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        this.services.attach(services);
        // The given services must provide a ChartSurface, because its theme is read on the next
        // line.
        surface = services.getService(ChartSurface.class);
        ChartTheme chartTheme = ThemeManager.getCachedTheme(surface.getTheme());
        // The theme is applied only when the ThemeManager has it cached.
        if (chartTheme != null)
            useTheme(chartTheme);
        g_2.attach(this, hitTester);
        g_2.attach(this, hitTestCalculator);
        g_2.attach(this, null);
        g_2.attach(this, null);
        g_2.attach(this, style);
        // Runs after theme and attachments are set, so the render data starts empty on the new
        // surface.
        resetRenderState();
    }

    /** {@inheritDoc} */
    @Override
    public void useTheme(ChartTheme chartTheme)
    {
    }

    public void resetRenderState()
    {
        // Shared by onAttach and onDetach.
        this.renderData.reset();
    }

    @Override
    public final void onLoad()
    {

    }

    /**
     * Hook for subclasses. onEvent calls it only while the render data is valid.
     */
    public void onUpdate()
    {

    }

    @Override
    public final void onEvent(PaintFactory styleFactory, LogBuffer log) {
        if(renderData.isValid())
            onUpdate();
    }

    @Override
    public final void onFinished()
    {

    }

    @Override
    public final RenderState getRenderData() {
        return renderData;
    }

    /** {@inheritDoc} */
    @Override
    public final AxisLabelHost getXAxis() {
        return xAxis;
    }

    /** {@inheritDoc} */
    @Override
    public final AxisLabelHost getYAxis() {
        return yAxis;
    }

    /**
     * Creates this renderable series with the specified render state, hit tester and hit test calculator.
     */
    public BaseRenderableSeries(@NonNull RenderState state, HitTester hitTester, SeriesHitTestCalculator hitTestCalculator) {
        this.renderData = state;
        this.hitTester = hitTester;
        this.hitTestCalculator = hitTestCalculator;
        // Lets services.getService(RenderableSeries.class) return this series.
        services.register(RenderableSeries.class, this);
    }

    @Override
    public final void requestRedraw()
    {
        invalidate();
    }

    public abstract void drawSeries(DrawCanvas surface, PaintFactory styleFactory, RenderState state);

    public abstract void resample(RenderState renderState, TimeSeries series, AxisRangeMode axisMode, NativePointResamplerFactory resamplerFactory);

    public abstract boolean isSupportedDataSeries(AbstractTimeSeries dataSeries);

    /**
     * Passing the same instance does nothing, and null detaches the current data. An unsupported
     * type throws before any field changes. dirty forces the next updateAxes to rebuild even if
     * the size and scales are unchanged.
     */
    public final void setDataSeries(AbstractTimeSeries series) {
        if (dataSeries == series) {
            return;
        }
        if (!(series == null || isSupportedDataSeries(series))) {
            throw new UnsupportedOperationException(String.format("%s is not valid DataSeries type", series.getClass().getSimpleName()));
        }
        if (this.dataSeries != null) {
            this.dataSeries.removeObserver(this.invalidationListener);
        }
        this.dataSeries = series;
        this.dirty = true;
        if (this.dataSeries != null) {
            this.dataSeries.addObserver(this.invalidationListener);
        }
        invalidate();
    }

    public final void setStyle(SeriesStyle style) {
        if (this.style == style) {
            return;
        }
        // Detaches the old style before attaching the new one.
        g_2.detach(this, this.style);
        this.style = style;
        g_2.attach(this, this.style);
        invalidate();
    }

    @Override
    public final void invalidate() {
        // Changes made during an edit transaction do not reach the surface.
        if (EditTransaction.isSuspended(this)) {
            return;
        }
        InvalidateSink chartView = surface;
        if (chartView != null) {
            chartView.invalidate();
        }
    }

    @Override
    public final void addListener(RenderableSeriesListener l) {
        Checks.requireNonNull(l, "listener");
        synchronized (this) {
            // Duplicates are ignored, and null is rejected before the lock is taken.
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    @Override
    public final synchronized void removeListener(RenderableSeriesListener l) {
        listeners.remove(l);
    }

    /**
     * Count is used as the origin and precision as the extent. With an x scale of count 10 and
     * precision 200, left is 10 and right is 210. Flipped state swaps which scale feeds the
     * horizontal and vertical edges, and both scales must have been set by updateAxes.
     */
    public final void computeBounds(Rect bounds) {
        final RenderState data = this.renderData;
        final AxisScale xAxisState = data.getXAxisScale();
        final AxisScale yAxisState = data.getYAxisScale();
        if (data.isFlipped()) {
            bounds.left = yAxisState.getCount();
            bounds.right = bounds.left + yAxisState.getPrecision();
            bounds.top = xAxisState.getCount();
            bounds.bottom = bounds.top + xAxisState.getPrecision();
        } else {
            bounds.left = xAxisState.getCount();
            bounds.right = bounds.left + xAxisState.getPrecision();
            bounds.top = yAxisState.getCount();
            bounds.bottom = bounds.top + yAxisState.getPrecision();
        }
    }
}

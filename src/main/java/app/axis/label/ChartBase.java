/*
 * Base for an axis on a chart surface. It holds axis properties, a layout rectangle and a
 * coordinate calculator built from layout flags and the visible range, and it attaches five helper
 * components to its service container. onInvalidate sets needsUpdate and needsMeasure and asks the
 * series area to redraw. updateLayoutState re-measures when needsMeasure is set, onEvent lays out
 * and sizes tick series when needsUpdate is set, and renderTo draws the painters. Bounds, flip and
 * orientation changes rebuild the calculator under the write lock. seriesArea is set by onAttach
 * and cleared by onDetach.
 */
package app.axis.label;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.View;

import java.util.HashMap;

import app.chart.axis.AxisBase;
import app.dialog.AppCallbackHub;
import display.ReadWriteLockHolder;
import app.data2.DoubleRange;
import app.data2.Range;
import data.RangeFactory;
import paint.DrawCanvas;
import paint.PaintFactory;
import paint.DelegatingCanvas;
import app.util.Size;
import chart.options.ClipMode;
import charting.AxisScale;
import app.property.BoolProperty;
import app.properties.IntProperty;
import app.chart.base.InvalidateSink;
import app.chart.core.Property;
import app.chart.core.EditTransaction;
import app.diagnostics.ChannelGroups;
import app.diagnostics.LogBuffer;
import app.services.AnnotationServices;
import chart.axes.EmptyAxisEvent;
import app.services.ServiceContainer;
import app.styles.StyleSetBase;
import app.chart3.ChartSurface;
import app.theme.ChartTheme;
import app.theme.ThemeManager;
import app.util.ValidityChecker;
import app.chart3.RenderableSeriesArea2;
import app.data2.RangeMode;

public abstract class ChartBase extends ChartBase2 implements AxisLabelHost {

    /**
     * The chart surface found in onAttach; null before attach and after detach, and invalidation
     * is skipped while it is null.
     */
    public ChartSurface seriesArea;
    public final String defaultAxisId;
    public final int maxLabelCount;
    /**
     * Layout results the annotation layer fills during updateLayoutState; emptied instead while
     * the axis is GONE.
     */
    public final PooledLayoutState dataBuffer;
    /**
     * Inputs for the coordinate calculator, rewritten by updateLayoutInfo: clipping, flip and
     * horizontal flags, axis length in pixels and offset from the series area. getLayoutOrder
     * returns that offset.
     */
    public final ChartFlags layoutInfo;

    @NonNull
    public final LabelProvider surface;

    public LabelLayoutController primaryAxisPainter;
    public TickLabelContributor seriesPainter;
    public LabelStyleController secondaryAxisPainter;
    public AnnotationLayer axisLayout;
    /** Tick values in data units, which the seriesSource turns into pixels. */
    public final app.series.PointValues tickValues = new app.series.PointValues();

    public AxisBase layoutManager;
    public AxisScale coordinateCalculator;

    @NonNull
    public AxisBinding cursorModifier;

    /**
     * Bounds last stored by setLayoutBounds; layout width and height and the offset in
     * updateLayoutInfo are read from it.
     */
    public final Rect layoutRect;

    /**
     * One shared instance serves as the default value of defaultStyle for every axis.
     */
    public static final LabelLayoutParams DEFAULT_LISTENER = new LabelLayoutParams();
    /**
     * Set by onInvalidate and by updateLayoutState after a measure, cleared by onEvent; volatile,
     * so a write on one thread is seen by a reader on another.
     */
    public volatile boolean needsUpdate;

    public boolean flipped;
    public final BoolProperty clipped;
    public final BoolProperty animated;
    public final Property defaultStyle;
    public final Property autoRangeMode;
    public int orientation;
    public final IntProperty labelCount;
    public final Property coordinateMode;
    public final BoolProperty autoRange;

    /**
     * Guards layoutInfo: rebuildCoordinates rewrites it while holding the write lock.
     */
    public final ReadWriteLockHolder updateLock;
    public int visibility;
    /**
     * Set by onInvalidate and cleared at the start of the measuring step in updateLayoutState.
     */
    public volatile boolean needsMeasure;
    /**
     * Wraps the current coordinate calculator; scrollByPixels shifts ranges through its target. A
     * new wrapper replaces it on every rebuildCoordinates.
     */
    public ValidityChecker coordinateCache;

    public ChartBase(@NonNull DoubleRange defaultRange, @NonNull LayoutContainer surface) {
        super(defaultRange);

        this.clipped = new BoolProperty(this.viewHelper, true);
        this.animated = new BoolProperty(this.viewHelper, true);
        this.defaultStyle = new Property(this.viewHelper, DEFAULT_LISTENER);
        this.autoRangeMode = new Property(this.viewHelper, LabelPlacement.Auto);
        this.coordinateMode = new Property(this.viewHelper, LabelOrientation.Auto);
        // Default 17; getGravity returns this value and TextLabelBase passes it to Gravity.apply
        // to place the title.
        this.labelCount = new IntProperty(this.viewHelper, 17);
        this.autoRange = new BoolProperty(new AppCallbackHub(12, this));
        this.layoutInfo = new ChartFlags();
        this.updateLock = new ReadWriteLockHolder();
        this.dataBuffer = new PooledLayoutState();
        this.defaultAxisId = "DefaultAxisId";
        this.maxLabelCount = 5;
        this.orientation = 0;
        this.needsUpdate = false;
        this.needsMeasure = false;
        this.layoutRect = new Rect();

        // Registers this axis in its own service container under the AxisLabelHost key.
        services.register(AxisLabelHost.class, this);

        this.surface = surface;
        // The container keeps a back reference to this axis as its layout state; child clipping is
        // turned off so children may draw outside its bounds.
        surface.layoutState = this;
        surface.setClipChildren(false);

        // The three auto-tick properties follow autoRange only while they still hold their
        // defaults; values already set explicitly are left alone.
        boolean auto = this.autoRange.value;

        BoolProperty base0 = this.autoTicks;
        if (base0.usesDefault)
            base0.applyDefault(auto);

        BoolProperty base1 = this.autoMajorTicks;
        if (base1.usesDefault)
            base1.applyDefault(auto);

        BoolProperty base2 = this.autoMinorTicks;
        if (base2.usesDefault)
            base2.applyDefault(auto);

        // Each component is installed by the same steps: detach the old one, store and attach the
        // new one, then invalidate. The identity check passes here because each component is
        // freshly created.
        LabelLayoutController newPrimaryPainter = new LabelLayoutController();
        LabelLayoutController oldPrimaryPainter = this.primaryAxisPainter;
        if (oldPrimaryPainter != newPrimaryPainter) {
            ChartBase2.detachServices(this, oldPrimaryPainter);
            this.primaryAxisPainter = newPrimaryPainter;
            ChartBase2.attachServices(this, newPrimaryPainter);
            onInvalidate(true);
        }

        TickLabelRenderer newSeries = new TickLabelRenderer();
        TickLabelContributor oldSeries = this.seriesPainter;
        if (oldSeries != newSeries) {
            ChartBase2.detachServices(this, oldSeries);
            this.seriesPainter = newSeries;
            ChartBase2.attachServices(this, newSeries);
            onInvalidate(true);
        }

        LabelStyleController seriesPainterNew = new LabelStyleController();
        LabelStyleController seriesPainter = this.secondaryAxisPainter;
        if (seriesPainter != seriesPainterNew) {
            ChartBase2.detachServices(this, seriesPainter);
            this.secondaryAxisPainter = seriesPainterNew;
            ChartBase2.attachServices(this, seriesPainterNew);
            onInvalidate(true);
        }

        com.scichart.charting.visuals.axes.AxisPainterLayout axisLayoutNew = new com.scichart.charting.visuals.axes.AxisPainterLayout();
        AnnotationLayer axisLayoutExisting = this.axisLayout;
        if (axisLayoutExisting != axisLayoutNew) {
            ChartBase2.detachServices(this, axisLayoutExisting);
            this.axisLayout = axisLayoutNew;
            ChartBase2.attachServices(this, axisLayoutNew);
            onInvalidate(true);
        }

        AxisBinding cursorNew = new AxisBinding();
        AxisBinding cursor = this.cursorModifier;
        if (cursor != cursorNew) {
            ChartBase2.detachServices(this, cursor);
            this.cursorModifier = cursorNew;
            ChartBase2.attachServices(this, cursorNew);
            onInvalidate(true);
        }
    }

    @Override
    public final void updateLayoutState() {
        // Runs only after onInvalidate has set needsMeasure. The style set and legend refresh
        // first, and the flag is cleared in finally even if they throw. A VISIBLE or INVISIBLE
        // axis then has the annotation layer fill dataBuffer and sets needsUpdate so the next
        // onEvent sizes tick series; a GONE axis only empties dataBuffer.
        if (this.needsMeasure) {
            try {
                ((StyleSetBase) this.styleSet).update();
                this.legend.refresh();
            } finally {
                this.needsMeasure = false;
            }
            if (this.visibility != View.GONE) {
                try {
                    AnnotationLayer axisLayout = this.axisLayout;
                    LabelLayoutController primaryAxisPainter = this.primaryAxisPainter;
                    LabelStyleController secondaryAxisPainter = this.secondaryAxisPainter;
                    PooledLayoutState dataBuffer = this.dataBuffer;
                    ((com.scichart.charting.visuals.axes.AxisPainterLayout) axisLayout).a(primaryAxisPainter, secondaryAxisPainter, dataBuffer);
                } finally {
                    this.needsUpdate = true;
                }
            } else {
                this.dataBuffer.clear();
            }
        }
    }

    @Override
    public final void setFlipped(boolean flipped) {
        this.flipped = flipped;
        com.scichart.charting.visuals.axes.AxisPainterLayout axisLayout = (com.scichart.charting.visuals.axes.AxisPainterLayout) this.axisLayout;
        if (axisLayout.b) {
            axisLayout.e(axisLayout.c);
        }
        LabelLayoutController primaryAxisPainter = this.primaryAxisPainter;
        if (primaryAxisPainter.attached) {
            primaryAxisPainter.onDetach();
            primaryAxisPainter.onAttach(services);
        }
        LabelStyleController secondaryAxisPainter = this.secondaryAxisPainter;
        if (secondaryAxisPainter.attached) {
            secondaryAxisPainter.onDetach();
            secondaryAxisPainter.onAttach(services);
        }
        rebuildCoordinates();
        onInvalidate(true);
    }

    @Override
    public final void getBoundsRelativeTo(RectF bounds, ChartSurface chartSurface) {
        View view = (View) this.surface;
        android.support.v4.media.ChartValueUtils.getBoundsRelativeTo(view, chartSurface, bounds);
    }

    /**
     * Pans by a pixel distance. A copy of the visible range is shifted through the cached
     * calculator, optionally pulled back inside the maximum range, clamped, and applied with a
     * zero animation duration.
     */
    public final void scrollByPixels(float pixels, ClipMode clipMode) {
        ValidityChecker coordinateCache = this.coordinateCache;
        Range range = RangeFactory.copy(visibleRange);
        ((AxisScale) coordinateCache.target).shift(range, pixels);
        ClipMode none = ClipMode.None;
        if (clipMode != none) {
            int maxChanged = 0;
            Range maximumRange = calculateMaximumRange(false);
            if (clipMode != none) {
                Range clippedRange = RangeFactory.copy(range);
                clippedRange.intersect(maximumRange, RangeMode.MinMax);
                int minChanged;
                if (clippedRange.getMin().compareTo(range.getMin()) != 0) {
                    minChanged = 1;
                } else {
                    minChanged = 0;
                }
                if (clippedRange.getMax().compareTo(range.getMax()) != 0) {
                    maxChanged = 1;
                }
                double from;
                double to;
                if (maxChanged != 0) {
                    from = range.getMaxValue();
                    to = clippedRange.getMaxValue();
                } else {
                    from = range.getMinValue();
                    to = clippedRange.getMinValue();
                }
                // The slide keeps the range's width and moves the clipped edge back to the limit,
                // with the max side deciding when both ends were clipped. Example: shifted range
                // 5..15 and maximum 0..12 give intersection 5..12, so maxChanged is set, shift is
                // 15 - 12 = 3, and offset receives 2 and 12.
                double shift = from - to;
                range.offset(range.getMinValue() - shift, range.getMaxValue() - shift);
                // After the slide, the intersection replaces the range for ordinal 1 always, for 2
                // only when the min was not clipped, for 3 only when the max was not clipped, and
                // for 4 only when both ends were clipped; any other mode keeps the slid range.
                int ordinal = clipMode.ordinal();
                if (ordinal == 1
                        || (ordinal != 2 ? ordinal != 3 ? ordinal == 4 && minChanged != 0 && maxChanged != 0 : maxChanged == 0 : minChanged == 0)) {
                    range.assign(clippedRange);
                }
            }
        }
        clampToRange(range);
        animateRange(range, 0L);
    }

    /**
     * Nothing is contributed while an edit transaction suspends this axis.
     */
    @Override
    public final void contributeRenderPass(DelegatingCanvas target, PaintFactory factory, ChannelGroups context) {
        if (!EditTransaction.isSuspended(this)) {
            seriesPainter.contributeRenderPass(target, factory, context);
        }
    }

    /**
     * The axis length is the width when horizontal and the height otherwise. It falls back to the
     * renderable series area's size while this axis measures zero. The offset is this axis's start
     * minus the series area's start; for example, left 120 against area left 80 gives 40. Without
     * attached services or a renderable area, the offset is 0.
     */
    public final void updateLayoutInfo(ChartFlags layoutInfo) {
        layoutInfo.enabledA = clipped.value;
        layoutInfo.enabledB = flipped;
        layoutInfo.enabledC = isHorizontal();
        boolean horizontal = isHorizontal();
        int size;
        if (horizontal) {
            size = getLayoutWidth();
        } else {
            size = getLayoutHeight();
        }
        if (size == 0) {
            ChartSurface seriesArea = this.seriesArea;
            if (seriesArea != null) {
                RenderableSeriesArea2 renderableSeriesArea = seriesArea.getRenderableSeriesArea();
                if (renderableSeriesArea != null) {
                    size = horizontal ? renderableSeriesArea.getLayoutWidth() : renderableSeriesArea.getLayoutHeight();
                }
            }
        }
        layoutInfo.countD = size;
        RenderableSeriesArea2 renderableSeriesArea;
        int offset;
        if (services.attached && (renderableSeriesArea = this.seriesArea.getRenderableSeriesArea()) != null) {
            Rect areaRect = renderableSeriesArea.getLayoutRect();
            boolean horizontalLayout = isHorizontal();
            Rect layoutRect = this.layoutRect;
            int start;
            int areaStart;
            if (horizontalLayout) {
                start = layoutRect.left;
                areaStart = areaRect.left;
            } else {
                start = layoutRect.top;
                areaStart = areaRect.top;
            }
            offset = start - areaStart;
        } else {
            offset = 0;
        }
        layoutInfo.countE = offset;
    }

    @Override
    public final boolean containsPoint(float x, float y) {
        View view = (View) this.surface;
        return android.support.v4.media.ChartValueUtils.containsPoint(view, x, y);
    }

    @Override
    public final CharSequence formatTooltip(Comparable value) {
        // Tooltips use the legend's label format, while formatValue uses its tick format.
        return legend.formatLabel(value);
    }

    /**
     * Marks the data range and the maximum range as stale, so getDataRange and
     * calculateMaximumRange recompute them on their next call.
     */
    @Override
    public final void onSurfaceReady() {
        AxisBase layoutManager = this.layoutManager;
        layoutManager.pendingRangeUpdate = true;
        layoutManager.pendingLayout = true;
    }

    @Override
    public final LabelLayoutParams getDefaultStyle() {
        return (LabelLayoutParams) defaultStyle.value;
    }

    @Override
    public final void onPrepare() {
        seriesSource.refresh();
    }

    @Override
    public final Range calculateMaximumRange(boolean force) {
        AxisBase layoutManager = this.layoutManager;
        if (layoutManager.pendingLayout || force) {
            try {
                layoutManager.updateAxisRange(force);
            } finally {
                layoutManager.pendingLayout = false;
            }
        }
        Range maximumRange = layoutManager.visibleRange;
        clampToRange(maximumRange);
        return maximumRange;
    }

    @Override
    public final void setLayoutBounds(int left, int top, int right, int bottom) {
        Rect layoutRect = this.layoutRect;
        if (layoutRect.left != left || layoutRect.top != top || layoutRect.right != right || layoutRect.bottom != bottom) {
            layoutRect.width();
            layoutRect.height();
            layoutRect.set(left, top, right, bottom);
            surface.setLayoutBounds(left, top, right, bottom);
            layoutRect.width();
            layoutRect.height();
            rebuildCoordinates();
            onInvalidate(true);
        }
    }

    @Override
    public final void onEvent(PaintFactory factory, LogBuffer state) {
        if (needsUpdate) {
            try {
                if (visibility != View.GONE) {
                    AnnotationLayer axisLayout = this.axisLayout;
                    LabelLayoutController primaryAxisPainter = this.primaryAxisPainter;
                    LabelStyleController secondaryAxisPainter = this.secondaryAxisPainter;
                    ((com.scichart.charting.visuals.axes.AxisPainterLayout) axisLayout).b(primaryAxisPainter, secondaryAxisPainter);
                }
                Size viewportSize = state.level;
                TickLabelContributor seriesPainter = this.seriesPainter;
                int width = viewportSize.width;
                int height = viewportSize.height;
                ((TickLabelRenderer) seriesPainter).updateSeries(width, height);
            } finally {
                needsUpdate = false;
            }
        }
    }

    @Override
    public final Range getDataRange() {
        AxisBase layoutManager = this.layoutManager;
        ChartSurface parentSurface = layoutManager.chart;
        Range dataRange;
        if (parentSurface != null && !android.support.v4.media.ChartValueUtils.isNullOrEmpty(parentSurface.getRenderableSeries())) {
            if (layoutManager.pendingRangeUpdate) {
                try {
                    boolean axisFlipped = layoutManager.axisInfo.isAnimated();
                    EmptyAxisEvent renderableSeries = layoutManager.chart.getRenderableSeries();
                    if (axisFlipped) {
                        layoutManager.updateXRange(renderableSeries);
                    } else {
                        layoutManager.updateYRange(renderableSeries);
                    }
                } finally {
                    layoutManager.pendingRangeUpdate = false;
                }
            }
            dataRange = layoutManager.dataRange;
        } else {
            dataRange = null;
        }
        return dataRange;
    }

    @Override
    @NonNull
    public final LabelPlacement getAutoRangeMode() {
        return (LabelPlacement) autoRangeMode.value;
    }

    @Override
    @NonNull
    public final LabelOrientation getCoordinateMode() {
        return (LabelOrientation) coordinateMode.value;
    }

    @Override
    public final CharSequence formatValue(Comparable value) {
        return legend.formatTick(value);
    }

    @Override
    public final AxisScale getScaleFor(Range range) {
        if (!isRangeValid(range)) {
            throw new IllegalArgumentException("VisibleRange is not valid for this axis");
        }
        return buildCoordinateCalculator(layoutInfo, range.getMinValue(), range.getMaxValue());
    }

    @Override
    public final void renderTo(DrawCanvas canvas, PaintFactory factory) {
        // Both INVISIBLE and GONE skip drawing.
        if (!EditTransaction.isSuspended(this) && visibility == View.VISIBLE) {
            primaryAxisPainter.renderTo(canvas, factory);
            secondaryAxisPainter.renderTo(canvas, factory);
        }
    }

    @Override
    public final void onInvalidate(boolean invalidate) {
        needsUpdate |= invalidate;
        needsMeasure = invalidate | needsMeasure;
        if (EditTransaction.isSuspended(this)) {
            return;
        }
        InvalidateSink seriesArea = this.seriesArea;
        if (seriesArea != null) {
            seriesArea.invalidate();
        }
    }

    @Override
    public final void zoom(double minDelta, double maxDelta) {
        Range range = RangeFactory.copy(visibleRange);
        range.scale(minDelta, maxDelta);
        clampToRange(range);
        animateRange(range, 0L);
    }

    @Override
    public final void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }
        this.orientation = orientation;
        com.scichart.charting.visuals.axes.AxisPainterLayout axisLayout = (com.scichart.charting.visuals.axes.AxisPainterLayout) this.axisLayout;
        if (axisLayout.b) {
            axisLayout.e(axisLayout.c);
        }
        LabelLayoutController primaryAxisPainter = this.primaryAxisPainter;
        if (primaryAxisPainter.attached) {
            primaryAxisPainter.onDetach();
            primaryAxisPainter.onAttach(services);
        }
        LabelStyleController secondaryAxisPainter = this.secondaryAxisPainter;
        if (secondaryAxisPainter.attached) {
            secondaryAxisPainter.onDetach();
            secondaryAxisPainter.onAttach(services);
        }
        rebuildCoordinates();
        onInvalidate(true);
    }

    @Override
    public final void rebuildCoordinates() {
        ReadWriteLockHolder updateLock = this.updateLock;
        updateLock.lockWrite();
        try {
            updateLayoutInfo(layoutInfo);
        } finally {
            updateLock.unlockWrite();
        }
        Range visibleRange = this.visibleRange;
        AxisScale calculator = coordinateCalculator = buildCoordinateCalculator(layoutInfo, visibleRange.getMinValue(), visibleRange.getMaxValue());
        coordinateCache = new ValidityChecker(9, calculator);
    }

    @Override
    public final void onDetach() {
        ChartBase2.detachServices(this, layoutManager);
        ChartBase2.detachServices(this, cursorModifier);
        ChartBase2.detachServices(this, primaryAxisPainter);
        ChartBase2.detachServices(this, secondaryAxisPainter);
        ChartBase2.detachServices(this, seriesPainter);
        ChartBase2.detachServices(this, axisLayout);
        seriesArea.removeAnnotation(surface);
        seriesArea = null;
        ChartBase2.detachServices(this, rangeAnimator);
        ChartBase2.detachServices(this, styleSet);
        ChartBase2.detachServices(this, seriesSource);
        ChartBase2.detachServices(this, legend);
        services.detach();
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        this.services.attach(services);
        ChartBase2.attachServices(this, rangeAnimator);
        ChartBase2.attachServices(this, styleSet);
        ChartBase2.attachServices(this, seriesSource);
        ChartBase2.attachServices(this, legend);
        (seriesArea = services.getService(ChartSurface.class)).addAnnotation(surface);
        ChartTheme theme = ThemeManager.getCachedTheme(seriesArea.getTheme());
        if (theme != null) {
            useTheme(theme);
        }
        ChartBase2.attachServices(this, layoutManager);
        ChartBase2.attachServices(this, cursorModifier);
        ChartBase2.attachServices(this, primaryAxisPainter);
        ChartBase2.attachServices(this, secondaryAxisPainter);
        ChartBase2.attachServices(this, seriesPainter);
        ChartBase2.attachServices(this, axisLayout);
    }

    @Override
    public final int getLayoutOrder() {
        return layoutInfo.countE;
    }

    @Override
    @NonNull
    public final AxisBinding getCursorModifier() {
        return cursorModifier;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    /**
     * rebuildCoordinates and getScaleFor both create calculators here, so an override changes
     * both.
     */
    public AxisScale buildCoordinateCalculator(ChartFlags layoutInfo, double min, double max) {
        return com.scichart.charting.numerics.coordinateCalculators.AxisScales.a(layoutInfo, min, max);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final AxisCursorLabel createCursorLabel(Comparable value) {
        AxisCursorLabel label = new AxisCursorLabel(this);
        label.updateCursor(value);
        return label;
    }

    @Override
    public final boolean isLabelVisible() {
        return animated.value;
    }

    @Override
    public final void onReady() {
    }

    @Override
    public final void onFinished() {
        primaryAxisPainter.onFinished();
        secondaryAxisPainter.onFinished();
        onInvalidate(true);
    }

    @Override
    public final boolean isFlipped() {
        return flipped;
    }

    @Override
    public final int getAxisAlignment() {
        // The alignment code is the placement ordinal; Auto (5) lets the layout pick the edge.
        return getAutoRangeMode().ordinal();
    }

    /** An axis placed Inside is laid out within the chart area; the others sit beside it. */
    @Override
    public final boolean isAxis() {
        return getAutoRangeMode() == LabelPlacement.Inside;
    }

    @Override
    public final AxisAnnotationBase getAnnotations() {
        return axisLayout;
    }

    @Override
    public final int getGravity() {
        return labelCount.value;
    }

    @Override
    public final LabelProvider getSurface() {
        return surface;
    }

    /** The modifier surface of the chart this axis is on. */
    @Override
    public final chart.base.Visitor getInfo() {
        return seriesArea.getModifierSurface();
    }

    @Override
    public final app.series.PointValues getTickValues() {
        return tickValues;
    }

    @Override
    public final AxisScale getScale() {
        return coordinateCalculator;
    }

    @Override
    public final void scroll(float pixels, ClipMode clipMode) {
        scrollByPixels(pixels, clipMode);
    }

    @Override
    public final ValidityChecker getCoordinateCache() {
        return coordinateCache;
    }

    @Override
    public final void setAutoRange(boolean autoRange) {
        this.autoRange.setValue(autoRange);
    }

    @Override
    public final void onDataChanged() {
    }

    @Override
    public final void onSeriesAdded() {
    }

    @Override
    public final Context getContext() {
        return ((View) surface).getContext();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    @NonNull
    public final View getView() {
        return (View) surface;
    }

    @Override
    public final int getVisibility() {
        return visibility;
    }

    @Override
    public final boolean isReversed() {
        return isHorizontal() != flipped;
    }

    @Override
    public final Range getRangeFromMap(HashMap map) {
        Range range = layoutManager.computeRange(map);
        clampToRange(range);
        return range;
    }

    @Override
    public final void pan(float pixels, ClipMode clipMode) {
        scrollByPixels(pixels, clipMode);
    }

    @Override
    public final boolean isEnabled() {
        return autoRange.value;
    }

    @Override
    public final boolean isClipped() {
        return clipped.value;
    }

    @Override
    public final boolean isHorizontal() {
        // Orientation 0 is horizontal and every other value vertical; this also decides whether
        // width or height is the axis length.
        return orientation == 0;
    }

    @Override
    public final Range getMaximumRange() {
        return calculateMaximumRange(false);
    }

    @Override
    public final ReadWriteLockHolder getUpdateLock() {
        return updateLock;
    }

    @Override
    @NonNull
    public final int getMaxLabelCount() {
        return maxLabelCount;
    }

    @Override
    public final PooledLayoutState getLayoutState() {
        return dataBuffer;
    }

    @Override
    public final String getAxisId() {
        return defaultAxisId;
    }
}

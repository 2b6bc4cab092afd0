/*
 * Abstract base for a chart axis that keeps its settings as observable properties and its data
 * window in three ranges. inputRange is kept as given, and initialRange and currentRange are built
 * from it. Each change to currentRange runs ChartUpdater. A range bound by applyRange clamps
 * currentRange, and through AxisRangeListener it clamps again on each of its own changes. The
 * animator, series source, style set and legend are replaced by detaching the old object, storing
 * and attaching the new one, then calling onInvalidate(true).
 */
package app.axis.label;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import app.animation.RangeAnimator;
import app.data2.DoubleRange;
import app.data2.Range;
import data.RangeFactory;
import app.data2.RangeMode;
import app.dialog.RefreshCallback;
import app.dialog.ViewHelper;
import app.label.LabelFormatterBase;
import app.label.LabelFormatterPro;
import app.property.BoolProperty;
import app.chart.core.EditTransaction;
import app.property.FloatProperty;
import app.chart.base.Hittable;
import app.properties.IntProperty;
import app.chart.core.Property;
import app.render.BulkFloatConverter;
import app.render.FloatSeriesSource;
import app.services.AnnotationServices;
import app.services.ServiceContainer;
import app.chart.zoom.ZoomAnchor;
import app.style.StyleSet;
import app.theme.ChartTheme;
import app.chart.style.AxisStyleInfo;
import charting.AxisScale;
import paint.ColorShader;
import paint.ColoredStroke;
import paint.FontStyle;
import paint.PaintShader;
import paint.StrokeStyle;
import java.util.Objects;
import util.Checks;

public abstract class ChartBase2 implements AxisLabelHost {

    /**
     * Created first in the constructor because most property constructors below take it as their
     * holder.
     */
    public final ViewHelper viewHelper;

    public final Property<CharSequence> title;
    public final Property<CharSequence> subtitle;
    public final Property<CharSequence> footer;
    public final BoolProperty animated;
    public final BoolProperty animationEnabled;
    public final BoolProperty animationReset;
    public final BoolProperty zoomable;
    public final BoolProperty interactive;
    public final BoolProperty autoScale;
    public final Property<ColoredStroke> xAxisStroke;
    public final Property<ColoredStroke> xAxisLabelStroke;
    public final Property<ColoredStroke> yAxisStroke;
    public final Property<ColoredStroke> yAxisLabelStroke;
    public final Property<ColorShader> bandFill;
    public final BoolProperty autoRange;
    public final Property<FontStyle> axisLabelFont;
    public final Property<FontStyle> titleFont;
    public final FloatProperty minorTickLength;
    public final FloatProperty majorTickLength;
    public final Property<Comparable> minValue;
    public final Property<Comparable> maxValue;
    public final BoolProperty clipEnabled;
    public final IntProperty maxLabels;
    /**
     * Starts at 5; DateChart lowers its default to 3.
     */
    public final IntProperty labelCount;
    public final IntProperty labelPadding;
    public final IntProperty tickPadding;
    public final BoolProperty autoTicks;
    public final BoolProperty autoMajorTicks;
    public final BoolProperty autoMinorTicks;
    public final Property<Range> growBy;
    public boolean selected;
    /**
     * Starts at UpdateMode.Once; setAnnotationStyle writes it.
     */
    public final Property<UpdateMode> updateMode;
    /**
     * Outer limit for currentRange. It stays null until applyRange stores one, and while it is
     * null clampToRange leaves ranges untouched.
     */
    public Range boundRange;
    /**
     * Fixed to MinMax in the constructor and passed to intersect when clamping.
     */
    public final RangeMode rangeMode;
    public final ServiceContainer services;
    /**
     * Listener on currentRange, added as the constructor's last step.
     */
    public final ChartUpdater updater;
    /**
     * Kept as one instance so applyRange can remove it from the old bound range and add it to the
     * new one.
     */
    public final AxisRangeListener rangeListener;
    /**
     * Used by animateRange for nonzero durations; ChartUpdater also reads whether its animator is
     * running.
     */
    public RangeAnimator rangeAnimator;
    public FloatSeriesSource seriesSource;
    public LabelFormatterPro legend;
    /**
     * The constructor argument, held by reference. getDefaultRange returns it, and isAtInputRange
     * compares the other two ranges against it.
     */
    @NonNull
    public final Range inputRange;
    /**
     * ChartUpdater overwrites it with the min and max of each accepted change to currentRange.
     */
    @NonNull
    public final Range initialRange;
    @NonNull
    public Range currentRange;
    /**
     * Replaced only by setRange, and only when a different instance is passed.
     */
    public Range visibleRange;
    /**
     * When non-null, ChartUpdater accepts a currentRange only if its minimum is at least this
     * value.
     */
    @Nullable
    public Comparable minimalZoom;
    /**
     * Not set by this constructor; DateChart installs a DefaultStyleSet. getStyle reads through
     * it.
     */
    public StyleSet styleSet;
    /**
     * When set, ChartUpdater casts its target to UCChartMiniView and repositions that view after
     * each accepted range change.
     */
    public RefreshCallback refreshCallback;

    @Override
    public final CharSequence getTitle() {
        return this.title.value;
    }

    @Override
    public final UpdateMode getUpdateMode() {
        return this.updateMode.value;
    }

    @Override
    public final StrokeStyle getYAxisLabelStroke() {
        return this.yAxisLabelStroke.value;
    }

    @Override
    public final StrokeStyle getXAxisLabelStroke() {
        return this.xAxisLabelStroke.value;
    }

    @Override
    public final PaintShader getBandFill() {
        return this.bandFill.value;
    }

    @Override
    public final void animateRange(Range range, long duration) {
        // A zero duration applies the new bounds at once through currentRange.offset and starts no
        // animation.
        if (duration == 0L) {
            this.currentRange.offset(range.getMinValue(), range.getMaxValue());
        } else {
            // The running animation is cancelled before the start values are read. The new run
            // therefore starts from wherever the previous run left the current range, and its end
            // values come from the argument.
            this.rangeAnimator.animator.cancel();
            RangeAnimator animator = this.rangeAnimator;
            Range current = animator.axis.getCurrentRange();
            animator.startMin = current.getMinValue();
            animator.startMax = current.getMaxValue();
            animator.endMin = range.getMinValue();
            animator.endMax = range.getMaxValue();
            ValueAnimator anim = animator.animator;
            anim.setDuration(duration);
            anim.start();
        }
    }

    @Override
    public final Comparable getMaxValue() {
        return this.maxValue.value;
    }

    @Override
    public final FontStyle getLabelFont() {
        return this.titleFont.value;
    }

    /**
     * Maps a coordinate to an axis value through the ChartBase coordinate calculator, and returns
     * NaN while no calculator exists.
     */
    @Override
    public final Double toValue(float value) {
        ChartBase base = (ChartBase) this;
        AxisScale calculator = base.coordinateCalculator;
        return calculator != null ? Double.valueOf(calculator.valueAt(value)) : Double.NaN;
    }

    /**
     * A range passes only if it is a DoubleRange, its isValid() is true and it is not empty. Each
     * call runs onLayoutChanged before testing.
     */
    public final boolean isRangeValid(Range range) {
        onLayoutChanged();
        return DoubleRange.class.isInstance(range) && range.isValid() && !range.isEmpty();
    }

    @Override
    public final Comparable getMinValue() {
        return this.minValue.value;
    }

    @Override
    public final void useTheme(ChartTheme theme) {
        // Theme strokes, fill and fonts are stored with setDefault, while the two tick lengths
        // below are written to the properties directly.
        ColoredStroke majorStroke = theme.getMajorGridLinesStyle();
        xAxisStroke.setDefault(majorStroke);
        yAxisStroke.setDefault(majorStroke);

        ColoredStroke labelStroke = theme.getMinorGridLinesStyle();
        xAxisLabelStroke.setDefault(labelStroke);
        yAxisLabelStroke.setDefault(labelStroke);

        ColorShader fillStyle = theme.getAxisBandsFillStyle();
        bandFill.setDefault(fillStyle);

        FontStyle tickFont = theme.getTickTextStyle();
        axisLabelFont.setDefault(tickFont);

        FontStyle titleFont = theme.getTitleTextStyle();
        this.titleFont.setDefault(titleFont);

        float minorTickSize = theme.getMinorTickLinesLength();
        // The minor tick length follows the theme only while it still holds its default. Its
        // listener fires only when the value actually changes, for example from 10 to 8 but not
        // from 10 to 10.
        if (minorTickLength.isDefault && minorTickLength.value != minorTickSize) {
            minorTickLength.value = minorTickSize;
            minorTickLength.listener.onSettled();
        }

        float majorTickSize = theme.getMajorTickLinesLength();
        FloatProperty property = this.majorTickLength;
        property.getClass();
        // The major tick length takes the theme value in every case. The finally block marks it as
        // no longer default even if the listener throws.
        try {
            if (property.value != majorTickSize) {
                property.value = majorTickSize;
                property.listener.onSettled();
            }
        } finally {
            property.isDefault = false;
        }
    }

    @Override
    public final StrokeStyle getYAxisStroke() {
        return this.yAxisStroke.value;
    }

    @Override
    public final FontStyle getAxisLabelFont() {
        return this.axisLabelFont.value;
    }

    @Override
    public final StrokeStyle getXAxisStroke() {
        return this.xAxisStroke.value;
    }

    /**
     * A subclass must pass the starting range. Because this constructor and toValue cast this to
     * ChartBase, the object has to be a ChartBase.
     */
    public ChartBase2(@NonNull DoubleRange inputRange) {
        this.viewHelper = new ViewHelper(21, this);
        ChartBase chartBase = (ChartBase) this;
        // This binding and viewHelper are the two holders the properties below are registered
        // with, chosen property by property.
        AxisBinding binding = new AxisBinding(chartBase);
        // 绑定所有的属性
        this.title = new Property(this.viewHelper);
        this.subtitle = new Property(this.viewHelper);
        this.footer = new Property(this.viewHelper);
        this.animated = new BoolProperty(this.viewHelper, true);
        this.animationEnabled = new BoolProperty(binding, true);
        this.animationReset = new BoolProperty(binding, false);
        this.zoomable = new BoolProperty(this.viewHelper, true);
        this.interactive = new BoolProperty(binding, true);
        this.autoScale = new BoolProperty(this.viewHelper, true);
        this.xAxisStroke = new Property(binding);
        this.xAxisLabelStroke = new Property(binding);
        this.yAxisStroke = new Property(this.viewHelper);
        this.yAxisLabelStroke = new Property(this.viewHelper);
        this.bandFill = new Property(binding);
        this.autoRange = new BoolProperty(new androidx.biometric.InvalidatingHolder(11, this));
        this.axisLabelFont = new Property(this.viewHelper);
        this.titleFont = new Property(this.viewHelper);
        this.minorTickLength = new FloatProperty(this.viewHelper, 10.0F);
        this.majorTickLength = new FloatProperty(this.viewHelper, 20.0F);
        this.minValue = new Property(this.viewHelper);
        this.maxValue = new Property(this.viewHelper);
        this.clipEnabled = new BoolProperty(this.viewHelper, true);
        this.maxLabels = new IntProperty(this.viewHelper, 10);
        this.labelCount = new IntProperty(this.viewHelper, 5);
        this.labelPadding = new IntProperty(this.viewHelper, 0);
        this.tickPadding = new IntProperty(this.viewHelper, 0);
        this.autoTicks = new BoolProperty(this.viewHelper, true);
        this.autoMajorTicks = new BoolProperty(this.viewHelper, true);
        this.autoMinorTicks = new BoolProperty(this.viewHelper, true);
        this.growBy = new Property(this.viewHelper, new DoubleRange(0.0, 0.0));
        this.updateMode = new Property(this.viewHelper, UpdateMode.Once);
        this.boundRange = null;
        this.rangeMode = RangeMode.MinMax;
        this.services = new ServiceContainer();
        this.updater = new ChartUpdater(chartBase);
        this.rangeListener = new AxisRangeListener(chartBase);

        // 初始化属性动画器生成器
        RangeAnimator animator = new RangeAnimator();
        // A new instance cannot equal the field, which is still null at this point, so the swap
        // runs once for the animator and again for the converter below.
        if (animator != this.rangeAnimator) {
            detachServices(this, this.rangeAnimator);
            this.rangeAnimator = animator;
            attachServices(this, animator);
            onInvalidate(true);
        }
        BulkFloatConverter converter = new BulkFloatConverter();
        if (this.seriesSource != converter) {
            detachServices(this, this.seriesSource);
            this.seriesSource = converter;
            attachServices(this, converter);
            onInvalidate(true);
        }

        // initialRange and currentRange are built from inputRange through RangeFactory.copy rather
        // than sharing the inputRange reference.
        this.inputRange = inputRange;
        this.initialRange = RangeFactory.copy(inputRange);
        this.currentRange = RangeFactory.copy(inputRange);
        // Registering here means every later change to currentRange runs
        // ChartUpdater.onRangeChanged.
        this.currentRange.addListener(this.updater);
    }

    @Override
    public final boolean isAttached() {
        return this.services.attached;
    }

    @Override
    public final boolean needsUpdate() {
        return this.zoomable.value;
    }

    @Override
    public final boolean isTickLabelsVisible() {
        return this.animationEnabled.value;
    }

    public final void disableAnimation() {
        this.animationReset.setValue(true);
    }

    @Override
    public final Range getBoundRange() {
        return this.boundRange;
    }

    @Override
    public final boolean isClipEnabled() {
        return this.clipEnabled.value;
    }

    @Override
    @NonNull
    public final AxisStyleInfo getStyle() {
        return this.styleSet.getStyle();
    }

    @Override
    public final boolean isAnimated() {
        return this.animated.value;
    }

    @Override
    public final EditTransaction edit() {
        return new EditTransaction(this);
    }

    public final void enableAnimation() {
        this.animationEnabled.setValue(true);
    }

    @Override
    public final Range getDefaultRange() {
        return inputRange;
    }

    public final void setAnimated(boolean animated) {
        this.animated.setValue(animated);
    }

    public final void setInteractive(boolean interactive) {
        this.interactive.setValue(interactive);
    }

    @Override
    public final int getLabelCount() {
        return this.labelCount.value;
    }

    @Override
    @NonNull
    public final LabelFormatterPro getLegend() {
        return this.legend;
    }

    public final void setZoomable(boolean zoomable) {
        this.zoomable.setValue(zoomable);
    }

    public final void setRange(DoubleRange visibleRange) {
        // The check is by reference, so an equal but distinct range still replaces the field and
        // invalidates the chart.
        if (this.visibleRange == visibleRange) {
            return;
        }

        this.visibleRange = visibleRange;
        this.onInvalidate(true);
    }

    @Override
    public final int getDepth() {
        return this.maxLabels.value;
    }

    @Override
    public final boolean isAutoRange() {
        return this.autoRange.value;
    }

    public final void setLegend(@NonNull LabelFormatterBase legend) {
        LabelFormatterPro previous = this.legend;
        // The identity check skips detaching and reattaching the legend that is already installed.
        if (previous == legend) {
            return;
        }

        if (previous != null) {
            detachServices(this, previous);
        }

        this.legend = legend;
        attachServices(this, legend);
        this.onInvalidate(true);
    }

    @Override
    public final boolean isAtInputRange() {
        Range initialRange = this.initialRange;
        Range inputRange = this.inputRange;
        // True only when initialRange and currentRange both equal inputRange under equals.
        return inputRange.equals(initialRange) && inputRange.equals(this.currentRange);
    }

    public final void setXAxisTitle(ColoredStroke stroke) {
        this.xAxisStroke.setValue(stroke);
    }

    @Override
    public final boolean isCurrentRangeValid() {
        boolean checkResult = this.isRangeValid(this.currentRange);
        if (!checkResult) {
            Objects.toString(this.currentRange);
        }

        return checkResult;
    }

    public final void setYAxisTitle(ColoredStroke stroke) {
        this.yAxisStroke.setValue(stroke);
    }

    @Override
    public final void dispose() {

    }

    @Override
    public final float getMajorTickLength() {
        return this.majorTickLength.value;
    }

    public final void setMinimalZoom(@Nullable Double minimalZoom) {
        // The check is by reference on the boxed Double, so a new Double holding the same value is
        // still cast, stored and followed by an invalidation.
        if (this.minimalZoom == minimalZoom) {
            return;
        }

        this.minimalZoom = (Comparable) Checks.castOrThrow(minimalZoom, Double.class, "Expected an instance of the %s type as MinimalZoomConstrain.");
        this.onInvalidate(true);
    }

    @Override
    public final void refresh() {
        this.onInvalidate(true);
    }

    @Override
    public final AnnotationServices getServices() {
        return this.services;
    }

    public final void setXAxisLabelStyle(ColoredStroke stroke) {
        this.xAxisLabelStroke.setValue(stroke);
    }

    @Override
    public final float getMinorTickLength() {
        return this.minorTickLength.value;
    }

    @Override
    public final void invalidate() {
        this.onInvalidate(true);
    }

    @Override
    public final boolean isAutoScale() {
        return this.autoScale.value;
    }

    public final void setYAxisLabelStyle(ColoredStroke stroke) {
        this.yAxisLabelStroke.setValue(stroke);
    }

    @Override
    @NonNull
    public final Range getCurrentRange() {
        return this.currentRange;
    }

    @Override
    @NonNull
    public final FloatSeriesSource getSeriesSource() {
        return this.seriesSource;
    }

    public final void setGridStyle(FontStyle style) {
        this.axisLabelFont.setValue(style);
    }

    @Override
    public final boolean isInteractive() {
        return this.interactive.value;
    }

    public final void applyRange(DoubleRange range) {
        Range boundRange = this.boundRange;
        if (boundRange == range) {
            return;
        }

        AxisRangeListener rangeListener = this.rangeListener;
        // The listener leaves the old bound range first, so that range no longer re-clamps this
        // chart after the switch.
        if (boundRange != null) {
            boundRange.removeListener(rangeListener);
        }
        this.onLayoutChanged();

        // If castOrNull yields null, boundRange keeps its previous value and the listener is added
        // back to that range.
        Range newBoundRange = (Range) Checks.castOrNull(DoubleRange.class, range);
        if (newBoundRange != null) {
            this.boundRange = newBoundRange;
            // Clamping straight after binding pulls currentRange inside the new bound without
            // waiting for the bound range's next change.
            this.clampToRange(this.currentRange);
        }

        boundRange = this.boundRange;
        if (boundRange != null) {
            boundRange.addListener(rangeListener);
        }
    }

    public abstract void onPrepare();

    @Override
    public final boolean isHighlighted() {
        return this.animationReset.value;
    }

    public final void setAnnotationStyle(UpdateMode mode) {
        this.updateMode.setValue(mode);
    }

    public abstract void onInvalidate(boolean invalidating);

    public final void clampToRange(Range range) {
        Checks.requireNonNull(range, "range");
        Range boundRange = this.boundRange;
        // With no bound range this does nothing. Otherwise it has the given range intersect itself
        // with boundRange under rangeMode.
        if (boundRange != null) {
            RangeMode rangeMode = this.rangeMode;
            if (rangeMode != null) {
                range.intersect(boundRange, rangeMode);
            }
        }
    }

    public abstract void onLayoutChanged();

    public final void setTitleStyle(ColorShader fill) {
        this.bandFill.setValue(fill);
    }

    @Override
    public final Range getVisibleRange() {
        return this.visibleRange;
    }

    /**
     * Attaches only when the model is attached and the target is not, so a repeated call does not
     * attach the target twice.
     */
    public static void attachServices(LabelSeriesModel model, @NonNull Hittable target) {
        if (model.isAttached() && !target.isAttached()) {
            target.onAttach(model.getServices());
        }
    }

    /**
     * Counterpart of attachServices: it detaches only when both the model and the target are
     * attached.
     */
    public static void detachServices(LabelSeriesModel model, @NonNull Hittable target) {
        if (model.isAttached() && target.isAttached()) {
            target.onDetach();
        }
    }

    @Override
    public final int getLabelPadding() {
        return this.labelPadding.value;
    }

    @Override
    public final Range getInitialRange() {
        return this.initialRange;
    }

    @Override
    public final Range getGrowBy() {
        return this.growBy.value;
    }

    @Override
    public final String getLabelFormat() {
        // The label format is stored in the subtitle property; DateChart sets its default to a
        // date pattern.
        CharSequence format = this.subtitle.value;
        return format != null ? format.toString() : null;
    }

    @Override
    public final boolean isSelected() {
        return this.selected;
    }

    @Override
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** The visible range becomes start..stop, without animation. */
    @Override
    public final void setVisibleRange(double start, double stop) {
        setRange(new DoubleRange(start, stop));
    }

    /** Scales the visible range by factor at both ends. */
    @Override
    public final void zoomAt(float factor, ZoomAnchor anchor) {
        zoom(factor, factor);
    }

    @Override
    public final void zoomAtPoint(float factor, ZoomAnchor anchor) {
        // Works like zoomAt: the anchor is ignored and the same factor goes to both ends.
        zoom(factor, factor);
    }
}

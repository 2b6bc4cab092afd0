/*
 * Read side of an axis model: style, fonts, strokes, ranges, visibility flags and the pixel
 * buffers of its series, plus invalidation, range animation and edit transactions. In this
 * package, AxisBinding forwards chart changes to onInvalidate and the label layouts read the
 * getSeriesSource buffers. TickLabelRenderer reads the visibility flags to decide which tick
 * buffers to fill.
 */
package app.axis.label;

import android.support.annotation.NonNull;

import app.service.ServiceAware;
import app.chart.base.InvalidateSink;
import app.chart.base.Tooltipable;
import app.chart.base.Hittable;
import app.chart.core.EditTransaction;
import app.data2.Range;
import app.label.LabelFormatterPro;
import app.render.FloatSeriesSource;
import app.theme.ThemeConsumer;
import app.chart.style.AxisStyleInfo;
import charting.AxisScale;
import paint.FontStyle;
import paint.PaintShader;
import paint.StrokeStyle;

public interface LabelSeriesModel extends ServiceAware, Tooltipable, InvalidateSink, ThemeConsumer, Hittable {
	@NonNull
	AxisStyleInfo getStyle();

	int getVisibility();

	int getLabelPadding();

	/**
	 * When true, TickLabelRenderer fills its bottom ticks from the y buffer.
	 */
	boolean isHighlighted();

	@NonNull
	LabelFormatterPro getLegend();

	boolean isClipEnabled();

	/**
	 * When true, TickLabelRenderer fills its top ticks from the x buffer.
	 */
	boolean needsUpdate();

	boolean isLabelVisible();

	/**
	 * Gates the tick label values that TickLabelRenderer takes from the y buffer.
	 */
	boolean isTickLabelsVisible();

	FontStyle getAxisLabelFont();

	FontStyle getLabelFont();

	StrokeStyle getXAxisStroke();

	StrokeStyle getYAxisStroke();

	StrokeStyle getYAxisLabelStroke();

	@NonNull
	Range getInitialRange();

	String getLabelFormat();

	String getAxisId();

	AxisScale getScale();

	boolean isInteractive();

	float getMajorTickLength();

	StrokeStyle getXAxisLabelStroke();

	PaintShader getBandFill();

	CharSequence getTitle();

	Range getBoundRange();

	Range getDefaultRange();

	Range getDataRange();

	Range calculateMaximumRange(boolean update);

	Range getCurrentRange();

	Range getVisibleRange();

	boolean isEnabled();

	boolean isAutoScale();

	float getMinorTickLength();

	boolean isAtInputRange();

	boolean isCurrentRangeValid();

	AxisAnnotationBase getAnnotations();

	Comparable getMinValue();

	Comparable getMaxValue();

	void invalidate();

	/**
	 * Its y buffer holds the pixel positions the label layouts centre labels on.
	 */
	@NonNull FloatSeriesSource getSeriesSource();

	Double toValue(float pixel);

	AxisScale getScaleFor(Range range);

	void animateRange(Range range, long duration);

	/**
	 * AxisBinding always calls this with false.
	 */
	void onInvalidate(boolean invalidate);

	/** Suspends the redraws of the axis until the transaction ends. */
	EditTransaction edit();

	/** The data of the series on this axis changed. */
	void onDataChanged();

	UpdateMode getUpdateMode();

	void refresh();

	/** Grow factors applied to the auto-fitted range: getMax() below, getMid() above. */
	Range getGrowBy();
}

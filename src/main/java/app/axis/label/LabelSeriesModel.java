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

/**
 * Axis state and a few actions. Label series read visibility flags and series buffers from it.
 */
public interface LabelSeriesModel extends ServiceAware, Tooltipable, InvalidateSink, ThemeConsumer, Hittable {
	@NonNull
	AxisStyleInfo getStyle();

	int getVisibility();

	int getLabelPadding();

	boolean isHighlighted();

	@NonNull
	LabelFormatterPro getLabelFormatter();

	boolean isDrawLabels();

	/**
	 * Gates topTicks in TickLabelRenderer. isHighlighted gates bottomTicks and isTickLabelsVisible
	 * gates tickValues.
	 */
	boolean needsUpdate();

	boolean isLabelVisible();

	boolean isTickLabelsVisible();

	FontStyle getTickFont();

	FontStyle getLabelFont();

	StrokeStyle getTickStroke();

	StrokeStyle getMajorStroke();

	StrokeStyle getMinorStroke();

	@NonNull
	Range getLabelRange();

	String getLabelFormat();

	int getAxisId();

	AxisScale getScale();

	boolean isInteractive();

	float getPadding();

	StrokeStyle getStrokeStyle();

	PaintShader getPaintShader();

	CharSequence getTitle();

	Range getFullRange();

	Range getDefaultRange();

	Range getDataRange();

	Range getRangeFor(boolean update);

	Range getCurrentRange2();

	Range getVisibleRange();

	boolean isEnabled();

	boolean isSecondary();

	float getOpacity();

	boolean isStacked();

	boolean isInverted();

	AxisAnnotationBase getAnnotations();

	Comparable getCursorOrigin();

	Comparable getCursorValue();

	void invalidate();

	/**
	 * yValues of its buffers feed label and tick positions, and xValues feed topTicks.
	 */
	@NonNull FloatSeriesSource getSeriesSource();

	Double toValue(float pixel);

	AxisScale getScaleFor(Range range);

	void animateRange(Range range, long duration);

	void onInvalidate(boolean invalidate);

	/** Suspends the redraws of the axis until the transaction ends. */
	EditTransaction edit();

	/** Stroke of the major grid lines. */
	StrokeStyle getXAxisStroke();

	/** Stroke of the minor grid lines. */
	StrokeStyle getXAxisLabelStroke();

	/** Fill of the bands between major grid lines. */
	PaintShader getBandFill();

	/** The data of the series on this axis changed. */
	void onDataChanged();
}

/*
 * Computes an axis' data and visible ranges from the chart's renderable series once the axis is
 * attached to a host that supplies an AxisLabelHost and a ChartSurface. updateAxisRange is the
 * entry point. When axisInfo.isAnimated() is true, it refreshes dataRange through updateXRange,
 * but only if pendingRangeUpdate or force is set, and then copies dataRange into visibleRange.
 * Otherwise it delegates to computeRange, which accumulates y extents series by series, using each
 * series' x-axis scale. Both paths then adjust a near-zero range and apply the growBy factors.
 */
package app.chart.axis;

import android.support.annotation.NonNull;

import app.axis.label.AxisLabelHost;
import app.axis.label.LabelSeriesModel;
import app.chart3.ChartSurface;
import app.data2.DoubleRange;
import app.data2.Range;
import app.chart.base.Hittable;
import app.services.AnnotationServices;
import charting.AxisScale;
import chart.axes.AxisCollection;
import chart.axes.EmptyAxisEvent;
import chart.series.RenderableSeries;
import math.numeric.ComparableOps;
import math.numeric.OpsRegistry;

import java.util.HashMap;
import java.util.Objects;

public abstract class AxisBase implements Hittable {

	/**
	 * Reset and refilled in place by updateAxisRange and computeRange, so any holder of this
	 * object sees each update.
	 */
	public final Range visibleRange;
	/**
	 * pendingRangeUpdate is raised by onAttach and cleared after each updateXRange run started
	 * from updateAxisRange; volatile makes a write on one thread visible to another.
	 */
	public volatile boolean pendingRangeUpdate, pendingLayout;
	public boolean attached;

	public AxisLabelHost axisInfo;
	public ChartSurface chart;
	public final ComparableOps converter;

	public final Range dataRange;

	public AxisBase(
			DoubleRange visibleRange
			, DoubleRange dataRange) {
		this.converter = OpsRegistry.doubleOps;
		this.visibleRange = visibleRange;
		this.dataRange = dataRange;
	}

	/**
	 * Objects.equals lets a null series x-axis id match a null axisId; disabled or non-renderable
	 * series never match.
	 */
	public static boolean matchesXAxis(RenderableSeries series, String xAxisId) {
		return Objects.equals(series.getXAxisId(), xAxisId)
				&& series.isEnabled()
				&& series.isRenderable();
	}

	public void updateXRange(EmptyAxisEvent pSeriesList) {
		Range range = this.dataRange;

		// Resets the bounds to NaN before accumulating, so no stale extent survives. The first
		// valid series seeds the range through setRange and later ones go through setMinMax.
		range.offset(Double.NaN, Double.NaN);

		String axisId = this.axisInfo.getAxisId();
		Range seriesDataRange;

		for(int i = 0, size = pSeriesList.size(); i < size; ++i) {
			RenderableSeries rSeries = (RenderableSeries) pSeriesList.get(i);
			if (matchesXAxis(rSeries, axisId)) {
				seriesDataRange = rSeries.getRenderer();
				if (seriesDataRange != null && seriesDataRange.isValid()) {
					Comparable series_min = (Comparable)this.converter.fromDouble(seriesDataRange.getMinValue());
					Comparable series_max = (Comparable)this.converter.fromDouble(seriesDataRange.getMaxValue());
					if (range.isValid()) {
						range.setMinMax(series_min, series_max);
					} else {
						range.setRange(series_min, series_max);
					}
				}
			}
		}

	}


	public void updateYRange(EmptyAxisEvent series) {
		dataRange.offset(Double.NaN, Double.NaN);

		String axisId = this.axisInfo.getAxisId();
		Range localRange;

		for (int i = 0, size = series.size(); i < size; ++i) {
			RenderableSeries renderableSeries = (RenderableSeries) series.get(i);

			// Same match rule as matchesXAxis, but against the series' y-axis id.
			if (Objects.equals(renderableSeries.getYAxisId(), axisId) && renderableSeries.isEnabled() && renderableSeries.isRenderable()) {

				localRange = renderableSeries.getDataSeries().getDoubleSnapshot();
				if (localRange == null || !localRange.isValid()) continue;

				Comparable series_min = (Comparable)this.converter.fromDouble(localRange.getMinValue());
				Comparable series_max = (Comparable)this.converter.fromDouble(localRange.getMaxValue());
				if (dataRange.isValid()) dataRange.setMinMax(series_min, series_max);
				else dataRange.setRange(series_min, series_max);
			}
		}
	}

	// Recomputes the visible range; falls back to the axis' configured ranges when no series yields a valid one
	public final void updateAxisRange(boolean force) {
		visibleRange.offset(Double.NaN, Double.NaN);
		ChartSurface surface = this.chart;
		if (surface != null && !android.support.v4.media.ChartValueUtils.isNullOrEmpty(surface.getRenderableSeries())) {
			EmptyAxisEvent series = this.chart.getRenderableSeries();
			if (this.axisInfo.isAnimated()) {
				// The finally block clears the flag even when updateXRange throws, so it is not
				// run again until the flag is raised or force is passed.
				if (pendingRangeUpdate || force) {
					try {
						updateXRange(series);
					} finally {
						pendingRangeUpdate = false;
					}
				}
				visibleRange.assign(dataRange);
				// A near-zero-width range is scaled with factors 0.01 and 0.01 before the growBy
				// factors are applied, in that order.
				if (visibleRange.isNearZero()) {
					visibleRange.scale(0.01, 0.01);
				}
				Range growBy = this.axisInfo.getGrowBy();
				if (growBy != null) {
					// growBy supplies its max and mid as the two scale factors, cast to Double.
					visibleRange.scale((Double) growBy.getMax(), (Double) growBy.getMid());
				}
			} else {
				computeRange(null);
			}
		}

		// Also reached when the chart is null or has no series, which leaves visibleRange at the
		// NaN reset.
		if (!visibleRange.isValid()) {
			Range localRange = this.axisInfo.getInitialRange();
			if (localRange == null || !localRange.isValid()) {
				localRange = this.axisInfo.getDefaultRange();
			}

			visibleRange.offset(localRange.getMinValue(), localRange.getMaxValue());
		}
	}


	/**
	 * Fills visibleRange from each series bound to this y axis and returns that same field object.
	 * A scale found in xAxisScales under the series' x-axis id is used first; otherwise the
	 * series' own x axis is used, then the chart's x axis with that id, and if both are missing it
	 * throws UnsupportedOperationException.
	 */
	public final Range computeRange(HashMap<String, AxisScale> xAxisScales) {
		Range visibleRange = this.visibleRange;
		visibleRange.offset(Double.NaN, Double.NaN);
		Range localRange = null;
		if (this.chart != null && !android.support.v4.media.ChartValueUtils.isNullOrEmpty(this.chart.getRenderableSeries())) {
			EmptyAxisEvent series = this.chart.getRenderableSeries();

			String axisId = this.axisInfo.getAxisId();
			int i = 0;

			int size = series.size();
			while (i < size) {

				RenderableSeries rSeries = (RenderableSeries) series.get(i);
				boolean matchesYAxis = Objects.equals(rSeries.getYAxisId(), axisId) && rSeries.isEnabled() && rSeries.isRenderable();

				if (matchesYAxis) {
					String xAxisId = rSeries.getXAxisId();
					AxisScale xTransform;
					// containsKey is tested rather than a null get, so an entry mapped to null is
					// used as is and that series contributes nothing.
					if (xAxisScales != null && xAxisScales.containsKey(xAxisId)) {
						xTransform = xAxisScales.get(xAxisId);
					} else {
						LabelSeriesModel xAxis = rSeries.getXAxis();
						if (xAxis == null) {
                            AxisCollection xAxes = this.chart.getXAxes();
                            String id = rSeries.getXAxisId();
                            xAxis = xAxes.getAxisById(id);
							if (xAxis == null) {
								String idStr = Objects.toString(id);
								throw new UnsupportedOperationException(String.format("AxisCollection.getAxisById('%s') returned no axis with ID=%s. Please check you have added an axis with this Id to the AxisCollection", idStr, idStr));
							}
						}
						xTransform = xAxis.getScale();
					}

					AxisScale scale = xTransform;
					if (scale != null) {
						localRange = rSeries.getRendererForAxisRange(scale);
						if (localRange != null && localRange.isValid()) {
							Comparable series_min = (Comparable)this.converter.fromDouble(localRange.getMinValue());
							Comparable series_max = (Comparable)this.converter.fromDouble(localRange.getMaxValue());
							if (visibleRange.isValid()) {
								visibleRange.setMinMax(series_min, series_max);
							} else {
								visibleRange.setRange(series_min, series_max);
							}
						}
					}
				}
				++i;

			}

			if (visibleRange.isNearZero()) {
				visibleRange.scale(0.01, 0.01);
			}

			localRange = this.axisInfo.getGrowBy();
			if (localRange != null) {
				visibleRange.scale((Double) localRange.getMax(), (Double) localRange.getMid());
			}
		}

		if (!visibleRange.isValid()) {
			localRange = this.axisInfo.getInitialRange();
			if (localRange == null || !localRange.isValid()) {
				localRange = this.axisInfo.getDefaultRange();
			}

			visibleRange.offset(localRange.getMinValue(), localRange.getMaxValue());
		}

		return visibleRange;
	}


	////////////////////////////////////////////////////////////////////////////////////
	////  Hittable    BASE - IMPL ////////////////////////////////

	@Override
	public final boolean isAttached() {
		return this.attached;
	}

	@Override
	public final void onAttach(@NonNull AnnotationServices ctrl) {
		// pendingRangeUpdate is raised so the next updateAxisRange recomputes the x extent even
		// without force.
		this.axisInfo = ctrl.getService(AxisLabelHost.class);
		this.chart = ctrl.getService(ChartSurface.class);
		this.attached = true;
		this.pendingRangeUpdate = true;
		this.pendingLayout = true;

	}

	@Override
	public final void onDetach() {
		// After detach, axisInfo and chart are null, so the update methods must not run until
		// onAttach is called again.
		this.axisInfo = null;
		this.chart = null;
		this.attached = false;
	}

}

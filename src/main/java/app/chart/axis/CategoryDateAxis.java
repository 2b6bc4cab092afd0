/*
 * X-only axis whose data range covers one slot per point index rather than the data values. Asking
 * it for a y range, or for an x range when isAnimated() is false, throws
 * InvalidParameterException.
 */
package app.chart.axis;

import app.data2.DoubleRange;
import app.data2.Range;
import app.timeseries.TimeSeries;
import chart.axes.EmptyAxisEvent;
import chart.series.RenderableSeries;

import java.security.InvalidParameterException;
import java.util.List;

public final class CategoryDateAxis extends AxisBase {

	public CategoryDateAxis() {

		super(new DoubleRange(), new DoubleRange());

	}

	@Override
	public final void updateXRange(EmptyAxisEvent p1) {
		if (!this.axisInfo.isAnimated()) {
			throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
		}
		Range range = this.dataRange;
		range.offset(Double.NaN, Double.NaN);
		String axisId = this.axisInfo.getAxisId();
		List renderableSeries = this.chart.getRenderableSeries();

		// first series bound to this x axis
		RenderableSeries match = null;
		// Only the first matching series counts, even if later ones hold more points.
		for (int i = 0, size = renderableSeries.size(); i < size; i++) {
			RenderableSeries candidate = (RenderableSeries) renderableSeries.get(i);
			if (matchesXAxis(candidate, axisId)) {
				match = candidate;
				break;
			}
		}

		if (match != null) {
			TimeSeries dataSeries = match.getDataSeries();
			if (dataSeries != null && dataSeries.getCount() > 0) {
				// Each index gets a unit slot centred on it, so 10 points give -0.5 to 9.5. With
				// no match or an empty series, the range stays at the NaN reset and
				// updateAxisRange falls back to the initial or default range.
				range.setRange(-0.5, dataSeries.getCount() - 0.5);
			}
		}
	}

	@Override
	public final void updateYRange(EmptyAxisEvent p1) {
		throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
	}
}

/*
 * Axis with all AxisBase behaviour, starting from empty double ranges.
 */
package app.chart.axis;

import app.data2.DoubleRange;

public final class CategoryAxis extends AxisBase {

	public CategoryAxis () {
		super(new DoubleRange(), new DoubleRange());
	}

}

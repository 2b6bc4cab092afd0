/*
 * Vertical tick lines anchored at the top edge of the line area.
 */
package app.axis.label;

import com.scichart.core.model.FloatValues;

public final class TopAlignedLabels extends BaseLineRenderer {
	public TopAlignedLabels() {
		super();
	}

	@Override
	public final void setLineThickness(float w) {
		width = 0;
		height = (int) w;
	}

	/**
	 * The line ends are 0 and inset, whatever the size of the area.
	 */
	@Override
	public final void buildLineQuads(FloatValues xValues, FloatValues yValues, float inset, int width, int height, float itemWidth) {
		buildVerticalLines(xValues, yValues, 0, inset, itemWidth);
	}
}

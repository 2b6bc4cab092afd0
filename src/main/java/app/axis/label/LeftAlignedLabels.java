/*
 * Horizontal tick lines anchored at the right edge of the line area.
 */
package app.axis.label;

import com.scichart.core.model.FloatValues;

public final class LeftAlignedLabels extends BaseLineRenderer {
	public LeftAlignedLabels() {
		super();
	}

	@Override
	public final void setLineThickness(float w) {
		width = (int) w;
		height = 0;
	}

	@Override
	public final void buildLineQuads(FloatValues xValues, FloatValues yValues, float inset, int width, int height, float tickWidth) {
		float x0 = width;
		buildHorizontalLines(xValues, yValues, x0, x0 - inset, tickWidth);
	}
}

/*
 * Horizontal tick lines starting at the left edge, used by the layout controller's center layout.
 */
package app.axis.label;

import com.scichart.core.model.FloatValues;

public final class CenteredLabels extends BaseLineRenderer {
	public CenteredLabels() {
		super();
	}

	@Override
	public final void setLineThickness(float w) {
		width = (int) w;
		height = 0;
	}

	/**
	 * The line ends are 0 and offset, whatever the size of the area.
	 */
	@Override
	public final void buildLineQuads(FloatValues xValues, FloatValues yValues, float offset, int width, int height, float itemHeight) {
		buildHorizontalLines(xValues, yValues, 0, offset, itemHeight);
	}
}

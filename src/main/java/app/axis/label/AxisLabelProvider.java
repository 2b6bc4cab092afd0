package app.axis.label;

import app.property.Resettable2;

/**
 * Updates the cursor label shown for one axis.
 */
public interface AxisLabelProvider extends Resettable2 {
	void updateCursor(Comparable cursorValue);

	AxisLabelHost getAxis();

	void setShowFormatCursorLabel(boolean showFormatCursorLabel);
}

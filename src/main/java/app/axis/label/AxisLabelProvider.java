/*
 * Clearable source of cursor labels that updates from a cursor value for its axis.
 */
package app.axis.label;

import app.property.Clearable;

public interface AxisLabelProvider extends Clearable {
	void updateCursor(Comparable cursorValue);

	AxisLabelHost getAxis();

	void setShowFormatCursorLabel(boolean showFormatCursorLabel);
}

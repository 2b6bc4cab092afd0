package app.chart4;

import app.axis.label.AxisCursorLabel;

/**
 * Turns the cursor label of an axis into the text an annotation shows.
 */
public interface LabelValueFormatter {
    CharSequence format(AxisCursorLabel axisInfo);
}

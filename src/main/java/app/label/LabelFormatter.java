package app.label;

import app.axis.label.AxisLabelHost;

public interface LabelFormatter {
    /**
     * Called under the provider's write lock before labels are rebuilt. It reads formatting state
     * from the host.
     */
    void applyState(AxisLabelHost target);
    /**
     * Format a numeric axis coordinate
     *
     * @param coordinate the numeric axis coordinate
     * @return the formatted coordinate
     */
    CharSequence formatTick(Comparable coordinate);

    /**
     * Format a numeric axis coordinate
     *
     * @param coordinate the numeric axis coordinate
     * @return the formatted coordinate
     */
    CharSequence formatWithValue(Comparable coordinate, Object value);
}

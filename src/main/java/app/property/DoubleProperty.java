package app.property;

import app.chart.core.ChartIdleListener;

/**
 * A double value of a chart part, with the listener that is told when it changes.
 */
public final class DoubleProperty {
    public final ChartIdleListener listener;
    public double value;

    public DoubleProperty(ChartIdleListener listener, double defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }
}

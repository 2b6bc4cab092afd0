package app.property;

import app.chart.core.ChartSettleListener;

/**
 * A float value of a chart part, with the listener that is told when it changes. isDefault holds
 * while the value still is the default.
 */
public final class FloatProperty {
    public final ChartSettleListener listener;
    public float value;
    public boolean isDefault = true;

    public FloatProperty(ChartSettleListener listener, float defaultValue) {
        this.listener = listener;
        this.value = defaultValue;
    }
}

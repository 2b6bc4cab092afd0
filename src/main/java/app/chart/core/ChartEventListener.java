package app.chart.core;

/**
 * Told when a Property of its owner changes, with the old and the new value.
 */
public interface ChartEventListener {
    void onBindingChanged(Object oldValue, Object newValue);
}

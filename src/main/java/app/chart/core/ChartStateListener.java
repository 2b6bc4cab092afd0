package app.chart.core;

/**
 * Told the new value when a BoolProperty of its owner changes.
 */
public interface ChartStateListener {
    void onStateChanged(boolean state);
}

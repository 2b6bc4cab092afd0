package app.chart.core;

/**
 * Told when a DoubleProperty of its owner changes.
 */
public interface ChartIdleListener {
    void onIdle();
}

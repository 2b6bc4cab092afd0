package app.chart.core;

/**
 * Told when a FloatProperty of its owner changes.
 */
public interface ChartSettleListener {
    void onSettled();
}

package app.chart.core;

/**
 * Told the new value when an IntProperty of its owner changes.
 */
public interface ChartActionListener {
    void onUpdated(int value);
}

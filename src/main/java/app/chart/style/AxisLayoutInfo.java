package app.chart.style;

/**
 * Layout facts of an axis that its tick labels need.
 */
public final class AxisLayoutInfo {
    /** Whether the labels run against the axis direction. */
    public boolean reversed;
}

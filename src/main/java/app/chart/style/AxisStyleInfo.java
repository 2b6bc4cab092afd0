package app.chart.style;

/**
 * The style of an axis.
 */
public final class AxisStyleInfo {
    public final AxisLayoutInfo layout = new AxisLayoutInfo();
}

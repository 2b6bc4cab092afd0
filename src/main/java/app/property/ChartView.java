package app.property;

/**
 * A part of a chart (surface, axis, series, modifier host) seen as one view of the chart.
 */
public interface ChartView {
}

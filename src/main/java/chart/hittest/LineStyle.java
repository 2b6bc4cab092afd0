package chart.hittest;

/**
 * Tooltips of a line series.
 */
public final class LineStyle extends PointStyle {
}

package app.chart.zoom;

/**
 * The point an axis zoom is anchored at.
 */
public enum ZoomAnchor {
}

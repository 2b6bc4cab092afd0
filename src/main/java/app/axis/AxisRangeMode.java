package app.axis;

/**
 * How a series reduces its points to the visible range before drawing.
 */
public enum AxisRangeMode {
    Auto
}

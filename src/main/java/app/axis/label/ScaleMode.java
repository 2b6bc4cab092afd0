/*
 * Four scale modes; ChartView's scaleModeProperty starts at None.
 */
package app.axis.label;

public enum ScaleMode {
    None,
    Normalized,
    E,
    LogarithmicBase
}

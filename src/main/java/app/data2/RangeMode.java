package app.data2;

/**
 * Which range a chart clips against (AxisRangeClipModifier reads the ordinal: 1 the visible range,
 * 2 the series range, any other the default range), and how Range.intersect clips (MinMax: both
 * bounds).
 */
public enum RangeMode {
    MaximumRange,
    Unused01,
    Unused02,
    MinMax
}

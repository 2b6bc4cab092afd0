package chart.series;

/**
 * Line series close their line only for ClosedLines; Gaps is the default.
 */
public enum DrawMode {
    /** The line is drawn closed. */
    ClosedLines,
    /** The line is drawn with gaps. */
    Gaps
}

package app.layout;

/**
 * What the axis and panel layouts of a chart need around its series area, gathered during one
 * measure pass: the margins and the size of the axes on each side.
 */
public final class LayoutMeasure {
    public int leftMargin;
    public int topMargin;
    public int rightMargin;
    public int bottomMargin;
    public int leftAxisSize;
    public int topAxisSize;
    public int rightAxisSize;
    public int bottomAxisSize;

    /** Back to zero for the next pass. */
    public final void clear() {
        leftMargin = 0;
        topMargin = 0;
        rightMargin = 0;
        bottomMargin = 0;
        leftAxisSize = 0;
        topAxisSize = 0;
        rightAxisSize = 0;
        bottomAxisSize = 0;
    }
}

package app.axis.label;

/**
 * The layout facts of an axis that its coordinate calculator is built from: the axis length in
 * pixels, where it starts relative to the series area, and its direction.
 */
public final class CellViews {
    public Object layoutMode;
    public boolean isFlipped;
    public boolean isHorizontal;
    public int size;
    public int offset;
}

package app.data2;

/**
 * An inclusive range of row indexes, start to end; it is valid while start is not above end.
 */
public final class AxisLayout {
    public Comparable start = Integer.valueOf(0);
    public Comparable end = Integer.valueOf(-1);

    /** Sets both bounds, truncating them to whole indexes. */
    public final void setBounds(double min, double max) {
        setRange((int) min, (int) max);
    }

    public final void setRange(int min, int max) {
        start = Integer.valueOf(min);
        end = Integer.valueOf(max);
    }

    public final void setMin(int min) {
        start = Integer.valueOf(min);
    }

    public final void setMax(int max) {
        end = Integer.valueOf(max);
    }

    public final boolean isValid() {
        return start.compareTo(end) <= 0;
    }
}

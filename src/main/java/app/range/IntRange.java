package app.range;

/**
 * A range of ints from start to end, such as a trading period.
 */
public final class IntRange {
    public final int start;
    public final int end;

    public IntRange(int start, int end) {
        this.start = start;
        this.end = end;
    }
}

package app.data2;

import math.numeric.ComparableOps;

/**
 * A ComparableRange over boxed numbers.
 */
public abstract class NumericRange extends ComparableRange {

    public NumericRange(Comparable min, Comparable max, ComparableOps ops) {
        super(min, max, ops);
    }

    /** Copies the bounds of range. */
    public NumericRange(Range range, ComparableOps ops) {
        super(range.getMin(), range.getMax(), ops);
    }
}

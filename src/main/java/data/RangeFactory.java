package data;

import java.util.Date;
import java.util.HashMap;

import app.data2.DateRange;
import app.data2.DoubleRange;
import app.data2.Range;
import pool.RangePool;

/**
 * Makes ranges: copies, and new ranges for a value class (Double and Date have one).
 */
public final class RangeFactory {
    public static final HashMap<Class, RangePool> pools = new HashMap<Class, RangePool>();

    static {
        pools.put(Double.class, new RangePool(new DoubleRange()));
        pools.put(Date.class, new RangePool(new DateRange(new Date(0L), new Date(0L))));
    }

    private RangeFactory() {
    }

    public static Range copy(Range range) {
        return range.copy();
    }

    /** A new range for values of valueClass, or null when there is none for it. */
    public static Range rangeOf(Class valueClass) {
        RangePool pool = pools.get(valueClass);
        return pool != null ? pool.create() : null;
    }
}

/*
 * Specialises ComparableRange for java.util.Date bounds using OpsRegistry.dateOps. It reports the
 * bounds as epoch milliseconds and scales the range by factors of its span, applying the result
 * only when it stays within fixed limits.
 */
package app.data2;

import java.util.Date;

import math.numeric.OpsRegistry;

public final class DateRange extends ComparableRange {

    // # Constructors ----------------------------------------------------------------------------

    public DateRange(ComparableRange range) {
        // Takes min and max from another ComparableRange and pairs them with the Date operations.
        super(range.min, range.max, OpsRegistry.dateOps);
    }

    public DateRange(Date start, Date end) {
        super(start, end, OpsRegistry.dateOps);
    }

    // # Public methods -------------------------------------------------------------------------

    @Override
    public final Object clone() {
        return new DateRange(this);
    }

    @Override
    public final Range copy() {
        return new DateRange(this);
    }

    /**
     * Milliseconds since the epoch from Date.getTime, widened to double; a non-Date bound fails
     * the cast with ClassCastException.
     */
    @Override
    public final double getMaxValue() {
        return ((Date)max).getTime();
    }

    @Override
    public final double getMinValue() {
        return ((Date)min).getTime();
    }

    /**
     * Does nothing unless both bounds pass ChartValueUtils.isDateInRange. Each bound moves outward
     * by its factor times the span, or by its factor times its own value when isNearZero is true;
     * min 1000, max 3000 and factors 0.5 and 0.5 give 0 and 4000.
     */
    @Override
    public final void scale(double minFactor, double maxFactor) {

        if (android.support.v4.media.ChartValueUtils.isDateInRange((Date)min) && android.support.v4.media.ChartValueUtils.isDateInRange((Date)max)) {

            // Holds max minus min in milliseconds, the base for both factors when isNearZero is
            // false.
            final long currentMin = ((Date)max).getTime() - ((Date)min).getTime();
            final boolean isZero = isNearZero();

            final long maxBase = isZero ? ((Date)max).getTime() : currentMin;
            long newMax = (long)(((Date)max).getTime() + maxFactor * maxBase);
            long newMin = (long)(((Date)min).getTime() - minFactor * (isZero ? ((Date)min).getTime() : currentMin));

            // the expanded range is applied only when it stays within the supported bounds
            if (newMax <= 315555177599999L && newMin >= 0L) {

                // Together, this swap and the reversed setRange arguments always pass the smaller
                // value first, whichever way the factors pushed the bounds.
                if (newMin < newMax) {

                    final long temp = newMin;

                    newMin = newMax;
                    newMax = temp;
                }
                setRange(new Date(newMax), new Date(newMin));
            }
        }
    }
}

/*
 * Specialises NumericRange for Double bounds using OpsRegistry.doubleOps, adding its own zero test
 * and a scale that widens or narrows the range by factors of its span. The no-argument constructor
 * starts at 0 to 0.
 */
package app.data2;

import math.numeric.OpsRegistry;

public final class DoubleRange extends NumericRange {

    // # Constructors ----------------------------------------------------------------------------

    public DoubleRange() {
        this(0.0D, 0.0D);
    }

    public DoubleRange(Double start, Double end) {
        super(start, end, OpsRegistry.doubleOps);
    }

    public DoubleRange(DoubleRange range) {
        super(range, OpsRegistry.doubleOps);
    }

    // # Public methods -------------------------------------------------------------------------

    @Override
    public final Object clone() {
        return new DoubleRange(this);
    }

    @Override
    public final Range copy() {
        return new DoubleRange(this);
    }

    /**
     * Passes only the minimum to LogAndJsonUtils.isZero; max plays no part.
     */
    @Override
    public final boolean isNearZero() {
        return android.support.v4.media.LogAndJsonUtils.isZero(((Double)this.getMin()).doubleValue());
    }

    /**
     * With min 2, max 6 and factors 0.1 and 0.1, the span of 4 gives start 1.6 and end 6.4. When
     * isNearZero is true each bound scales by its own value instead, so max 10 with maxFactor 0.5
     * becomes 15. A reversed result is swapped so start never exceeds end.
     */
    @Override
    public final void scale(double minFactor, double maxFactor) {

        final double currentMin = (Double)this.getMin();
        final boolean isZero = isNearZero();

        final double minBase = isZero ? ((Double)min).doubleValue() : (Double)max - currentMin;
        final double maxBase = isZero ? ((Double)max).doubleValue() : (Double)max - currentMin;

        double start = (Double)min - (minFactor * minBase);
        double end = (Double)max + (maxFactor * maxBase);

        if (start >= end) {

            final double temp = start;

            start = end;
            end = temp;
        }
        // A result that isZero reports as both zero-width and at zero is replaced by the fixed
        // range -1 to 1.
        if (android.support.v4.media.LogAndJsonUtils.isZero(start - end) && android.support.v4.media.LogAndJsonUtils.isZero(start)) {

            start = -1.0D;
            end = 1.0D;
        }
        this.setRange(start, end);
    }
}

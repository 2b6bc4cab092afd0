/*
 * Declares a mutable range over Comparable bounds: reading them as Comparable or as doubles,
 * setting them, scaling and offsetting, union and intersection with another range, validity and
 * emptiness tests, copying, and registration of change listeners.
 */
package app.data2;

import math.numeric.ComparableOps;

public interface Range<T extends Comparable> extends Cloneable {

    Comparable getMin();

    void setMinMax(final Comparable min, final Comparable max);

    boolean isNearZero();

    boolean isValid();

    /**
     * In DateRange and DoubleRange, minFactor pushes min down and maxFactor pushes max up, each in
     * proportion to the span.
     */
    void scale(final double minFactor, final double maxFactor);

    void setMin(final Comparable min);

    Comparable getMax();

    void offset(final double min, final double max);

    void setMax(final Comparable max);

    void addListener(final RangeChangeListener listener);

    ComparableOps getType();

    Range copy();

    double getMaxValue();

    double getMinValue();

    void assign(final Range other);

    void scaleInto(final double minFactor, final double maxFactor, final Range target);

    void setRange(final Comparable min, final Comparable max);

    Comparable getMid();

    void union(final Range other);

    void intersect(final Range other, RangeMode clipMode);

    boolean isEmpty();

    void removeListener(final RangeChangeListener listener);

    void offsetBy(final double min, final double max);
}

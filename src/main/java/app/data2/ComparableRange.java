package app.data2;

import java.util.ArrayList;

import math.numeric.ComparableOps;

/**
 * A Range over Comparable bounds. The ops turn bounds into doubles and back; every change of the
 * bounds is told to the listeners.
 */
public abstract class ComparableRange implements Range {
    public Comparable min;
    public Comparable max;
    public final ComparableOps ops;
    public final ArrayList<RangeChangeListener> listeners = new ArrayList<RangeChangeListener>();

    public ComparableRange(Comparable min, Comparable max, ComparableOps ops) {
        this.min = min;
        this.max = max;
        this.ops = ops;
    }

    @Override
    public Comparable getMin() {
        return min;
    }

    @Override
    public Comparable getMax() {
        return max;
    }

    /** The midpoint of the bounds. */
    @Override
    public Comparable getMid() {
        return (Comparable) ops.fromDouble((getMinValue() + getMaxValue()) / 2.0D);
    }

    @Override
    public double getMinValue() {
        return ops.getDouble(min);
    }

    @Override
    public double getMaxValue() {
        return ops.getDouble(max);
    }

    @Override
    public ComparableOps getType() {
        return ops;
    }

    @Override
    public void setMin(Comparable min) {
        this.min = min;
        notifyListeners();
    }

    @Override
    public void setMax(Comparable max) {
        this.max = max;
        notifyListeners();
    }

    @Override
    public void setRange(Comparable min, Comparable max) {
        this.min = min;
        this.max = max;
        notifyListeners();
    }

    /** Widens the range so it takes in min and max. */
    @Override
    public void setMinMax(Comparable min, Comparable max) {
        setRange((Comparable) ops.min(this.min, min), (Comparable) ops.max(this.max, max));
    }

    /** Sets the bounds from double values. */
    @Override
    public void offset(double min, double max) {
        setRange((Comparable) ops.fromDouble(min), (Comparable) ops.fromDouble(max));
    }

    /** Moves each bound by its delta. */
    @Override
    public void offsetBy(double minDelta, double maxDelta) {
        offset(getMinValue() + minDelta, getMaxValue() + maxDelta);
    }

    @Override
    public void assign(Range other) {
        setRange(other.getMin(), other.getMax());
    }

    /** Writes this range, scaled by the factors, into target. */
    @Override
    public void scaleInto(double minFactor, double maxFactor, Range target) {
        target.assign(this);
        target.scale(minFactor, maxFactor);
    }

    @Override
    public void union(Range other) {
        setMinMax(other.getMin(), other.getMax());
    }

    /** Narrows the range to its overlap with other. */
    @Override
    public void intersect(Range other, RangeMode clipMode) {
        setRange((Comparable) ops.max(min, other.getMin()), (Comparable) ops.min(max, other.getMax()));
    }

    /** Both bounds are set, neither is NaN and min is not above max. */
    @Override
    public boolean isValid() {
        if (min == null || max == null) {
            return false;
        }
        double minValue = getMinValue();
        double maxValue = getMaxValue();
        return !Double.isNaN(minValue) && !Double.isNaN(maxValue) && minValue <= maxValue;
    }

    /** Whether the bounds are equal. */
    @Override
    public boolean isEmpty() {
        return min.compareTo(max) == 0;
    }

    /** Whether the span of the range is near zero. */
    @Override
    public boolean isNearZero() {
        return android.support.v4.media.LogAndJsonUtils.isZero(getMaxValue() - getMinValue());
    }

    @Override
    public void addListener(RangeChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(RangeChangeListener listener) {
        listeners.remove(listener);
    }

    public final void notifyListeners() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onRangeChanged(min, max);
        }
    }
}

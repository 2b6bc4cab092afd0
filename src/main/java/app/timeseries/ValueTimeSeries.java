/*
 * Keeps one Double value and one tag per date in lists parallel to the inherited dates list, with
 * the same write-lock-then-notify flow as the OHLC series. Value ranges come straight from the
 * values list, either over an index window or across the whole series.
 */
package app.timeseries;

import app.chart2.SortedDataSeries;
import app.util.collections.ComparableHolder;
import app.data2.AxisLayout;
import data.DataFactory;
import app.data2.Range;
import data.RangeFactory;
import app.data2.SciList;

import java.util.Date;

/**
 * Structure-of-arrays implementation of a single-value time series
 * with per-sample tags.
 */
public final class ValueTimeSeries
        extends AbstractTimeSeries
        implements ValueSeries {

    public SciList values =
            DataFactory.sciListOf(Double.class);

    public SciList tags = DataFactory.sciListOf(ComparableHolder.class);

    public ValueTimeSeries(Class timeClass) {
        super(timeClass, new SortedDataSeries());
    }

    /**
     * Returns {@code true} when this series is ready to be consumed
     * by a chart.
     *
     * @return {@code true} if ready, {@code false} otherwise
     */
    @Override
    public final boolean isReady() {
        // Ready needs one date and one value; tags never decide the result.
        if (tags != null && tags.size() > 0) {
            return getCount() > 0
                    && values.size() > 0
                    && tags.size() > 0;
        } else {
            return getCount() > 0
                    && values.size() > 0;
        }
    }

    @Override
    public final Range aggregateRange(final AxisLayout indexRange) {
        // Same half-open clamping as the OHLC series: an inclusive end of 9 over 5 samples gives
        // e=5.
        final int s = Math.max(((Integer) indexRange.start).intValue(), 0);
        final int e = Math.min(((Integer) indexRange.end).intValue() + 1, getCount());

        Range r = RangeFactory.rangeOf(valueClass);

        lock.readLock();
        try {
            values.copyRangeTo(s, e, r);
        } finally {
            lock.unlockRead();
        }

        return r;
    }

    @Override
    public final void clearData() {
        dates.clear();
        values.clear();
        if (tags != null) {
            tags.clear();
        }
    }

    /**
     * Appends a single value to the time series.
     */
    public final void append(final Date date,
                             final Double value,
                             final ComparableHolder tag) {
        // Dates, values and tags grow together under one write lock, keeping their indices
        // aligned.
        lock.lockWrite();
        try {
            dates.add(date);
            values.add(value);
            tags.add(tag);
            notifyObservers(1);
            ((SortedDataSeries) state).checkSortOrder(dates);
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Unlike the OHLC insert, this places the sample at a caller-given index. All three lists
     * shift together from there, and the sort order is rechecked afterwards.
     */
    public final void insert(int index, final Date date,
                             final Double value,
                             final ComparableHolder tag) {
        lock.lockWrite();
        try {
            dates.add(index, date);
            values.add(index, value);
            tags.add(index, tag);
            notifyObservers(1);
            ((SortedDataSeries) state).checkSortOrder(dates);
        } finally {
            lock.unlockWrite();
        }
    }

    @Override
    public final SciList getPrimarySeries() {
        return values;
    }

    @Override
    public final int getSeriesCount() {
        return 1;
    }

    @Override
    public final void fillSnapshot(Range snapshot) {
        // Whole-series span from the values list, read under getDoubleSnapshot's lock.
        values.copyTo(snapshot);
    }

    /**
     * Changes only the value; its date and tag stay, so the sort state is left alone.
     */
    public final void set(int index, Double value) {
        lock.lockWrite();
        try {
            values.set(index, value);
            notifyObservers(1);
        } finally {
            lock.unlockWrite();
        }
    }
}

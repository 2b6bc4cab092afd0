/*
 * Stores OHLC bars as five parallel lists: one each for open, high, low and close prices, plus one
 * for tags, all aligned with the inherited dates list. append, insert and set change them under
 * the write lock and notify observers. append and insert then recheck the sort order of the dates.
 * Range queries read only the high and low lists: aggregateRange works over an index window and
 * fillSnapshot over the whole series. Both give a span from lowest low to highest high.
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
 * Structure-of-arrays implementation of an OHLC time series
 * with per-sample tags.
 */
public final class OhlcTimeSeries
        extends AbstractTimeSeries
        implements OhlcSeries, ValueSeries {

    /**
     * Index i in each of these lists belongs to the bar at dates index i.
     */
    public SciList openValues =
            DataFactory.sciListOf(Double.class);

    public SciList highValues =
            DataFactory.sciListOf(Double.class);

    public SciList lowValues =
            DataFactory.sciListOf(Double.class);

    public SciList closeValues =
            DataFactory.sciListOf(Double.class);

    public SciList tags = DataFactory.sciListOf(ComparableHolder.class);

    public OhlcTimeSeries() {
        super(Date.class, new SortedDataSeries());
    }

    /**
     * Returns {@code true} when this series is ready to be consumed
     * by a chart.
     *
     * @return {@code true} if ready, {@code false} otherwise
     */
    @Override
    public final boolean isReady() {
        // Ready needs at least one date and one value in each price list; tags never decide the
        // result.
        if (tags != null && tags.size() > 0) {
            return getCount() > 0
                    && openValues.size() > 0
                    && highValues.size() > 0
                    && lowValues.size() > 0
                    && closeValues.size() > 0
                    && tags.size() > 0;
        } else {
            return getCount() > 0
                    && openValues.size() > 0
                    && highValues.size() > 0
                    && lowValues.size() > 0
                    && closeValues.size() > 0;
        }
    }

    /**
     * Aggregates the high / low range for the given index range.
     */
    @Override
    public final Range aggregateRange(final AxisLayout indexRange) {
        // Turns the inclusive index range into a half-open slice clamped to the data: start -3 and
        // end 9 over 5 bars give s=0 and e=5.
        final int s = Math.max(((Integer) indexRange.start).intValue(), 0);
        final int e = Math.min(((Integer) indexRange.end).intValue() + 1, getCount());

        Range range = RangeFactory.rangeOf(valueClass);

        lock.readLock();
        try {
            // The same range is filled twice. Its max is taken after copying the highs and its min
            // after copying the lows, and the two are combined.
            highValues.copyRangeTo(s, e, range);
            Comparable hi = range.getMax();

            lowValues.copyRangeTo(s, e, range);
            range.setMinMax(range.getMin(), hi);
        } finally {
            lock.unlockRead();
        }

        return range;
    }

    @Override
    public final void clearData() {
        // Runs inside invalidate's write lock; dates are cleared along with the price lists, so
        // all counts return to zero together.
        dates.clear();
        openValues.clear();
        highValues.clear();
        lowValues.clear();
        closeValues.clear();
        if (tags != null && tags.size() > 0) {
            tags.clear();
        }
    }

    /**
     * Appends a single OHLC bar to the time series.
     */
    public final void append(final Date date,
                             final Double open,
                             final Double high,
                             final Double low,
                             final Double close,
                             final ComparableHolder tag) {

        // All six lists grow together under one write lock, so readers never see uneven lengths.
        lock.lockWrite();
        try {
            dates.add(date);
            openValues.add(open);
            highValues.add(high);
            lowValues.add(low);
            closeValues.add(close);
            tags.add(tag);

            // Sort state is derived from the dates alone, once the new date is in place.
            notifyObservers(1);
            ((SortedDataSeries) state).checkSortOrder(dates);
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Inserts a single OHLC bar at the beginning of the time series.
     */
    public final void insert(final Date date,
                             final Double open,
                             final Double high,
                             final Double low,
                             final Double close,
                             final ComparableHolder tag) {
        lock.lockWrite();
        try {
            // Every list shifts right by one, so the indices of existing bars move up and any
            // index range held by a caller no longer matches.
            dates.add(0, date);
            openValues.add(0, open);
            highValues.add(0, high);
            lowValues.add(0, low);
            closeValues.add(0, close);
            tags.add(0, tag);

            notifyObservers(1);
            ((SortedDataSeries) state).checkSortOrder(dates);
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Returns the close values.
     */
    @Override
    public final SciList getPrimarySeries() {
        // The same close list is also returned by getClosePartSeries.
        return closeValues;
    }

    @Override
    public final SciList getOpenSeries() {
        return openValues;
    }

    @Override
    public final int getSeriesCount() {
        return 5;
    }

    @Override
    public final void fillSnapshot(final Range snapshot) {
        // Whole-series span; runs under the read lock taken by getDoubleSnapshot.
        Comparable hi = highValues.getMaxValue();
        Comparable lo = lowValues.getMinValue();
        snapshot.setRange(lo, hi);
    }

    @Override
    public final SciList getClosePartSeries() {
        return closeValues;
    }

    public final void set(int index,
                          Double open,
                          Double high,
                          Double low,
                          Double close,
                          ComparableHolder tag) {
        lock.lockWrite();
        try {
            // Dates are untouched here, so the sort state is not rechecked.
            openValues.set(index, open);
            highValues.set(index, high);
            lowValues.set(index, low);
            closeValues.set(index, close);
            tags.set(index, tag);
            notifyObservers(1);
        } finally {
            lock.unlockWrite();
        }
    }

    @Override
    public final SciList getLowSeries() {
        return lowValues;
    }

    @Override
    public final SciList getHighSeries() {
        return highValues;
    }
}

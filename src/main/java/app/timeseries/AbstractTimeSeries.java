/*
 * Shared base for chart time series that keep a list of time values here, while subclasses hold
 * parallel Double lists. Subclasses supply clearData, fillSnapshot and aggregateRange. This class
 * turns axis queries into inclusive index ranges over the dates, and then into value ranges
 * through the subclass. It also owns snapshot objects that are refilled on each request. A
 * ReadWriteLockHolder guards data access, with writers under the write lock and readers under the
 * read lock. A separate monitor guards the observer list, and the state object carries the
 * sortedInX and sortedY flags read by isSorted and isComplete.
 */
package app.timeseries;

import app.chart2.DataSeriesBase;
import app.chart2.SortedDataSeries;
import charting.AxisScale;
import app.data2.AxisLayout;
import data.ComparableList;
import data.DataFactory;
import app.data2.Range;
import data.RangeFactory;
import display.ReadWriteLockHolder;
import math.numeric.ComparableOps;
import math.numeric.OpsRegistry;
import pool.RangePool;
import app.search.SearchMode;
import chart.series.SeriesInvalidator;
import util.Checks;

import java.util.ArrayList;

/**
 * Base class for all time series implementations with shared infrastructure:
 * observers, locking, and sort-order state.
 */
public abstract class AbstractTimeSeries
        implements DatedSeries, TimeSeries {

    /**
     * timeClass picks the conversion ops and snapshot type for the dates; values are fixed to
     * Double.
     */
    public final Class timeClass;
    public final Class valueClass;

    /**
     * timeRange maps axis doubles to time values in computeIndexRange; valueRange supplies the
     * full Double span that queryRange falls back on.
     */
    public final ComparableOps timeRange;
    public final ComparableOps valueRange;

    /**
     * Reused snapshot objects: getSnapshot and getDoubleSnapshot refill and return the same
     * instance on every call, so a caller holding one sees it change on the next request.
     */
    public final Range timeSnapshot;
    public final Range doubleSnapshot;

    /**
     * Sort-order flags; computeIndexRange binary-searches the dates only when sortedInX is set.
     */
    public final DataSeriesBase state;

    /**
     * Must stay the same length and order as each subclass's value lists, since index ranges
     * computed here are applied to those lists.
     */
    public ComparableList dates;

    /**
     * Guarded by observerMonitor; addObserver keeps each observer in it at most once.
     */
    public final ArrayList observers = new ArrayList();

    /** Base monitor for observer notification. */
    public final Object observerMonitor = new Object();

    /** Base monitor for data access. */
    public final ReadWriteLockHolder lock = new ReadWriteLockHolder();

    /**
     * @param timeClass the class of time values (e.g., Date.class)
     * @param allocInfo sort-order state of the series
     */
    public AbstractTimeSeries(Class timeClass, SortedDataSeries allocInfo) {
        this.timeClass = timeClass;
        this.valueClass = Double.class;

        this.timeRange = OpsRegistry.opsFor(timeClass);
        this.valueRange = OpsRegistry.opsFor(Double.class);

        this.timeSnapshot = RangeFactory.rangeOf(timeClass);
        this.doubleSnapshot = RangeFactory.rangeOf(Double.class);

        this.state = allocInfo;
        this.dates = DataFactory.listOf(timeClass);
    }

    /**
     * Clears only the data series, not the ranges.
     */
    public abstract void clearData();

    /**
     * Fills the snapshot with min / max values for the series.
     */
    public abstract void fillSnapshot(Range range);

    @Override
    public final Range queryRange(AxisScale query) {
        // Resolves the query to an index range first; a valid one is reduced to a value range by
        // the subclass's aggregateRange.
        AxisLayout vr = new AxisLayout();

        computeIndexRange(vr, query.getMax(), query.getMin(), query.isValid());

        if (vr.isValid()) {
            Range range = aggregateRange(vr);
            return range;
        }

        // With no usable index range, falls back to the widest Double span in a pooled Range; null
        // comes back when no pool is registered for Double.
        Comparable min = (Comparable) valueRange.minValue();
        Comparable max = (Comparable) valueRange.maxValue();

        RangePool pool = RangeFactory.pools.get(valueClass);
        if (pool != null) {
            final Range range = pool.create();
            range.setRange(min, max);
            return range;
        }

        return null;
    }

    @Override
    public final void addObserver(SeriesInvalidator observer) {
        // Null is rejected before taking the monitor, and duplicates are skipped, so an observer
        // added twice is still notified once per change.
        Checks.requireNonNull(observer, "observer");
        synchronized (observerMonitor) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        }
    }

    public final void invalidate() {
        // Clearing, notifying and resetting the flags happen under one write lock, so readers
        // never see the lists half emptied.
        lock.lockWrite();
        try {
            clearData();
            notifyObservers(2);
            // An empty series counts as sorted in both respects, so the flags start fresh for the
            // next data.
            state.sortedInX = true;
            state.sortedY = true;
        } finally {
            lock.unlockWrite();
        }
    }

    /**
     * Computes the index range for an axis query given the value range.
     */
    public final void computeIndexRange(AxisLayout o,
                                        double x0, double x1,
                                        boolean isValid) {
        // Fills o with inclusive indices [start;end]. With isValid the inputs are already indices:
        // x0=2.3 and x1=7.6 over 5 dates give floor 2 and min(8,4)=4. Otherwise they are axis
        // values searched in the dates.
        if (!dates.isEmpty()) {

            if (isValid) {
                // Use indices.
                double n = dates.size();
                double i0 = Math.max(Math.floor(x0), 0);
                double i1 = Math.min(Math.ceil(x1), n - 1);
                o.setBounds(i0, i1);
            } else {
                // Use x-range.

                final SearchMode roundDown = SearchMode.RoundDown;
                final SearchMode roundUp = SearchMode.RoundUp;
                // -1 means no match and stays when the query lies wholly outside the dates.
                int start = -1;
                int end = -1;

                o.setRange(start, end);
                int size = dates.size();

                // Unsorted dates cannot be searched, so the whole list is taken.
                if (!state.sortedInX) {
                    // Data not sorted in x.
                    o.setBounds(0, size - 1);
                } else {
                    boolean isInt = timeClass == Byte.class
                            || timeClass == Short.class
                            || timeClass == Integer.class
                            || timeClass == Long.class;

                    // Whole-number time types widen to the enclosing integers, so 3.4..6.2 becomes
                    // 3..7 and the edge samples are not dropped.
                    if (isInt) {
                        x0 = Math.floor(x0);
                        x1 = Math.ceil(x1);
                    }

                    Comparable min = (Comparable) timeRange.fromDouble(x0);
                    Comparable max = (Comparable) timeRange.fromDouble(x1);
                    lock.readLock();
                    try {
                        // Size is read again under the read lock, since the list may have changed
                        // after the unlocked read above.
                        size = dates.size();
                        if (size > 0) {
                            Comparable left = (Comparable) dates.get(0);
                            Comparable right = (Comparable) dates.get(size - 1);
                            int cmpx = right.compareTo(min);
                            int cmpy = left.compareTo(max);
                            // Searches only when the query overlaps the data, meaning last date >=
                            // min and first date <= max; min rounds down and max rounds up, so
                            // partly covered samples are kept.
                            if (!(cmpx < 0 || cmpy > 0)) {
                                start = dates.findIndex(min, roundDown);
                                end = dates.findIndex(max, roundUp);
                                o.setBounds(start, end);
                            }
                        }
                    } finally {
                        lock.unlockRead();
                    }
                }
            }
            // A found range is clamped into 0..size-1; if start still exceeds end afterwards,
            // start is reset to 0.
            if (o.isValid()) {
                o.setMin(Math.max(((Integer) o.start).intValue(), 0));
                o.setMax(Math.min(((Integer) o.end).intValue(), dates.size() - 1));
            }
            if (((Integer) o.start).compareTo((Integer) o.end) > 0) {
                o.setMin(0);
            }

        } else {
            // No dates. Empty range.
            o.setRange(0, -1);
        }
    }

    /**
     * Fills {@code dest} with the index range [start;end] matching the query.
     */
    @Override
    public final void queryIndexRange(AxisLayout dest, AxisScale query) {
        computeIndexRange(dest, query.getMax(), query.getMin(), query.isValid());
    }

    /**
     * Fills the range snapshot.
     */
    public final void fillRange(Range snapshot) {
        // Sorted dates have their extremes at the ends, so the first and last elements give the
        // range without a scan.
        if (state.sortedInX) {
            final int size = dates.size();
            if (size > 0) {
                Comparable lo = (Comparable) dates.get(0);
                Comparable hi = (Comparable) dates.get(size - 1);
                snapshot.setRange(lo, hi);
            } else {
                // Empty series: the bounds are inverted, with the type's max as low and its min as
                // high.
                snapshot.setRange((Comparable) timeRange.maxValue(), (Comparable) timeRange.minValue());
            }
        } else {
            dates.copyTo(snapshot);
        }
    }

    @Override
    public final Class getValueClass() {
        return valueClass;
    }

    @Override
    public final boolean isSorted() {
        return state.sortedInX;
    }

    @Override
    public final boolean isComplete() {
        return state.sortedY;
    }

    @Override
    public final ComparableOps getTimeRange() {
        return timeRange;
    }

    @Override
    public final Range getDoubleSnapshot() {
        // Refills the shared doubleSnapshot under the read lock, so the subclass reads its lists
        // consistently.
        Range result = doubleSnapshot;
        lock.readLock();
        try {
            fillSnapshot(result);
        } finally {
            lock.unlockRead();
        }
        return result;
    }

    @Override
    public final void onStart() {
    }

    /**
     * The mutators shown here call this while they hold the write lock; each observer's invalidate
     * runs under observerMonitor in registration order.
     */
    public final void notifyObservers(final int kind) {
        synchronized (observerMonitor) {
            final int size = observers.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    Invalidatable observer = (Invalidatable) observers.get(i);
                    observer.invalidate();
                }
            }
        }
    }

    @Override
    public final ReadWriteLockHolder getLock() {
        return lock;
    }

    @Override
    public final int getCount() {
        return dates.size();
    }

    @Override
    public final Range getSnapshot() {
        // Same pattern as getDoubleSnapshot, but over the dates through fillRange.
        Range result = timeSnapshot;
        lock.readLock();
        try {
            fillRange(result);
        } finally {
            lock.unlockRead();
        }
        return result;
    }

    @Override
    public final ComparableOps getValueRange() {
        return valueRange;
    }

    @Override
    public final ComparableList getDates() {
        return dates;
    }

    @Override
    public final Class getTimeClass() {
        return timeClass;
    }

    @Override
    public final void removeObserver(SeriesInvalidator observer) {
        // Removing an observer that was never added leaves the list unchanged.
        synchronized (observerMonitor) {
            observers.remove(observer);
        }
    }
}

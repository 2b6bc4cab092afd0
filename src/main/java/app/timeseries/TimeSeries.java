/*
 * Contract a chart uses to read a time series: counting, locking, observer registration, turning
 * axis queries into index and value ranges, time and value snapshots, and readiness and sort
 * flags.
 */
package app.timeseries;

import charting.AxisScale;
import app.data2.AxisLayout;
import data.Countable;
import app.data2.Range;
import display.ReadWriteLockHolder;
import math.numeric.ComparableOps;
import chart.series.SeriesInvalidator;

public interface TimeSeries extends Countable {

    Range aggregateRange(AxisLayout indexRange);

    void addObserver(SeriesInvalidator observer);

    ComparableOps getTimeRange();

    Range getDoubleSnapshot();

    /**
     * Writes its result into outIndices instead of returning a new object.
     */
    void queryIndexRange(AxisLayout outIndices, AxisScale query);

    void onStart();

    ReadWriteLockHolder getLock();

    int getCount();

    Range getSnapshot();

    ComparableOps getValueRange();

    Class getTimeClass();

    Class getValueClass();

    int getSeriesCount();

    void removeObserver(SeriesInvalidator observer);

    Range queryRange(AxisScale query);

    boolean isReady();

    boolean isSorted();

    boolean isComplete();
}

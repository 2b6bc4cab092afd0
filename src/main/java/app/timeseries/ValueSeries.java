package app.timeseries;

import app.data2.SciList;

/**
 * Interface for series with a primary value list.
 */
public interface ValueSeries extends DatedSeries {
    /**
     * The list a chart plots as the main value; OhlcTimeSeries returns its closes.
     */
    SciList getPrimarySeries();
}

package app.timeseries;

import data.ComparableList;

/**
 * Interface for series that expose their list of dates.
 */
public interface DatedSeries extends TimeSeries {
    /**
     * The date list is the index column; its size is the row count.
     */
    ComparableList getDates();
}

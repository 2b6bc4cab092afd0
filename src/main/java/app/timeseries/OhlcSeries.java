package app.timeseries;

import app.data2.SciList;

/**
 * Interface for OHLC time series.
 */
public interface OhlcSeries extends DatedSeries {
    /**
     * Each getter returns one price column of the series.
     */
    SciList getOpenSeries();

    SciList getClosePartSeries();

    SciList getLowSeries();

    SciList getHighSeries();
}

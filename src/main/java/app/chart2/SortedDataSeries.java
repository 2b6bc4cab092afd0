/*
 * Validates a series' sort state: checkSortOrder copies the X and Y sort flags from the given
 * series into the inherited fields and throws UnsupportedOperationException when the series is not
 * sorted in X, while a new instance starts with both flags set to true.
 */
package app.chart2;

import app.data2.SortStateValues;

public final class SortedDataSeries extends DataSeriesBase {
    public final void checkSortOrder(SortStateValues series) {
        this.sortedY = false;
        this.sortedInX = false;
        // A null series fails this test, leaves both flags false and so triggers the exception
        // below.
        if (series instanceof SortStateValues) {
            SortStateValues sortedSeries = series;
            this.sortedY = sortedSeries.isSortedByY();
            this.sortedInX = sortedSeries.isSortedByX();
        }

        if (!this.sortedInX) {
            throw new UnsupportedOperationException("Data has been changed to a DataSeries which is unsorted in the X-Direction. Unsorted data can have severe performance implications in SciChart.\r\nFor maximum performance, please double-check that you are only inserting sorted data to SciChart. Alternatively, to disable this warning and allow unsorted data, please call dataSeries.setAcceptsUnsortedData(true).");
        }
    }

    public SortedDataSeries() {
        super();
        this.sortedInX = true;
        this.sortedY = true;
    }
}

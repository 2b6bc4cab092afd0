package app.chart2;

import app.data2.SortState;

/**
 * Holds the sort flags reported through isSortedByX and isSortedByY.
 */
public abstract class DataSeriesBase implements SortState {
    public boolean sortedInX;
    public boolean sortedY;

    @Override
    public final boolean isSortedByX() {
        return this.sortedInX;
    }

    @Override
    public final boolean isSortedByY() {
        return this.sortedY;
    }
}

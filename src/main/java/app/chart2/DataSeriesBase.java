package app.chart2;

import app.data2.z_2;

/**
 * Holds the sort flags reported through U0 for X and J2 for Y.
 */
public abstract class DataSeriesBase implements z_2 {
    public boolean sortedInX;
    public boolean sortedY;

    @Override
    public final boolean U0() {
        return this.sortedInX;
    }

    @Override
    public final boolean J2() {
        return this.sortedY;
    }
}

package app.timeseries;

/**
 * Told when the data of a data series it observes changes.
 */
public interface Invalidatable {
    void invalidate();
}

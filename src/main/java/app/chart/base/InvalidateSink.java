package app.chart.base;

/**
 * Something that can be asked to redraw.
 */
public interface InvalidateSink {
    void invalidate();
}

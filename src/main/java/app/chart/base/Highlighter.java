package app.chart.base;

/**
 * Something that holds resources until it is disposed (paint caches, canvases, label renderers).
 */
public interface Highlighter {
    void dispose();
}

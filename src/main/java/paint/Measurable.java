package paint;

import app.chart.base.Highlighter;

/**
 * A Highlighter that also reports a depth.
 */
public interface Measurable extends Highlighter {
    int getDepth();
}

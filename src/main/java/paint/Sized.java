/*
 * Anything that reports an integer width and height.
 */
package paint;

import app.chart.base.Highlighter;

public interface Sized extends Highlighter {
    int getWidth();

    int getHeight();
}

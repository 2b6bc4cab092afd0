package app.chart4;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Draws the outline of a selected annotation.
 */
public interface SelectionDrawable {
    void drawPath(Canvas canvas, Path path);
}

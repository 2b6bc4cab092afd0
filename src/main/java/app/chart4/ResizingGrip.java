package app.chart4;

import android.graphics.Canvas;

/**
 * The grip drawn at a resize point of a selected annotation.
 */
public interface ResizingGrip {
    void draw(Canvas canvas, float x, float y);

    /** Whether the touch at (hotPointX, hotPointY) hits the grip drawn at (handleX, handleY). */
    boolean hitTest(float hotPointX, float hotPointY, float handleX, float handleY);
}

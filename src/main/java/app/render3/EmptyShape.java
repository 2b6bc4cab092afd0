/*
 * A PenDrawable built from a coloured stroke and an opacity, whose draw(Canvas) leaves the canvas
 * unchanged.
 */
package app.render3;

import android.graphics.Canvas;

import paint.ColoredStroke;

public final class EmptyShape extends PenDrawable {

    public EmptyShape(ColoredStroke stroke, float opacity) {
        super(stroke, opacity);
    }

    @Override
    public final void draw(Canvas canvas) {
        // no op
    }
}

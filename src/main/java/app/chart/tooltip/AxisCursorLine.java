/*
 * Draws one cursor line across the overlay canvas through the cursor point. The line is vertical
 * when the parent's x axis is horizontal and horizontal otherwise. The parent surface is read as a
 * PaintedOverlayModifier, which supplies the enable flag and the paint.
 */
package app.chart.tooltip;

import android.graphics.Canvas;
import android.graphics.Path;

import app.axis.label.AxisLabelHost;
import app.chart.modifiers.PaintedOverlayModifier;

public final class AxisCursorLine extends OverlayModifier {
    public final Path linePath = new Path();

    @Override
    public final void drawOverlay(Canvas canvas) {
        if (!hasPoint()) {
            return;
        }

        PaintedOverlayModifier axisModifier = (PaintedOverlayModifier) parentSurface;
        AxisLabelHost xAxis = axisModifier.getXAxis();
        // A null x axis counts as not horizontal, so the line falls back to a horizontal line
        // across the canvas width at the cursor's y.
        boolean horizontalAxis = xAxis != null && xAxis.isHorizontal();

        if (axisModifier.overlayEnabled) {
            final Path path = linePath;

            if (horizontalAxis) {
                path.moveTo(cursorPoint.x, 0.0f);
                path.lineTo(cursorPoint.x, (float) canvas.getHeight());
            } else {
                path.moveTo(0.0f, cursorPoint.y);
                path.lineTo((float) canvas.getWidth(), cursorPoint.y);
            }

            canvas.drawPath(path, axisModifier.paint);
            // Rewinding empties the reused path after drawing; without it each frame would add
            // another segment to the ones already drawn.
            path.rewind();
        }
    }

    public AxisCursorLine() {
        super(PaintedOverlayModifier.class);
    }
}

/*
 * Draws a full-height vertical line and a full-width horizontal line crossing at the cursor point,
 * using the parent CursorTooltipModifier's paint, in one reused Path that is rewound after each
 * draw.
 */
package app.chart.tooltip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import app.chart.modifiers.CursorTooltipModifier;

public final class CrosshairOverlay extends OverlayModifier {
    public final Path linePath = new Path();

    @Override
    public final void drawOverlay(Canvas canvas) {
        if (!hasPoint()) {
            return;
        }

        float x = cursorPoint.x;
        float y = cursorPoint.y;

        Paint paint = ((CursorTooltipModifier) parentSurface).paint;
        Path path = linePath;

        // Each moveTo starts a separate subpath, so the two lines are never joined by a connecting
        // segment.
        path.moveTo(x, 0.0f);
        path.lineTo(x, (float) canvas.getHeight());
        path.moveTo(0.0f, y);
        path.lineTo((float) canvas.getWidth(), y);
        canvas.drawPath(path, paint);
        path.rewind();
    }

    public CrosshairOverlay() {
        super(CursorTooltipModifier.class);
    }
}

/*
 * Draws an X-shaped marker centred on the cursor point, using the paint of the parent
 * CrossMarkerModifier. On attach, the cross half-size is converted from 5 units to pixels through
 * the DimensionConverter service. Each draw adds two diagonal strokes to a reused Path and rewinds
 * it afterwards.
 */
package app.chart.tooltip;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.NonNull;

import app.chart.modifiers.CrossMarkerModifier;
import display.DimensionConverter;
import app.services.AnnotationServices;

public final class CrossMarkerOverlay extends OverlayModifier {

    /**
     * Half-extent of each diagonal along x and y, in pixels; zero until onAttach sets it.
     */
    public float crossSize;
    public final Path crossPath = new Path();

    @Override
    public final void drawOverlay(Canvas canvas) {
        if (!hasPoint()) {
            return;
        }

        float x = cursorPoint.x;
        float y = cursorPoint.y;

        Paint paint = ((CrossMarkerModifier) parentSurface).paint;
        Path path = crossPath;

        // Example: at (100, 50) with crossSize 10, the strokes run from (90,40) to (110,60) and
        // from (90,60) to (110,40).
        path.moveTo(x - crossSize, y - crossSize);
        path.lineTo(x + crossSize, y + crossSize);
        path.moveTo(x - crossSize, y + crossSize);
        path.lineTo(x + crossSize, y - crossSize);
        canvas.drawPath(path, paint);
        path.rewind();
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        super.onAttach(services);
        DimensionConverter dimensions = services.getService(DimensionConverter.class);
        crossSize = dimensions.toPixels(5.0f);
    }

    public CrossMarkerOverlay() {
        super(CrossMarkerModifier.class);
    }
}

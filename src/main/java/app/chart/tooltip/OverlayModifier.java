/*
 * Base for modifiers that paint on their own OverlayView, which is added over the host's modifier
 * surface on attach and removed on detach. Move and down store the point and set visible. Leave
 * hides the overlay, and reset also clears the point. Each posts an invalidate only while
 * attached, and the view then redraws through drawOverlay.
 */
package app.chart.tooltip;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.support.annotation.NonNull;

import app.services.AnnotationServices;

public abstract class OverlayModifier extends BaseChartModifier {
    public OverlayView overlayView;
    /**
     * Read by OverlayView.onDraw together with active: true after move or down, false after leave
     * or reset.
     */
    public boolean visible;

    public abstract void drawOverlay(Canvas canvas);

    public OverlayModifier(Class modifierType) {
        super(modifierType);
    }

    @Override
    public void onAttach(@NonNull AnnotationServices services) {
        super.onAttach(services);
        overlayView = new OverlayView(this, hostView.getContext());
        hostView.getModifierSurface().addOverlay(overlayView);
    }

    @Override
    public final void onDetach() {
        // Must run before super.onDetach, which clears parentSurface.
        parentSurface.getModifierSurface().removeOverlay(overlayView);
        super.onDetach();
    }

    @Override
    public final void reset() {
        resetPoint();
        visible = false;

        // reset can run through setActive before any attach, when overlayView is still null; the
        // attached check keeps it from being touched.
        if (modifierServices.attached) {
            overlayView.postInvalidate();
        }
    }

    @Override
    public final void onCursorMove(PointF point, boolean unitary) {
        cursorPoint.set(point);
        visible = true;

        if (modifierServices.attached) {
            overlayView.postInvalidate();
        }
    }

    @Override
    public final void onCursorDown(PointF point, boolean unitary) {
        cursorPoint.set(point);
        visible = true;

        if (modifierServices.attached) {
            overlayView.postInvalidate();
        }
    }

    @Override
    public final void onCursorLeave(PointF point, boolean unitary) {
        // The point is kept while the overlay is hidden, so hasPoint can stay true even though
        // nothing is drawn.
        cursorPoint.set(point);
        visible = false;

        if (modifierServices.attached) {
            overlayView.postInvalidate();
        }
    }
}

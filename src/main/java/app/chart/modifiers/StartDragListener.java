/*
 * Adapts a touch-move dispatch: a direct touch calls onMoveStart on the wrapped modifier, and an
 * indirect one calls onMoveEnd. TouchDispatchModifierBase uses it as its moveListener.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import app.util.PairConsumer;

public final class StartDragListener implements PairConsumer {
    public final TouchDispatchModifierBase target;

    public StartDragListener(TouchDispatchModifierBase target) {
        this.target = target;
    }

    @Override
    public final void accept(Object object, Object object2) {
        PointF p = (PointF) object;
        boolean isDirect = (Boolean) object2;

        if (isDirect) {
            this.target.onMoveStart(p);
        } else {
            this.target.onMoveEnd(p);
        }
    }
}

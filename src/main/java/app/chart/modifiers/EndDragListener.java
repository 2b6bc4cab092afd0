/*
 * Adapts a touch-down dispatch: a direct touch calls onDragStart on the wrapped modifier, and an
 * indirect one calls onDragEnd. TouchDispatchModifierBase uses it as its downListener.
 */
package app.chart.modifiers;

import android.graphics.PointF;

import app.util.PairConsumer;

public final class EndDragListener implements PairConsumer {
    public final TouchDispatchModifierBase target;

    public EndDragListener(TouchDispatchModifierBase param) {
        target = param;
    }

    @Override
    public final void accept(Object object, Object object2) {
        PointF p = (PointF) object;
        boolean isDirect = (Boolean) object2;

        if (isDirect) {
            this.target.onDragStart(p);
        } else {
            this.target.onDragEnd(p);
        }
    }
}

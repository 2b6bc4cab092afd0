/*
 * Tooltip modifier for a CursorTooltipModifier parent that reacts only to unitary events. It
 * counts a hit on either axis and offsets series through selectAt via PointOffsetAction rather
 * than hitTest.
 */
package app.chart.tooltip;

import android.content.Context;
import android.graphics.PointF;
import android.support.annotation.LayoutRes;

import app.chart.modifiers.CursorTooltipModifier;
import hittest.HitTestResult;

public final class TooltipCursorModifier extends TooltipModifier {

    public TooltipCursorModifier(@LayoutRes int resId) {
        super(CursorTooltipModifier.class, resId);
    }

    /**
     * Looser than the base rule: one axis hit is enough, so an x-only hit still renders.
     */
    @Override
    public final boolean shouldRender(HitTestResult hitInfo) {
        return !hitInfo.excluded && (hitInfo.xHit || hitInfo.yHit);
    }

    @Override
    public final TooltipLayout createTooltipLayout(Context context) {
        return new TooltipLayout(context);
    }

    @Override
    public final void updateOffset(float x, float y) {
        applyToSeries(new PointOffsetAction(x, y));
    }

    @Override
    public final void onCursorMove(PointF point, boolean unitary) {
        if (unitary) {
            super.onCursorMove(point, unitary);
        }
    }

    @Override
    public final void onCursorDown(PointF point, boolean unitary) {
        if (unitary) {
            super.onCursorDown(point, unitary);
        }
    }

    /**
     * After a unitary leave the point is also cleared, so hasPoint turns false; a non-unitary
     * leave does nothing at all.
     */
    @Override
    public final void onCursorLeave(PointF point, boolean unitary) {
        if (unitary) {
            super.onCursorLeave(point, unitary);
            resetPoint();
        }
    }
}

/*
 * Reduces each touch to one point on the modifier surface and routes it by action. Down goes to
 * onDragStart/End, move to onMoveStart/End, and up or cancel to onReleaseStart/End. The Start
 * variant is used for direct touches and the End variant for indirect ones. dispatchTouch computes
 * the point with the overridable computeTouchPoint and range-checks it. It then calls the chosen
 * listener, or onCancel when the touch is rejected, and ORs the outcome into handled.
 */
package app.chart.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import app.chart3.ModifierSurface;
import app.util.PairConsumer;
import app.touch.TouchInfo;

/**
 * Base class for modifiers that handle a touch as a single [x,y] position in the modifier surface.
 */
public abstract class TouchDispatchModifierBase extends ChartModifierBase
{
    /**
     * One PointF reused for every dispatch and handed to the listeners. Its value is valid only
     * during the callback, because the next touch overwrites it.
     */
    public final PointF tempPoint = new PointF(Float.NaN, Float.NaN);
    public final StartDragListener moveListener = new StartDragListener(this);
    public final EndDragListener downListener = new EndDragListener(this);
    public final ModifierActionListener upListener = new ModifierActionListener(0, this);

    @Override
    public final void onTouch(TouchInfo event) {
        // getActionMasked drops the pointer index, so a move with several pointers still lands in
        // the ACTION_MOVE case. Other masked actions leave handled untouched.
        switch(event.event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean before = event.handled;
                before |= this.dispatchTouch(event, this.downListener);
                event.handled = before;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean before2 = event.handled;
                before2 |= this.dispatchTouch(event, this.moveListener);
                event.handled = before2;
                break;
            case MotionEvent.ACTION_UP:
                boolean before3 = event.handled;
                before3 |= this.dispatchTouch(event, this.upListener);
                event.handled = before3;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel takes the same release path as up, so a valid point on cancel still
                // produces onReleaseStart or onReleaseEnd.
                boolean before4 = event.handled;
                before4 |= this.dispatchTouch(event, this.upListener);
                event.handled = before4;
                break;
        }
    }

    public final boolean dispatchTouch(TouchInfo event, PairConsumer action) {
        boolean direct = event.direct;
        ModifierSurface surface = this.getModifierSurface();
        // The touch is rejected when the modifier is detached or inactive, or when it is neither
        // direct nor pending.
        boolean valid = surface != null && this.isActive && (event.direct || event.pending);
        if (valid) {
            PointF point = this.tempPoint;
            this.computeTouchPoint(point, event);
            ModifierSurface layoutSurface = this.getModifierSurface();
            // x must be a real coordinate within 0 to layoutWidth inclusive. On a 500-wide
            // surface, x = 501 is rejected and x = 500 is accepted.
            valid = android.support.v4.media.ChartValueUtils.isRealCoordinate(point.x) && android.support.v4.media.ChartValueUtils.isRealCoordinate(point.y)
                    && point.x >= 0.0f && point.x <= layoutSurface.getLayoutWidth();

            // the vertical bounds are only checked for direct touches
            if (direct) {
                valid &= point.y >= 0.0f && point.y <= layoutSurface.getLayoutHeight();
            }

            if (valid) {
                action.accept(point, direct);
            }
        }

        if (!valid) {
            // Any rejection, including a detached or inactive modifier, calls onCancel and returns
            // false, so handled is unchanged.
            this.onCancel();
        }
        return valid;
    }

    public abstract void onCancel();

    public abstract void onDragStart(PointF p);

    public abstract void onMoveStart(PointF p);

    public abstract void onReleaseStart(PointF p);

    public abstract void onDragEnd(PointF p);

    public abstract void onMoveEnd(PointF p);

    public abstract void onReleaseEnd(PointF p);

    /**
     * Default: the primary pointer position mapped onto the modifier surface through the parent
     * surface. CursorTooltipModifier overrides this to use a two-finger midpoint.
     */
    public void computeTouchPoint(PointF output, TouchInfo touch) {
        output.set(touch.event.getX(), touch.event.getY());
        this.dispatchPoint(output, this.getModifierSurface());
    }
}

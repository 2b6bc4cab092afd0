/*
 * On each frame, moves both ends of an axis range linearly by the animator's fraction and writes
 * them through the range's offset call. The axis comes from the annotation services when the
 * animator attaches and is cleared when it detaches, so frames that arrive while detached change
 * nothing.
 */
package app.animation;

import android.animation.ValueAnimator;
import android.support.annotation.NonNull;

import app.axis.label.AxisLabelHost;
import app.chart.base.Hittable;
import app.services.AnnotationServices;

/**
 * Animates the current range of the axis it is attached to from (startMin, startMax) to
 * (endMin, endMax). ChartBase2.animateRange sets the four ends and starts animator.
 */
public final class RangeAnimator implements Hittable, ValueAnimator.AnimatorUpdateListener {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    public AxisLabelHost axis;
    public double startMin;
    public double startMax;
    public double endMin;
    public double endMax;

    public RangeAnimator() {
        animator.addUpdateListener(this);
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        if (axis == null) {
            return;
        }
        float fraction = animation.getAnimatedFraction();
        // Both ends use the same formula. For example, startMin 0, endMin 10 and fraction 0.25
        // give a new min of 2.5.
        axis.getCurrentRange().offset(startMin + (endMin - startMin) * fraction, startMax + (endMax - startMax) * fraction);
    }

    @Override
    public final boolean isAttached() {
        return axis != null;
    }

    @Override
    public final void onAttach(@NonNull AnnotationServices services) {
        axis = services.getService(AxisLabelHost.class);
    }

    @Override
    public final void onDetach() {
        // Cancels before clearing the axis, so the running animation stops along with the
        // reference.
        animator.cancel();
        axis = null;
    }
}

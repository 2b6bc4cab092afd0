/*
 * Animates the details fragment between two heights over 100 ms when run. Each frame goes to
 * HeightUpdateListener, and the end of the animation goes to AnimationEndListener with the target
 * state.
 */
package app.order;

import android.animation.ValueAnimator;

import app.chart.AnimationEndListener;

public final class HeightAnimationTask implements Runnable {

    public final OrderDetailsFragment host;
    public final int startHeight;
    public final int endHeight;
    /**
     * Passed to AnimationEndListener together with the constant 1 once the animation ends.
     */
    public final int targetState;

    public HeightAnimationTask(OrderDetailsFragment host, int startHeight, int endHeight, int targetState) {
        this.host = host;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.targetState = targetState;
    }

    @Override
    public void run() {
        ValueAnimator animator = ValueAnimator.ofInt(this.startHeight, this.endHeight);
        animator.addUpdateListener(new HeightUpdateListener(host));
        animator.addListener(new AnimationEndListener(host, this.targetState, 1));
        animator.setDuration(100L);
        animator.start();
    }

}

package app.milavan.view;

import android.animation.Animator;

/**
 * Ends ContentHost's expand or collapse animation: the expand button takes the drawable for the
 * new state, as AnimationEndListener sets a background when its animation ends.
 */
public final class ExpandAnimationListener implements Animator.AnimatorListener {
    public final ContentHost target;
    public final int drawableKey;

    public ExpandAnimationListener(ContentHost target, int drawableKey) {
        this.target = target;
        this.drawableKey = drawableKey;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    /** A cancelled animation also ends here, so the button still matches the stored state. */
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.target.setBackgroundResourceOf(this.target.rowViews.expandButton, this.drawableKey);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}

package app.caldalio;

import android.animation.Animator;

/**
 * Ends CaldaLioFragment's detail expand or collapse animation: the detail button takes the
 * drawable for the new state, as AnimationEndListener sets a background when its animation ends.
 */
public final class ExpandAnimatorListener implements Animator.AnimatorListener {
    public final CaldaLioFragment target;
    public final int drawableKey;

    public ExpandAnimatorListener(CaldaLioFragment target, int drawableKey) {
        this.target = target;
        this.drawableKey = drawableKey;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    /** A cancelled animation also ends here, so the button still matches the stored state. */
    @Override
    public final void onAnimationEnd(Animator animation) {
        this.target.setBackgroundResourceOf(this.target.viewHolder.detailButton, this.drawableKey);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}

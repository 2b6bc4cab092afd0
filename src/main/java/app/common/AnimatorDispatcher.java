package app.common;

import android.animation.ValueAnimator;

/**
 * Frame listener of an expand animation. Kind selects the branch; a kind with no case ignores the
 * frame.
 */
public final class AnimatorDispatcher implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public AnimatorDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 1:
                // CaldaLioFragment's detail area animates between 0 and its height; nothing in
                // the tree names the view whose height takes the value.
                return;
            default:
                return;
        }
    }
}

package app.anim;

import android.animation.ValueAnimator;

/**
 * Frame listener of an expand animation. Kind selects the branch; a kind with no case ignores the
 * frame.
 */
public final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public HeightUpdateListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (this.kind) {
            case 1:
                // ContentHost's warrant info panel animates between 0 and its height; nothing in
                // the tree names the panel view whose height takes the value.
                return;
            default:
                return;
        }
    }
}

/*
 * Sets a background resource, chosen by position, on a button of the target fragment once an
 * animation ends; kind selects which fragment type and which button are used. Cancel, repeat and
 * start do nothing.
 */
package app.velnotor;

import android.animation.Animator;

import app.cashtransfer.CashTransferFragment;
import app.workspace.WorkspaceFragment;

public final class AnimationEndListener implements Animator.AnimatorListener {

    /**
     * Passed unchanged to setBackgroundResourceOf when the animation ends.
     */
    public final int position;
    public final WorkspaceFragment target;
    public final int kind;

    public AnimationEndListener(WorkspaceFragment target, int position, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
    }

    /**
     * Nothing happens here; Android's Animator also calls onAnimationEnd after a cancel, so the
     * background is still set.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        final int position = this.position;

        // Kind 0 requires an VelnoTorFragment target. Any other kind casts to
        // CashTransferFragment, so a mismatched target throws ClassCastException.
        switch (kind) {
            case 0:
                final VelnoTorFragment fragment = (VelnoTorFragment) target;
                fragment.setBackgroundResourceOf(fragment.viewHolder.drawerButton, position);
                break;

            default:
                final CashTransferFragment fragment2 = (CashTransferFragment) target;
                fragment2.setBackgroundResourceOf(fragment2.views16.imageButton, position);
                break;
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }
}

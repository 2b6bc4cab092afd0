/*
 * Animator listener that, when an animation ends, sets a background resource on one button of a
 * WorkspaceFragment. kind picks both the fragment subtype and the button: 0 casts to ChartFragment
 * and uses views27.titleView, and any other value casts to OrderDetailsFragment and uses
 * views.animatedButton. The start, repeat and cancel callbacks do nothing.
 */
package app.chart;

import android.animation.Animator;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import app.order.OrderDetailsFragment;
import app.workspace.WorkspaceFragment;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final int value;
    public final WorkspaceFragment target;
    public final int kind;

    /**
     * Argument order is fragment, resource value, kind; value is used as the background resource
     * id.
     */
    public AnimationEndListener(WorkspaceFragment workspaceFragment, int i, int i2) {
        this.kind = i2;
        this.target = workspaceFragment;
        this.value = i;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        int i = this.kind;
        int bkRes = this.value;
        WorkspaceFragment wspaceFrag = this.target;
        // target must be the subtype that matches kind, or the cast here throws ClassCastException
        // when the animation ends.
        switch (i) {
            case 0:
                ChartFragment hWF = (ChartFragment) wspaceFrag;
                hWF.setBackgroundResourceOf((CustImageButton) hWF.views27.titleView, bkRes);
                return;
            default:
                OrderDetailsFragment hWF2 = (OrderDetailsFragment) wspaceFrag;
                hWF2.setBackgroundResourceOf(hWF2.views.animatedButton, bkRes);
                return;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }
}

/*
 * Applies an animated integer to one of two fragment layouts, chosen by mode. Mode 1 sets the
 * height of a VelnoTorFragment's float panel; any other mode sets the width of a
 * CashTransferFragment's header layout. The target is cast according to mode, so a mismatched pair
 * throws ClassCastException, and the animator must yield Integer values.
 */
package app.ui.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.CashTransferViews;
import app.velnotor.VelnoTorFragment;

public final class ResizeAnimListener implements ValueAnimator.AnimatorUpdateListener
{
    public final Object target;
    public final int mode;

    public ResizeAnimListener(final int mode, final Object target)
    {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {
        int animatedValue = 0;
        switch (mode)
        {
            // Mode 1: target must be an VelnoTorFragment; its container height follows the
            // animated value.
            case 1:
                animatedValue = (Integer) animation.getAnimatedValue();
                VelnoTorFragment frag = (VelnoTorFragment) target;
                ViewGroup.LayoutParams layoutParams = frag.viewHolder.floatPanel.getLayoutParams();
                layoutParams.height = animatedValue;
                frag.viewHolder.floatPanel.setLayoutParams(layoutParams);
                break;

            default:
                CashTransferFragment fragCash = (CashTransferFragment) target;
                // With no header layout, the frame is ignored.
                if (fragCash.views16.headerLayout != null)
                {
                    animatedValue = (Integer) animation.getAnimatedValue();
                    CashTransferViews views = fragCash.views16;
                    views.headerLayout.getLayoutParams().width = animatedValue;
                    // The width is changed on the existing params in place, so requestLayout is
                    // needed for it to take effect.
                    views.headerLayout.requestLayout();
                }
        }

    }
}

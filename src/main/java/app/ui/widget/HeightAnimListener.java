package app.ui.widget;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

/**
 * Listener type used to animate height of a view group.
 */
public final class HeightAnimListener implements ValueAnimator.AnimatorUpdateListener
{
    /** The target to animate. */
    public final ViewGroup container;

    /**
     * Creates a {@link HeightAnimListener} instance.
     * @param container the target to animate.
     */
    public HeightAnimListener(final ViewGroup container)
    {
        this.container = container;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation)
    {
        // The animator must produce Integer values, as ValueAnimator.ofInt does; any other type
        // makes this cast throw.
        Integer value = (Integer)animation.getAnimatedValue();
        container.getLayoutParams().height = value.intValue();
        // Writing the height field alone does not re-measure the view; requestLayout applies it
        // this frame.
        container.requestLayout();
    }
}

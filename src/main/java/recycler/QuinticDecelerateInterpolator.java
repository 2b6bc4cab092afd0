package recycler;

import android.view.animation.Interpolator;

/**
 * The cap of a row drag's auto-scroll against how far the row is dragged out of the list:
 * (t - 1) to the fifth power plus 1, so the scroll grows quickly and then levels off.
 */
public final class QuinticDecelerateInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float t) {
        t -= 1.0f;
        return t * t * t * t * t + 1.0f;
    }
}

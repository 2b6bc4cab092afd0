package recycler;

import android.view.animation.Interpolator;

/**
 * The ramp of a row drag's auto-scroll speed over elapsed time: t to the fifth power, so the
 * scroll starts slowly and reaches full speed at the end.
 */
public final class QuinticAccelerateInterpolator implements Interpolator {
    public final int kind;

    public QuinticAccelerateInterpolator(int kind) {
        this.kind = kind;
    }

    @Override
    public float getInterpolation(float t) {
        return t * t * t * t * t;
    }
}

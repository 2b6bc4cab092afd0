/*
 * Interpolates each edge of a Rect linearly between a start and end Rect for property animations,
 * truncating each result to an int.
 */
package app.ui.widget;

import android.animation.TypeEvaluator;
import android.graphics.Rect;

/**
 * Represents animator to evaluate rectangle bounds.
 */
public final class RectEvaluator implements TypeEvaluator
{
    /**
     * Creates a {@link RectEvaluator} instance.
     */
    public RectEvaluator() { }

    @Override
    public Object evaluate(float fraction, final Object startValue, final Object endValue)
    {
        Rect start = (Rect) startValue;
        Rect end = (Rect) endValue;
        // For example a top going from 0 to 100 at fraction 0.333 gives 33.3, truncated to 33.
        int top = (int) (start.top + fraction * (end.top - start.top));
        int right = (int) (start.right + fraction * (end.right - start.right));
        int bottom = (int) (start.bottom + fraction * (end.bottom - start.bottom));
        int left = (int) (start.left + fraction * (end.left - start.left));

        return new Rect(left, top, right, bottom);
    }
}

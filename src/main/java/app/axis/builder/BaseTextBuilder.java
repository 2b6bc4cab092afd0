/*
 * Base for text builders: holds display metrics and a pixel text size, which withSizeDp sets from
 * dp, e.g. 12 dp at density 2.0 gives 24 px.
 */
package app.axis.builder;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public abstract class BaseTextBuilder {

    public final boolean enabled;

    public BaseTextBuilder(DisplayMetrics metrics) {
        enabled = true;
        this.metrics = metrics;
    }

    public final TextStyleBuilder withSizeDp(float sizeDp) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, metrics);
        // Only a TextStyleBuilder can return here; any other subclass gets a ClassCastException.
        return (TextStyleBuilder) this;
    }

    public float textSize;

    {
        textSize = 1F;
    }

    public final DisplayMetrics metrics;
}

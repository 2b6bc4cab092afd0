/*
 * Collects a text color plus the inherited size and enabled flag, and build packs all three into a
 * new ColoredStroke.
 */
package app.axis.builder;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;

import paint.ColoredStroke;

public final class TextStyleBuilder extends BaseTextBuilder {

    public TextStyleBuilder(Context context) {
        super(context.getResources().getDisplayMetrics());
    }

    public TextStyleBuilder(DisplayMetrics metrics) {
        super(metrics);
    }

    public final ColoredStroke build() {
        int color = textColor;
        float size = textSize;
        // The base constructor always sets enabled to true.
        boolean enabled = this.enabled;
        return new ColoredStroke(color, enabled, size);
    }

    public int textColor;

    {
        // Stays black unless textColor is set before build.
        textColor = Color.BLACK;
    }
}

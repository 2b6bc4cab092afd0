/*
 * Vertical LinearLayout base for tooltip containers, padded by 4 dp on every side; subclasses
 * supply the background colour.
 */
package app.chart.tooltip;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;

import android.widget.LinearLayout;

public abstract class TooltipContainerLayout extends LinearLayout implements TooltipContainer {
    public TooltipContainerLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(1);
        // Converts 4 dp to pixels for this display and rounds. For example, at density 2.0 this
        // gives 8 pixels of padding.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, context.getResources().getDisplayMetrics()));
        setPadding(padding, padding, padding, padding);
    }

    @Override
    @ColorInt
    public abstract int getTooltipContainerBackgroundColor();
}

/*
 * Posted by ThemedTextHolder.bindNumber, this applies a ColorStyler style to a view for a numeric
 * value. It does nothing when the view or the value is null or the style is ViewStyle.None.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class NumberStateTask implements Runnable {
    public final View view;
    public final ViewStyle state;
    public final Object value;
    public final boolean animated;

    @Override
    public final void run() {
        View view = this.view;
        if (view != null && state != ViewStyle.None && value != null) {
            ColorStyler.applyStyleToView(view, state, value, animated);
        }
    }

    public NumberStateTask(TextView view, ViewStyle col, Double value, boolean animated) {
        super();
        this.view = view;
        state = col;
        this.value = value;
        this.animated = animated;
    }
}

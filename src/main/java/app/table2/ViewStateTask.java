/*
 * Posted by StyledCellHolder.bindValue, this styles a view for a number through ColorStyler. It
 * does nothing when the view or the value is null or the style is ViewStyle.None.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class ViewStateTask implements Runnable {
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

    public ViewStateTask(TextView view, ViewStyle state, Number value, boolean animated) {
        this.view = view;
        this.state = state;
        this.value = value;
        this.animated = animated;
    }
}

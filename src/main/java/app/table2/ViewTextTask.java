/*
 * Posted by StyledCellHolder.bindText, this sets a TextView's text, with null shown as an empty
 * string.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class ViewTextTask implements Runnable {
    public final View view;
    public final String text;
    public final ViewStyle state;
    public final boolean animated;

    @Override
    public final void run() {
        View view = this.view;
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView)view).setText((text == null) ? "" : text);
            }
            // The constructor always sets the style to None, so for these tasks run only sets the
            // text.
            if (state != ViewStyle.None) {
                ColorStyler.applyStyleToView(view, state, null, animated);
            }
        }
    }

    public ViewTextTask(TextView view, String text, boolean animated) {
        this.view = view;
        this.text = text;
        state = ViewStyle.None;
        this.animated = animated;
    }
}

/*
 * Posted by ThemedTextHolder.bindValueAnimated, this sets a view's text when it is a TextView,
 * with null shown as empty. It then applies a ColorStyler style for the value, unless the style is
 * None or the value is null.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class TextObjectTask implements Runnable {
    public final View view;
    public final String text;
    public final ViewStyle state;
    public final Object value;
    public final boolean animated;

    @Override
    public final void run() {
        View view = this.view;
        if (view != null) {
            if (view instanceof TextView) {
                ((TextView)view).setText((text == null) ? "" : text);
            }
            if (state != ViewStyle.None && value != null) {
                ColorStyler.applyStyleToView(view, state, value, animated);
            }
        }
    }

    public TextObjectTask(View view, String text, ViewStyle state, Object value, boolean animated) {
        super();
        this.view = view;
        this.text = text;
        this.state = state;
        this.value = value;
        this.animated = animated;
    }
}

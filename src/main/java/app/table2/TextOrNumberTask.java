/*
 * Has two forms, chosen by the constructor used. The String constructor sets kind 0, which writes
 * the text and applies a style with no value. The Double constructor sets kind 1, which only
 * styles the view for the number. ThemedTextHolder.bindTextState posts the text form.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import java.io.Serializable;

import app.api.ColorStyler;
import app.api.ViewStyle;
import app.ui4.BaseView;

public final class TextOrNumberTask implements Runnable {
    public final int kind;
    public final View view;
    public final ViewStyle state;
    public final Serializable value;
    public final boolean animated;

    @Override
    public final void run() {
        ViewStyle none = ViewStyle.None;
        Serializable value = this.value;
        int kind = this.kind;
        boolean animated = this.animated;
        View view = this.view;
        ViewStyle state = this.state;
        switch (kind) {
            case 0:
                // In kind 0, value holds the String passed to the constructor, and a null string
                // is written as empty text.
                String text = (String)value;
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView)view).setText((text == null) ? "" : text);
                    }
                    if (state != none) {
                        // Kind 0 styles the view even when the text is null; only ViewStyle.None
                        // skips it.
                        ColorStyler.applyStyleToView(view, state, null, animated);
                    }
                }
                break;
            default:
                TextView textView = (TextView)view;
                Number num = (Number)value;
                boolean initialized = BaseView.initialized;
                // Kind 1 never changes the text, and it does nothing when the view or number is
                // null or the style is None.
                if (textView != null && state != none && num != null) {
                    ColorStyler.applyStyleToView(textView, state, num, animated);
                }
                break;
        }
    }

    public TextOrNumberTask(TextView view, ViewStyle state, Double obj, boolean animated) {
        super();
        kind = 1;
        this.view = view;
        this.state = state;
        value = obj;
        this.animated = animated;
    }

    public TextOrNumberTask(TextView view, String text, ViewStyle state, boolean animated) {
        super();
        kind = 0;
        this.view = view;
        value = text;
        this.state = state;
        this.animated = animated;
    }
}

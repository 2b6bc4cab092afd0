/*
 * Sets a view's text and then applies a ColorStyler style for a value. Mode 0 checks each input
 * before using it, while any other mode assumes a non-null TextView and a Number.
 */
package app.table2;

import android.view.View;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

import app.solreno.PairDataView;

public final class MultiViewTask implements Runnable {
    public final View view;
    public final String text;
    public final ViewStyle state;
    public final Object value;
    public final boolean animated;
    public final int mode;

    @Override
    public final void run() {
        View view = this.view;
        switch (mode) {
            case 0:
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView)view).setText((text == null) ? "" : text);
                    }
                    // Styling is skipped for ViewStyle.None or a null value, but the text is still
                    // set.
                    if (state != ViewStyle.None && value != null) {
                        ColorStyler.applyStyleToView(view, state, value, animated);
                    }
                }
                break;
            default:
                TextView textView = (TextView)view;
                Number number = (Number)value;
                boolean globalFlag = PairDataView.defaultTransparent;
                // The default mode sets the text and the style with no checks, so it needs a
                // non-null view.
                textView.setText(text);
                ColorStyler.applyStyleToView(textView, state, number, animated);
                break;
        }
    }

    /**
     * The constructor takes only a TextView, so in mode 0 the instanceof check passes for every
     * non-null view.
     */
    public MultiViewTask(TextView view, String text, ViewStyle state, Number value, boolean animated, int mode) {
        super();
        this.mode = mode;
        this.view = view;
        this.text = text;
        this.state = state;
        this.value = value;
        this.animated = animated;
    }
}

/*
 * Runs one deferred UI step, chosen by kind: for kind 1 it reads the TextView from the MilaVanView
 * target's holder, puts the text in it and styles it; any other kind does nothing.
 */
package androidx.fragment.app;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;
import app.milavan.view.MilaVanView;

/**
 * Deferred UI step; kind 1 shows a cash amount in the cash-holding view with its value style.
 */
public final class DeferredStyledTextTask implements Runnable {
    public final Object target;
    public final String text;
    public final ViewStyle style;
    public final Number value;
    public final int kind;

    public DeferredStyledTextTask(Object target, String text, ViewStyle style, Number value, int kind) {
        this.target = target;
        this.text = text;
        this.style = style;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 1 casts target to MilaVanView, so it must be one for this kind.
        if (kind == 1) {
            TextView label = ((MilaVanView) target).holder.owner;
            // A null label skips both the text and the styling.
            if (label != null) {
                label.setText(text);
                // The style is applied after the text is set, with value passed as the number it
                // styles and false as the final flag.
                ColorStyler.applyStyleToView(label, style, value, false);
            }
        }
    }
}

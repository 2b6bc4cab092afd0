/*
 * Sets a label's text and applies StyleVal unless g_2.n(text) holds. highlight is always false,
 * because the only constructor fixes it.
 */
package app.bratalia;

import android.support.v4.media.session.g_2;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class TextStyleUpdater implements Runnable {

    public final TextView target;
    public final String text;
    public final boolean highlight;

    public TextStyleUpdater(
        final TextView target,
        final String text
    ) {
        this.target = target;
        this.text = text;
        highlight = false;
    }

    public void run() {
        // A null text is shown as an empty string, but g_2.n is tested with the raw field.
        final String text2 = (text != null) ? text : "";
        final TextView target = this.target;
        target.setText(text2);
        if (g_2.n(text)) {
            return;
        }
        ColorStyler.applyStyleToView(target, ViewStyle.StyleVal, null, highlight);
    }
}

/*
 * Runnable that puts text into a TextView and can restyle it. BaseView.setTextWithAnimation and
 * setText2 build one and queue it with MarketUtils.postToUi.
 */
package app.ui4;

import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

public final class SetTextRunnable
        implements Runnable {
    public final TextView textView;
    public final String text;
    public final ViewStyle animType;
    public final boolean animate;

    public SetTextRunnable(TextView textView, String text, ViewStyle animType, boolean animate) {
        this.textView = textView;
        this.text = text;
        this.animType = animType;
        this.animate = animate;
    }

    @Override
    public final void run() {
        TextView textView = this.textView;
        if (textView != null) {
            String text = this.text;
            // A null view is skipped, and null text shows as an empty string.
            if (text == null) {
                text = "";
            }

            textView.setText(text);
            ViewStyle none = ViewStyle.None;
            ViewStyle style = this.animType;
            // ColorStyler runs only for a style other than None, with null data and the animate
            // flag.
            if (style != none) {
                ColorStyler.applyStyleToView(textView, style, (Object) null, this.animate);
            }
        }
    }
}

/*
 * Sets a price label's text and styles it from the order queue view's state. A numeric value is
 * passed to the styler only when the queue view's highlight is set.
 */
package app.bratalia;

import android.support.v4.media.session.g_2;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.ViewStyle;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class PriceTextUpdater implements Runnable {

    public final UCOrderQueueView queueView;
    public final TextView label;
    public final String text;
    public final double value;
    public final boolean highlight;

    public PriceTextUpdater(
        final UCOrderQueueView queueView,
        final TextView label,
        final String text,
        final double value,
        final boolean highlight
    ) {
        this.queueView = queueView;
        this.label = label;
        this.text = text;
        this.value = value;
        this.highlight = highlight;
    }

    public void run() {
        // A null text is shown as an empty string; g_2.n is tested with the raw field.
        final String text2 = (text != null) ? text : "";
        final TextView label = this.label;
        label.setText(text2);
        if (g_2.n(text)) {
            return;
        }
        final UCOrderQueueView queueView = this.queueView;
        // The queue view's highlight takes precedence over the new-style switch. Only on this path
        // is value boxed to Double for StylePrevUpDown; the other two styles receive null.
        if (queueView.highlight) {
            ColorStyler.applyStyleToView(label, ViewStyle.StylePrevUpDown, (Double) value, highlight);
            return;
        }
        if (UCOrderQueueView.useNewStyle) {
            ColorStyler.applyStyleToView(label, ViewStyle.ValSub, null, highlight);
            return;
        }
        ColorStyler.applyStyleToView(label, ViewStyle.StyleVal, null, highlight);
    }
}

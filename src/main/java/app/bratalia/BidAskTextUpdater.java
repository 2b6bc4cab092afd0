/*
 * Sets a label's text from a fixed string and then colors it from the owning order queue view's
 * state. All inputs are captured at construction and the work happens in run, so the update can be
 * handed to anything that executes a Runnable.
 */
package app.bratalia;

import android.support.v4.media.session.g_2;
import android.widget.TextView;

import app.api.ColorStyler;
import app.api.MarketUtils;
import app.api.ViewStyle;
import app.delegate.ColorKey;

import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;

public final class BidAskTextUpdater implements Runnable {

    public final UCOrderQueueView queueView;
    public final TextView label;
    public final String text;
    public final short flagValue;
    public final boolean highlight;

    public BidAskTextUpdater(
        final UCOrderQueueView queueView,
        final TextView label,
        final String text,
        final short flagValue,
        final boolean highlight
    ) {
        this.queueView = queueView;
        this.label = label;
        this.text = text;
        this.flagValue = flagValue;
        this.highlight = highlight;
    }

    public void run() {
        // A null text is shown as an empty string so setText never receives null, but g_2.n is
        // tested with the raw field, not with text2.
        final String text2 = (text != null) ? text : "";
        final TextView label = this.label;
        label.setText(text2);
        if (g_2.n(text)) {
            return;
        }
        // When the static new-style switch is on, the color depends only on whether the queue view
        // is on the bid or the ask side, and the flagValue and highlight fields are not used.
        if (UCOrderQueueView.useNewStyle) {
            final UCOrderQueueView queueView = this.queueView;
            int color;
            if (queueView.isBid) {
                color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_BID);
            }
            else {
                color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_ASK);
            }
            label.setTextColor(color);
            return;
        }
        final UCOrderQueueView queueView = this.queueView;
        final boolean animation = queueView.highlight;
        final boolean highlight = this.highlight;
        ViewStyle style;
        // flagValue reaches the styler only together with FlagUpDownNoChg, when the queue view's
        // highlight is set; otherwise null is sent with StyleVal.
        Short flagValue = null;
        if (animation) {
            style = ViewStyle.FlagUpDownNoChg;
            flagValue = this.flagValue;
        }
        else {
            style = ViewStyle.StyleVal;
        }
        ColorStyler.applyStyleToView(label, style, flagValue, highlight);
    }
}

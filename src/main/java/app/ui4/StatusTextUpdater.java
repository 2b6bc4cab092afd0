/*
 * Runnable that writes a message into a UCStatusView's message view, then sets that view's
 * background and text colour. It does nothing when the message view is absent.
 */
package app.ui4;

import android.widget.TextView;

import app.api.MarketUtils;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;

public final class StatusTextUpdater
        implements Runnable {
    public final UCStatusView statusView;
    public final String text;
    public final int backgroundRes;
    public final int textColor;

    public StatusTextUpdater(UCStatusView statusView, String text, int backgroundRes, int textColor) {
        this.statusView = statusView;
        this.text = text;
        this.backgroundRes = backgroundRes;
        this.textColor = textColor;
    }

    @Override
    public final void run() {
        UCStatusView statusView = this.statusView;
        // statusView must be non-null, because its views are read before any check.
        ColumnViews columns = statusView.views;
        TextView messageView = columns.messageView;
        if (messageView != null) {
            statusView.setText2(messageView, this.text);
            // backgroundRes goes through MarketUtils.getThemeResourceId instead of straight to
            // setBackgroundResource; textColor is applied as given.
            columns.messageView.setBackgroundResource(MarketUtils.getThemeResourceId(this.backgroundRes));
            columns.messageView.setTextColor(this.textColor);
        }
    }
}

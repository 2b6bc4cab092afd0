/*
 * Sets the watchlist's market label text when run, then shows the label or removes it from layout
 * with GONE according to visible. Nothing happens if the label is null.
 */
package app.quote.view;

import android.view.View;
import android.widget.TextView;

import app.quote.QuoteTLogViews;

public final class TextUpdater implements Runnable {
    public final WatchlistFragment owner;
    public final String text;
    public final boolean visible;

    public TextUpdater(WatchlistFragment watchlistFragment, String str, boolean z) {
        this.owner = watchlistFragment;
        this.text = str;
        this.visible = z;
    }

    @Override
    public final void run() {
        QuoteTLogViews views = this.owner.viewHolder;
        TextView statusLabel = views.marketLabel;
        if (statusLabel != null) {
            statusLabel.setText(this.text);
            views.marketLabel.setVisibility(this.visible ? View.VISIBLE : View.GONE);
        }
    }
}

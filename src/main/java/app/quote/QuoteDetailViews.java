/*
 * Holder of public, mutable widget references plus a data context; both constructors leave every
 * field null, so callers assign views themselves and null-check them, as ProgressUpdater does.
 */
package app.quote;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public final class QuoteDetailViews {
    public TextView titleLabel;
    public TextView subtitleLabel;
    public TextView valueLabel;
    public View headerView;
    public View contentView;
    public ImageButton actionButton;
    public View footerView;
    public TextView statusLabel;
    public View progressBar;
    public View containerView;
    public Object dataContext;
    public View emptyView;
    public View expandButton;
    public View netChangeLabel;
    public View pctChangeLabel;
    public View orderQueueView;
    public View brokerAskView;
    public View newsLine3View;
    public View newsLine4View;
    public TextView captionLabel;
    public TextView newsLine1Label;
    public TextView newsLine2Label;

    public QuoteDetailViews() {}

    /**
     * The mode argument is ignored; this behaves like the no-argument constructor.
     */
    public QuoteDetailViews(int mode) {}
}

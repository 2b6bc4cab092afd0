package app.quote;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Plain holder of view references. Every field starts null and is set by its owner.
 */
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

    public QuoteDetailViews() {}

    public QuoteDetailViews(int mode) {}
}

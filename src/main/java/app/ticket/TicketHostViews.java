package app.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Panels of the order-ticket host (OrderTicketRootFragment) around its order form and confirm panel:
 * the pending-order and summary rows VisibilityUpdater shows or hides, the quick and pending
 * panels, the buy and sell rows, the message line and the toolbar separators. Fields stay null
 * until bound, and every updater null-checks them.
 */
public final class TicketHostViews {
    public View details;
    public View pending;
    public View summaryRow;
    public View limitRow;
    public View footerRow;
    public View cancelButton;
    public View quickPanel;
    public View pendingPanel;
    public View buyRow;
    public View sellRow;
    public TextView messageLabel;
    public ImageView imageSeparator;
    public View topSeparator;
}

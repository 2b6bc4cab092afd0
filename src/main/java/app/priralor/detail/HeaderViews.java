package app.priralor.detail;

import android.view.View;
import android.widget.TextView;

import app.ticket.TicketConfirmRow;

/**
 * Holds the view references of a header row.
 */
public final class HeaderViews {

    public TextView dateView;
    public Object icon; // ImageView in header rows; the ticket row when built from one
    public View separatorView;
    public TextView nameView;

    /**
     * These two constructors ignore their argument and leave every field null until the holder
     * assigns them.
     */
    public HeaderViews(final int unused) {}

    public HeaderViews(final Object unused) {}

    public HeaderViews(final TicketConfirmRow ticketRow) {
        icon = ticketRow;
        separatorView = null;
        nameView = null;
        dateView = null;
    }
}

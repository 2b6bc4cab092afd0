package app.ticket.ui;

import app.pager.PagerCallback;

/**
 * Forwards pager progress to the presenter as its current page index.
 */
public final class ProgressListener extends PagerCallback {

  public final EquityTicketFragment presenter;

  /** Public constructor */
  public ProgressListener (EquityTicketFragment presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onProgress (int position) {
    this.presenter.setPageIndex(position);
  }
}

/*
 * ViewPager2 page callback that hands each newly selected page position to the ticket fragment's
 * setPageIndex.
 */
package app.ticket.ui;

import androidx.viewpager2.widget.ViewPager2;

public final class ProgressListener extends ViewPager2.OnPageChangeCallback {

  public final EquityTicketFragment presenter;

  /** Public constructor */
  public ProgressListener (EquityTicketFragment presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void onPageSelected (int position) {
    this.presenter.setPageIndex(position);
  }
}

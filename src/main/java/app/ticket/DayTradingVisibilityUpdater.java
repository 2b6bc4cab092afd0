/*
 * Shows or hides the order ticket's day-trading view, then passes the day-trading button and the
 * captured offsets to g_2.setStateImages; this happens only when run is called.
 */
package app.ticket;

import android.view.View;

public final class DayTradingVisibilityUpdater
  implements Runnable
{
  public final boolean visible;
  public final int offsetX;
  public final int offsetY;
  public final OrderTicketFragment owner;
  
  public DayTradingVisibilityUpdater(OrderTicketFragment owner, boolean visible, int offsetX, int offsetY)
  {
    this.owner = owner;
    this.visible = visible;
    this.offsetX = offsetX;
    this.offsetY = offsetY;
  }
  
  @Override
  public final void run()
  {
    // Only the button is null-checked, so the day-trading view must exist whenever the button
    // does; nothing changes when the button is absent.
    if (owner.views.dayTradingButton != null)
    {
      owner.views.dayTradingView.setVisibility(visible ? View.VISIBLE : View.GONE);
      android.support.v4.media.session.g_2.setStateImages(owner.views.dayTradingButton, offsetX, offsetY, 0);
    }
  }
}

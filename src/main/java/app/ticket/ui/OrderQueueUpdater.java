/*
 * Posted task that updates the ticket fragment's customAdapter view: it is set GONE when visible
 * is true and VISIBLE otherwise, its level count is set to position, and the composite control's
 * group height at index is then set from it. Nothing happens when that view is absent.
 */
package app.ticket.ui;

import android.view.View;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

public final class OrderQueueUpdater implements Runnable {

  public final EquityTicketFragment presenter;
  public final boolean visible;
  public final int position;
  public final int index;

  /** Public constructor */
  public OrderQueueUpdater(EquityTicketFragment presenter,
          boolean visible, int position, int index) {
    this.presenter = presenter;
    this.visible = visible;
    this.position = position;
    this.index = index;
  }

  @Override
  public final void run () {
    ClientListener views = this.presenter.views53;
    View queue = views.customAdapter;
    if (queue != null) {
      queue.setVisibility(this.visible ? View.GONE : View.VISIBLE);
      views.customAdapter.setLevelCount(this.position, true, true);
      CompositeCtrl container = views.compositeCtrl;
      container.setGroupHeight(this.index, views.customAdapter);
    }
  }
}

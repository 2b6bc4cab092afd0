/*
 * Click listener that opens the EquityMelbeLio screen through the ticket fragment, passing along
 * the order parameters it was built with.
 */
package app.ticket.ui;

import android.view.View;

import app.types.ScreenType;
import app.model6.ModelBase;

/** Amend order record click event monitoring implementation class. */
public final class MelbeLioClickListener implements View.OnClickListener {

  public final EquityTicketFragment presenter;
  public final ModelBase orderParams;

  public MelbeLioClickListener(EquityTicketFragment presenter, ModelBase orderParams) {
    this.presenter = presenter;
    this.orderParams = orderParams;
  }

  @Override
  public final void onClick(View v) {
    presenter.navigateTo(ScreenType.EquityMelbeLio,
                         orderParams);
  }
}

/*
 * Forwards a click to one of two static handlers on the owning order ticket, chosen by the action
 * code fixed at construction.
 */
package app.ticket;

import android.view.View;

public final class ActionClickListener
  implements View.OnClickListener
{
  public final int action;
  public final OrderTicketFragment owner;
  
  public ActionClickListener(OrderTicketFragment owner, int action)
  {
    this.action = action;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (action)
    {
    // Action 1 and any code other than 0 reach the buying-power handler; only 0 reaches the price
    // step handler.
    case 1: 
    default: 
      OrderTicketFragment.onLoadingBuyingPowerClick(owner, view);
      break;
    case 0: 
      OrderTicketFragment.onPriceStepClick(owner, view);
    }
  }
}

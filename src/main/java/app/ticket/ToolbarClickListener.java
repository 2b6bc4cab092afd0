/*
 * Sends a click to the price-2 step handler for action 0, the bid/ask handler for 1, and the tab
 * handler for any other code.
 */
package app.ticket;

import android.view.View;

public final class ToolbarClickListener
  implements View.OnClickListener
{
  public final int action;
  public final OrderTicketFragment owner;
  
  public ToolbarClickListener(OrderTicketFragment owner, int action)
  {
    this.action = action;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (action)
    {
    case 1: 
      OrderTicketFragment.onBidAskClick(owner, view);
      break;
    case 0: 
      OrderTicketFragment.onPrice2StepClick(owner, view);
      break;
    // Unlike ToggleClickListener, unknown codes go to the tab handler rather than to bid/ask.
    default: 
      OrderTicketFragment.onTabClick(owner, view);
    }
  }
}

/*
 * Sends a click to the price-2 step handler for action 0 and to the bid/ask handler for every
 * other action code.
 */
package app.ticket;

import android.view.View;

public final class ToggleClickListener
  implements View.OnClickListener
{
  public final int action;
  public final OrderTicketFragment owner;
  
  public ToggleClickListener(OrderTicketFragment owner, int action)
  {
    this.action = action;
    this.owner = owner;
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (action)
    {
    // The default case comes first, so every code except 0, including 1, reaches onBidAskClick.
    default: 
      OrderTicketFragment.onBidAskClick(owner, view);
      break;
    case 0: 
      OrderTicketFragment.onPrice2StepClick(owner, view);
    }
  }
}

/*
 * Routes a click to an order ticket handler by action code, like OrderButtonClickListener but with
 * no confirm case.
 */
package app.ticket;

import android.view.View;

public final class PanelClickListener
  implements View.OnClickListener
{
  public final int action;
  public final OrderTicketFragment owner;
  
  public PanelClickListener(OrderTicketFragment owner, int action)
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
      OrderTicketFragment.onPrice3StepClick(owner, view);
      break;
    case 2: 
      OrderTicketFragment.onDirectOrderClick(owner, view);
      break;
    case 0: 
      switch (OrderTicketFragment.NONE_INT)
      {
      }
      owner.resetInputs();
      break;
    // Any code other than 0, 1 or 2, including 3, goes to the tab handler.
    default: 
      OrderTicketFragment.onTabClick(owner, view);
    }
  }
}

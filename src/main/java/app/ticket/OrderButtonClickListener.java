/*
 * Routes a click to one of the order ticket's handlers, chosen by the action code fixed at
 * construction.
 */
package app.ticket;

import android.view.View;

public final class OrderButtonClickListener
  implements View.OnClickListener
{
  public final int action;
  public final OrderTicketFragment owner;
  
  public OrderButtonClickListener(OrderTicketFragment owner, int action)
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
    case 3: 
      OrderTicketFragment.onConfirmClick(owner, view);
      break;
    // Action 0 clears the inputs through owner.resetInputs rather than a static handler. Any code
    // outside 0 to 3 goes to the tab handler.
    case 0: 
      switch (OrderTicketFragment.NONE_INT)
      {
      }
      owner.resetInputs();
      break;
    default: 
      OrderTicketFragment.onTabClick(owner, view);
    }
  }
}

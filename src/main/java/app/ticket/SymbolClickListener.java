/*
 * Routes a click to an order ticket handler by action code. Action 2 instead selects a price code
 * taken from the clicked button's String tag.
 */
package app.ticket;

import android.view.View;
import android.widget.Button;

public final class SymbolClickListener
  implements View.OnClickListener
{
  public final int action;
  public final OrderTicketFragment owner;
  
  public SymbolClickListener(OrderTicketFragment owner, int action)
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
      OrderTicketFragment.onQtyStepClick(owner, view);
      break;
    case 2: 
      Object tag = null;
      // Only a Button whose tag is a String is handled; any other view or tag makes the click do
      // nothing.
      if ((view instanceof Button)) {
        tag = ((Button)view).getTag();
      }
      if ((tag instanceof String))
      {
        String code = (String)tag;
        if (view == null)
        {
          switch (OrderTicketFragment.NONE_INT) {}
        }
        else
        {
          // When the ticket is not already in input mode 1, the pending input is formatted and
          // parsed before switching to mode 1.
          if (owner.inputMode != 1)
          {
            owner.formatInputAndParse();
            owner.setInputMode(1);
          }
          // Clears the typed price text and resets the numpad buffers to empty and the current
          // price, then refreshes the price display.
          owner.priceText = "";
          owner.priceCode = code;
          owner.views.numPad.setBuffers("", String.valueOf(owner.price));
          owner.updatePriceDisplay(true);
        }
      }
      break;
    case 3: 
      OrderTicketFragment.onTabClick(owner, view);
      break;
    case 0: 
      OrderTicketFragment.onPriceStepClick(owner, view);
      break;
    // Any code outside 0 to 3 goes to the confirm handler.
    default: 
      OrderTicketFragment.onConfirmClick(owner, view);
    }
  }
}

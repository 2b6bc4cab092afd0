/*
 * Routes a trade ticket click by action code to the quantity step, the day-trade toggle, filling
 * in the maximum quantity, or, for any other code, confirm.
 */
package app.ticket;

import android.view.View;

import app.api.MarketUtils;

public final class TradeClickListener
  implements View.OnClickListener
{
  public final int action;
  public final OrderTicketFragment owner;
  
  public TradeClickListener(OrderTicketFragment owner, int action)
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
      // Flips buttonsActive and redraws the button images. It then posts PriceRefresher to the
      // activity, so the buying-power refresh runs afterwards.
      owner.buttonsActive = !owner.buttonsActive;
      owner.updateButtonImages();
      MarketUtils.postToActivity(new PriceRefresher(owner), owner.activity);
      break;
    case 0: 
      // The maximum quantity is applied only when a balance is loaded and maxQuantity is neither
      // the sentinel Long.MIN_VALUE nor zero or below. The order keeps the current side, price and
      // order code.
      if ((owner.accountBalance != null) && (owner.accountBalance.maxQuantity != Long.MIN_VALUE) && (owner.accountBalance.maxQuantity > 0L)) {
        owner.applyQuote(owner.isBuy, owner.price, owner.accountBalance.maxQuantity, owner.orderCode);
      }
      break;
    default: 
      OrderTicketFragment.onConfirmClick(owner, view);
    }
  }
}

package app.ticket;

/**
 * Runs the buying-power refresh against the ticket's confirm button, which hands the new
 * buttonsActive (the day-trade switch) up. TradeClickListener posts it after toggling buttonsActive.
 */
public final class PriceRefresher
  implements Runnable
{
  public final OrderTicketFragment owner;
  
  public PriceRefresher(OrderTicketFragment owner)
  {
    this.owner = owner;
  }
  
  @Override
  public final void run()
  {
    OrderTicketFragment fragment = owner;
    OrderTicketFragment.onLoadingBuyingPowerClick(fragment, fragment.views.confirmButton);
  }
}

package app.ticket;

/**
 * Runs confirmOrder against the ticket's confirm button. TradeClickListener posts it after
 * toggling buttonsActive.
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

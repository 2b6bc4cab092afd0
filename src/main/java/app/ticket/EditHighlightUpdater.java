package app.ticket;

/**
 * The five flags map in order to the price, quantity, stop price, limit price and pin edits. Any
 * edit that is absent is skipped.
 */
public final class EditHighlightUpdater
  implements Runnable
{
  public final boolean highlightFirst;
  public final boolean highlightSecond;
  public final boolean highlightThird;
  public final boolean highlightFourth;
  public final boolean highlightFifth;
  public final OrderTicketFragment owner;
  
  public EditHighlightUpdater(OrderTicketFragment owner, boolean highlightFirst, boolean highlightSecond, boolean highlightThird, boolean highlightFourth, boolean highlightFifth)
  {
    this.owner = owner;
    this.highlightFirst = highlightFirst;
    this.highlightSecond = highlightSecond;
    this.highlightThird = highlightThird;
    this.highlightFourth = highlightFourth;
    this.highlightFifth = highlightFifth;
  }
  
  @Override
  public final void run()
  {
    if (owner.ticketViews.priceEdit != null)
    {
      owner.ticketViews.priceEdit.setHighlight(highlightFirst);
      // Removing an edit's highlight also calls resetState() on it. Setting the highlight never
      // resets the field.
      if (!highlightFirst) {
        owner.ticketViews.priceEdit.resetState();
      }
    }
    if (owner.ticketViews.quantityEdit != null)
    {
      owner.ticketViews.quantityEdit.setHighlight(highlightSecond);
      if (!highlightSecond) {
        owner.ticketViews.quantityEdit.resetState();
      }
    }
    if (owner.ticketViews.stopPriceEdit != null)
    {
      owner.ticketViews.stopPriceEdit.setHighlight(highlightThird);
      if (!highlightThird) {
        owner.ticketViews.stopPriceEdit.resetState();
      }
    }
    if (owner.ticketViews.limitPriceEdit != null)
    {
      owner.ticketViews.limitPriceEdit.setHighlight(highlightFourth);
      if (!highlightFourth) {
        owner.ticketViews.limitPriceEdit.resetState();
      }
    }
    if (owner.ticketViews.pinEdit != null)
    {
      owner.ticketViews.pinEdit.setHighlight(highlightFifth);
      if (!highlightFifth) {
        owner.ticketViews.pinEdit.resetState();
      }
    }
  }
}

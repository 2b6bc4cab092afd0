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
    if (owner.views.priceEdit != null)
    {
      owner.views.priceEdit.setHighlight(highlightFirst);
      // Removing an edit's highlight also calls resetState() on it. Setting the highlight never
      // resets the field.
      if (!highlightFirst) {
        owner.views.priceEdit.resetState();
      }
    }
    if (owner.views.quantityEdit != null)
    {
      owner.views.quantityEdit.setHighlight(highlightSecond);
      if (!highlightSecond) {
        owner.views.quantityEdit.resetState();
      }
    }
    if (owner.views.stopPriceEdit != null)
    {
      owner.views.stopPriceEdit.setHighlight(highlightThird);
      if (!highlightThird) {
        owner.views.stopPriceEdit.resetState();
      }
    }
    if (owner.views.limitPriceEdit != null)
    {
      owner.views.limitPriceEdit.setHighlight(highlightFourth);
      if (!highlightFourth) {
        owner.views.limitPriceEdit.resetState();
      }
    }
    if (owner.views.pinEdit != null)
    {
      owner.views.pinEdit.setHighlight(highlightFifth);
      if (!highlightFifth) {
        owner.views.pinEdit.resetState();
      }
    }
  }
}

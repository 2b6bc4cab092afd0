package app.ticket;

/**
 * The five flags map in order to the price, second price, third price, quantity and pin edits. Any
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
    if (owner.views.priceInput != null)
    {
      owner.views.priceInput.setHighlight(highlightFirst);
      // Removing an edit's highlight also ends its editing (endEdit). Setting the highlight never
      // resets the field.
      if (!highlightFirst) {
        owner.views.priceInput.endEdit();
      }
    }
    if (owner.views.price2Input != null)
    {
      owner.views.price2Input.setHighlight(highlightSecond);
      if (!highlightSecond) {
        owner.views.price2Input.endEdit();
      }
    }
    if (owner.views.price3Input != null)
    {
      owner.views.price3Input.setHighlight(highlightThird);
      if (!highlightThird) {
        owner.views.price3Input.endEdit();
      }
    }
    if (owner.views.qtyInput != null)
    {
      owner.views.qtyInput.setHighlight(highlightFourth);
      if (!highlightFourth) {
        owner.views.qtyInput.endEdit();
      }
    }
    if (owner.views.pinInput != null)
    {
      owner.views.pinInput.setHighlight(highlightFifth);
      if (!highlightFifth) {
        owner.views.pinInput.endEdit();
      }
    }
  }
}

/*
 * Click handler on a derivatives ticket that opens the cancel-order screen for its order, choosing
 * the stock-options variant when the ticket reports stock options.
 */
package app.trade.ticket;

import android.view.View;

import app.model6.ModelBase;

import app.types.ScreenType;

public final class CancelOrderClickListener implements View.OnClickListener {
   
   /**
    * Passed unchanged to navigateTo as the order to cancel.
    */
   public final ModelBase order;
   public final DerivativesTicketFragment presenter;

   public CancelOrderClickListener(DerivativesTicketFragment inPresenter,
           ModelBase inOrder) {
       super();
       presenter = inPresenter;
       order = inOrder;
   }

   @Override
   public final void onClick(View v) {
       DerivativesTicketFragment ticket = presenter;
       ScreenType screenType = ticket.isStockOpts() ? ScreenType.StockOptionsCancelOrder : ScreenType.DerivativesCancelOrder;
       ticket.navigateTo(screenType, order);
   }
}

/*
 * Click handler that calls updateInput on its input view with the stored flag, the maximum double
 * and long values, and 11 as the last argument.
 */
package app.trade.ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

public final class SimpleInputActionListener implements View.OnClickListener {

   public final UCTicketDerivativesSimpleInputView view;
   /**
    * Taken from the constructor's inIsBuy argument and passed through on every click.
    */
   public final boolean flag;

   public SimpleInputActionListener(UCTicketDerivativesSimpleInputView inOwner,
           boolean inIsBuy) {
       super();
       view = inOwner;
       flag = inIsBuy;
   }

   @Override
    public final void onClick(View v) {
        view.updateInput(flag, Double.MAX_VALUE, 
                Long.MAX_VALUE,
                (short) 11);
    }
}

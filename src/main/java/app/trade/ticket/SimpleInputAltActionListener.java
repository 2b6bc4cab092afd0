/*
 * Click handler matching SimpleInputActionListener except that it passes 12 as the last argument
 * to updateInput, along with the stored flag and the maximum double and long values.
 */
package app.trade.ticket;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

public final class SimpleInputAltActionListener implements View.OnClickListener {
    
    public final UCTicketDerivativesSimpleInputView view;
    /**
     * Taken from inIsBuy and passed through on every click.
     */
    public final boolean flag;

    public SimpleInputAltActionListener(UCTicketDerivativesSimpleInputView inOwner,
            boolean inIsBuy) {
        super();
        view = inOwner;
        flag = inIsBuy;
    }

   @Override
    public final void onClick(View v) {
        view.updateInput(flag, Double.MAX_VALUE, 
                Long.MAX_VALUE, 
                (short) 12);
    }
}

/*
 * Click handler for an equity ticket input view. Action 0 flips isExpiryListEnabled, then
 * refreshes the expiry dates, the expiry label and the button images, in that order. Any other
 * action passes the clicked view to onQtyStepClick, as DialogClickListener does.
 */
package app.ticket.ui;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class ToggleClickListener implements View.OnClickListener {

    public final int action;
    public final UCTicketEquityInputView inputView;

    public ToggleClickListener(UCTicketEquityInputView view, int action) {
        this.action = action;
        this.inputView = view;
    }

    @Override
    public final void onClick(View view) {
        UCTicketEquityInputView tp = this.inputView;
        switch (this.action) {
            case 0:
                tp.isExpiryListEnabled ^= true;

                tp.refreshExpiryDates();

                tp.refreshExpiryLabel();

                tp.refreshButtonImages();

                return;
            default: {
                int selectMode = UCTicketEquityInputView.INITIAL_SELECT_MODE;
                tp.onQtyStepClick(view);

                return;
            }
        }
    }
}

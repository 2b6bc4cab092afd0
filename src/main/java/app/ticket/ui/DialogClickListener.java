/*
 * Click handler for an equity ticket input view. Action 0 toggles the expiry date popup: it
 * dismisses the popup when it is showing, and otherwise refreshes the date selector and shows it.
 * Any other action passes the clicked view to onQtyStepClick.
 */
package app.ticket.ui;

import android.app.Dialog;
import android.view.View;

import app.util.DateUtils;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class DialogClickListener implements View.OnClickListener {

    public final int action;
    public final UCTicketEquityInputView inputView;

    public DialogClickListener(UCTicketEquityInputView view, int action) {
        this.action = action;
        this.inputView = view;
    }

    @Override
    public final void onClick(View view) {
        UCTicketEquityInputView tp = this.inputView;
        switch (this.action) {
            case 0: {
                EquityInputFields views = tp.views;
                // Nothing happens until both dateSelector and popup exist on the view's fields.
                if (views.dateSelector != null) {
                    Dialog popup = views.popup;
                    if (popup != null) {
                        if (popup.isShowing()) {
                            tp.dismissPopup();
                        } else {
                            // When an expiry date is stored, the picker is reset to it before it is
                            // shown, so it does not open on a value scrolled to earlier.
                            if (!DateUtils.isEmpty(tp.expiryDate)) {
                                views.dateSelector.setSelectedDate(tp.expiryDate);
                            }
                            // The selector is refreshed on every opening, with or without a stored
                            // expiry date, before the popup is shown.
                            views.dateSelector.refresh();
                            views.popup.show();
                        }
                    }
                }
                return;
            }
            default: {
                int selectMode = UCTicketEquityInputView.INITIAL_SELECT_MODE;
                // ToggleClickListener sends its non-zero actions to the same method.
                tp.onQtyStepClick(view);
                return;
            }
        }
    }
}

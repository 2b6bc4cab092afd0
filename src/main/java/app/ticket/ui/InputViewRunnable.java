/*
 * Runs posted work for the equity input view: action 0 refreshes the control state, and any other
 * action hides the number pad and selects the current order type in selectView by its position in
 * orderTypeOptions.
 */
package app.ticket.ui;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class InputViewRunnable implements Runnable {

  public final int action;
  public final UCTicketEquityInputView inputView;

  public InputViewRunnable(UCTicketEquityInputView inputView, int action) {
    this.action = action;
    this.inputView = inputView;
  }

  @Override
  public final void run() {
    switch (action) {
      case 0:
        inputView.refreshControlState();
        break;
      default:
        // indexOf gives -1 when the current order type is not in the options.
        int index = inputView.orderTypeOptions.indexOf(inputView.orderType);
        inputView.setNumPadVisible(false);
        if (inputView.views.selectView != null) {
          inputView.views.selectView.setSelected(index);
        }
        break;
    }
  }
}

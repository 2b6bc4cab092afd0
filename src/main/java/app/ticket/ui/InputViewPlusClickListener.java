package app.ticket.ui;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class InputViewPlusClickListener implements View.OnClickListener {

  public final int action;
  public final UCTicketEquityInputView inputView;

  public InputViewPlusClickListener(UCTicketEquityInputView inputView, int action) {
    this.action = action;
    this.inputView = inputView;
  }

  /**
   * Performs a single-click on the listening control.
   */
  @Override
  public final void onClick(View view) {
    // Action 0 sends a buy order, the reverse of the minus listener. Any other value steps
    // price 3.
    switch (action) {
      case 0:
        inputView.sendOrder(true);
        break;
      default:
        inputView.onPrice3StepClick(view);
        break;
    }
  }
}

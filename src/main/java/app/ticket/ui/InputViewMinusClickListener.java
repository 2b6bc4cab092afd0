package app.ticket.ui;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class InputViewMinusClickListener implements View.OnClickListener {

  public final int action;
  public final UCTicketEquityInputView inputView;

  public InputViewMinusClickListener(UCTicketEquityInputView inputView, int action) {
    this.action = action;
    this.inputView = inputView;
  }

  /**
   * Performs a single-click on the listening control.
   */
  @Override
  public final void onClick(View view) {
    // Action 0 sends a sell order. Any other value steps price 3, the same as the plus
    // listener.
    switch (action) {
      case 0:
        inputView.sendOrder(false);
        break;
      default:
        inputView.onPrice3StepClick(view);
        break;
    }
  }
}

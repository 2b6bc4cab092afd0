/*
 * Routes clicks on the equity input view: action 0 opens the number pad for quantity when
 * adjustEnabled is set, saving the previous field and switching selectMode to 3 only if quantity
 * was not already selected; any other action steps price 2.
 */
package app.ticket.ui;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class InputViewDeleteClickListener implements View.OnClickListener {

  public final int action;
  public final UCTicketEquityInputView inputView;

  public InputViewDeleteClickListener(UCTicketEquityInputView inputView, int action) {
    this.action = action;
    this.inputView = inputView;
  }

  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        if (inputView.adjustEnabled) {
          inputView.setNumPadVisible(true);
          inputView.refreshQtyLabel(true);
          if (inputView.selectMode != 3) {
            inputView.saveSelectedField();
            inputView.selectMode = 3;
            inputView.syncModeValues();
            inputView.showNumPad();
          }
        }
        break;
      default:
        inputView.onPrice2StepClick(view);
        break;
    }
  }
}

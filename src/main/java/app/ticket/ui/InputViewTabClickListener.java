/*
 * Routes clicks on the equity input view by action code: 0 opens the number pad for price 3
 * (selectMode 2), 1 steps price 2, and any other code opens the pad for price 2 (selectMode 1).
 * Opening needs controlsEnabled; it shows the pad and refreshes the label each time, but saves the
 * old field and switches modes only when a different mode was selected, so a second click on the
 * same field does not reset it.
 */
package app.ticket.ui;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class InputViewTabClickListener implements View.OnClickListener {

  public final int action;
  public final UCTicketEquityInputView inputView;

  /** Public constructor */
  public InputViewTabClickListener(UCTicketEquityInputView inputView, int action) {
    this.action = action;
    this.inputView = inputView;
  }

  /**
   * Performs a single-click on the listening control.
   */
  @Override
  public final void onClick(View view) {
    switch (action) {
      case 0:
        if (inputView.controlsEnabled) {
          inputView.setNumPadVisible(true);
          inputView.refreshPrice3Label(true);
          if (inputView.selectMode != 2) {
            inputView.saveSelectedField();
            inputView.selectMode = 2;
            inputView.syncModeValues();
            inputView.showNumPad();
          }
        }
        break;
      case 1:
        inputView.onPrice2StepClick(view);
        break;
      default:
        if (inputView.controlsEnabled) {
          inputView.setNumPadVisible(true);
          inputView.refreshPrice2Label(true);
          if (inputView.selectMode != 1) {
            inputView.saveSelectedField();
            inputView.selectMode = 1;
            inputView.syncModeValues();
            inputView.showNumPad();
          }
        }
        break;
    }
  }
}

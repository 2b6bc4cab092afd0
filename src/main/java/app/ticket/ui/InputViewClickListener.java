/*
 * Routes clicks on the equity input view by action code: 0 and 1 both step price 1, and any other
 * code opens the number pad for price 1. While controls are enabled the pad is shown and the label
 * refreshed, but the edited field is saved and selectMode switched to 0 only when another field
 * was selected.
 */
package app.ticket.ui;

import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class InputViewClickListener implements View.OnClickListener {

  public final int action;
  public final UCTicketEquityInputView inputView;

  public InputViewClickListener(UCTicketEquityInputView inputView, int action) {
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
        inputView.onPrice1StepClick(view);
        break;
      case 1:
        inputView.onPrice1StepClick(view);
        break;
      default:
        if (inputView.controlsEnabled) {
          inputView.setNumPadVisible(true);
          inputView.refreshPrice1Label(true);
          if (inputView.selectMode != 0) {
            inputView.saveSelectedField();
            inputView.selectMode = 0;
            inputView.syncModeValues();
            inputView.showNumPad();
          }
        }
        break;
    }
  }
}

/*
 * Posted task that hides or shows the gtdButton of the equity input view and sets its left and top
 * margins, passing 0 as the third margin value; nothing happens when the button is absent.
 */
package app.ticket.ui;

import android.support.v4.media.session.PostDelayedAction;
import android.view.View;

import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

public final class InputViewVisibilityRunnable implements Runnable {

  public final UCTicketEquityInputView inputView;
  public final boolean hidden;
  public final int marginLeft;
  public final int marginTop;

  public InputViewVisibilityRunnable(UCTicketEquityInputView inputView,
      boolean hidden, int marginLeft, int marginTop) {
    this.inputView = inputView;
    this.hidden = hidden;
    this.marginLeft = marginLeft;
    this.marginTop = marginTop;
  }

  @Override
  public final void run() {
    EquityInputFields views = inputView.views;
    if (views.gtdButton != null) {
      views.gtdButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
      PostDelayedAction.setMargins(views.gtdButton, marginLeft, marginTop, 0);
    }
  }
}

/*
 * Handles a click by the kind fixed at construction: kind 0 stores the current quote's code as the
 * panel's defaultText and sends it with sendTextWith(symbol, 2), while any other kind passes the
 * clicked view to QuoteVnFragment.placeOrderFromButton.
 */
package app.quote4;

import android.view.View;

import app.quote3.Quote2;

public final class ActionClickListener implements View.OnClickListener {
  public final int kind;
  public final QuoteVnFragment panel;
  public ActionClickListener(QuoteVnFragment panel, int action) {
    this.kind = action;
    this.panel = panel;
  }
  @Override
  public final void onClick(View clickedView) {
    final int action = kind;
    final QuoteVnFragment panel = this.panel;
    switch (action) {
      case 0: {
        Quote2 currentQuote = panel.quote;
        String symbol = currentQuote == null ? null : currentQuote.code;
        // With no quote the symbol is null; when this check returns true, neither defaultText nor
        // the send is touched.
        if (android.support.v4.media.session.g_2.n(symbol)) break;
        panel.defaultText = symbol;
        panel.sendTextWith(symbol, 2);
        break;
      }
      default: {
        QuoteVnFragment.placeOrderFromButton(panel, clickedView);
        break;
      }
    }
  }
}

/*
 * Kind 0 adds the current quote's normalised symbol to the panel's watch list and passes the list
 * to sendNotice, showing a dialog instead when the symbol is already there or the list is full;
 * any other kind sets layoutMode to 4 and calls updateLayoutMode.
 */
package app.quote4;

import android.view.View;

import app.api.MarketUtils;

import app.config2.DialogUtils;

import app.types.Market2;

public final class ToolbarClickListener implements View.OnClickListener {
    public final int kind;
    public final QuoteVnFragment panel;
    public ToolbarClickListener(QuoteVnFragment panel, int listenerType) {
        this.kind = listenerType;
        this.panel = panel;
    }
    @Override
    public final void onClick(View clickedView) {
        final int action = kind;
        final QuoteVnFragment panel = this.panel;
        switch (action) {
            case 0: {
                // Without a watch list or a quote the click does nothing.
                if (panel.watchList != null && panel.quote != null) {
                    String symbol = MarketUtils.normalizeSymbol(panel.quote.code, Market2.None, 2);
                    // The duplicate check runs first, so a symbol already in a full list gets the
                    // exists dialog, not the full one.
                    if (panel.watchList.containsSymbol(symbol)) {
                        DialogUtils.showQuoteExists(symbol);
                        break;
                    }
                    if (panel.watchList.isFull()) {
                        DialogUtils.showQuoteFull();
                        break;
                    }
                    panel.watchList.addSymbol(symbol);
                    panel.sendNotice(panel.watchList);
                }
                break;
            }
            default: {
                panel.layoutMode = 4;
                panel.updateLayoutMode();
                break;
            }
        }
    }
}

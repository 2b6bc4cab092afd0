/*
 * Click listener for ChartFragment: action 0 handles a chart type click, 1 adds the current
 * quote's symbol to the watch list, and any other action handles a period click.
 */
package app.chart;

import android.view.View;

import app.api.MarketUtils;
import app.config2.DialogUtils;
import app.types.Market2;

public final class OrderClickHandler implements View.OnClickListener {
    public final int action;
    public final ChartFragment fragment;

    public OrderClickHandler(ChartFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ChartFragment h = this.fragment;
        switch (action) {
            case 0:
                ChartFragment.onChartTypeClicked(h, view);
                return;
            case 1:
                // Action 1 does nothing when the watch list or the quote is missing. The code is
                // normalized with Market2.None and mode 2, then checked in order for already
                // present, invalid and list full. Only when all three checks pass is it added, the
                // watch list sent through sendNotice and a saved message shown, so each click
                // shows exactly one dialog.
                if (!(h.watchList == null || h.quote == null)) {
                    String s1 = MarketUtils.normalizeSymbol(h.quote.code, Market2.None, 2);
                    if (h.watchList.containsSymbol(s1)) {
                        DialogUtils.showQuoteExists(s1);
                    } else if (!MarketUtils.isValidSymbol(s1)) {
                        DialogUtils.showInvalidSymbol(s1);
                    } else if (h.watchList.isFull()) {
                        DialogUtils.showQuoteFull();
                    } else {
                        h.watchList.addSymbol(s1);
                        h.sendNotice(h.watchList);
                        DialogUtils.showQuoteSaved(s1);
                    }
                }
                return;
            default:
                ChartFragment.onPeriodClicked(h, view);
                return;
        }
    }
}

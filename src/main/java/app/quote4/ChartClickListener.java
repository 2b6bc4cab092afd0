/*
 * Kind 0 opens a stock search popover sized by device type, building and configuring the
 * StockSearchFragment on first use and keeping it in panel.pendingOrder for later clicks; any
 * other kind sets layoutMode to 6 and calls updateLayoutMode.
 */
package app.quote4;

import android.view.View;

import app.trade2.MarketConfig;

import app.popover.Alignment;

import stocksearch.StockSearchFragment;

public final class ChartClickListener implements View.OnClickListener {
    public final int kind;
    public final QuoteVnFragment panel;
    public ChartClickListener(QuoteVnFragment panel, int action) {
        this.kind = action;
        this.panel = panel;
    }
    @Override
    public final void onClick(View clickedView) {
        final int action = kind;
        final QuoteVnFragment panel = this.panel;
        switch (action) {
            case 0: {
                int defaultFlag = QuoteVnFragment.DEFAULT_FLAG;
                boolean isDeviceType3 = panel.appSettings.deviceType == 3;
                int popoverWidth;
                // Device type 3 passes -1 as the width; others get 40% of screenWidthDp,
                // truncated, e.g. 800 dp gives 320.
                if (isDeviceType3) {
                    popoverWidth = -1;
                } else {
                    popoverWidth = (int) ((double) panel.appSettings.screenWidthDp * 0.4D);
                    }
                int popoverHeight = panel.appSettings.screenHeightDp;
                // Device type 3 takes the full height minus 115, e.g. 700 dp gives 585; others
                // take 70%, so 700 gives 490.
                if (isDeviceType3) {
                    popoverHeight += -115;
                } else {
                    popoverHeight = (int) ((double) panel.appSettings.screenHeightDp * 0.7D);
                    }
                Alignment alignment = isDeviceType3 ? Alignment.Any : Alignment.Center;
                // The search fragment is built once, and later clicks reuse it without setting its
                // listener or flags again.
                if (panel.pendingOrder == null) {
                    panel.pendingOrder = new StockSearchFragment();
                    panel.pendingOrder.selectionListener = panel;
                    panel.pendingOrder.indexEnabled = true;
                    panel.pendingOrder.updateLayout();
                    panel.pendingOrder.collectCandidates();
                    StockSearchFragment searchPanel = panel.pendingOrder;
                    MarketConfig config = panel.host.marketConfig;
                    // Futures are enabled when either market flag is set; the config is read only
                    // here, so later changes do not reach an existing search fragment.
                    Boolean futuresEnabled = config.allowFutures || config.reservedFlagM;
                    searchPanel.futuresEnabled = futuresEnabled;
                    // Layout and candidates are rebuilt after futuresEnabled is set, since the
                    // first pass above ran before it.
                    searchPanel.updateLayout();
                    searchPanel.collectCandidates();
                }
                panel.views51.editText.clearText();
                panel.showPopoverAt(popoverWidth, popoverHeight, null, panel.pendingOrder, alignment);
                break;
            }
            default: {
                panel.layoutMode = 6;
                panel.updateLayoutMode();
                break;
            }
        }
    }
}

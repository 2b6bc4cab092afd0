/*
 * Runs one of two UI refreshes on a workspace fragment, chosen by the action code, using the value
 * and visibility integers given at construction. For action 0, it restyles a portfolio's four
 * tab-like labels and enables each panel except the one whose content is on screen. For any other
 * action, it updates a quote fragment's progress bar. The constructor takes value, visibility and
 * action in that order after the fragment.
 */
package app.ui.tasks;

import android.widget.ProgressBar;

import app.api.MarketUtils;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.StringRes;
import app.quote2.QuoteFragment;
import app.quote2.ViewSlots;
import app.workspace.WorkspaceFragment;

public final class UiRefreshTask implements Runnable {
    public final int action;
    public final int value;
    public final int visibility;
    /**
     * Cast in run to PortfolioFragment for action 0 and to QuoteFragment for any other action.
     */
    public final WorkspaceFragment target;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                final PortfolioFragment lhd = (PortfolioFragment) target;
                final int x = PortfolioFragment.defaultIndex;
                // One theme color is read once and used for all four labels.
                final int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_BTN_SUB);
                final PortfolioViewHolder views;
                if ((views = lhd.views33).priceLabel != null) {
                    // Each label gets the same value and visibility as side drawable arguments,
                    // with its own icon. Both the history-order and trade-book labels use the
                    // history icon.
                    android.support.v4.media.session.g_2.setSideDrawables(views.priceLabel, value, visibility, DrawableIds.ic_mx_position, 0);
                    views.priceLabel.setTextColor(textColor);
                    views.priceLabel.setText(MarketUtils.getStringRes(StringRes.BTN_POSITION));
                }
                if (views.changeLabel != null) {
                    android.support.v4.media.session.g_2.setSideDrawables(views.changeLabel, value, visibility, DrawableIds.ic_mx_orderbook, 0);
                    views.changeLabel.setTextColor(textColor);
                    views.changeLabel.setText(MarketUtils.getStringRes(StringRes.BTN_ORDERBOOK));
                }
                if (views.amountLabel != null) {
                    android.support.v4.media.session.g_2.setSideDrawables(views.amountLabel, value, visibility, DrawableIds.ic_mx_history, 0);
                    views.amountLabel.setTextColor(textColor);
                    views.amountLabel.setText(MarketUtils.getStringRes(StringRes.BTN_HISTORDER));
                }
                if (views.volumeLabel != null) {
                    android.support.v4.media.session.g_2.setSideDrawables(views.volumeLabel, value, visibility, DrawableIds.ic_mx_history, 0);
                    views.volumeLabel.setTextColor(textColor);
                    views.volumeLabel.setText(MarketUtils.getStringRes(StringRes.BTN_TRADEBOOK));
                }
                // A panel is disabled exactly when the fragment's current content is the view it
                // opens, so only the panels for other content stay enabled.
                if (views.leftPanel != null)
                    views.leftPanel.setEnabled(lhd.content != views.positionView);
                if (views.rightPanel != null)
                    views.rightPanel.setEnabled(lhd.content != views.orderbookView);
                if (views.headerPanel != null)
                    views.headerPanel.setEnabled(lhd.content != lhd.histOrderFragment);
                if (views.bottomPanel != null) {
                    views.bottomPanel.setEnabled(lhd.content != views.tradebookView);
                    break;
                }
                break;
            }
            default:
                final QuoteFragment quoteFragment = (QuoteFragment) target;
                final ViewSlots slots;
                final ProgressBar progressBar;
                // Progress and visibility are applied only when the panel slot is present, and it
                // must hold a ProgressBar or the cast throws.
                if ((progressBar = (ProgressBar) (slots = quoteFragment.views35).panelView) != null) {
                    progressBar.setProgress(value);
                    ((ProgressBar) slots.panelView).setVisibility(visibility);
                    break;
                }
                break;
        }
    }

    /**
     * The parameters map out of order: i becomes value, i2 becomes visibility and i3 becomes
     * action.
     */
    public UiRefreshTask(WorkspaceFragment fragment, int i, int i2, int i3) {
        this.action = i3;
        this.target = fragment;
        this.value = i;
        this.visibility = i2;
    }
}

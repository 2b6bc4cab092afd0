/*
 * Runnable that applies one of sixteen UI updates chosen by type, casting widget to the class that
 * code expects and driving that screen's views from the boolean state. Codes 0 to 14 each have
 * their own branch, and any other value runs the stock-transfer form branch. A widget of the wrong
 * class for its code makes run throw ClassCastException, and most branches skip views that are
 * null.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.QuoteField;
import app.chart.ChartFragment;
import app.equity.hk.PanelHolder;
import app.futures2.FuturesInfoFragment;
import app.index2.IndexFragment;
import app.navigation.NavigationActivity;
import app.portfolio.row.PositionRowHolder;
import app.quote.StockTransferViews;
import app.quote.equity.EquityUsFragment;
import app.quote.list.WatchlistFragment;
import app.quote2.AlertController;
import app.quote2.DetailViewHolder;
import app.quote2.QuoteFieldHolder;
import app.quote2.QuoteFragment;
import app.stocktransfer.StockTransferFormFragment;
import app.ticket.selector.ScreenViews;
import app.ticket.selector.TLogFragment;
import app.trading.ui.EquityFragment;
import app.trading.ui.EquityViews;
import app.ui.PortfolioSummaryView;
import app.ui.widget.LayoutAdapter;
import app.ui4.ColumnViews;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.customctrl.FragmentViewPager;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Iterator;

public final class UiUpdateTask implements Runnable {
    /**
     * Target of the update; its class must match type.
     */
    public final Object widget;
    public final int type;
    /**
     * Its meaning depends on type: show or hide, enable, format choice or scroll mode.
     */
    public final boolean state;

    @Override
    public final void run() {
        switch(this.type) {
            case 0:
                // True smooth-scrolls the table's list to the top; false jumps there at once, and
                // only when the list has rows.
                CustTableBaseView tableBaseView = (CustTableBaseView)this.widget;
                android.support.v4.media.TableViewHolder tableHolder = tableBaseView.viewHolder;
                if(this.state) {
                    ((CustListView)tableHolder.listView).smoothScrollToPosition(0);
                } else if(((CustListView)tableHolder.listView).getCount() > 0) {
                    ((CustListView)tableHolder.listView).setSelection(0);
                }

                return;
            case 1:
                // Acts only for a non-null fragment with state true: it shows the fragment's
                // created view and, for a NestedFragment, runs resume and then pause back to back.
                // False does nothing.
                androidx.fragment.app.AppFragment fragment = (androidx.fragment.app.AppFragment)this.widget;
                int defaultIndex = NavigationActivity.DEFAULT_INDEX;
                if(fragment != null && this.state) {
                    fragment.createdView.setVisibility(View.VISIBLE);
                    if(fragment instanceof NestedFragment) {
                        NestedFragment nestedFragment = (NestedFragment)fragment;
                        nestedFragment.dispatchResume();
                        nestedFragment.dispatchPause();
                    }
                }

                return;
            case 2:
                // For each PortfolioSummaryView among the adapter's items, true picks the KMBT
                // cash and profit formats and false picks the plain ones, then onRefresh redraws
                // it. Other items and a null adapter are skipped.
                PortfolioMiniView miniView = (PortfolioMiniView)this.widget;
                LayoutAdapter adapter = miniView.dataContext;
                if(adapter != null) {
                    Iterator itemIterator = ((ArrayList)adapter.items).iterator();

                    while(itemIterator.hasNext()) {
                        View item = (View)itemIterator.next();
                        if(item instanceof PortfolioSummaryView) {
                            PortfolioSummaryView summaryView = (PortfolioSummaryView)item;
                            summaryView.cashFormat = this.state ? QuoteField.FormatCashAmtKMBT : QuoteField.FormatCashAmount;
                            summaryView.profitFormat = this.state ? QuoteField.FormatProfitKMBT : QuoteField.FormatProfit;
                            summaryView.onRefresh();
                        }
                    }
                }

                return;
            case 3:
                // The hint shows when state is false and is GONE, taking no space, when it is
                // true.
                AlertController alertController = (AlertController)this.widget;
                View hintView = alertController.views.hint;
                if(hintView != null) {
                    int hintVisibility;
                    if(!this.state) {
                        hintVisibility = View.VISIBLE;
                    } else {
                        hintVisibility = View.GONE;
                    }

                    hintView.setVisibility(hintVisibility);
                }

                return;
            case 4:
                // State enables or disables the action button.
                QuoteFragment quoteFragment = (QuoteFragment)this.widget;
                View actionButton = (ImageButton)quoteFragment.views.actionButton;
                if(actionButton != null) {
                    actionButton.setEnabled(this.state);
                }

                return;
            case 5:
                // Both labels show when true and are INVISIBLE, keeping their space, when false;
                // their text is set either way. Position 1 gives "(" as title and ")" as subtitle;
                // any other position gives "/" and an empty subtitle.
                QuoteFieldHolder fieldHolder = (QuoteFieldHolder)this.widget;
                DetailViewHolder labels = fieldHolder.labels;
                View subtitle = labels.subtitleText;
                if(subtitle != null) {
                    subtitle.setVisibility(this.state ? View.VISIBLE : View.INVISIBLE);
                    labels.subtitleText.setText(fieldHolder.position == 1 ? ")" : "");
                }

                View title = labels.titleText;
                if(title != null) {
                    title.setVisibility(this.state ? View.VISIBLE : View.INVISIBLE);
                    labels.titleText.setText(fieldHolder.position == 1 ? "(" : "/");
                }

                return;
            case 6:
                // The login panel follows state, and any open dialog is dismissed whatever the
                // state is.
                FuturesInfoFragment futuresFragment = (FuturesInfoFragment)this.widget;
                View loginPanel = (UCLoginMiniView)futuresFragment.views.loginPanel;
                if(loginPanel != null) {
                    loginPanel.setVisibility(this.state ? View.VISIBLE : View.INVISIBLE);
                }

                Dialog dialog = futuresFragment.dialog;
                if(dialog != null) {
                    dialog.dismiss();
                }

                return;
            case 7:
                // Both indicator views follow state. The content layout is then re-anchored from
                // indicatorsShown, not from state: when shown it sits right of the indicator
                // button and below the indicator layout, otherwise anchor id 0 clears those two
                // rules. It always aligns to the parent bottom.
                UCStatusView statusView = (UCStatusView)this.widget;
                ColumnViews columnViews = statusView.views;
                View indicatorLayout = (RelativeLayout)columnViews.indicatorLayout;
                if(indicatorLayout != null) {
                    indicatorLayout.setVisibility(this.state ? View.VISIBLE : View.INVISIBLE);
                }

                View indicatorButton = (CustImageButton)columnViews.indicatorButton;
                if(indicatorButton != null) {
                    indicatorButton.setVisibility(this.state ? View.VISIBLE : View.INVISIBLE);
                }

                if(columnViews.contentLayout != null) {
                    // The new params take only the current width and height; the rules below are
                    // set afresh.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(((RelativeLayout)columnViews.contentLayout).getLayoutParams());
                    int rightOfId = statusView.indicatorsShown ? ((CustImageButton)columnViews.indicatorButton).getId() : 0;
                    int belowId = statusView.indicatorsShown ? ((RelativeLayout)columnViews.indicatorLayout).getId() : 0;
                    params.addRule(RelativeLayout.RIGHT_OF, rightOfId);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.BELOW, belowId);
                    ((RelativeLayout)columnViews.contentLayout).setLayoutParams(params);
                }

                return;
            case 8:
                // Edit mode and which title layout shows follow drawerShown: when it is set, the
                // compact title appears and the full one is GONE. State only controls pager
                // interception, turning it off when true.
                EquityFragment equityFragment = (EquityFragment)this.widget;
                WorkspaceFragment watchlistPage = equityFragment.watchlistPage;
                if(watchlistPage != null) {
                    ((WatchlistFragment)watchlistPage).setEditMode(equityFragment.drawerShown);
                }

                EquityViews equityViews = equityFragment.views;
                equityViews.titleLayout.setVisibility(equityFragment.drawerShown ? View.GONE : View.VISIBLE);
                ((RelativeLayout)equityViews.titleCompactLayout).setVisibility(equityFragment.drawerShown ? View.VISIBLE : View.GONE);
                FragmentViewPager contentPager = (FragmentViewPager)equityViews.contentPager;
                if(contentPager != null) {
                    contentPager.interceptEnabled = !this.state;
                }

                return;
            case 9:
                // Refresh state is pushed only when both the composite and its refresh layout
                // exist.
                PanelHolder panelHolder = ((EquityUsFragment)this.widget).views8;
                CompositeCtrl composite = panelHolder.composite;
                if(composite != null && panelHolder.refreshLayout != null) {
                    composite.setRefreshState(this.state);
                }

                return;
            case 10:
                // The row label shows when state is false and is INVISIBLE when it is true.
                View rowLabel = (TextView)((PositionRowHolder)this.widget).labels.label;
                if(rowLabel != null) {
                    rowLabel.setVisibility(!this.state ? View.VISIBLE : View.INVISIBLE);
                }

                return;
            case 11:
                // The password label shows only when state is false and there is no content.
                // Content means a quote plus either a chart bitmap or a visible view in
                // resetPasswordButton. Example: quote set, bitmap null, that view GONE, state
                // false gives a VISIBLE label.
                ChartFragment chartFragment = (ChartFragment)this.widget;
                app.login3.LoginViewHolder solreNo = chartFragment.views27;
                View webView = (CustWebView)solreNo.resetPasswordButton;
                boolean webViewShown = webView != null && webView.getVisibility() == View.VISIBLE;
                boolean hasContent = chartFragment.quote != null && (chartFragment.chartBitmap != null || webViewShown);

                View passwordLabel = solreNo.passwordLabel;
                if(passwordLabel != null) {
                    int labelVisibility;
                    if(this.state || hasContent) {
                        labelVisibility = View.INVISIBLE;
                    } else {
                        labelVisibility = View.VISIBLE;
                    }

                    passwordLabel.setVisibility(labelVisibility);
                }

                return;
            case 12:
                // Pushes the fragment's network readiness into its table when a table exists, then
                // sets the overlay from state; the overlay call runs even without a table.
                IndexFragment indexFragment = (IndexFragment)this.widget;
                TableBaseView indexTable = indexFragment.tableView;
                if(indexTable != null) {
                    indexTable.setNetworkReady(indexFragment.isNetworkReady());
                }

                indexFragment.setOverlayVisible(this.state);
                return;
            case 13:
                // Icon and label are exclusive: the icon shows when true, the label when false.
                ScreenViews screenViews = ((TLogFragment)this.widget).viewHolder;
                ImageView statusIcon = screenViews.statusIcon;
                if(statusIcon != null) {
                    statusIcon.setVisibility(this.state ? View.VISIBLE : View.INVISIBLE);
                }

                View statusLabel = screenViews.statusView;
                if(statusLabel != null) {
                    statusLabel.setVisibility(!this.state ? View.VISIBLE : View.INVISIBLE);
                }

                return;
            case 14:
                // Follows the same steps as code 12, for the watchlist table fragment.
                app.quote.view.WatchlistFragment watchlistTableFragment = (app.quote.view.WatchlistFragment)this.widget;
                TableBaseView watchlistTable = watchlistTableFragment.tableView;
                if(watchlistTable != null) {
                    watchlistTable.setNetworkReady(watchlistTableFragment.isNetworkReady());
                }

                watchlistTableFragment.setOverlayVisible(this.state);
                return;
            default:
                // All four inputs are enabled or disabled together by state. The header shows only
                // when false; the footer, hint, detail and section views show only when true, and
                // while GONE they take no space.
                StockTransferViews transferViews = ((StockTransferFormFragment)this.widget).views;
                View buttonLeft = transferViews.buttonLeft;
                if(buttonLeft != null) {
                    buttonLeft.setEnabled(this.state);
                }

                View buttonRight = transferViews.buttonRight;
                if(buttonRight != null) {
                    buttonRight.setEnabled(this.state);
                }

                CustEditText amountInput = transferViews.qtyEdit;
                if(amountInput != null) {
                    amountInput.setEnabled(this.state);
                }

                View submitButton = transferViews.confirmButton;
                if(submitButton != null) {
                    submitButton.setEnabled(this.state);
                }

                View headerView = transferViews.headerView;
                if(headerView != null) {
                    headerView.setVisibility(this.state ? View.GONE : View.VISIBLE);
                }

                View footerView = transferViews.footerView;
                if(footerView != null) {
                    footerView.setVisibility(this.state ? View.VISIBLE : View.GONE);
                }

                View hintLabel = transferViews.hintView;
                if(hintLabel != null) {
                    hintLabel.setVisibility(this.state ? View.VISIBLE : View.GONE);
                }

                View detailView = transferViews.detailView;
                if(detailView != null) {
                    detailView.setVisibility(this.state ? View.VISIBLE : View.GONE);
                }

                View sectionView = transferViews.sectionView;
                if(sectionView != null) {
                    sectionView.setVisibility(this.state ? View.VISIBLE : View.GONE);
                }
        }
    }

    /**
     * Arguments come in widget, state, type order, unlike the fields.
     */
    public UiUpdateTask(Object widget, boolean state, int type) {
        this.type = type;
        this.widget = widget;
        this.state = state;
    }
}

/*
 * Routes clicks to many screens and views. Each ClickHandler holds an int tag chosen at
 * construction and a target object. onClick switches on the tag, casts the target to the type that
 * branch expects and calls into it, so the tag and the target's runtime class must match or the
 * click throws ClassCastException. Any tag outside 0 to 23 falls to the default branch, which
 * expects a TradeHistoryFragment. Several branches just close an overlay or forward to a listener
 * the target holds. PortfolioSummaryView creates tag 0 for its own root view.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

import app.api.MarketUtils;
import app.chartsettings.ChartFragment;
import app.chartsettings.ChartViewHolder;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.dispatch.ClickDispatcher;
import app.equity.hk.QuoteRow;
import app.futures2.OptionsInfoFragment;
import app.index.IndexFragment;
import app.login3.ChangePasswordFragment;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.login3.OtpFragment;
import app.login3.OtpCodeCallback;
import app.model6.ModelBase;
import app.marketwatch.WatchlistEditFragment;
import app.orderdetail.OrderDetailFragment;
import app.orders.ui.TradeHistoryFragment;
import app.profile.LanguageSettingsFragment;
import app.profile.ThemeFragment;
import app.profile.UserProfileFragment;
import app.quote.QuoteDetailFragment;
import app.quote.ResultListener;
import app.quote.equity.QuoteRowHolder;
import app.quote.list.WatchlistFragment;
import app.quote2.AlertController;
import app.quote2.QuoteFragment;
import app.quote3.Quote;
import app.trade.ticket.SimpleInputActionListener;
import app.ticket.ui.EquityTicketFragment;
import app.ui3.AccountDialog;
import app.ui3.WelcomeFragment;
import app.ui4.BaseView;
import app.cell.CellViewCtrl;
import app.workspace.MenuAction;

import java.util.ArrayList;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.ScreenType;

public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the branch in onClick and stays fixed for the life of the handler.
     */
    public final int tag;
    /**
     * Object the branch acts on; its runtime class must be the one that the tag's branch casts to.
     */
    public final Object target;

    public ClickHandler(int tag, Object target) {
        this.tag = tag;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (tag) {
            case 0: {
                PortfolioSummaryView psv = (PortfolioSummaryView) target;
                // All three references must be present, otherwise the click does nothing. The host
                // is the page that listens for the account choice (UpdateListener).
                if (psv.portfolioView != null && psv.dataContext != null && psv.portfolioView.workspace != null)
                    ((app.ui.tasks.UpdateListener) psv.portfolioView.workspace).onAccountSelected(psv.dataContext);
            }
            return;
            case 1: {
                AlertController ac = (AlertController) target;
                // Passes the item that the controller's views hold as current back into
                // selectItem.
                ac.selectItem(ac.views.currentItem);
            }
            return;
            case 2:  {
                QuoteFragment qf = (QuoteFragment) target;
                qf.closeOverlay();
            }
            return;
            case 3: {
                OptionsInfoFragment oif = (OptionsInfoFragment) target;
                // Needs both the picker view and its dialog, and does nothing if either is null.
                // The click toggles the dialog, and the picker is refreshed before each show.
                if (oif.symbolPickerView != null && oif.pickerDialog != null) {
                    if (oif.pickerDialog.isShowing()) {
                        oif.pickerDialog.dismiss();
                    } else {
                        oif.symbolPickerView.refresh();
                        oif.pickerDialog.show();
                    }
                }
            }
            return;
            case 4: {
                AccountDialog ad = (AccountDialog) target;
                // The dismiss callback runs before the dialog is taken down; a null callback is
                // skipped, but the dialog still closes.
                if (ad.onDismiss != null)
                    ad.onDismiss.run();
                ad.dismissDialog();
            }
            return;
            case 5:  {
                WelcomeFragment wf = (WelcomeFragment) target;
                wf.dismissOverlay(true);
            }
            return;
            case 6: {
                WatchlistEditFragment wef = (WatchlistEditFragment) target;
                // Edits are written back only when a profile is attached: its symbols are replaced
                // with the edited list, editing sync is turned off and a notice is sent. The
                // overlay closes in both cases, so with no profile the edits are dropped.
                if (wef.profile != null) {
                    wef.profile.replaceSymbols(wef.symbols, true);
                    wef.profile.syncEditing(false);
                    wef.sendNotice(wef.profile);
                }
                wef.closeOverlay();
            }
            return;
            case 7: {
                ChartFragment cf = (ChartFragment) target;
                // viewHolder must not be null here; only its chartView is checked.
                ChartViewHolder holder = cf.viewHolder;
                // The chart stays frozen while its container is shared and the overlay closes, and
                // is unfrozen only after both.
                if (holder.chartView != null)
                    holder.chartView.setFrozen(true);
                ViewGroup container = (ViewGroup) cf.createdView;
                if (container != null) {
                    // shareViews takes a list, which here holds just the fragment's root view;
                    // nothing is shared when that view is null.
                    ArrayList list = new ArrayList();
                    list.add(container);
                    cf.host.shareViews(list);
                }
                cf.closeOverlay();
                if (holder.chartView != null)
                    holder.chartView.setFrozen(false);
            }
            return;
            case 8: {
                QuoteRow quoteRow = (QuoteRow) target;
                // The shown column becomes whatever MiscUtils.nextAfter returns for the current
                // column and the row's updateColumns list, and the row is then redrawn for that
                // column with its quote.
                quoteRow.column = (ColumnType) android.support.v4.media.MiscUtils.nextAfter(quoteRow.column, quoteRow.updateColumns);
                quoteRow.updateColumn(quoteRow.column, quoteRow.quote);
            }
            return;
            case 9: {
                QuoteRowHolder eqv = (QuoteRowHolder) target;
                // Same step as tag 8, applied to the equity row holder with its flashColumns list
                // and source.
                eqv.type = (ColumnType) android.support.v4.media.MiscUtils.nextAfter(eqv.type, eqv.flashColumns);
                eqv.updateColumn(eqv.type, eqv.source);
            }
            return;
            case 10: {
                IndexFragment ui = (IndexFragment) target;
                ui.openFullIndex();
            }
            return;
            case 11: {
                OrderQueueView oqv = (OrderQueueView) target;
                // Acts only with a non-null view, no cell popup open and at least one bid queue
                // entry. The entry at index 0 goes to the host fragment, which must implement
                // ResultListener.
                if (v != null && !CellViewCtrl.s_isPopupOpen && oqv.queueData != null && oqv.queueData.bidQueues.size() > 0) {
                    Quote qd = oqv.queueData.bidQueues.get(0);
                    if (oqv.hostFragment != null)
                        ((ResultListener) oqv.hostFragment).onResult(qd);
                }
            }
            return;
            case 12: {
                QuoteDetailFragment qdf = (QuoteDetailFragment) target;
                // The flag flips on every click, even if both broker views are null; each present
                // view is then set to the new value, so bid and ask stay in step.
                qdf.brokerExpanded = !qdf.brokerExpanded;
                if (qdf.viewHolder.brokerBidView != null)
                    ((UCBrokerCodeView) qdf.viewHolder.brokerBidView).setTransposed(qdf.brokerExpanded);
                if (qdf.viewHolder.brokerAskView != null)
                    ((UCBrokerCodeView) qdf.viewHolder.brokerAskView).setTransposed(qdf.brokerExpanded);
            }
            return;
            case 13: {
                WatchlistFragment wlf = (WatchlistFragment) target;
                if (wlf.activeProfile != null) {
                    // Removal and clearing both happen under the selection list's lock, so the
                    // list cannot change between the loop and clear(). The selection is emptied
                    // even when it was already empty.
                    synchronized (wlf.selectedSymbols) {
                        if (wlf.selectedSymbols.size() > 0) {
                            for (String symbol : (ArrayList<String>) wlf.selectedSymbols)
                                wlf.activeProfile.removeSymbol(symbol, true);
                        }
                        wlf.selectedSymbols.clear();
                    }
                    // The menu table reloads so the removed rows disappear. When there is no
                    // active profile nothing happens, and the selection is kept.
                    if (wlf.widgets.menuView != null)
                        ((UITableView) wlf.widgets.menuView).reloadData();
                }
            }
            return;
            case 14: {
                ChangePasswordFragment cpf = (ChangePasswordFragment) target;
                cpf.closeOverlay();
            }
            return;
            case 15: {
                LoginFragment lf = (LoginFragment) target;
                lf.onOpenAccountClick(v);
            }
            return;
            case 16: {
                EquityLoginFragment lf2 = (EquityLoginFragment) target;
                lf2.onCancelClicked(v);
            }
            return;
            case 17: {
                OtpFragment otpFragment = (OtpFragment) target;
                // The request must implement OtpCodeCallback; with no request the click does
                // nothing.
                if (otpFragment.request != null)
                    ((OtpCodeCallback)otpFragment.request).onValueReady("");
            }
            return;
            case 18: {
                LanguageSettingsFragment lsf = (LanguageSettingsFragment) target;
                // Back is sent only when a menu listener is set.
                if (lsf.menuListener != null)
                    lsf.menuListener.onMenuItemSelected(MenuAction.Back);
            }
            return;
            case 19: {
                ThemeFragment tf = (ThemeFragment) target;
                // Same back step as tag 18.
                if (tf.menuListener != null)
                    tf.menuListener.onMenuItemSelected(MenuAction.Back);
            }
            return;
            case 20: {
                UserProfileFragment upf = (UserProfileFragment) target;
                // Opens the stock-options change-password screen with no payload.
                upf.navigateTo(ScreenType.StockOptionsChangePassword, null);
            }
            return;
            case 21: {
                UCTicketDerivativesSimpleInputView ui = (UCTicketDerivativesSimpleInputView) target;
                // break leaves the switch, which ends the method just as return would. No dialog
                // opens unless both a holding and a listener exist.
                if (ui.holding == null || ui.listener == null)
                    break;
                // isBuy is true only for a negative net quantity: -5 gives true, while 0 or 5 give
                // false. It is handed to SimpleInputActionListener.
                boolean isBuy = ui.holding.netQty < 0L;
                String sTitle = MarketUtils.getStringRes(StringRes.LBL_TRADE_BALANCE_CONFIRM);
                String sMsg = MarketUtils.getStringRes(StringRes.MSG_TRADE_BALANCE);
                String sCancel = MarketUtils.getStringRes(StringRes.BTN_CANCEL);
                String sConfirm = MarketUtils.getStringRes(StringRes.BTN_CONFIRM);
                // Shows a confirm dialog with cancel and confirm labels. The two listeners passed
                // after the labels are a SimpleInputActionListener carrying isBuy and a
                // ClickDispatcher with tag 8 for the same input view.
                DialogUtils.showDialogWithButtons(sTitle, sMsg, null, false, sCancel, sConfirm,
                        new SimpleInputActionListener(ui, isBuy),
                        new ClickDispatcher(8, ui));
            }
            return;
            case 22: {
                OrderDetailFragment odf = (OrderDetailFragment) target;
                // Returns the pager to its first page and reports state false to the panel, each
                // only if present.
                if (odf.detailViews.viewPager != null)
                    odf.detailViews.viewPager.setCurrentItem(0);
                if (odf.detailPanel != null)
                    odf.detailPanel.onStateChanged(false);
            }
            return;
            case 23: {
                EquityTicketFragment etf = (EquityTicketFragment) target;
                // Builds the payload for the search screen: a stock-search flow for an equity
                // account, with the ticket itself as the tag so it travels with the request.
                ModelBase dm = new ModelBase();
                dm.type = FlowAction.StockSearch;
                dm.category = AccountType.Equity;
                dm.tag = etf;
                etf.navigateTo(ScreenType.StockSearch, dm);
            }
            return;
            default: {
                // Every tag not handled above lands here, so the target must be a
                // TradeHistoryFragment.
                TradeHistoryFragment thf = (TradeHistoryFragment) target;
                thf.closeOverlay();
            }
            return;
        }
    }
}

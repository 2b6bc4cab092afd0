/*
 * One click listener class serves many screens. actionId picks a branch in onClick, and target is
 * cast to the type that branch expects, so the pair given to the constructor must match. Most
 * branches check that a collaborator view, listener or navigator is non-null and otherwise do
 * nothing. Branches open popups, dismiss dialogs, toggle password masking, navigate to screens or
 * post follow-up work through MarketUtils. Ids 1 and 4 do nothing, and any other id not listed
 * routes to SelectBaseView.onItemSelected.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

import app.api.MarketUtils;
import app.cache.SessionState;
import app.cell.UiMixedTask;
import app.chartsettings.ChartFragment;
import app.util.DateUtils;
import app.dispatch.DeferredRunnable;
import app.dispatch.RunnableDispatcher;
import app.equity.hk.EquityHkFragment;
import app.equity.hk.DoubleListView;
import app.quote.equity.EquityUsFragment;
import app.futures.hkex.FullQuoteHolder;
import app.futures.hkex.HkexFuturesFragment;
import app.priralor.detail.GreyMarketDetailFragment;
import app.index.IndexFragment;
import app.index.IndexGroup;
import app.popover.Alignment;
import app.login3.ChangePasswordFragment;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.marketwatch.MarketWatchFragment;
import app.orders.ui.TradeHistoryFragment;
import app.profile.ThemeSettingsFragment;
import app.profile.UserProfileFragment;
import app.quote2.QuoteFragment;
import galratix.GalraTixFragment;
import app.select.SelectBaseView;
import app.ticket.ui.EquityTicketFragment;
import app.trading.ui.EquityFragment;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.Market2;
import app.types.ScreenType;
import app.ui.tasks.OrderDialog;
import app.ui.tasks.PortfolioFragment;
import app.ui2.AnchoredPopupDialog;
import app.futures.widget.ContractListView;
import app.workspace.MenuAction;
import app.workspace.MenuListener;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import java.util.Date;

import options.OptionsFragment;

/**
 * Click listener shared by several screens; {@code actionId} selects the handler for {@code target}.
 */
public final class ViewActionListener implements View.OnClickListener {

    public final int actionId;
    public final Object target;

    public ViewActionListener(int id, Object obj) {
        this.actionId = id;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.actionId) {
            case 0:
                UCLoginMiniView loginMiniView = (UCLoginMiniView) this.target;
                // Taps are ignored while the mini login view is loading, so repeated taps during a
                // login do not fire the callback again.
                if (!loginMiniView.loading && loginMiniView.loginAction != null) {
                    loginMiniView.loginAction.onTriggered();
                    break;
                }
                break;
            case 1:
                // no action for this target
                break;
            case 2:
                ((PortfolioFragment) this.target).setContent(((PortfolioFragment) this.target).views33.tradebookView);
                break;
            case 3:
                OrderDialog orderDialog = (OrderDialog) this.target;
                // The amend action is optional, but the dialog is dismissed in every case.
                if (orderDialog.amendAction != null) {
                    orderDialog.amendAction.run();
                }
                ((OrderDialog) this.target).dismissDialog();
                break;
            case 4:
                // no action for this target
                break;
            case 5:
                // The type menu is refreshed with a flag that is true only when the popup exists
                // and is not already showing.
                Dialog popupDialog = (AnchoredPopupDialog) ((QuoteFragment) this.target).views35.callback;
                ((QuoteFragment) this.target).refreshTypeMenu(view, popupDialog != null && !popupDialog.isShowing());
                break;
            case 6:
                // The listener first receives the active profile with flag false and is then shown
                // as an overlay. With no listener the click is ignored.
                if (((MarketWatchFragment) this.target).portfolioListener != null) {
                    ((MarketWatchFragment) this.target).portfolioListener.onExtraDataWithFlag(((MarketWatchFragment) this.target).activeProfile, false);
                    ((MarketWatchFragment) this.target).showOverlay(((MarketWatchFragment) this.target).portfolioListener);
                    break;
                }
                break;
            case 7:
                ((UCWatchlistSelectView) this.target).selectMode(view);
                break;
            case 8:
                UCMenuView menuView = (UCMenuView) this.target;
                if (view != null) {
                    // The clicked view's tag must be a ScreenType. It is forwarded to the menu
                    // listener as the selected screen.
                    ScreenType tag = (ScreenType) view.getTag();
                    if (menuView.menuListener != null) {
                        menuView.menuListener.onAction(tag);
                    }
                }
                break;
            case 9:
                UCStatusView statusView = (UCStatusView) this.target;
                if (view != null) {
                    // The listener is told only when the settings button exists, while refresh
                    // runs for any non-null clicked view.
                    if (((CustImageButton) statusView.views.settingsButton) != null) {
                        statusView.listener.statusView(statusView);
                    }
                    statusView.refresh();
                }
                break;
            case 10:
                ((EquityFragment) this.target).updateDrawerState(false, true);
                break;
            case 11:
                ChartFragment chartFragment = (ChartFragment) this.target;
                UCChartMiniView miniChart = chartFragment.viewHolder.chartView;
                if (miniChart != null) {
                    miniChart.refreshModifiers();
                }
                // A nonzero pendingRefresh is cleared before posting, so each pending request
                // queues one DeferredRunnable with id 8.
                if (chartFragment.pendingRefresh != 0) {
                    chartFragment.pendingRefresh = 0;
                    MarketUtils.postToUi(new DeferredRunnable(8, chartFragment));
                }
                break;
            case 12:
                DoubleListView popupList = ((EquityHkFragment) this.target).viewRefs.itemBinder;
                // The popup opens only if both the list and the quote source exist. showAll is
                // true when a host is attached and no HK restriction applies; for example, host
                // set and hasHkRestriction false gives true.
                if (popupList != null && ((EquityHkFragment) this.target).viewRefs.quoteSource != null) {
                    popupList.showAll = ((EquityHkFragment) this.target).host != null && !SessionState.hasHkRestriction();
                    // Preselects the entry that matches the pending subtitle, normalised with
                    // market None and flag 4.
                    popupList.selectByName(MarketUtils.normalizeSymbol(((EquityHkFragment) this.target).pendingSubtitle, Market2.None, 4));
                    ((EquityHkFragment) this.target).viewRefs.quoteSource.show();
                    break;
                }
                break;
            case 13:
                DoubleListView usPopupList = ((EquityUsFragment) this.target).views8.itemBinder;
                // Same as the HK branch, but it checks the US restriction and normalises with flag
                // 1.
                if (usPopupList != null && ((EquityUsFragment) this.target).views8.quoteSource != null) {
                    usPopupList.showAll = ((EquityUsFragment) this.target).host != null && !SessionState.hasUsRestriction();
                    usPopupList.selectByName(MarketUtils.normalizeSymbol(((EquityUsFragment) this.target).pendingSubtitle, Market2.None, 1));
                    ((EquityUsFragment) this.target).views8.quoteSource.show();
                    break;
                }
                break;
            case 14:
                ((FullQuoteHolder) this.target).notifyChange(ColumnType.Nominal);
                break;
            case 15:
                HkexFuturesFragment futuresFragment = (HkexFuturesFragment) this.target;
                // Both the contract list and its popup dialog are required. The list is keyed to
                // the selected contract, or null when none is selected, then refreshed, and then
                // the popup is shown.
                if (((ContractListView) futuresFragment.controller.labelView) != null && ((AnchoredPopupDialog) futuresFragment.controller.callback) != null) {
                    ((ContractListView) futuresFragment.controller.labelView).setKey(futuresFragment.selectedContract != null ? futuresFragment.selectedContract.key : null);
                    ((ContractListView) futuresFragment.controller.labelView).refresh();
                    ((AnchoredPopupDialog) futuresFragment.controller.callback).show();
                    break;
                }
                break;
            case 16:
                ((GreyMarketDetailFragment) this.target).currentIndex2 = 0;
                ((GreyMarketDetailFragment) this.target).selectedItem = null;
                ((GreyMarketDetailFragment) this.target).closeOverlay();
                break;
            case 17:
                ((IndexFragment) this.target).setIndexMode(IndexGroup.HSI_Industry, false);
                break;
            case 18:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.target;
                // The ^= flips confirmPwdMasked and yields the new value, so each tap toggles the
                // confirm field. For example, false becomes true, and true is passed to
                // setPasswordMasked.
                boolean passwordVisible = changePasswordFragment.confirmPwdMasked ^= true;
                ChangePasswordFragment.setPasswordMasked(changePasswordFragment.views24.confirmPwdEdit, passwordVisible);
                // A RunnableDispatcher with id 19 and the same fragment is then handed to
                // postToUi.
                MarketUtils.postToUi(new RunnableDispatcher(19, this.target));
                break;
            case 19:
                // Asks the navigator for the account-opening screen; without a navigator the click
                // is ignored. Case 20 does the same for the equity login.
                if (((LoginFragment) this.target).navigator != null) {
                    ((LoginFragment) this.target).navigator.onMessage(ScreenType.OpenAccount, null);
                    break;
                }
                break;
            case 20:
                if (((EquityLoginFragment) this.target).navigator != null) {
                    ((EquityLoginFragment) this.target).navigator.onMessage(ScreenType.OpenAccount, null);
                    break;
                }
                break;
            case 21:
                GalraTixFragment galraTixFragment = (GalraTixFragment) this.target;
                // The background task runs only when presenter and account are set and the sub
                // type is not Detail. The overlay closes in every case.
                if (galraTixFragment.presenter != null && galraTixFragment.account != null && galraTixFragment.subType != AccountType.Detail) {
                    MarketUtils.runInBackground(new UiMixedTask(((GalraTixFragment) this.target).presenter, false, ((GalraTixFragment) this.target).account));
                }
                ((GalraTixFragment) this.target).closeOverlay();
                break;
            case 22:
                MenuListener menuListener = ((ThemeSettingsFragment) this.target).menuListener;
                // Sends Back to the menu listener, if there is one.
                if (menuListener != null) {
                    menuListener.onMenuItemSelected(MenuAction.Back);
                    break;
                }
                break;
            case 23:
                ((UserProfileFragment) this.target).navigateTo(ScreenType.EquityChangePassword, null);
                break;
            case 24:
                // With a listener present, the input is updated with false, 0.0, the current
                // quantity and Short.MIN_VALUE.
                if (((UCTicketDerivativesSimpleInputView) this.target).listener != null) {
                    ((UCTicketDerivativesSimpleInputView) this.target).updateInput(false, 0.0, ((UCTicketDerivativesSimpleInputView) this.target).quantity, Short.MIN_VALUE);
                    break;
                }
                break;
            case 25:
                // The pager resets to its first page and the position view is notified with false;
                // each step checks only its own view.
                if (((EquityTicketFragment) this.target).views.pager != null) {
                    ((EquityTicketFragment) this.target).views.pager.setCurrentItem(0);
                }
                if (((EquityTicketFragment) this.target).positionView != null) {
                    ((EquityTicketFragment) this.target).positionView.onStateChanged(false);
                    break;
                }
                break;
            case 26:
                // Only when a date selector exists. applyTimeZone with the connection's offset and
                // addDays(-1) are called on the date before navigateTo. The selector mode is taken
                // from the connection's maxRetries and the selection from fromDate. The popover is
                // then shown below the clicked view with size arguments 510 and 424.
                if (((TradeHistoryFragment) this.target).dateSelector != null) {
                    Date date = DateUtils.now();
                    DateUtils.applyTimeZone(date, ((TradeHistoryFragment) this.target).connectionState.timeZoneOffset, false);
                    DateUtils.addDays(-1, date);
                    ((TradeHistoryFragment) this.target).dateSelector.mode = ((TradeHistoryFragment) this.target).connectionState.maxRetries;
                    ((TradeHistoryFragment) this.target).dateSelector.navigateTo(date);
                    ((TradeHistoryFragment) this.target).dateSelector.setSelected(((TradeHistoryFragment) this.target).fromDate);
                    ((TradeHistoryFragment) this.target).showPopover(((TradeHistoryFragment) this.target).dateSelector, view, 510, 424, Alignment.Down, true);
                }
                break;
            case 27:
                // The drawer layout is applied only when the host has a base activity.
                if (((OptionsFragment) this.target).host.baseActivity != null) {
                    ((OptionsFragment) this.target).host.baseActivity.applyLayout(((OptionsFragment) this.target).views.viewDrawer, true);
                    break;
                }
                break;
            // Every id above 27 lands here, so target must then be a SelectBaseView.
            default:
                ((SelectBaseView) this.target).onItemSelected(view);
                break;
        }
    }
}

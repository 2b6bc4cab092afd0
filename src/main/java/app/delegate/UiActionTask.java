/*
 * Performs one deferred UI update selected by opCode on payload, which each branch casts to the
 * type it needs. Most branches set an animation flag, reload or scroll a table, toggle a view's
 * visibility or enabled state from the receiver's own fields, or reapply theme colors and
 * drawables. Codes 0 to 28 have their own branch, and every other value, negatives included, falls
 * to the default, which needs a SelectBaseView. Case 15 does not redraw directly but posts another
 * instance with code 27 for the chart view, so those two codes work as a pair. A payload of the
 * wrong type fails with a ClassCastException only when run, and views that may be unbound are
 * null-checked one by one so a missing view skips only its own step.
 */
package app.delegate;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.ActivityFragmentManager;

import app.api.MarketUtils;
import app.navigation.NavigationActivity;
import app.ui.price.PriceCellHolder;
import app.futures2.QuoteViewHolder;
import app.ui3.AccountDialog;
import app.ui3.AccountViews;
import app.marketwatch.MarketWatchFragment;
import app.marketwatch.RowViewHolder;
import app.ui4.InputMode;
import app.ui4.NumPadViews;
import app.ui4.QuoteBasicViews;
import app.workspace.LoginFragment;
import app.quote.QuoteTLogFragment;
import app.quote.list.WatchlistFragment;
import app.login3.OtpFragment;
import app.stockview.OrderRowViews;
import app.stockview.SymbolSearchFragment;
import app.order.click.PortfolioViews;
import app.order.click.PortfolioDerivativesFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.ticket.ui.EquityTicketFragment;
import app.futures.hkex.FullQuoteHolder;
import app.futures.hkex.HkexFuturesFragment;
import app.priralor.detail.GreyMarketFragment;
import app.priralor.detail.GreyMarketDetailFragment;
import app.workspace.WorkspaceFragment;
import app.ui2.ListPagerAdapter;
import app.quote.QuoteDetailFragment;
import galratix.GalraTixFragment;
import options.OptionsFragment;
import app.select.SelectBaseView;
import app.types.ScreenType;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import java.util.ArrayList;
import resources.ViewIds;

public final class UiActionTask implements Runnable {
    /**
     * Chooses the branch in run; it is fixed at construction, so an instance always repeats the
     * same action.
     */
    public final int opCode;
    /**
     * Must be of the type that the opCode's branch casts to; it is stored as Object so one class
     * covers all branches.
     */
    public final Object payload;

    @Override
    public final void run() {
        int code = this.opCode;
        Object payload = this.payload;
        switch (code) {
            case 0:
                AppDelegate appDelegate = (AppDelegate) payload;
                // The progress text appears only while the config is not loaded or not ready and its
                // download has not given up (countConfigError), but the busy flag is cleared in both cases.
                if ((!appDelegate.isInfoReady() || !appDelegate.isTradeReady()) && appDelegate.configErrorCount <= 10) {
                    appDelegate.showProgress(MarketUtils.getStringRes(StringRes.LBL_DOWNLOADING_CONFIG), true);
                }
                appDelegate.setInBackground(false);
                return;
            case 1:
                ((ListPagerAdapter) payload).f();
                return;
            case 2:
                ((NavigationActivity) payload).showScreen(ScreenType.Main, null);
                return;
            case 3:
                ((PriceCellHolder) payload).useAnimation = true;
                return;
            case 4:
                ((QuoteViewHolder) payload).useAnimation = true;
                return;
            case 5:
                AccountDialog accountDialog = (AccountDialog) payload;
                // One theme color is fetched and passed, with the same argument 2, to each of the
                // three account buttons, so all three share it.
                int themeColor = MarketUtils.getThemeColor(ColorId.BGCOLOR_BTN_DEF_H);
                AccountViews accountViews = accountDialog.views;
                g_2.setStateColor(accountViews.chgPwdButton, themeColor, 2);
                g_2.setStateColor(accountViews.logoutButton, themeColor, 2);
                g_2.setStateColor(accountViews.cancelButton, themeColor, 2);
                return;
            case 6:
                MarketWatchFragment marketWatchFragment = (MarketWatchFragment) payload;
                int themeColor2 = MarketUtils.getThemeColor(ColorId.FGCOLOR_TEXT_VAL);
                // The same setting index is fetched twice with argument 35 and passed as both
                // index arguments to g_2.setSideDrawables for the subtitle and the price. Only the
                // image differs: IMG_BTN_ADD for the subtitle and IMG_BTN_EDIT for the price.
                int settingIndex = MarketUtils.getSettingIndex(35);
                int settingIndex2 = MarketUtils.getSettingIndex(35);
                RowViewHolder rowViewHolder = marketWatchFragment.viewHolder;
                TextView textView = rowViewHolder.subtitle;
                if (textView != null) {
                    // Each text view gets the color and drawable only if bound, so a null subtitle
                    // does not stop the price from being updated.
                    textView.setTextColor(themeColor2);
                    g_2.setSideDrawables(rowViewHolder.subtitle, settingIndex, settingIndex2, MarketUtils.getThemeResourceId(ColorId.IMG_BTN_ADD), 0);
                }
                TextView textView2 = rowViewHolder.price;
                if (textView2 != null) {
                    textView2.setTextColor(themeColor2);
                    g_2.setSideDrawables(rowViewHolder.price, settingIndex, settingIndex2, MarketUtils.getThemeResourceId(ColorId.IMG_BTN_EDIT), 0);
                    return;
                }
                return;
            case 7:
                TCUCNumPadView tCUCNumPadView = (TCUCNumPadView) payload;
                NumPadViews numPadViews = tCUCNumPadView.views;
                View view = numPadViews.buttonRow;
                // Each control follows inputMode. With Default, the button row becomes INVISIBLE
                // (keeping its space, unlike GONE) and the more button is disabled; with NumPad
                // the header is disabled; with StockHKSESZ the num pad root is disabled. For
                // example, NumPad leaves the row visible and disables only the header.
                // updateLayoutHeight runs afterwards whether or not any view was present.
                InputMode inputMode = InputMode.Default;
                if (view != null) {
                    view.setVisibility(tCUCNumPadView.inputMode == inputMode ? View.INVISIBLE : View.VISIBLE);
                }
                CustImageButton custImageButton = numPadViews.headerView;
                if (custImageButton != null) {
                    custImageButton.setEnabled(tCUCNumPadView.inputMode != InputMode.NumPad);
                }
                CustImageButton custImageButton2 = numPadViews.moreButton;
                if (custImageButton2 != null) {
                    custImageButton2.setEnabled(tCUCNumPadView.inputMode != inputMode);
                }
                CustImageButton custImageButton3 = numPadViews.numPadRoot;
                if (custImageButton3 != null) {
                    custImageButton3.setEnabled(tCUCNumPadView.inputMode != InputMode.StockHKSESZ);
                }
                tCUCNumPadView.updateLayoutHeight();
                return;
            case 8:
                UCQuoteBasicView uCQuoteBasicView = (UCQuoteBasicView) payload;
                QuoteBasicViews quoteBasicViews = uCQuoteBasicView.views;
                // The basic panel and the mini trade-log view are toggled opposite each other:
                // expanded true hides the panel with GONE and shows the mini view, and false does
                // the reverse.
                View view2 = quoteBasicViews.basicPanel;
                if (view2 != null) {
                    view2.setVisibility(uCQuoteBasicView.expanded ? View.GONE : View.VISIBLE);
                }
                View view3 = (UCTLogMiniView) quoteBasicViews.tLogMiniView;
                if (view3 != null) {
                    view3.setVisibility(uCQuoteBasicView.expanded ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 9:
                UCChartMiniView uCChartMiniView = (UCChartMiniView) payload;
                View view4 = uCChartMiniView.views.titleText;
                if (view4 != null) {
                    view4.setVisibility(uCChartMiniView.showDetail ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 10:
                ((FullQuoteHolder) payload).useAnimation = true;
                return;
            case 11:
                // The controller's textView field is cast to UITableView, so it must hold a table
                // for this branch.
                UITableView uITableView = (UITableView) ((HkexFuturesFragment) payload).controller.textView;
                if (uITableView != null) {
                    uITableView.reloadData();
                    return;
                }
                return;
            case 12:
                UITableView uITableView2 = ((GreyMarketFragment) payload).views.table;
                if (uITableView2 != null) {
                    // Scrolls the table to its top, passing false, instead of reloading it like
                    // the other table branches.
                    uITableView2.scrollToTop(false);
                    return;
                }
                return;
            case 13:
                ((GreyMarketDetailFragment) payload).allowAnimation = true;
                return;
            case 14:
                CompositeCtrl compositeCtrl = (CompositeCtrl) ((QuoteDetailFragment) payload).views.quoteCtrl;
                if (compositeCtrl != null) {
                    compositeCtrl.rebuildViews();
                    return;
                }
                return;
            case 15:
                UCChartTLogView uCChartTLogView = (UCChartTLogView) ((QuoteTLogFragment) payload).views.chartView;
                if (uCChartTLogView != null) {
                    // Does not invalidate here; it posts a new task with code 27 and the chart
                    // view through MarketUtils.postToUi, and that branch calls invalidate on it. A
                    // null chart view posts nothing.
                    MarketUtils.postToUi(new UiActionTask(27, uCChartTLogView));
                    return;
                }
                return;
            case 16:
                WatchlistFragment watchlistFragment = (WatchlistFragment) payload;
                // The loop holds the lock on pendingSymbols, so other code that synchronizes on
                // the same list cannot change it mid-iteration. Each openChartUrl call also runs
                // while that lock is held.
                synchronized (watchlistFragment.pendingSymbols) {
                    if (watchlistFragment.pendingSymbols.size() > 0) {
                        for (String symbol : (ArrayList<String>) watchlistFragment.pendingSymbols) {
                            watchlistFragment.openChartUrl(symbol);
                        }
                    }
                }
                return;
            // The type is fully qualified because this file also imports
            // app.workspace.LoginFragment, used in case 28; this branch needs the app.login3 type.
            case 17:
                ((app.login3.LoginFragment) payload).verifyDialog.setTitle(MarketUtils.getStringRes(StringRes.BTN_FORGOT_PW));
                return;
            case 18:
                TextView textView3 = ((OtpFragment) payload).views.statusText;
                if (textView3 != null) {
                    textView3.setText("");
                    return;
                }
                return;
            case 19:
                ((GalraTixFragment) payload).allowAnimation = true;
                return;
            case 20:
                SymbolSearchFragment symbolSearchFragment = (SymbolSearchFragment) payload;
                String stringRes = MarketUtils.getStringRes(StringRes.LBL_CLEAR_SEARCH_HIST);
                // Setting indexes 22 and 28 are passed to g_2.setSideDrawables with the
                // IMG_RUBBISH image only when WorkspaceFragment.sUsePopupNavigation is set. The
                // color and text are applied whenever the footer label exists.
                int settingIndex3 = MarketUtils.getSettingIndex(22);
                int settingIndex4 = MarketUtils.getSettingIndex(28);
                OrderRowViews orderRowViews = symbolSearchFragment.viewHolder;
                TextView textView4 = orderRowViews.footerLabel;
                if (textView4 != null) {
                    textView4.setTextColor(MarketUtils.getThemeColor(ColorId.FGCOLOR_TEXT_VAL));
                    orderRowViews.footerLabel.setText(stringRes);
                    if (WorkspaceFragment.sUsePopupNavigation) {
                        g_2.setSideDrawables(orderRowViews.footerLabel, settingIndex3, settingIndex4, MarketUtils.getThemeResourceId(ColorId.IMG_RUBBISH), 0);
                        return;
                    }
                    return;
                }
                return;
            case 21:
                PortfolioDerivativesFragment portfolioDerivativesFragment = (PortfolioDerivativesFragment) payload;
                PortfolioViews chartState = portfolioDerivativesFragment.views;
                View view5 = chartState.positionButton;
                if (view5 != null) {
                    // Each tab button is disabled when it is the selected tab, and the page
                    // indicator is set to mSelectedTab. For example, a value of 1 enables the
                    // position and tradebook buttons, disables the orderbook button and selects
                    // item 1. A value outside 0 to 2 leaves all three enabled.
                    view5.setEnabled(portfolioDerivativesFragment.mSelectedTab != 0);
                }
                View view6 = chartState.orderbookButton;
                if (view6 != null) {
                    view6.setEnabled(portfolioDerivativesFragment.mSelectedTab != 1);
                }
                View view7 = chartState.tradebookButton;
                if (view7 != null) {
                    view7.setEnabled(portfolioDerivativesFragment.mSelectedTab != 2);
                }
                CustPageIndicator custPageIndicator = chartState.pageIndicator;
                if (custPageIndicator != null) {
                    custPageIndicator.setItemSelected(portfolioDerivativesFragment.mSelectedTab);
                    return;
                }
                return;
            case 22:
                DerivativesTicketFragment derivativesTicketFragment = (DerivativesTicketFragment) payload;
                derivativesTicketFragment.allowAnimation = true;
                return;
            case 23:
                // The holder's view field is cast to UITableView before the null-guarded reload.
                UITableView uITableView3 = (UITableView) ((OrderbookView) payload).tableHolder.view;
                if (uITableView3 != null) {
                    uITableView3.reloadData();
                    return;
                }
                return;
            case 24:
                ((EquityTicketFragment) payload).quoteSubscriber.setTitle(MarketUtils.getStringRes(StringRes.LBL_TRADE_INFO));
                return;
            case 25:
                // Reloads the ask table; UiActionRunnable's case 27 reloads the bid table of the
                // same fragment type.
                UITableView uITableView4 = ((OptionsFragment) payload).views.tableAsk;
                if (uITableView4 != null) {
                    uITableView4.reloadData();
                    return;
                }
                return;
            case 26:
                ((FundFlowChartView) payload).self.invalidate();
                return;
            // Target of the task posted by case 15.
            case 27:
                ((UCChartTLogView) payload).invalidate();
                return;
            case 28:
                LoginFragment loginFragment = (LoginFragment) payload;
                // Without a host activity nothing happens, not even the overlay flag or reference
                // reset.
                androidx.fragment.app.AppFragmentActivity host = loginFragment.host.baseActivity;
                if (host != null) {
                    ActivityFragmentManager fragmentManager = host.getAppFragmentManager();
                    // Replaces the overlay frame with a new empty AppFragment using slide-in-left
                    // and slide-out-right animations, allows reordering and commits with false.
                    // Only after that commit is the overlay hidden and overlayFragment dropped.
                    androidx.fragment.app.AppFragmentTransaction transaction = new androidx.fragment.app.AppFragmentTransaction(fragmentManager);
                    transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                    transaction.replace(ViewIds.frame_Overlay, new androidx.fragment.app.AppFragment());
                    transaction.allowReordering();
                    transaction.commit(false);
                    loginFragment.setOverlayVisible(false);
                    loginFragment.overlayFragment = null;
                    return;
                }
                return;
            default:
                SelectBaseView selectBaseView = (SelectBaseView) payload;
                // Reached by any code outside 0 to 28. The left and right adapters are each
                // notified only if present, so one missing adapter does not block the other.
                BaseAdapter baseAdapter = selectBaseView.leftAdapter;
                if (baseAdapter != null) {
                    baseAdapter.notifyDataSetChanged();
                }
                BaseAdapter baseAdapter2 = selectBaseView.rightAdapter;
                if (baseAdapter2 != null) {
                    baseAdapter2.notifyDataSetChanged();
                    return;
                }
                return;
        }
    }

    /**
     * Takes the code first, then the payload, the same order as UiActionRunnable's constructor.
     */
    public UiActionTask(int opCode, Object obj) {
        this.opCode = opCode;
        this.payload = obj;
    }
}

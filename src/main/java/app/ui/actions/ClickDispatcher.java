/*
 * A click listener that routes each click by kind to one of twenty-three handlers on an untyped
 * target. The handlers cover chart settings, portfolio and order screens, login and
 * one-time-password overlays, watchlist and quote rows, options navigation, ticket quantity and
 * order confirmation. Each case casts target to the type it expects, so the kind given at
 * construction must match the object passed with it. Most cases act directly on the target's views
 * or fields; some queue work through MarketUtils.postToUi, MarketUtils.runInBackground or
 * View.post instead of doing it inline.
 */
package app.ui.actions;

import android.view.View;
import android.widget.Button;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import java.util.ArrayList;
import java.util.Collections;

import app.api.MarketUtils;
import app.auth.screens.OneTimePasswordFragment;
import app.cache.DisplaySettings;
import app.cell.UiMixedTask;
import app.chart.modifiers.ChartModifierBase;
import app.chart.modifiers.PinchZoomModifier;
import app.chart.modifiers.TapZoomModifier;
import app.chartsettings.ChartFragment;
import app.types.ColumnType;
import app.types.ConnectionState;
import app.model.OrderSide;
import app.types.OrderStatusFilter;
import app.types.ScreenType;
import app.delegate.UiActionTask;
import app.delegate.UiUpdateTask;
import app.dispatch.ViewAction;
import app.axis.label.UpdateMode;
import app.futures.hkex.FullQuoteHolder;
import app.g2ff.TaskRunnable;
import app.index.IndexFragment;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.login3.OtpFragment;
import app.model4.QuadKey;
import app.model6.ModelBase;
import options.OptionsFragment;
import app.orderdetail.OrderDetailFragment;
import app.orders.ui.TradeHistoryFragment;
import app.profile.ActionTask;
import app.profile.UserProfileFragment;
import app.quote.list.QuoteRowHolder;
import app.quote.list.WatchlistFragment;
import app.quote2.AlertController;
import galratix.GalraTixFragment;
import app.ticket.OrderTicketRootFragment;
import app.ticket.TicketConfirmFragment;
import app.ticket.ui.EquityConfirmFragment;
import app.ticket.ui.EquityTicketFragment;
import app.ui.tasks.OrderDialog;
import app.ui.tasks.PortfolioFragment;
import app.ui4.TextSelectCallback;
import app.workspace.DelayedActionTask;

public final class ClickDispatcher
        implements View.OnClickListener
{
    /**
     * Values 0 to 21 pick a case; any other value runs the order confirmation in the default
     * branch.
     */
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(View view)
    {
        switch(this.kind)
        {
            case 0:
                ((ChartSettingHolder)target).getClass();
                break;
            case 1:
                PortfolioFragment portfolioFragment = (PortfolioFragment)this.target;
                // Switches the portfolio's content to its own histOrderFragment.
                portfolioFragment.setContent(portfolioFragment.histOrderFragment);
                break;
            case 2:
                OrderDialog orderDialog = (OrderDialog)target;
                // The cancel action, when set, runs before the dialog is dismissed; without one
                // the dialog is only dismissed.
                if (orderDialog.cancelAction != null)
                    orderDialog.cancelAction.run();
                orderDialog.dismissDialog();
                break;
            // Selects the controller's own alertTab view as the current tab.
            case 3:
            {
                int _tmp = AlertController.DEFAULT_TYPE;
                ((AlertController)target).selectTab(((AlertController)target).views.alertTab);
                break;
            }
            case 4:
            {
                int _tmp = UCWatchlistSelectView.DEFAULT_MODE;
                ((UCWatchlistSelectView)target).selectMode(view);
                break;
            }
            case 5:
            {
                UCTextSelectView testSelectView = (UCTextSelectView)target;
                int _tmp = UCTextSelectView.DEFAULT_STYLE;
                testSelectView.getClass();
                // Only Button clicks count, and the reported index is the button's position in
                // cachedItems. Example: the third cached button reports index 2 to
                // onSelectionChanged. A button missing from the list, or a null theme callback,
                // does nothing.
                Button button = view instanceof Button ? (Button)view : null;
                if (button != null)
                {
                    ArrayList<Button> localArrayList1 = testSelectView.cachedItems;
                    if (localArrayList1.contains(button))
                    {
                        int index = localArrayList1.indexOf(button);
                        TextSelectCallback themeCode = testSelectView.theme;
                        if (themeCode != null)
                        {
                            themeCode.onSelectionChanged(testSelectView, index);
                        }
                    }
                }
                break;
            }
            case 6:
                ChartFragment chartFragment = (ChartFragment)target;
                UCChartMiniView chartMiniView = chartFragment.viewHolder.chartView;
                if (chartMiniView != null)
                {
                    // Annotations go off on both axes. The modifier list is then cleared and
                    // refilled with the view's chartModifier and panModifier plus new pinch and
                    // tap zoom modifiers, so repeated clicks do not stack modifiers.
                    chartMiniView.dateAxis.setAnnotationStyle(UpdateMode.Never);
                    chartMiniView.logAxis.setAnnotationStyle(UpdateMode.Never);
                    chartMiniView.tickSurface.getChartModifiers().clear();
                    Collections.addAll(chartMiniView.tickSurface.getChartModifiers(), new ChartModifierBase[] { chartMiniView.chartModifier, chartMiniView.panModifier, new PinchZoomModifier(), new TapZoomModifier() });
                }
                // pendingRefresh guards the post: while it is already 1, further clicks post no
                // new ViewAction 8. This case only ever sets it to 1.
                if (chartFragment.pendingRefresh != 1)
                {
                    chartFragment.pendingRefresh = 1;
                    MarketUtils.postToUi(new ViewAction(8, chartFragment));
                }
                break;
            case 7:
                FullQuoteHolder fullQuoteHolder = (FullQuoteHolder)target;
                // displayMode moves to the value MiscUtils.nextAfter returns for it within
                // headerColumns, and the field is redrawn for that mode from the holder's source.
                fullQuoteHolder.displayMode = (ColumnType)android.support.v4.media.MiscUtils.nextAfter(fullQuoteHolder.displayMode, fullQuoteHolder.headerColumns);
                fullQuoteHolder.updateField(fullQuoteHolder.displayMode, fullQuoteHolder.source);
                break;
            case 8:
            {
                IndexFragment indexFragment = (IndexFragment)target;
                int _tmp = IndexFragment.defaultFlag;
                indexFragment.closeOverlay();
                break;
            }
            case 9:
            {
                QuoteRowHolder quoteRowHolder = (QuoteRowHolder)this.target;
                int _tmp = QuoteRowHolder.DEFAULT_FLAGS;
                quoteRowHolder.getClass();
                // Notifies the row as if its BtnBuy column changed.
                quoteRowHolder.notifyChange(ColumnType.BtnBuy);
                break;
            }
            case 10:
            {
                WatchlistFragment watchlistFragment = (WatchlistFragment)target;
                int _tmp = WatchlistFragment.NO_FLAG;
                // Opens the EquityWatchlist screen with no model.
                watchlistFragment.navigateTo(ScreenType.EquityWatchlist, null);
                break;
            }
            case 11:
                LoginFragment loginFragment = (LoginFragment)target;
                loginFragment.isStockOpts.booleanValue();
                ((LoginFragment)this.target).host.mobileUrls.getClass();
                // Without a verifyDialog nothing is shown. Otherwise the dialog gets
                // onExtraDataWithFlag(null, false), is shown as an overlay, and a UiActionTask of
                // kind 17 is posted on the container, so it runs after this click handler returns.
                if (((LoginFragment)target).verifyDialog != null)
                {
                    ((LoginFragment)target).verifyDialog.onExtraDataWithFlag(null,false);
                    ((LoginFragment)target).showOverlay(((LoginFragment)target).verifyDialog);
                    ((LoginFragment)target).views.container.post(new UiActionTask(17, (LoginFragment)target));
                }
                break;
            case 12:
                EquityLoginFragment loginFragment2 = (EquityLoginFragment)target;
                // The forgot-password page is shown only when it exists.
                if (((EquityLoginFragment)this.target).forgotPasswordPage != null)
                   ((EquityLoginFragment)target).showOverlay(((EquityLoginFragment)target).forgotPasswordPage);
                break;
            case 13:
                OtpFragment otpFragment = (OtpFragment)target;
                // While confirming, no reconnect starts. Otherwise a derivatives fragment runs
                // TaskRunnable 15 in the background when g2ffConnStatus is not Connected, and any
                // other fragment runs UiUpdateTask 20 when tradeReqStatus is not Connected. In
                // every path the saved auth code is cleared and the overlay closes.
                if (!((OtpFragment)this.target).confirming)
                {
                    if (((OtpFragment)this.target).derivatives)
                    {
                        if (((OtpFragment)this.target).connectionState.g2ffConnStatus != ConnectionState.Connected)
                        {
                            MarketUtils.runInBackground(new TaskRunnable(15, (OtpFragment)target));
                        }
                    }
                    else if (((OtpFragment)this.target).connectionState.tradeReqStatus != ConnectionState.Connected)
                    {
                        MarketUtils.runInBackground(new UiUpdateTask(20, (OtpFragment)target));
                    }
                }
                ((OtpFragment)this.target).savedAuthCode = null;
                ((OtpFragment)this.target).closeOverlay();
                break;
            case 14:
                GalraTixFragment galraTixFragment = (GalraTixFragment)target;
                // Nothing happens without an account. With one, a present presenter gets a
                // background UiMixedTask carrying true and the account, and the overlay closes
                // either way.
                if (galraTixFragment.account != null)
                {
                    if (galraTixFragment.presenter != null)
                    {
                        MarketUtils.runInBackground(new UiMixedTask(galraTixFragment.presenter, true, galraTixFragment.account));
                    }
                    galraTixFragment.closeOverlay();
                }
                break;
            case 15:
            {
                UserProfileFragment userProfileFragment = (UserProfileFragment)target;
                int _tmp = UserProfileFragment.NO_FLAGS;
                userProfileFragment.getClass();
                // ActionTask kind 2 for the profile runs through runInBackground rather than in
                // the click handler.
                MarketUtils.runInBackground(new ActionTask(userProfileFragment, 2));
                break;
            }
            case 16:
                UCTicketDerivativesSimpleInputView derivativesSimpleInputView = (UCTicketDerivativesSimpleInputView)target;
                // Decrements the quantity but never below 1; any value of 1 or less is set to 1.
                // Example: 5 becomes 4, 1 stays 1, and 0 becomes 1. refreshQuantity then redraws
                // it.
                if (derivativesSimpleInputView.quantity > 1L)
                {
                    derivativesSimpleInputView.quantity -= 1L;
                }
                else
                {
                    derivativesSimpleInputView.quantity = 1L;
                }
                derivativesSimpleInputView.refreshQuantity();
                break;
            case 17:
            {
                OrderDetailFragment orderDetailFragment = (OrderDetailFragment)target;
                int _tmp = OrderDetailFragment.DEFAULT_TAB;
                ViewPager2 viewPager2 = orderDetailFragment.views.pager;
                if (viewPager2 != null)
                {
                    // Moves the pager to page 0 and passes false to the detail panel's
                    // onStateChanged when a panel exists.
                    viewPager2.setCurrentItem(0);
                }
                if (orderDetailFragment.detailPanel != null)
                {
                    orderDetailFragment.detailPanel.onStateChanged(false);
                }
                break;
            }
            case 18:
            {
                EquityConfirmFragment equityconfirmFragment = (EquityConfirmFragment)target;
                int _tmp = EquityConfirmFragment.DEFAULT_INDEX;
                equityconfirmFragment.closeOverlay();
                break;
            }
            case 19:
                EquityTicketFragment equityTicketFragment = (EquityTicketFragment)this.target;

                ViewPager2 viewPager3 = equityTicketFragment.views.pagerView;
                if (viewPager3 != null)
                {
                    // Unlike case 17, this moves the pager to page 1 and notifies the orderbook
                    // view.
                    viewPager3.setCurrentItem(1);
                }
                if (equityTicketFragment.orderbookView != null)
                {
                    equityTicketFragment.orderbookView.onStateChanged(false);
                }
                break;
            case 20:
                TradeHistoryFragment tradeHistoryFragm = (TradeHistoryFragment)target;
                int defaultFlag = TradeHistoryFragment.DEFAULT_FLAG;
                // The dialog closes first, then the symbol filter is cleared and side and status
                // are set to All. The visible orders are rebuilt once after all three filters
                // change, and the list is refreshed.
                tradeHistoryFragm.dismissDialog();
                tradeHistoryFragm.setSymbolFilter(null);
                tradeHistoryFragm.setBuySellFilter(OrderSide.All);
                tradeHistoryFragm.setStatusFilter(OrderStatusFilter.All);
                tradeHistoryFragm.rebuildVisibleOrders();
                tradeHistoryFragm.onRefresh2();
                break;
            case 21:
                OptionsFragment optionsFragment = (OptionsFragment)target;
                if (optionsFragment.series != null)
                {
                    // The underlying's config comes from findExtraFundCfg for stock options and
                    // from findFundCfg otherwise. Its symbol becomes the tag of a new model for
                    // the QuoteL1 screen, and the g_2.n check on the symbol decides whether
                    // navigation happens. A null series does nothing.
                    QuadKey itemId = optionsFragment.series.underlying;
                    String symbol = (optionsFragment.isStockOptions() ? optionsFragment.connectionState.findExtraFundCfg(itemId, false) : optionsFragment.connectionState.findFundCfg(itemId, false)).symbol;
                    if (!android.support.v4.media.session.g_2.n(symbol))
                    {
                        ModelBase modelBase = new ModelBase();
                        modelBase.tag = symbol;
                        optionsFragment.navigateTo(ScreenType.QuoteL1, modelBase);
                    }
                }
                break;
            default:
                TicketConfirmFragment ticketConfirmFragment = (TicketConfirmFragment)target;
                OrderTicketRootFragment orderTicketFragment2 = ticketConfirmFragment.viewHolder;
                // Acts only when this fragment is the confirmPanel of its own ticket; a confirm
                // fragment that is no longer set there does nothing.
                if (orderTicketFragment2 != null && ticketConfirmFragment == orderTicketFragment2.confirmPanel)
                {
                    // In demo mode the ticket goes busy and skips refresh. It then reuses or
                    // creates its OTP fragment, with auth method 3 and the ticket as listener,
                    // resets it, posts a sized DelayedActionTask to the activity and sends the
                    // trade request. Otherwise it places the order directly.
                    if (MarketUtils.isDemoMode())
                    {
                        orderTicketFragment2.setBusy(true);
                        orderTicketFragment2.skipRefresh = true;
                        OneTimePasswordFragment pendingOtp = orderTicketFragment2.orderListener;
                        if ((pendingOtp == null) && (pendingOtp == null))
                        {
                            OneTimePasswordFragment otpLogin2 = new OneTimePasswordFragment();
                            orderTicketFragment2.orderListener = otpLogin2;
                            otpLogin2.listener3 = orderTicketFragment2;
                            if (otpLogin2.authMethod != 3) {
                                otpLogin2.authMethod = 3;
                            }
                            otpLogin2.updateButtons();
                        }
                        orderTicketFragment2.orderListener.onReset2();
                        DisplaySettings displaySettings = orderTicketFragment2.appSettings;
                        int landscapeMode = 0;
                        // deviceType 3 sizes the dialog from the screen; any other type uses a
                        // fixed 600 by 430. Example: screenWidthDp 1000 and screenHeightDp 800
                        // give 800 by 520.
                        if (displaySettings.deviceType == 3)
                        {
                            landscapeMode = 1;
                        }
                        int dialogWidth = landscapeMode != 0 ? (int)(displaySettings.screenWidthDp * 0.8) : 600;
                        int dialogHeight = landscapeMode != 0 ? (int)(displaySettings.screenHeightDp * 0.65) : 430;

                        MarketUtils.postToActivity(new DelayedActionTask(orderTicketFragment2, dialogWidth, dialogHeight, 1), orderTicketFragment2.activity);
                        orderTicketFragment2.sendTradeRequest();
                    }
                    else
                    {
                        orderTicketFragment2.placeOrder();
                    }
                }
        }
    }

    /**
     * kind comes first, then target; nothing checks that they match.
     */
    public ClickDispatcher(int i, Object obj) {
        kind = i;
        target = obj;
    }
}

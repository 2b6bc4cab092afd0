/*
 * One listener type serves many screens: the action index given at construction picks a branch in
 * onClick, and that branch casts the target to the type it expects before acting on it. Most
 * branches forward to a method on the target or to a static helper together with the clicked view.
 * Two branches add the current symbol to a watch list after three checks. The default branch locks
 * the selected cancellable orders of an order book, builds a two-group TorlaZoOrder trade message
 * and opens a confirmation dialog with one record per order.
 */
package app.ui5;

import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import melbelio.MelbeLioFragment;
import app.api.MarketUtils;
import app.api.RequestFactory;
import app.auth.screens.ForgotPasswordFragment;
import app.auth.screens.OneTimePasswordFragment;
import app.caldalio.PortfolioRow;
import app.brokerlist.OrderHistoryFragment;
import app.cache.SessionState;
import app.milavan.view.ContentHost;
import app.cashtransfer.CashTransferFragment;
import app.config2.DialogUtils;
import app.delegate.AppBaseDelegate;
import app.fundamental.FundamentalFragment;
import app.index2.IndexFragment;
import app.velnotor.VelnoTorFragment;
import app.infobar.InfoBarFragment;
import app.language.Language;
import app.login3.LoginViewHolder;
import app.login4.LoginFormFragment;
import app.login4.TradeLoginHkFragment;
import app.model6.ItemListRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model7.OrderCancelItem;
import app.torlazo.TorlaZoOrderFragment;
import app.torlazo.OrderBookFragment;
import app.order.click.PortfolioDerivativesFragment;
import app.portfolio.row.PortfolioEquityFragment;
import app.quote.hk.QuoteHKFragment;
import app.quote4.QuoteVnFragment;
import app.settings.ui.LanguagesSettingFragment;
import app.settings.ui.TradeUserInfoFragment;
import stocksearch.StockSearchFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.trade3.Order;
import app.trading.ui.DerivativesFragment;
import app.trading.ui.StockOptionsFragment;
import app.trading.ui.MainFragment;
import app.ticket.selector.TLogFragment;
import app.widget.CalendarView;
import app.browser.BaseFragment;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.workspace.WorkspaceFragment;
import ui.viewpager.ViewPagerHolder;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import app.types.AccountType;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;

/**
 * Click listener that dispatches on an action index to the target object it was created for.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Indexes 0 to 28 have their own cases, and any other value falls to the default order-cancel
     * branch.
     */
    public final int actionType;
    /**
     * The target must match the type the chosen branch casts to; otherwise the click throws
     * ClassCastException.
     */
    public final Object target;

    public ClickHandler(int actionType, Object target) {
        this.actionType = actionType;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        OrderCancelItem cancelItem;
        ClickHandler handler = this;
        switch (handler.actionType) {
            case 0:
                SplashBaseActivity splashBaseActivity = (SplashBaseActivity) handler.target;
                // The update stays forced: the restarted timer finds the version still too old
                // and shows the dialog again.
                SplashBaseActivity.openUpdateUrl(splashBaseActivity);
                splashBaseActivity.startOtpTimer();
                return;

            case 1:
                // The drawer state is updated with the flags false and true.
                DerivativesFragment derivativesFragment = (DerivativesFragment) handler.target;
                int i = DerivativesFragment.defaultIndex;
                derivativesFragment.updateDrawerState(false, true);
                return;
            case 2:
                MainFragment mainFragment = (MainFragment) handler.target;
                int i2 = MainFragment.DEFAULT_ID;
                AppBaseDelegate delegate = mainFragment.appDelegate;
                // Only the top bar's root view is shared, and nothing happens when it is null.
                View rootView = ((CompositeCtrl) mainFragment.views.topBar).getRootView();
                delegate.getClass();
                if (rootView != null) {
                    // shareViews takes a list, so the single view is wrapped in a one-element
                    // list.
                    ArrayList arrayList = new ArrayList();
                    arrayList.add(rootView);
                    delegate.shareViews(arrayList);
                    return;
                }
                return;
            case 3:
                BaseFragment derivativesFragment2 = (StockOptionsFragment) handler.target;
                int i3 = StockOptionsFragment.DEFAULT_ID;
                derivativesFragment2.getClass();
                // The request tells the stock search screen to search stock options; forwardToRoot
                // hands it to the root along with the target screen.
                ModelBase request = new ModelBase();
                request.type = FlowAction.StockSearch;
                request.category = AccountType.StockOpts;
                derivativesFragment2.forwardToRoot(ScreenType.StockSearch, request);
                return;
            case 4:
                PortfolioDerivativesFragment portfolioDerivativesFragment = (PortfolioDerivativesFragment) handler.target;
                int i4 = PortfolioDerivativesFragment.defaultTab;
                // BaseActivity's own applyLayout is empty, so any effect comes from the host
                // activity's subclass. The call is skipped when the host has no activity.
                BaseActivity activity = portfolioDerivativesFragment.host.baseActivity;
                if (activity != null) {
                    activity.applyLayout((android.widget.RelativeLayout) portfolioDerivativesFragment.views.drawerPanel, true);
                    return;
                }
                return;
            case 5:
                DerivativesTicketFragment derivativesTicketFragment = (DerivativesTicketFragment) handler.target;
                // The pager switch and the order book update are guarded separately, so either
                // runs even when the other view is null.
                ViewPager2 ticketPager = (ViewPager2) derivativesTicketFragment.viewHolder.viewPager;
                if (ticketPager != null) {
                    ticketPager.setCurrentItem(1);
                }
                OrderbookView ticketOrderbook = derivativesTicketFragment.orderbookView;
                if (ticketOrderbook != null) {
                    ticketOrderbook.onStateChanged(false);
                    return;
                }
                return;
            case 6:
                PortfolioEquityFragment equityFragment = (PortfolioEquityFragment) handler.target;
                // Same two steps as the derivatives ticket case: switch to page 1, then set the
                // order book state to false. Each step is skipped on null.
                ViewPagerHolder pager = equityFragment.viewHolder.pager;
                if (pager != null) {
                    pager.setCurrentItem(1);
                }
                OrderbookView equityOrderbook = equityFragment.orderbookView;
                if (equityOrderbook != null) {
                    equityOrderbook.onStateChanged(false);
                    return;
                }
                return;
            case 7:
                CalendarView calendarView = (CalendarView) handler.target;
                Date displayedMonth = calendarView.displayedMonth;
                Calendar calendar = calendarView.calendar;
                // The display steps back one month. Calendar rolls
                // the year, so January 2024 becomes December 2023.
                calendar.clear();
                calendar.setTime(displayedMonth);
                calendar.add(Calendar.MONTH, -1);
                calendarView.displayedMonth = calendar.getTime();
                calendarView.redraw();
                return;
            case 8:
                // The clicked view is passed on so the pad can tell which key was tapped.
                NumPadView.onKeyTap((NumPadView) handler.target, view);
                return;
            case 9:
                StockPadView.dispatchSubmit((StockPadView) handler.target, view);
                return;
            case 10:
                StockSearchFragment stockSearchFragment = (StockSearchFragment) handler.target;
                // The mode is set first so that the button colours and the search both see filter
                // mode 1.
                stockSearchFragment.filterMode = 1;
                stockSearchFragment.updateButtonColors();
                stockSearchFragment.commitSearch();
                return;
            case 11:
                FundamentalFragment equityHomeView = (FundamentalFragment) handler.target;
                // Nothing happens until both the watch list and the stock data exist.
                if (!(equityHomeView.symbolListWatcher == null || equityHomeView.stockData == null)) {
                    // The code is normalised before every check and before saving, so the
                    // duplicate test compares the same form that is stored.
                    String symbolCode = MarketUtils.normalizeSymbol(equityHomeView.stockData.code, Market2.None, 2);
                    // The checks run in order: duplicate, then invalid symbol, then full list.
                    // Exactly one dialog is shown per click, and the symbol is added only when all
                    // three checks pass.
                    if (equityHomeView.symbolListWatcher.containsSymbol(symbolCode)) {
                        DialogUtils.showQuoteExists(symbolCode);
                        return;
                    } else if (!MarketUtils.isValidSymbol(symbolCode)) {
                        DialogUtils.showInvalidSymbol(symbolCode);
                        return;
                    } else if (equityHomeView.symbolListWatcher.isFull()) {
                        DialogUtils.showQuoteFull();
                        return;
                    } else {
                        equityHomeView.symbolListWatcher.addSymbol(symbolCode);
                        // The watch list is sent out after the symbol is added and before the
                        // confirmation dialog is shown.
                        equityHomeView.sendNotice(equityHomeView.symbolListWatcher);
                        DialogUtils.showQuoteSaved(symbolCode);
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                IndexFragment.handleButtonClick((IndexFragment) handler.target, view);
                return;
            case 13:
                VelnoTorFragment velnoTorFragment = (VelnoTorFragment) handler.target;
                // refreshFloatPage rebuilds both of the panel's lists before the selection is restored.
                velnoTorFragment.refreshFloatPage();
                // The previously chosen item is selected again before the popup is shown.
                velnoTorFragment.viewHolder.selectView.setSelectedItem(velnoTorFragment.currentItem);
                velnoTorFragment.viewHolder.popupDialog.show();
                return;
            case 14:
                InfoBarFragment.positionPopup((InfoBarFragment) handler.target, view);
                return;
            case 15:
                QuoteHKFragment.placeDirectOrder((QuoteHKFragment) handler.target, view);
                return;
            case 16:
                QuoteVnFragment quoteVnFragment = (QuoteVnFragment) handler.target;
                // The layout mode is set before updateLayoutMode so the update applies mode 3.
                quoteVnFragment.layoutMode = 3;
                quoteVnFragment.updateLayoutMode();
                return;
            case 17:
                TLogFragment tLogFragment = (TLogFragment) handler.target;
                // Same add-to-watch-list flow as the fundamental page, using the log page's symbol
                // list and quote.
                if (!(tLogFragment.symbolList == null || tLogFragment.symbolQuote == null)) {
                    String quoteSymbol = MarketUtils.normalizeSymbol(tLogFragment.symbolQuote.code, Market2.None, 2);
                    if (tLogFragment.symbolList.containsSymbol(quoteSymbol)) {
                        DialogUtils.showQuoteExists(quoteSymbol);
                        return;
                    } else if (!MarketUtils.isValidSymbol(quoteSymbol)) {
                        DialogUtils.showInvalidSymbol(quoteSymbol);
                        return;
                    } else if (tLogFragment.symbolList.isFull()) {
                        DialogUtils.showQuoteFull();
                        return;
                    } else {
                        tLogFragment.symbolList.addSymbol(quoteSymbol);
                        tLogFragment.sendNotice(tLogFragment.symbolList);
                        DialogUtils.showQuoteSaved(quoteSymbol);
                        return;
                    }
                } else {
                    return;
                }
            case 18:
                // When the password field exists it is cleared and given focus; otherwise the
                // click does nothing.
                app.login4.LoginViewHolder loginViews = ((LoginFormFragment) handler.target).views;
                TextView textView = loginViews.passwordEdit;
                if (textView != null) {
                    textView.setText("");
                    loginViews.passwordEdit.requestFocus();
                    return;
                }
                return;
            case 19:
                TradeLoginHkFragment tradeLoginHkFragment = (TradeLoginHkFragment) handler.target;
                int r2 = TradeLoginHkFragment.MODE_NONE;
                SessionState loginSession = tradeLoginHkFragment.connectionState;
                // Clearing the broker id and setting the broker type to None drops the current
                // broker choice before the right panel is shown.
                loginSession.setCurrBrokerId(null);
                loginSession.brokerType = BrokerType.None;
                tradeLoginHkFragment.showRightPanel();
                return;

            case 20:
                LanguagesSettingFragment languagesSettingFragment = (LanguagesSettingFragment) handler.target;
                int i5 = LanguagesSettingFragment.DEFAULT_INDEX;
                languagesSettingFragment.getClass();
                // The language comes from the tag of the clicked TextView. A click on any other
                // view, or on a view with no tag, changes nothing. A tag that is not a Language
                // throws ClassCastException.
                if (view instanceof TextView) {
                    Language language = (Language) ((TextView) view).getTag();
                    if (language != null) {
                        // The language is applied first and then persisted.
                        MarketUtils.setLanguage(language, true);
                        // Saved, as the TC/MX language page does, so that it survives a restart.
                        app.config2.SettingsStore.saveLoginState();
                        return;
                    }
                    return;
                }
                return;
            case 21:
                TradeUserInfoFragment tradeUserInfoFragment = (TradeUserInfoFragment) handler.target;
                int i6 = TradeUserInfoFragment.DEFAULT_INDEX;
                // A null view ends the click without opening the PIN change.
                if (view == null) {
                    tradeUserInfoFragment.getClass();
                    return;
                }
                MenuListener listener = tradeUserInfoFragment.menuListener;
                if (listener != null) {
                    // Nothing happens if no menu listener is set.
                    listener.onMenuItemSelected(MenuAction.ChangePin);
                    return;
                }
                return;
            case 22:
                ForgotPasswordFragment forgotPasswordFragment = (ForgotPasswordFragment) handler.target;
                int i7 = ForgotPasswordFragment.DEFAULT_STATE;
                forgotPasswordFragment.onConfirmClicked(view);
                return;
            case 23:
                OneTimePasswordFragment oneTimePasswordFragment = (OneTimePasswordFragment) handler.target;
                int i8 = OneTimePasswordFragment.DEFAULT_MODE;
                oneTimePasswordFragment.onLoginClicked(view);
                return;
            case 24:
                MelbeLioFragment.onPriceClickSet((MelbeLioFragment) handler.target, view);
                return;
            case 25:
                PortfolioRow portfolioRow = (PortfolioRow) handler.target;
                portfolioRow.getClass();
                // The sell action fires only from a Button on a row that has both stock data and
                // an adapter. The row and section indexes identify the cell, and Integer.MIN_VALUE
                // is passed as the last argument.
                if ((view instanceof Button) && portfolioRow.stockData != null && portfolioRow.adapter != null) {
                    portfolioRow.adapter.onCellAction(view, portfolioRow.rowIndex, portfolioRow.sectionIndex, ColumnType.BtnSell, Integer.MIN_VALUE);
                    return;
                }
                return;
            case 26:
                ContentHost contentHost = (ContentHost) handler.target;
                int i9 = ContentHost.DEFAULT_INDEX;
                // The busy state is set only while the overlay is hidden.
                if (!contentHost.overlayVisible) {
                    contentHost.setBusy(true);
                    return;
                }
                return;
            case 27:
                CashTransferFragment cashTransferFragment = (CashTransferFragment) handler.target;
                int i10 = CashTransferFragment.NO_FLAG;
                cashTransferFragment.notifyUpdate();
                return;
            case 28:
                OrderHistoryFragment orderHistoryFragment = (OrderHistoryFragment) handler.target;
                // The keyword is cleared and its text refreshed before requestRefresh, so the
                // refresh runs without the stock filter.
                orderHistoryFragment.stockKeyword = "";
                orderHistoryFragment.refreshStockCodeText();
                DisplayMode displayMode = orderHistoryFragment.displayMode;
                boolean equals = displayMode == DisplayMode.Phone || displayMode == DisplayMode.Half;
                LoginViewHolder historyViews = orderHistoryFragment.views23;
                if (equals) {
                    ImageButton imageButton = historyViews.passwordToggleButton;
                } else {
                    Button button = historyViews.loginButton;
                }
                orderHistoryFragment.requestRefresh();
                return;
            default:
                TorlaZoOrderFragment torlaZoOrderFragment = (TorlaZoOrderFragment) handler.target;
                int r20 = TorlaZoOrderFragment.DEFAULT_MODE;
                // The overlay is shown at the start and hidden again only on the early-return path
                // below.
                torlaZoOrderFragment.setOverlayVisible(true);
                SessionState cancelSession = torlaZoOrderFragment.connectionState;
                // When the session is logged in and g_2.n holds for the PIN text, the PIN field is
                // refreshed, the overlay hidden and no cancel request is built.
                boolean z = cancelSession.loggedIn && (g_2.n(torlaZoOrderFragment.pinText));
                torlaZoOrderFragment.refreshPinField(z);
                if (z) {
                    torlaZoOrderFragment.setOverlayVisible(false);
                    return;
                }
                // Everything below needs the order book; without it the click ends here.
                OrderBookFragment orderBook = torlaZoOrderFragment.pinState;
                if (orderBook != null) {
                    // With no selected ids, no message is built, but postUpdate still runs.
                    if (orderBook.selectedOrderIds != null && orderBook.selectedOrderIds.size() > 0) {
                        ArrayList cancelOrders = new ArrayList();
                        // The session's otpCode becomes the request's client id; when g_2.n holds
                        // for it, the empty string is used instead.
                        String str = orderBook.connectionState.otpCode;
                        if (g_2.n(str)) {
                            str = "";
                        }
                        ArrayList list2 = new ArrayList();
                        // The refresh token is used only while logged in. It goes into the
                        // TRADE_PWD field further down, and only when g_2.n does not hold for it.
                        String refresh = orderBook.connectionState.loggedIn ? orderBook.connectionState.refreshToken : null;
                        // Lock each selected order that may be cancelled and collect it for the request
                        synchronized (orderBook.orders) {
                            // The scan runs inside a lock on the orders list, so the list is not
                            // iterated while another holder of the same lock changes it.
                            for (Order order : (ArrayList<Order>) orderBook.orders) {
                                // An order is taken only if it is non-null, its key is among the
                                // selected ids and it allows amend or cancel. For example, with A
                                // and B selected and only A allowed, one cancel item is built and
                                // B is left alone.
                                if (!(order == null || !orderBook.selectedOrderIds.contains(order.orderKey) || !order.isAllowAmendOrCancel)) {
                                    // The lock flag is set and IsLocked is broadcast only the
                                    // first time. An order that is already flagged is still added
                                    // to the request.
                                    if (!order.isAmendOrCancelFlag) {
                                        order.isAmendOrCancelFlag = true;
                                        order.updateAllowAmendOrCancel();
                                        order.notifyListeners(ColumnType.IsLocked);
                                    }
                                    String str2 = order.orderKey;
                                    String str3 = order.clientId;
                                    // Each cancel item carries the order's own client id, with the
                                    // order key as its reference sequence number.
                                    cancelItem = new OrderCancelItem(str3);
                                    cancelItem.refSeqNum = str2;
                                    list2.add(cancelItem);
                                    cancelOrders.add(order);
                                }
                            }
                        }
                        TradeMessage message = null;

                        // With no matching orders, message stays null and no dialog opens.
                        if (list2.size() > 0) {
                            boolean legacyMode = RequestFactory.legacyMode;
                            // The DEFAULT group is the header: the client id, plus the refresh
                            // token when one was taken.
                            RecordGroup recordGroup = new RecordGroup(EnvelopeType.DEFAULT);
                            FieldReader hashMap = new FieldReader();
                            hashMap.putString(FieldKey.CLIENT_ID, str);
                            // The session token is dropped when animations are enabled or in demo
                            // mode. It is used only in legacy mode, where it fills the
                            // one-time-password field.
                            String stringValue = (WorkspaceFragment.sAnimationsEnabled || MarketUtils.isDemoMode()) ? null : orderBook.connectionState.sessionToken;
                            if (!g_2.n(refresh)) {
                                hashMap.putString(FieldKey.TRADE_PWD, refresh);
                            }
                            recordGroup.addRecord(hashMap, false);
                            // The ORDER group has one record per cancel item, in the order the
                            // items were collected from the order list.
                            RecordGroup recordGroup2 = new RecordGroup(EnvelopeType.ORDER);
                            for (OrderCancelItem item : (ArrayList<OrderCancelItem>) list2) {
                                FieldReader hashMap2 = new FieldReader();
                                hashMap2.putString(FieldKey.REF_SEQ_NUM, item.refSeqNum);
                                hashMap2.putString(FieldKey.CLIENT_ID, item.clientId);
                                // Every record is sent with the fixed value "I" in the
                                // PHONE_OR_PAPER field.
                                hashMap2.putString(FieldKey.PHONE_OR_PAPER, "I");
                                recordGroup2.addRecord(hashMap2, false);
                            }
                            if (legacyMode && !g_2.n(stringValue)) {
                                hashMap.putString(FieldKey.ONE_TIME_PASSWORD, stringValue);
                                hashMap.putBoolean(FieldKey.KEEP_OTP_FLG, RequestFactory.config.keepOtp);
                            }
                            // The header group is added before the order group.
                            message = new TradeMessage(AccountEnum.TorlaZoOrder);
                            message.addGroup(recordGroup);
                            message.addGroup(recordGroup2);
                        }
                        if (message != null) {
                            // These records are for the confirmation dialog: title holds the order
                            // key and description holds the orn, matching how BaseRecord uses
                            // title and description.
                            ItemListRecord itemList = new ItemListRecord(orderBook.connectionState.otpCode);
                            for (Order order : (ArrayList<Order>) cancelOrders) {
                                String str6 = order.orderKey;
                                String str7 = order.orn;
                                // Orders for which g_2.n holds on the key are left out of the
                                // dialog list, even though they are part of the message.
                                if (!g_2.n(str6)) {
                                    MarketRecord record = new MarketRecord(itemList.clientId);
                                    record.title = str6;
                                    record.description = str7;
                                    itemList.items.add(record);
                                }
                            }
                            orderBook.openDialog(message, itemList);
                        }
                    }
                    // The order book is refreshed whether or not a message was sent.
                    orderBook.postUpdate();
                }
                return;
        }
    }
}

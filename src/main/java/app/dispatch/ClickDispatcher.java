/*
 * Routes view clicks to one of many screen actions, picked by the integer case id given at
 * construction, with one captured target object cast to the type that case expects. Each instance
 * is a View.OnClickListener, so a screen can hand one to each button. The id and target must
 * match, because a wrong pairing fails with a ClassCastException in onClick. Most cases read state
 * from the target and then call its listener, open a dialog or popover, or post a task to the
 * activity through MarketUtils.postToActivity. Any id outside 0 to 28 falls to the default branch,
 * which expects a OneTimePasswordFragment.
 */
package app.dispatch;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.MarketUtils;
import app.auth.screens.ForgotPasswordFragment;
import app.auth.screens.OneTimePasswordFragment;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.CellViewCtrl;
import app.chart.ChartFragment;
import app.config2.DialogUtils;
import app.delegate.RootActivity;
import app.delegate.StringRes;
import resources.ViewIds;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.velnotor.VelnoTorFragment;
import app.login.LoginDialog;
import app.login4.LoginFragment;
import app.login4.LoginFormFragment;
import app.login4.TradeLoginHkFragment;
import app.model4.PickerItem;
import app.model6.ModelBase;
import app.order.click.PortfolioDerivativesFragment;
import app.picker.DualListPicker;
import app.picker.PickerDialogFragment;
import app.popover.Alignment;
import app.profile.SystemInfoFragment;
import app.quote.hk.QuoteHKFragment;
import app.quote.view.WatchlistFragment;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.quote4.QuoteVnFragment;
import app.bratalia.ChartSettingSelectView;
import app.bratalia.OrderBookSettingView;
import app.settings.ui.AccountSelectFragment;
import app.settings.ui.ClearCacheConfirmListener;
import app.settings.ui.ClearCacheFragment;
import app.settings.ui.PinPeriodSettingFragment;
import app.settings.ui.TradeUserInfoFragment;
import app.ticket.selector.TLogFragment;
import app.totp.ResendTotpTask;
import app.trade.ticket.DerivativesTicketFragment;
import app.trading.ui.DerivativesFragment;
import app.ui5.BaseActivity;
import app.util.NumberUtils;
import app.widget.KeypadView;
import app.widget.NumPadListener;
import app.widget.OrderListener;
import app.workspace.BottomAreaFragment;
// The login base (app.workspace.LoginFragment) is named in full: LoginFragment here is app.login4's.
import app.workspace.LoginListener;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.workspace.WorkspaceFragment;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import stocksearch.ScrollUpdateTask;
import stocksearch.SearchCallback;
import stocksearch.StockSearchFragment;

import java.util.ArrayList;

/**
 * Holds no state of its own beyond the two final fields. Whatever a click changes lives in the
 * target, so repeated clicks act on the target's current state.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch that onClick runs. It is fixed for the lifetime of the listener.
     */
    public final int caseId;
    /**
     * Each branch casts this object to its own expected type. It is never replaced, so it stays
     * reachable for as long as the listener is attached to a view.
     */
    public final Object target;
    /**
     * @param caseId which case branch to run
     * @param target captured variable for all cases in this dispatcher
     */
    public ClickDispatcher(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        // Branches that return instead of break just end onClick, because no code runs after the
        // switch.
        switch (caseId) {
            case 0:
                ((ActionView) v).getClass();
                throw null;
            case 1: {
                // Case 1 receives the activity directly, while case 2 reaches the same kind of
                // activity through the cell's appState. Both pass the clicked view on to
                // onbtn_SelectAccount.
                RootActivity root = (RootActivity) target;
                root.onbtn_SelectAccount(v);
                break;
            }
            case 2: {
                RootActivity x = ((CellViewCtrl) target).appState.rootActivity;
                x.onbtn_SelectAccount(v);
                break;
            }
            case 3: {
                RootTCViewCtrl root5 = (RootTCViewCtrl) target;
                // Passes no view and false, unlike case 4, which passes the bottom bar and true.
                root5.applyLayout(null, false);
                break;
            }
            case 4: {
                DerivativesFragment derivatives = (DerivativesFragment) target;
                int defaultIndex = DerivativesFragment.defaultIndex;
                BaseActivity activity = derivatives.appDelegate.baseActivity;
                // When baseActivity is null the click does nothing.
                if (activity != null) {
                    activity.applyLayout(derivatives.views.bottomBar, true);
                }
                break;
            }
            case 5: {
                SystemInfoFragment systemInfo = (SystemInfoFragment) target;
                int modeNone = SystemInfoFragment.MODE_NONE;
                MenuListener listener = systemInfo.menuListener;
                // Without a menu listener the Back action is dropped silently.
                if (listener != null) {
                    listener.onMenuItemSelected(MenuAction.Back);
                }
                break;
            }
            case 6: {
                PortfolioDerivativesFragment portfolio = (PortfolioDerivativesFragment) target;
                int defaultTab = PortfolioDerivativesFragment.defaultTab;
                // A fresh model is built on every click, so no earlier search settings carry over.
                ModelBase model = new ModelBase();
                model.type = FlowAction.StockSearch;
                // For example, a portfolio for which isStockOptions() is true opens the search
                // with AccountType.StockOpts, and any other portfolio opens it with Derivatives.
                model.category = portfolio.isStockOptions() ? AccountType.StockOpts : AccountType.Derivatives;
                portfolio.navigateTo(ScreenType.StockSearch, model);
                break;
            }
            case 7: {
                DerivativesTicketFragment ticket = (DerivativesTicketFragment) target;
                Boolean defaultFlag = DerivativesTicketFragment.DEFAULT_FLAG;
                // Resets the ticket to page mode 0, passing false as the second argument.
                ticket.setPageMode(0, false);
                break;
            }
            // Case 8 deliberately does nothing.
            case 8:
                break;
            case 9: {
                NumPadView numPad = (NumPadView) target;
                WorkspaceFragment listener = numPad.listener;
                // The listener field is typed WorkspaceFragment but is cast to NumPadListener, so
                // the listener set on the pad must implement that interface. The pad's current
                // shadowBuffer text is sent as the value.
                if (listener != null) {
                    ((NumPadListener) listener).onNumPadValue(numPad, numPad.shadowBuffer.toString());
                }
                break;
            }
            case 10: {
                StockPadView stockPad = (StockPadView) target;
                int[] keypadIds = StockPadView.keypadIds;
                // Clicks from views that are not Buttons are ignored. The button's tag must be
                // set, because toString is called on it.
                if (v instanceof Button) {
                    String key = ((Button) v).getTag().toString();
                    StringBuilder input = stockPad.stockCodeBuffer;
                    int length = input.length();
                    // The key is appended only when g_2.n(key) returns false and the buffer is
                    // still shorter than maxLength. The buffer therefore never grows beyond
                    // maxLength, and once it is full further keys are dropped.
                    if (!android.support.v4.media.session.g_2.n(key) && length < StockPadView.maxLength) {
                        input.append(key);
                        // Redraws the entered code first, then notifies the listener through
                        // OrderListener, but only when a key was actually appended.
                        stockPad.refreshInput();
                        androidx.fragment.app.AppFragment listener = stockPad.listener;
                        if (listener != null) {
                            ((OrderListener) listener).onInputChanged();
                        }
                    }
                }
                break;
            }
            case 11: {
                // Only the Confirm and Cancel button ids are handled. Clicks from any other view
                // in this keypad do nothing.
                int btnId = v.getId();
                int count;
                if (btnId == ViewIds.btn_Confirm) {
                    KeypadView keypad = (KeypadView) target;
                    ChartFragment chart = keypad.listener;
                    // Without a chart listener the confirm press is discarded.
                    if (chart == null) {
                        return;
                    }

                    String hint = keypad.hint;
                    String value = keypad.value;
                    // A null or empty hint skips everything, including postUpdate.
                    if (hint != null && hint.length() != 0) {
                        // moving-average periods are pushed to the settings view; every accepted value reloads the chart
                        boolean modified = true;
                        boolean reload = false;
                        // Example: entering 1200 under hint "ma1" parses to 1200. That is above
                        // 999, so the current ma2Period is kept. Entering 20 stores 20 in
                        // ma2Period.
                        if (hint.equals("ma1")) {
                            count = NumberUtils.parseInt(0, value, false);
                            if (count > 999) {
                                count = chart.ma2Period;
                            }
                            chart.ma2Period = count;
                            reload = true;
                        } else if (hint.equals("ma2")) {
                            count = NumberUtils.parseInt(0, value, false);
                            if (count > 999) {
                                count = chart.ma3Period;
                            }
                            chart.ma3Period = count;
                            reload = true;
                        } else if (hint.equals("ma3")) {
                            count = NumberUtils.parseInt(0, value, false);
                            // Same cap of 999 as the two branches above, here for ma4Period.
                            count = (count > 999) ? chart.ma4Period : count;
                            chart.ma4Period = count;
                            reload = true;
                        } else if (hint.equals("rsi")) {
                            modified = false;
                            count = NumberUtils.parseInt(0, value, false);
                            // The rsi value is capped at 100 instead of 999. For example, 150
                            // keeps the current ma1Period, and the value is also pushed to the
                            // settings view through setRSI.
                            count = (count > 100) ? chart.ma1Period : count;
                            chart.ma1Period = count;
                            ChartSettingSelectView view2 = chart.keypad;
                            view2.setRSI(count);
                            reload = true;
                        } else {
                            modified = false;
                        }
                        // Only the three moving-average hints leave modified true. The three
                        // periods are then copied into the settings view fields before updateViews
                        // redraws it.
                        if (modified) {
                            ChartSettingSelectView setting = chart.keypad;
                            setting.ma1 = chart.ma2Period;
                            setting.ma2 = chart.ma3Period;
                            setting.ma3 = chart.ma4Period;
                            setting.updateViews();
                        }
                        if (reload) {
                            chart.reloadChart();
                        }
                        // Runs for any non-empty hint, even an unrecognised one that changed
                        // nothing.
                        chart.postUpdate();
                    }
                } else if (btnId == ViewIds.btn_Cancel) {
                    KeypadView keypad = (KeypadView) target;
                    WorkspaceFragment listener2 = keypad.listener;
                    if (listener2 != null) {
                        // Cancel leaves the chart periods untouched and only asks the listener to
                        // update.
                        listener2.postUpdate();
                    }
                }
                break;
            }
            case 12: {
                StockSearchFragment searchFragment = (StockSearchFragment) target;
                SearchCallback callback = (SearchCallback) searchFragment.selectionListener;
                // Without a selection listener the search keyword is not stored either.
                if (callback == null) {
                    break;
                }

                String text = searchFragment.views7.searchInput.getText().toString();
                // The typed keyword is stored before onClose, so it is already in connectionState
                // when the callback runs.
                searchFragment.connectionState.lastKeyword = text;
                callback.onClose();
                break;
            }
            case 13: {
                OrderBookSettingView settingView = (OrderBookSettingView) target;
                if (settingView.listener != null) {
                    // Hands the clicked view to the listener, presumably so the status menu can be
                    // anchored to it.
                    settingView.listener.showStatusMenu(v);
                }
                break;
            }
            case 14: {
                BottomAreaFragment bottomArea = (BottomAreaFragment) target;
                RootActivity host = bottomArea.host;
                if (host != null) {
                    // The stock holdings open in the common popover above the button, on 80% of
                    // the screen, as the settings do; once shown the page is activated (it takes
                    // the client's holdings), as onMessage activates the pages it opens there.
                    host.showPopover((int) (host.settings.screenWidthDp * 0.8), (int) (host.settings.screenHeightDp * 0.8), v, host.tabletFooterView, Alignment.Up, true);
                    // Posting to the main looper queues this step behind the current click
                    // handling, so it runs after showPopover has returned.
                    new android.os.Handler(android.os.Looper.getMainLooper()).post(new androidx.emoji2.text.DeferredRefreshStep(3, host.tabletFooterView));
                }
                break;
            }
            case 15:
                // Delegates to a static helper that takes both the fragment and the clicked view.
                VelnoTorFragment.toggleDrawer((VelnoTorFragment) target, v);
                break;
            case 16: {
                PickerDialogFragment fragment = (PickerDialogFragment) target;
                DualListPicker picker = fragment.picker;
                SessionState session = fragment.session;
                ArrayList stocks = session.metricsCfgs;
                ArrayList indices = session.metricsRankCfgs;
                // Both lists are cleared before refilling, so opening the picker again does not
                // duplicate items.
                picker.leftItems.clear();
                picker.rightItems.clear();
                // A null session list is treated as empty, so the picker still opens, with no
                // items on that side.
                ArrayList leftItems = stocks == null ? new ArrayList() : stocks;
                ArrayList rightItems = indices == null ? new ArrayList() : indices;
                picker.leftItems.addAll(leftItems);
                picker.rightItems.addAll(rightItems);
                picker.refresh();
                // The preselected left and right entries are looked up for the fragment's
                // selectedMarket.
                PickerItem first = session.findMetricsCfg(fragment.selectedMarket, true);
                PickerItem second = session.findMetricsRankCfg(fragment.selectedMarket, true);
                picker.selectedLeft = first;
                picker.selectedRight = second;
                // Refreshed a second time so that the selections set just above are shown on top
                // of the new lists.
                picker.refresh();
                fragment.pickerDialog.show();
                break;
            }
            case 17: {
                QuoteHKFragment quoteHk = (QuoteHKFragment) target;
                // Without a watched symbol list or a current quote the click does nothing and no
                // dialog is shown.
                if (quoteHk.symbolListWatcher == null) {
                    return;
                }

                Quote2 quote = quoteHk.quote;
                if (quote == null) {
                    return;
                }

                int mode = 2;
                String code = quote.code;
                Market2 market = Market2.None;
                // The quote code is normalised with Market2.None and mode 2 before every lookup,
                // so duplicates are detected on the normalised form.
                String normalized = MarketUtils.normalizeSymbol(code, market, mode);
                // Checks run in a fixed order. Already present shows the exists dialog. Otherwise,
                // when isBlockedSymbol is false the invalid-symbol dialog is shown. Otherwise a
                // full list shows the full dialog, and only after all three checks is the symbol
                // added.
                boolean exists = quoteHk.symbolListWatcher.containsSymbol(normalized);
                if (exists) {
                    DialogUtils.showQuoteExists(normalized);
                } else {
                    boolean blocked = MarketUtils.isBlockedSymbol(normalized);
                    if (!blocked) {
                        DialogUtils.showInvalidSymbol(normalized);
                    } else {
                        boolean full = quoteHk.symbolListWatcher.isFull();
                        if (full) {
                            DialogUtils.showQuoteFull();
                        } else {
                            quoteHk.symbolListWatcher.addSymbol(normalized);
                            SymbolList list = quoteHk.symbolListWatcher;
                            // The notice is sent after the add, so receivers get the list that
                            // already contains the new symbol.
                            quoteHk.sendNotice(list);
                            DialogUtils.showQuoteSaved(normalized);
                        }
                    }

                }
                break;
            }
            case 18: {
                QuoteVnFragment quoteVn = (QuoteVnFragment) target;
                // The mode is set before updateLayoutMode, which applies it.
                quoteVn.layoutMode = 2;
                quoteVn.updateLayoutMode();
                break;
            }
            case 19: {
                TLogFragment tLog = (TLogFragment) target;
                // Both the day picker and the popup dialog must exist. If either is missing the
                // click is ignored.
                if (tLog.viewHolder.dayPicker == null || tLog.popupDialog == null) {
                    return;
                }
                ArrayList dayLabels = tLog.dayLabels;
                // The height grows with the number of day labels, with a floor. For example, 2
                // labels give max(120, 70) + 10 = 130, and 5 labels give max(120, 175) + 10 = 185.
                int size = Math.max(120, dayLabels.size() * 35) + 10;
                tLog.keyPad.setItems(dayLabels);
                tLog.keyPad.setSelectedItem(tLog.dayIndex);
                // The popup width is fixed at 150, and only its height depends on the labels.
                tLog.popupDialog.setSize(150, size);
                tLog.popupDialog.show();
                break;
            }
            case 20: {
                WatchlistFragment watchlist = (WatchlistFragment) target;
                SymbolList current = watchlist.currentWatchlist;
                if (current == null) {
                    return;
                }

                // Editing is ended first, then the updated list is broadcast, then the view is
                // refreshed in mode 1.
                current.syncEditing(false);
                watchlist.sendNotice(watchlist.currentWatchlist);
                watchlist.refreshView(1);

                // The saved confirmation appears only when WorkspaceFragment.sAnimationsEnabled is
                // set, and it is given an empty symbol.
                if (WorkspaceFragment.sAnimationsEnabled) {
                    DialogUtils.showQuoteSaved("");
                }
                break;
            }
            case 21: {
                LoginDialog dialog = (LoginDialog) target;
                boolean dismissDialog = false;
                // Branches on the ordinal of the dialog state. On ordinal 0 during the initial
                // step, the dialog moves to state 2 and stays open. Otherwise, ordinal 0 or 1
                // closes it, and any other ordinal leaves it unchanged.
                switch (androidx.fragment.app.IntEnums.ordinal(dialog.state)) {
                    case 0:
                        boolean isInitial = dialog.initialStep;
                        if (isInitial) {
                            dialog.state = 2;
                            dialog.applyState();
                            dialog.updateButtons();
                        } else {
                            dismissDialog = true;
                        }
                        break;
                    case 1:
                        // Falls through into default, which only breaks.
                        dismissDialog = true;
                    default:
                        break;
                }

                // Before closing, the login listener is switched to loading when both the login
                // fragment and its listener exist.
                if (dismissDialog) {
                    app.workspace.LoginFragment loginFrag = dialog.loginFragment;
                    if (loginFrag != null) {
                        LoginListener loginListener = loginFrag.loginListener;
                        if (loginListener != null) {
                            loginListener.setLoading(true);
                        }
                    }

                    // The dismissed flag is set even when h0 is null and there is no dialog to
                    // dismiss.
                    dialog.dismissed = true;
                    Dialog dialog2 = dialog.h0;
                    if (dialog2 != null) {
                        dialog2.dismiss();
                    }
                }
                break;
            }
            case 22: {
                LoginFragment login = (LoginFragment) target;
                int loginDefault = LoginFragment.DEFAULT_ACTION;
                ForgotPasswordFragment forgotFrag = login.forgotPasswordFragment;
                // The forgot-password screen is created once through the host's fragment factory
                // and then cached on the login fragment, so later clicks reuse it. If creation
                // yields null, the next click tries again.
                if (forgotFrag == null) {
                    FlowAction screenType = FlowAction.ForgotPassword;
                    AccountType accountNone = AccountType.None;
                    forgotFrag = (ForgotPasswordFragment) login.host.fragmentFactory.create(screenType, accountNone, true);
                    login.forgotPasswordFragment = forgotFrag;
                }

                if (forgotFrag != null) {
                    forgotFrag.onReset2();
                }

                DisplaySettings settings = login.appSettings;
                // Device type 3 sizes the window from the screen instead of using the fixed 600 by
                // 380. For example, a 1000 by 800 dp screen gives 800 by 480.
                boolean isTablet = settings.deviceType == 3;
                int width = 600;
                int height = 380;
                if (isTablet) {
                    width = (int) (settings.screenWidthDp * 0.8D);
                    height = (int) (settings.screenHeightDp * 0.6D);
                }

                // The size and the login fragment are passed to a ScrollUpdateTask, which is
                // posted to the login's activity rather than run inline.
                ScrollUpdateTask loginTask = new ScrollUpdateTask(login, width, height, 1);
                MarketUtils.postToActivity(loginTask, login.activity);
                break;
            }
            case 23: {
                LoginFormFragment login2 = (LoginFormFragment) target;
                // Work is deferred through ViewAction branch 15, with the login form as its
                // target.
                ViewAction action = new ViewAction(15, login2);
                MarketUtils.postToActivity(action, login2.activity);
                break;
            }
            case 24: {
                TradeLoginHkFragment tradeLogin = (TradeLoginHkFragment) target;
                int modeNone = TradeLoginHkFragment.MODE_NONE;
                // The server config's soft token registration page (ConfigLoader keeps RegSoftTokenURL
                // in embeddedUrl) in the page's language, shown as the Disclaimer and Contact pages are.
                tradeLogin.openWebPage(tradeLogin.marketData.buildEmbeddedUrl(tradeLogin.appSettings.language), v);
                break;
            }
            case 25: {
                ClearCacheFragment clearCache = (ClearCacheFragment) target;
                PinViewHolder holder = clearCache.views;
                // Only clicks on the holder's first or second view raise the clear-cache alert.
                // Any other view is ignored.
                if (v == holder.first || v == holder.second) {
                    // The confirm listener receives this dispatcher, not the fragment, so it
                    // reaches the fragment through target.
                    ClearCacheConfirmListener listener3 = new ClearCacheConfirmListener(this);
                    DisplaySettings appConfig = DialogUtils.appConfig;
                    // The alert title and message are both read from string resources at click
                    // time.
                    String title = MarketUtils.getStringRes(StringRes.LBL_CLEAR_CACHE);
                    String message = MarketUtils.getStringRes(StringRes.LBL_BROKER_LIST);
                    DialogUtils.showAlert(title, message, listener3);
                }
                break;
            }
            case 26: {
                PinPeriodSettingFragment pinPeriod = (PinPeriodSettingFragment) target;
                int defaultIndex = PinPeriodSettingFragment.DEFAULT_INDEX;
                MenuListener listener = pinPeriod.menuListener;
                if (listener != null) {
                    // Cases 26 and 27 both finish by asking the menu listener for the TradeInfo
                    // screen.
                    listener.onMenuItemSelected(MenuAction.TradeInfo);
                }
                break;
            }
            case 27: {
                AccountSelectFragment accountSelect = (AccountSelectFragment) target;
                int defaultValue = AccountSelectFragment.defaultValue;
                // Only TextView clicks count, and their tag must be a String because it is cast
                // before selectSymbol uses it.
                if (v instanceof TextView) {
                    MarketUtils.selectSymbol((String) ((TextView) v).getTag());
                    // The list is rebuilt after the selection changes, so it shows the new choice
                    // before the menu moves on.
                    accountSelect.rebuildList();
                    View container = accountSelect.rootLayout;
                    MenuListener listener = accountSelect.menuListener;
                    if (listener != null) {
                        listener.onMenuItemSelected(MenuAction.TradeInfo);
                    }
                }
                break;
            }
            case 28: {
                TradeUserInfoFragment userInfo = (TradeUserInfoFragment) target;
                // The new setting is the inverse of the toggle button's current activated state.
                // It is stored in shared state and then drawn on the clicked view, which must be
                // an ImageView.
                boolean activated = !userInfo.views.toggleButton.isActivated();
                userInfo.sharedState.clearTradePinOnLock = activated;
                userInfo.bindToggleImage((ImageView) v, activated);
                break;
            }
            default: {
                OneTimePasswordFragment otp = (OneTimePasswordFragment) target;
                // The default branch covers every case id not listed above. A missing title bar
                // ends it without changing anything.
                View toggle = (ImageView) otp.views6.titleBar;
                if (toggle == null) {
                    break;
                }

                // The title bar's activated state is flipped and saved as canRetry before the
                // resend task is posted with the same value.
                boolean activated = !toggle.isActivated();
                otp.canRetry = activated;
                ImageView clicked = (ImageView) v;
                // The task gets the clicked image and the new state, and runs later on
                // otp.activity2.
                ResendTotpTask resendTask = new ResendTotpTask(otp, clicked, activated, 2);
                MarketUtils.postToActivity(resendTask, otp.activity2);
                break;
            }
        }

    }



}

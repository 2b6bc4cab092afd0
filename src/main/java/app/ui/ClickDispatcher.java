/*
 * One click listener shared by many screens. On each click it branches on the kind fixed at
 * construction and casts the stored target to the type that kind expects. The kind and the target
 * type must therefore match, or the click fails with a ClassCastException. Each branch reads and
 * changes only its target's state, such as flags, selections and busy indicators, and then asks
 * the target to refresh, navigate or send a request. A kind outside 0 to 22 falls to the default
 * branch, which expects a SystemInfoFragment.
 */
package app.ui;

import android.app.Dialog;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import app.login3.ChangePasswordFragment;
import app.login3.ForgotPwdFragment;
import app.login3.ForgotPwdViews;
import app.api.MarketUtils;
import app.api.RequestFactory;
import app.browser.BaseFragment;
import app.workspace.MenuAction;
import app.workspace.MenuListener;
import app.chartsettings.ChartFragment;
import app.chartsettings.ChartViewHolder;
import chart.settings.ChartSettingsWriter;
import app.ui4.BaseView;
import app.config2.ChartSettings;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.delegate.UiUpdateTask;
import app.ui3.AccountDialog;
import app.dispatch.RunnableDispatcher;
import app.trading.ui.EquityFragment;
import app.util.NumberUtils;
import app.request.JsonRequest;
import app.index.IndexFragment;
import app.index.IndexGroup;
import app.futures2.FuturesInfoFragment;
import app.futures2.MarketInfoFragment;
import app.message.TradeMessage;
import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.news.NewsContentFragment;
import app.trade3.Order;
import app.orderdetail.OrderDetailFragment;
import app.amend.CancelOrderFragment;
import app.profile.RefreshTask;
import app.profile.UserProfileFragment;
import app.quote3.Quote2;
import app.quote2.AlertController;
import app.quote2.QuoteFragment;
import app.workspace.WorkspaceFragment;
import app.browser.BrowserFragment;
import app.stockview.StockRowViewHolder;
import app.stockview.SymbolSearchFragment;
import app.cache.SessionState;
import app.settings.ui.SystemInfoFragment;
import app.trade2.MarketConfig;
import app.types.AccountType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ColumnType;
import app.types.ScreenType;
import app.ui.tasks.PortfolioFragment;
import app.marketwatch.MarketWatchFragment;
import app.marketwatch.WatchlistEditFragment;
import support.menu.ActionModeWriter;

import java.util.ArrayList;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the branch run by onClick; it never changes after construction.
     */
    public final int kind;
    /**
     * Receiver of the click action; its runtime type must be the one the kind's branch casts to.
     */
    public final Object target;

    public ClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            // Flips between KMBT-abbreviated and full amounts on the portfolio fragment held by
            // the view, then reformats. Nothing happens if no fragment is attached.
            case    0: {
                PortfolioFragment expandFragment = ((UCMilaVanView) this.target).orientationView;
                if (expandFragment != null) {
                    expandFragment.amountInKmbt = !expandFragment.amountInKmbt;
                    expandFragment.updateAmountFormat();
                }
                break;
            }
            case    1: {
                // Closes chart settings: the settings view is dismissed and hidden, and saved
                // changes are applied only when the view is dirty.
                MxChartSettingView chartSetting = (MxChartSettingView) this.target;
                ChartFragment fragment = chartSetting.chartFragment;
                if (fragment != null) {
                    boolean dirty = chartSetting.dirty;
                    ChartViewHolder holder = fragment.viewHolder;
                    BaseView mxChartSettingView = (MxChartSettingView) holder.settingView;
                    if (mxChartSettingView != null) {
                        mxChartSettingView.dismissDialog();
                        ((MxChartSettingView) holder.settingView).setVisibility(View.GONE);
                    }
                    if (dirty) {
                        ChartSettings chartRange = fragment.chartRange;
                        // The file sits in the user's folder (ChartSettings.configFile).
                        String fileName = chartRange.configFile();
                        ActionModeWriter chartSettingsWriter = new ChartSettingsWriter();
                        String xml = chartSettingsWriter.toXmlString();
                        // The file is written only when the writer produced a document and the XML
                        // is non-empty, so a failed serialisation never overwrites the saved
                        // settings.
                        if (chartSettingsWriter.wroteDocument && !g_2.n(xml)) {
                            NumberUtils.writeFile(fileName, NumberUtils.toBytes(xml));
                        }
                        // Main and sub indicators are reapplied after saving so the chart shows
                        // the new settings at once.
                        fragment.applyIndicator(chartRange.mainIndicator);
                        fragment.applyIndicator(chartRange.subIndicator);
                    }
                }
                // Dirty is cleared even when no fragment is attached, so the next close starts
                // from a clean state.
                chartSetting.dirty = false;
                break;
            }
            case    7: {
                // The confirm callback runs before the dialog is dismissed, and the dialog is
                // dismissed even when no callback is set.
                AccountDialog dialog = (AccountDialog) this.target;
                if (dialog.onConfirm != null) {
                    dialog.onConfirm.run();
                }
                dialog.dismissDialog();
                break;
            }
            case    2: {
                PortfolioFragment list = (PortfolioFragment) this.target;
                list.setContent(list.views33.positionView);
                break;
            }
            // Inverts the alert toggle and redraws the controller to match.
            case    3: {
                AlertController alertController = (AlertController) this.target;
                alertController.toggled = !alertController.toggled;
                alertController.refresh();
                break;
            }
            case    4: {
                // Toggles the quote's symbol in the watchlist. A listed symbol is removed; an
                // unlisted one is added unless the list is full.
                QuoteFragment fragment = (QuoteFragment) this.target;
                if (fragment.symbolList != null) {
                    Quote2 quote2 = fragment.quoteData;
                    if (quote2 != null) {
                        String symbolCode = quote2.code;
                        if (!g_2.n(symbolCode)) {
                            // The raw code is normalised first, so the contains, remove and add
                            // calls all compare the same form.
                            String symbol =
                                    MarketUtils.normalizeSymbol(
                                            symbolCode, Market2.None, 4);
                            boolean add;
                            if (fragment.symbolList.containsSymbol(symbol)) {
                                fragment.symbolList.removeSymbol(symbol, false);
                                add = true;
                            } else {
                                int size = fragment.symbolList.symbols.size();
                                // Worked case: with a panel limit of 20 and 20 symbols listed, the
                                // full-list alert is shown and nothing is sent. With 19 listed,
                                // the symbol is added and the list is sent.
                                if (size
                                        >= MarketConfig.getPanelLimit()) {
                                    DialogUtils.showAlertWithCallback(
                                            null,
                                            MarketUtils.getStringRes(
                                                    StringRes.MSG_WL_EQUITY_FULL),
                                            null);
                                    add = false;
                                } else {
                                    fragment.symbolList.addSymbol(symbol);
                                    add = true;
                                }
                            }
                            // The notice is sent only after a real change, so a rejected add
                            // produces no update.
                            if (add) {
                                fragment.sendNotice(fragment.symbolList);
                            }
                        }
                    }
                }
                break;
            }
            case    5: {
                FuturesInfoFragment infoFragment = (FuturesInfoFragment) this.target;
                // Toggles the section picker dialog. The picker is refreshed before showing so it
                // lists current sections.
                if (infoFragment.sectionPicker != null) {
                    Dialog dialog = infoFragment.dialog;
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            infoFragment.dialog.dismiss();
                        } else {
                            infoFragment.sectionPicker.refresh();
                            infoFragment.dialog.show();
                        }
                    }
                }
                break;
            }
            case    6: {
                MarketInfoFragment infoFragment = (MarketInfoFragment) this.target;
                AccountType accountType = AccountType.Equity;
                // Maps the selected type's ordinal to an account type: 22 gives Derivatives, 23
                // gives StockOpts, and anything else gives Equity. The mapping follows the enum's
                // declaration order, so reordering that enum changes which screen opens.
                switch (infoFragment.selectedType.ordinal()) {
                    case   22: {
                        accountType = AccountType.Derivatives;
                        break;
                    }
                    case   23: {
                        accountType = AccountType.StockOpts;
                        break;
                    }
                }
                // The search request carries the stock-search flow and the chosen account type to
                // the destination screen.
                ModelBase modelBase = new ModelBase();
                modelBase.type = FlowAction.StockSearch;
                modelBase.category = accountType;
                infoFragment.navigateTo(ScreenType.StockSearch, modelBase);
                break;
            }
            case    8: {
                MarketWatchFragment fragment = (MarketWatchFragment) this.target;
                fragment.openStockSearch();
                break;
            }
            case    9: {
                WatchlistEditFragment editFragment = (WatchlistEditFragment) this.target;
                if (editFragment.profile != null) {
                    // Removal and clearing of the selection happen under one lock, so other code
                    // locked on the same set never sees it half cleared.
                    synchronized (editFragment.selectedSymbols) {
                        if (editFragment.selectedSymbols.size() > 0) {
                            for (String code : editFragment.selectedSymbols) {
                                editFragment.profile.removeSymbol(code, true);
                            }
                        }
                        // The selection is emptied after removal, so a second click does nothing.
                        // When no profile is attached, the selection is left untouched.
                        editFragment.selectedSymbols.clear();
                    }
                    // The list update is posted to the UI thread, while the select-all label is
                    // refreshed at once.
                    MarketUtils.postToUi(new UiUpdateTask(8, editFragment));
                    editFragment.updateSelectAllLabel();
                }
                break;
            }
            case   10: {
                // Server config is requested before the OTP timer starts.
                SplashBaseActivity splashBaseActivity = (SplashBaseActivity) this.target;
                splashBaseActivity.delegate.requestServerConfig(false);
                splashBaseActivity.startOtpTimer();
                break;
            }
            case   11: {
                WorkspaceFragment browserFragment = (BrowserFragment) this.target;
                browserFragment.closeOverlay();
                break;
            }
            case   12: {
                // Opens stock search for equities through the root screen rather than from this
                // fragment.
                BaseFragment equityFragment = (EquityFragment) this.target;
                ModelBase modelBase = new ModelBase();
                modelBase.type = FlowAction.StockSearch;
                modelBase.category = AccountType.Equity;
                equityFragment.forwardToRoot(ScreenType.StockSearch, modelBase);
                break;
            }
            case   13: {
                IndexFragment indexFragment = (IndexFragment) this.target;
                // Switches the index list to the local index group.
                indexFragment.setIndexMode(IndexGroup.LOCAL_INDEX, false);
                break;
            }
            case   14: {
                NewsContentFragment contentFragment = (NewsContentFragment) this.target;
                // Gathers the views to share: the content view first, then any share views from
                // the composite control. Nothing happens when no control exists or no view was
                // collected.
                ChartViewHolder holder = contentFragment.contentViews;
                if (holder.compositeCtrl != null) {
                    ArrayList views = new ArrayList<>();
                    RelativeLayout relativeLayout = holder.contentView;
                    if (relativeLayout != null) {
                        views.add(relativeLayout);
                    }
                    ArrayList shareViews =
                            holder.compositeCtrl.getShareViews();
                    if (shareViews != null && shareViews.size() > 0) {
                        views.addAll(shareViews);
                    }
                    if (views.size() > 0) {
                        contentFragment.host.shareViews(views);
                    }
                }
                break;
            }
            case   15: {
                // Flips masking of the current-password field, then posts a follow-up task to the
                // UI thread.
                ChangePasswordFragment passwordFragment = (ChangePasswordFragment) this.target;
                passwordFragment.currentPwdMasked = !passwordFragment.currentPwdMasked;
                ChangePasswordFragment.setPasswordMasked(
                        passwordFragment.views.editText, passwordFragment.currentPwdMasked);
                MarketUtils.postToUi(new RunnableDispatcher(19, passwordFragment));
                break;
            }
            case   16: {
                ForgotPwdFragment forgotPwdFragment = (ForgotPwdFragment) this.target;
                // The keyboard is hidden and all three fields are read before checking, so the
                // hints refresh from the entered values.
                forgotPwdFragment.hideKeyboard(view);
                ForgotPwdViews views = forgotPwdFragment.views25;
                forgotPwdFragment.loginId = views.loginIdEdit.getText().toString();
                forgotPwdFragment.email = views.emailEdit.getText().toString();
                forgotPwdFragment.ssid = views.ssidEdit.getText().toString();
                boolean valid = true;
                // If any of login id, email or ssid fails the check, the hints are refreshed and
                // no request is sent.
                if (g_2.n(forgotPwdFragment.loginId)
                        || g_2.n(forgotPwdFragment.email)
                        || g_2.n(forgotPwdFragment.ssid)) {
                    forgotPwdFragment.refreshHints(true);
                    valid = false;
                }
                if (valid) {
                    forgotPwdFragment.setBusy(true);
                    String validate =
                            forgotPwdFragment.host.mobileUrls.buildLoginUrl(
                                    forgotPwdFragment.loginId,
                                    forgotPwdFragment.ssid,
                                    forgotPwdFragment.email);
                    // Busy is set before the URL is built and cleared here only when no request
                    // went out, for example when the built URL is empty.
                    boolean success = false;
                    if (!g_2.n(validate)) {
                        success = true;
                        // The request model carries the fragment's current index, flow types and
                        // the built URL, with level 39.
                        ModelBase modelBase = new ModelBase();
                        modelBase.count = forgotPwdFragment.currentIndex;
                        modelBase.type = forgotPwdFragment.mainType;
                        modelBase.category = forgotPwdFragment.subType;
                        modelBase.text = validate;
                        modelBase.level = 39;
                        forgotPwdFragment.sendRequest(validate, modelBase);
                    }
                    if (!success) {
                        forgotPwdFragment.setBusy(false);
                    }
                }
                break;
            }
            case   17: {
                StockRowViewHolder holder = (StockRowViewHolder) this.target;
                holder.notifyChange(ColumnType.BtnCheck);
                break;
            }
            case   18: {
                SymbolSearchFragment searchFragment = (SymbolSearchFragment) this.target;
                // The number pad is turned off before the overlay closes.
                searchFragment.setNumPadActive(false);
                searchFragment.closeOverlay();
                break;
            }
            case   19: {
                UserProfileFragment profileFragment = (UserProfileFragment) this.target;
                // The profile refresh runs off the UI thread.
                MarketUtils.runInBackground(new RefreshTask(profileFragment, 1));
                break;
            }
            case   20: {
                BaseView inputView = (UCTicketDerivativesSimpleInputView) this.target;
                // Inverts the T+1 order setting and notifies listeners with the IsOrderT1 column,
                // so dependent views update.
                SessionState sessionState = inputView.userSettings;
                boolean usd = sessionState.isOrderT1;
                if (usd != !usd) {
                    sessionState.isOrderT1 = !usd;
                    sessionState.notifyListeners(ColumnType.IsOrderT1);
                }
                break;
            }
            case   21: {
                CancelOrderFragment orderFragment = (CancelOrderFragment) this.target;
                // Cancels the shown order after setting the busy state. Derivatives and stock
                // options send a JSON cancel request built from client id and order number. Other
                // markets build a trade message from client id, order key and market, and hand it
                // to openDialog.
                if (orderFragment.orderDetail != null) {
                    orderFragment.setBusy(true);
                    boolean usOption = false;
                    if (orderFragment.isDerivatives() || orderFragment.isStockOptions()) {
                        Order order = orderFragment.orderDetail;
                        if (order != null) {
                            JsonRequest appHost =
                                    android.support.v4.media.LogAndJsonUtils.cancelOrderRequest(order.clientId, order.orn, null);
                            if (appHost != null) {
                                BaseRecord record = new MarketRecord(order.clientId);
                                record.title = order.orderKey;
                                record.description = order.orn;
                                orderFragment.dispatchEvent(appHost, record);
                                usOption = true;
                            }
                        }
                    } else {
                        Order order2 = orderFragment.orderDetail;
                        if (order2 != null) {
                            TradeMessage message =
                                    RequestFactory.buildCancelOrderRequest(
                                            order2.clientId, order2.orderKey, order2.market, false, null, null);
                            if (message != null) {
                                BaseRecord record2 = new BaseRecord(order2.clientId);
                                record2.title = order2.orderKey;
                                record2.description = order2.orn;
                                orderFragment.openDialog(message, record2);
                                usOption = true;
                            }
                        }
                    }
                    // UsOption records whether either request was built. If neither was, busy is
                    // cleared so the screen does not stay locked.
                    if (!usOption) {
                        orderFragment.setBusy(false);
                    }
                }
                break;
            }
            case   22: {
                WorkspaceFragment detailFragment = (OrderDetailFragment) this.target;
                detailFragment.closeOverlay();
                break;
            }
            default: {
                // Any other kind expects a SystemInfoFragment and reports the Diagnostic menu
                // action when a listener is set.
                BaseFragment infoFragment = (SystemInfoFragment) this.target;
                MenuListener menuListener = infoFragment.menuListener;
                if (menuListener != null) {
                    menuListener.onMenuItemSelected(MenuAction.Diagnostic);
                }
                break;
            }
        }
    }
}

/*
 * Runs one of many small jobs on target, chosen by taskType; each branch casts target to the type
 * it expects. Type 0 is a long-running consumer. It blocks on the G2ffClient reply queue and
 * parses each reply as a JSON array. It matches each reply to a pending request, updates client
 * state and activity time, and forwards event codes to the client's listener. The other codes are
 * one-shot UI updates: reloading tables, toggling animation flags, showing buttons, laying out
 * wrapping rows of text buttons, swapping a fragment, dismissing dialogs and starting a biometric
 * prompt.
 */
package app.g2ff;

import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.biometric.PromptInfoBuilder;
import androidx.biometric.BiometricPrompt;
import androidx.biometric.BiometricPromptWrapper;
import androidx.biometric.BiometricPromptCallback;
import androidx.fragment.app.AppFragmentManager;

import app.logging.LogLevel;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesportfolio.TradebookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import app.trade2.NetworkManager;

import app.index.ToolbarViews;
import app.index.IndexFragment;
import app.index.StockRowHolder;

import app.workspace.WorkspaceFragment;

import app.model.ItemKey;

import app.host.AppHost;
import app.request.RequestType;

import chart.ChartSettingsViews;

import app.quote.list.QuoteRowHolder;
import app.quote.list.WatchlistFragment;

import app.orders.ui.TradeHistoryFragment;

import ordercancel.CancelOrderViews;

import app.table.RowViews;

import app.auth.screens.ForgotPasswordFragment;

import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferRootFragment;
import app.stocktransfer.StockTransferFormFragment;

import app.futures2.LayoutHolder;

import app.ticket.OrderTicketRootFragment;
import app.ticket.ui.EquityTicketFragment;
import app.ticket.ui.EquityInputFields;

import app.quote2.AlertController;

import app.priralor.detail.PriraLorDetailFragment;
import app.priralor.detail.DetailViewRefs;

import app.delegate.AnimRes;
import app.delegate.ColorKey;
import resources.ViewIds;
import app.delegate.StringRes;

import app.api.MarketUtils;

import app.browser.BaseFragment;

import app.ui4.InputMode;

import app.login3.OtpFragment;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    /**
     * Codes 0 to 23 have their own branches in run; every other value, negative ones included,
     * ends in the default branch that clears an order ticket's loading state.
     */
    public final int taskType;
    /**
     * Cast to a different type in each branch without a type check, so an object that does not
     * match its code throws ClassCastException.
     */
    public final Object target;

    public TaskRunnable(int i, Object obj) {
        this.taskType = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        Object obj2 = this.target;
        switch (this.taskType) {
            case 0:
                G2ffClient g2ffClient = (G2ffClient) obj2;
                // Consumes queued JSON replies forever and dispatches them to the listener.
                while (true) {
                    String str;
                    try {
                        // take blocks until a reply is queued. If the thread is interrupted, the
                        // stack trace is printed and str becomes null, which g_2.n then receives
                        // like any other reply. The interrupt status is cleared when the exception
                        // is thrown, so the loop keeps waiting.
                        str = (String) g2ffClient.replyQueue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        str = null;
                    }
                    if (!g_2.n(str)) {
                        try {
                            // Anything thrown while parsing or dispatching a reply is caught below
                            // and only logged, and the loop continues with the next queued reply.
                            // Elements that came before a failing element in the same array have
                            // already been dispatched.
                            JSONArray jSONArray = new JSONArray(str);
                            if (jSONArray.length() > 0) {
                                for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                                    Object obj3 = jSONArray.get(i3);
                                    // Elements that are not JSON objects are skipped silently, as
                                    // are objects for which parseReply returns null.
                                    if (obj3 instanceof JSONObject) {
                                        AppHost a = g_2.parseReply((JSONObject) obj3);
                                        if (a != null) {
                                            int i4 = a.requestId;
                                            // A reply without a pending entry still goes through
                                            // the state and event handling below. It gets no
                                            // position and no log line, and under ordinal 1 it
                                            // cannot count as a Login reply.
                                            ItemKey itemKey = g2ffClient.pendingRequests.containsKey(i4) ? (ItemKey) g2ffClient.pendingRequests.get(i4) : null;
                                            if (itemKey != null) {
                                                LogAndJsonUtils.logInfo(g2ffClient.logTag, "RespReq: {0} >>> {1}", itemKey.kind.toString(), a.isSuccess() ? "OK" : "FAIL");
                                                a.position = itemKey.position;
                                                int requestId = a.requestId;
                                                // An id of Integer.MIN_VALUE is never removed. Any
                                                // other matched id is removed under the map's lock,
                                                // so a second reply carrying the same id finds no
                                                // entry.
                                                if (requestId != Integer.MIN_VALUE) {
                                                    synchronized (g2ffClient.pendingRequests) {
                                                        if (g2ffClient.pendingRequests.containsKey(requestId)) {
                                                            g2ffClient.pendingRequests.remove(Integer.valueOf(requestId));
                                                        }
                                                    }
                                                }
                                            }
                                            int i5 = g2ffClient.state;
                                            // Event code for the listener; 1 means nothing is forwarded.
                                            int i2 = 5;
                                            // Only states 4 and 5 refresh the timestamp that
                                            // PeriodicTask compares against its 30-second limit;
                                            // replies in other states leave it unchanged.
                                            if (i5 == 4 || i5 == 5) {
                                                g2ffClient.lastActivityTime = DateUtils.now();
                                            }
                                            // By requestType ordinal: 1 gives event 4 for a Login
                                            // request or state 2, else 10. 2 calls onLoginResponse
                                            // and 3 does nothing, neither forwarding. 4 logs the
                                            // body and gives 12. 39 sets state 3 and gives 2. 40
                                            // with errorCode 0 sets state 2 and forwards nothing,
                                            // otherwise the default 5 is sent. Any other ordinal,
                                            // 0 included, goes to onResponse with nothing
                                            // forwarded.
                                            int ordinal = a.requestType.ordinal();
                                            if (ordinal != 1) {
                                                if (ordinal != 2) {
                                                    if (ordinal != 3) {
                                                        if (ordinal == 4) {
                                                            String str2 = g2ffClient.logTag;
                                                            // A null body is logged as the text Extract Fail.
                                                            Object[] objArr = {a.body != null ? a.body : "Extract Fail"};
                                                            LogAndJsonUtils.logInfo(str2, "Response: %s", objArr);
                                                            i2 = 12;
                                                        } else if (ordinal == 39) {
                                                            g2ffClient.state = 3;
                                                            i2 = 2;
                                                        } else if (ordinal != 40) {
                                                            g2ffClient.onResponse(a);
                                                            i2 = 1;
                                                        } else if (a.errorCode == 0) {
                                                            g2ffClient.state = 2;
                                                            i2 = 1;
                                                        }
                                                    } else {
                                                        i2 = 1;
                                                    }
                                                } else {
                                                    g2ffClient.onLoginResponse(a);
                                                    i2 = 1;
                                                }
                                            } else if (itemKey != null && itemKey.kind == RequestType.Login || g2ffClient.state == 2) {
                                                i2 = 4;
                                            } else {
                                                i2 = 10;
                                            }
                                            // Code 1 means the reply was fully handled here. Any
                                            // other code reaches the listener only if one is set
                                            // at this moment; otherwise the event is dropped.
                                            if (i2 != 1) {
                                                NetworkManager networkListener = g2ffClient.listener;
                                                if (networkListener != null) {
                                                    networkListener.onFuturesLoginResult(g2ffClient, i2, a);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e2) {
                            String str3 = g2ffClient.logTag;
                            Object[] objArr2 = new Object[0];
                            LogAndJsonUtils.log(LogLevel.Error, 2, str3, "Extract JSON Exception: ", objArr2);
                        }
                    }
                }
            case 1:
                // Only sets the flag and returns; no redraw or animation is started here.
                UCQuoteTopMiniView uCQuoteTopMiniView = (UCQuoteTopMiniView) obj2;
                uCQuoteTopMiniView.animateText = true;
                return;
            case 2:
                ChartSettingsViews chartSettingsViews = ((MxChartSettingView) obj2).chartSettingsViews;
                UICollectionView uICollectionView = chartSettingsViews.input_interval;
                // Each collection is reloaded on its own, so a missing one does not stop the other
                // from reloading.
                if (uICollectionView != null) {
                    uICollectionView.reloadData();
                }
                UICollectionView uICollectionView2 = chartSettingsViews.input_chartType;
                if (uICollectionView2 != null) {
                    uICollectionView2.reloadData();
                    return;
                }
                return;
            case 3:
                PortfolioMiniView portfolioMiniView = (PortfolioMiniView) obj2;
                CustPageIndicator pageIndicator = portfolioMiniView.pagerState.indicator;
                // Keeps the page indicator in step with currentPage; nothing happens when the
                // indicator is absent.
                if (pageIndicator != null) {
                    pageIndicator.setItemSelected(portfolioMiniView.currentPage);
                }
                return;
            case 4:
                AlertController alertController = (AlertController) obj2;
                // Up arrows are used when expanded and down arrows otherwise. The _N and _H
                // resources are passed as the two state images, with 0 as the last argument.
                int themeResourceId = MarketUtils.getThemeResourceId(alertController.expanded ? ColorKey.IMG_ARROW_UP_N : ColorKey.IMG_ARROW_DOWN_N);
                int themeResourceId2 = MarketUtils.getThemeResourceId(alertController.expanded ? ColorKey.IMG_ARROW_UP_H : ColorKey.IMG_ARROW_DOWN_H);
                g_2.setStateImages(alertController.views.arrowView, themeResourceId, themeResourceId2, 0);
                return;
            case 5:
                // All three optional keys are hidden (8 is View.GONE) and then only those listed
                // in activeModes are shown (0 is View.VISIBLE); an empty list leaves all three
                // hidden.
                TCUCNumPadView tCUCNumPadView = (TCUCNumPadView) obj2;
                View tCUCImageButton = tCUCNumPadView.views.headerView;
                if (tCUCImageButton != null) {
                    tCUCImageButton.setVisibility(View.GONE);
                }
                View tCUCImageButton2 = tCUCNumPadView.views.moreButton;
                if (tCUCImageButton2 != null) {
                    tCUCImageButton2.setVisibility(View.GONE);
                }
                View tCUCImageButton3 = tCUCNumPadView.views.numPadRoot;
                if (tCUCImageButton3 != null) {
                    tCUCImageButton3.setVisibility(View.GONE);
                }
                // The list is read while holding its own lock, so code that also synchronizes on
                // activeModes cannot change it mid-loop. Ordinal 1 shows moreButton, 2 shows
                // headerView, 3 shows numPadRoot, and any other mode is ignored. For example, a
                // list holding only ordinal 2 leaves just headerView visible.
                synchronized (tCUCNumPadView.activeModes) {
                    for (InputMode inputMode : (ArrayList<InputMode>) tCUCNumPadView.activeModes) {
                        View button;
                        switch (inputMode.ordinal()) {
                            case 1:
                                button = tCUCNumPadView.views.moreButton;
                                break;
                            case 2:
                                button = tCUCNumPadView.views.headerView;
                                break;
                            case 3:
                                button = tCUCNumPadView.views.numPadRoot;
                                break;
                            default:
                                continue;
                        }
                        if ((CustImageButton) button == null) {
                            continue;
                        }
                        ((CustImageButton) button).setVisibility(View.VISIBLE);
                    }
                }
                return;
            case 6:
                UCQuoteBasicView uCQuoteBasicView = (UCQuoteBasicView) obj2;
                uCQuoteBasicView.animateText = true;
                return;
            case 7:
                UCTextSelectView textSelectView = (UCTextSelectView) obj2;
                // Clearing cachedItems and the container first keeps repeated runs from stacking a
                // second set of buttons.
                synchronized (textSelectView.selectedItems) {
                    textSelectView.cachedItems.clear();
                    ((RelativeLayout) textSelectView.containerHolder.value).removeAllViews();
                    // Setting 35 acts as the row height, added once per row, and setting 2 acts as
                    // the spacing, used for margins and the final padding.
                    int settingIndex = MarketUtils.getSettingIndex(35);
                    int settingIndex2 = MarketUtils.getSettingIndex(2);
                    textSelectView.measure(-1, -2);
                    // getWidth is the width from the last layout, which is 0 before the first one.
                    // Then the width > 0 test below fails and every button stays on one row.
                    int width = textSelectView.getWidth();
                    Button button = null;
                    int height = 0;
                    int rowWidth = 0;
                    int anchorId = 0;
                    for (int i8 = 0; i8 < textSelectView.selectedItems.size(); i8++) {
                        button = textSelectView.createButton(i8, button, (String) textSelectView.selectedItems.get(i8));
                        button.measure(0, 0);
                        int measuredWidth = button.getMeasuredWidth();
                        // Height starts at one row as soon as there is an item. With an empty list
                        // it stays 0 and the view ends up only one spacing tall.
                        if (height == 0) {
                            height = settingIndex;
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) button.getLayoutParams();
                        // Wraps when the running row width plus this button reaches the view
                        // width. For example, with width 300, rowWidth 250 and a 60-wide button,
                        // 310 >= 300 wraps and rowWidth restarts at 60. Passing 0 to addRule
                        // clears any ALIGN_TOP or RIGHT_OF rule the params still carry.
                        if (textSelectView.initialized && width > 0 && rowWidth + measuredWidth >= width) {
                            // Wrap onto a new row below the first button of the previous row.
                            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
                            layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
                            if (anchorId != 0) {
                                layoutParams.addRule(RelativeLayout.BELOW, anchorId);
                                // ALIGN_LEFT keeps the new row's left
                                // edge under the previous row's first button.
                                layoutParams.addRule(RelativeLayout.ALIGN_LEFT, anchorId);
                            }
                            layoutParams.topMargin = settingIndex2;
                            // The first button of the new row becomes the anchor for the row after
                            // it.
                            anchorId = button.getId();
                            height += settingIndex;
                        } else {
                            layoutParams.leftMargin = settingIndex2;
                            measuredWidth = measuredWidth + settingIndex2 + rowWidth;
                            // Only the very first button sets the anchor here; later buttons on
                            // the same row leave it unchanged.
                            if (anchorId == 0) {
                                anchorId = button.getId();
                            }
                        }
                        // On the same row the width grows by the button plus one spacing. For
                        // example, rowWidth 100, a 60-wide button and spacing 8 give 168.
                        rowWidth = measuredWidth;
                        // In style 5 every button spans the full width less one spacing, so each
                        // wraps onto its own row once width is known, and takes its row's height
                        // (a button's own minimum is taller, and the rows below it were cut).
                        if (textSelectView.style == 5) {
                            layoutParams.width = width - settingIndex2;
                            layoutParams.height = settingIndex;
                        }
                        button.setLayoutParams(layoutParams);
                        textSelectView.cachedItems.add(button);
                        ((RelativeLayout) textSelectView.containerHolder.value).addView(button);
                    }
                    ViewGroup.LayoutParams layoutParams2 = textSelectView.getLayoutParams();
                    // Final height is rows × row height plus one spacing. For example, with row
                    // height 40 and spacing 8, two rows give 40 + 40 + 8 = 88.
                    layoutParams2.height = height + settingIndex2;
                    textSelectView.setLayoutParams(layoutParams2);
                }
                return;
            case 8:
                // A BaseFragment is tested first, so an object that is both types only gets
                // onDataReady.
                Object obj = ((RootTCViewCtrl) obj2).getAppFragmentManager().findAppFragmentById(ViewIds.frame_Main);
                // Nothing happens when frame_Main holds no fragment or one of another type.
                if (obj != null) {
                    if (obj instanceof BaseFragment) {
                        ((BaseFragment) obj).onDataReady();
                        return;
                    } else {
                        if (obj instanceof WorkspaceFragment) {
                            ((WorkspaceFragment) obj).onRefresh2();
                            return;
                        }
                        return;
                    }
                }
                return;
            case 9:
                SplashBaseActivity splashBaseActivity = (SplashBaseActivity) obj2;
                String str6 = MarketUtils.getStringRes(StringRes.LBL_BIOMETRIC);
                // Nothing happens unless biometrics are enabled; the prompt is created once and
                // reused on later runs.
                if (splashBaseActivity.appState.offline) {
                    if (splashBaseActivity.biometricPrompt == null) {
                        splashBaseActivity.biometricPrompt = new BiometricPromptWrapper(splashBaseActivity, Executors.newSingleThreadExecutor(), new BiometricPromptCallback(1, splashBaseActivity));
                    }
                    if (str6 == null) {
                        str6 = "";
                    }
                    // The title falls back to an empty string when the LBL_BIOMETRIC text is
                    // missing, the subtitle is empty, and the cancel text labels the negative
                    // button.
                    PromptInfoBuilder builder = new PromptInfoBuilder();
                    builder.title = str6;
                    builder.subtitle = "";
                    builder.negativeButtonText = MarketUtils.getStringRes(StringRes.BTN_CANCEL);
                    BiometricPrompt.PromptInfo promptInfo = builder.build();
                    BiometricPromptWrapper prompt = splashBaseActivity.biometricPrompt;
                    if (prompt != null) {
                        prompt.authenticate(promptInfo);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                PriraLorDetailFragment priraLorDetailFragment = (PriraLorDetailFragment) obj2;
                DetailViewRefs detailViewRefs = priraLorDetailFragment.viewRefs;
                if (detailViewRefs.orderLayout != null && detailViewRefs.compositeCtrl != null) {
                    // The index passed grows with pageLimit: 3 gives 3 × 20 + 40 = 100. The
                    // setting found there is scaled by 1.4 and truncated, so a value of 150 yields
                    // 210. Both views must exist, or nothing is resized.
                    detailViewRefs.compositeCtrl.setGroupHeight((int) (MarketUtils.getSettingIndex((priraLorDetailFragment.pageLimit * 20) + 40) * 1.4), detailViewRefs.orderLayout);
                    return;
                }
                return;
            case 11:
                StockRowHolder stockRowHolder = (StockRowHolder) obj2;
                stockRowHolder.useAnimation = true;
                return;
            case 12:
                ToolbarViews toolbarViews = ((IndexFragment) obj2).views12;
                UITableView uITableView = toolbarViews.tableView;
                if (uITableView != null) {
                    uITableView.reloadData();
                }
                UICollectionView uICollectionView3 = toolbarViews.collectionView;
                if (uICollectionView3 != null) {
                    uICollectionView3.reloadData();
                    return;
                }
                return;
            case 13:
                QuoteRowHolder quoteRowHolder = (QuoteRowHolder) obj2;
                quoteRowHolder.useAnimation = true;
                return;
            case 14:
                WatchlistFragment watchlistFragment = (WatchlistFragment) obj2;
                UITableView uITableView3 = (UITableView) watchlistFragment.widgets.menuView;
                if (uITableView3 != null) {
                    // Rows are 10 units tall per view mode step: viewMode 0 gives 10 and 2 gives
                    // 30. invalidate only redraws the rows and does not reload their data.
                    uITableView3.rowHeight = (watchlistFragment.viewMode + 1) * 10;
                    uITableView3.invalidate();
                    return;
                }
                return;
            case 15:
                ((OtpFragment) obj2).host.controller.setActive(false);
                return;
            case 16:
                UITableView uITableView2 = ((TradebookView) obj2).views.tableView;
                if (uITableView2 != null) {
                    uITableView2.reloadData();
                    return;
                }
                return;
            case 17:
                ((EquityTicketFragment) obj2).allowAnimation = true;
                return;
            case 18:
                UCTicketEquityInputView uCTicketEquityInputView = (UCTicketEquityInputView) obj2;
                EquityInputFields equityInputFields = uCTicketEquityInputView.views;
                // Both buttons follow adjustEnabled, and a missing button is skipped without
                // affecting the other.
                View view = equityInputFields.qtyButton;
                if (view != null) {
                    view.setEnabled(uCTicketEquityInputView.adjustEnabled);
                }
                View view2 = equityInputFields.price1Button;
                if (view2 != null) {
                    view2.setEnabled(uCTicketEquityInputView.adjustEnabled);
                    return;
                }
                return;
            case 19:
                UITableView uITableView4 = ((TradeHistoryFragment) obj2).controls.tableView;
                if (uITableView4 != null) {
                    uITableView4.reloadData();
                    return;
                }
                return;
            case 20:
                CancelOrderViews cancelOrderViews = (CancelOrderViews) obj2;
                // dismiss is called only on a dialog that exists and is currently showing.
                if (cancelOrderViews.dialog != null && cancelOrderViews.dialog.isShowing()) {
                    cancelOrderViews.dialog.dismiss();
                    return;
                }
                return;
            case 21:
                RowViews rowViews = ((ForgotPasswordFragment) obj2).views5;
                CustEditText rowView = (CustEditText) rowViews.rowView;
                if (rowView != null) {
                    // Both fields are emptied independently; either may be missing.
                    rowView.setText("");
                }
                CustEditText vLine = (CustEditText) rowViews.vLine;
                if (vLine != null) {
                    vLine.setText("");
                    return;
                }
                return;
            case 22:
                StockTransferRootFragment stockTransferFragment2 = (StockTransferRootFragment) obj2;
                StockTransferFragment stockTransferFragment = stockTransferFragment2.formFragment;
                if (stockTransferFragment != null) {
                    // The permission result is passed to the form fragment before the swap, and
                    // even when no container is present.
                    stockTransferFragment.applyRequireSecKey(stockTransferFragment2.hasPermission());
                }
                LayoutHolder layoutHolder = stockTransferFragment2.views45;
                if ((FrameLayout) layoutHolder.container != null) {
                    AppFragmentManager fragmentManager = stockTransferFragment2.getAppChildFragmentManager();
                    // The container's content is replaced by formFragment, sliding in from the
                    // right while the old one slides out left, with reordering allowed.
                    androidx.fragment.app.AppFragmentTransaction transaction = androidx.activity.TransactionAndEnumHelpers.newTransaction(fragmentManager, fragmentManager);
                    transaction.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    transaction.replace(((FrameLayout) layoutHolder.container).getId(), stockTransferFragment2.formFragment);
                    transaction.allowReordering();
                    transaction.commit(true);
                    return;
                }
                return;
            case 23:
                StockTransferFormFragment stockTransferFragment3 = (StockTransferFormFragment) obj2;
                if (stockTransferFragment3.payeeDialog != null && stockTransferFragment3.payeeDialog.isShowing()) {
                    stockTransferFragment3.payeeDialog.dismiss();
                    return;
                }
                return;
            default:
                // Reached by every code that has no case of its own.
                OrderTicketRootFragment orderTicketFragment2 = (OrderTicketRootFragment) obj2;
                orderTicketFragment2.setLoading(false);
                return;
        }
    }
}

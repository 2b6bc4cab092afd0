/*
 * A single View.OnClickListener shared by many screens. The action code given at construction
 * picks one branch of onClick, and target is cast to the type that branch expects, so a mismatched
 * pair raises ClassCastException on the first click. Branches read the target's fields and call
 * its methods; the table-row branches route button taps into TableAdapter.onCellAction with the
 * row's row and section index and a ColumnType naming the button.
 */
package app.ui4;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.v4.media.session.g_2;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import app.api.MarketUtils;
import app.auth.screens.OneTimePasswordFragment;
import app.caldalio.CaldaLioFragment;
import app.caldalio.ExpandAnimatorListener;
import app.caldalio.PortfolioRow;
import app.caldalio.RowViewHolder;
import app.brokerlist.OrderHistoryFragment;
import app.brokerlist.OrderPanel;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.milavan.view.ContentHost;
import app.cashtransfer.CashTransferConfirmFragment;
import app.common.AnimatorDispatcher;
import app.delegate.ColorKey;
import app.delegate.RootActivity;
import resources.ViewIds;
import app.dialog.DispatchTask;
import app.dispatch.ViewUpdateTask;
import app.util.NumberUtils;
import app.holding.PortfolioRowView;
import app.login4.DataUsageFragment;
import app.login4.LoginFormFragment;
import app.login4.LoginViewHolder;
import app.login4.TradeLoginHkFragment;
import app.model3.ImageInfo;
import app.model6.ModelBase;
import app.order.OrderDetailsFragment;
import app.popup.PopupSizeTask;
import app.portfolio.row.PortfolioEquityFragment;
import app.quote.hk.QuoteHKFragment;
import app.quote.view.EditPanelView;
import app.quote.view.WatchlistFragment;
import app.quote3.SymbolList;
import app.bratalia.OrderBookSettingView;
import app.rightsub.RightSubscriptionItemViewHolder;
import app.rightsub2.RightSubTicketFragment;
import app.rightsub2.RightSubTicketRootFragment;
import app.settings.ui.TradeUserInfoFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.trade3.Order;
import app.trading.ui.DerivativesFragment;
import app.trading.ui.StockOptionsFragment;
import app.trading.ui.MainFragment;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.ScreenType;
import app.ui2.ImageItemView;
import app.ui5.BaseActivity;
import app.widget.ResultListener;
import app.workspace.BottomAreaFragment;
import app.workspace.WorkspaceFragment;
import melbelio.MelbeLioFragment;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import java.util.ArrayList;
import stocksearch.StockSearchFragment;
import app.table.TableAdapter;
import ui.viewpager.ViewPagerHolder;

public final class ClickDispatcher
        implements View.OnClickListener {
    /**
     * Codes 0 to 28 have their own case; any other value reaches the default branch.
     */
    public final int action;
    /**
     * Owner of the click, cast in each branch to the type that branch expects.
     */
    public final Object target;

    public ClickDispatcher(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    // The action code selects which screen's click handling the target receives.
    @Override
    public final void onClick(View view) {
        switch (action) {
            // Ad banner tap: the ImageInfo tag set by AdBannerView.createImageView supplies the
            // URL. Nothing happens without a router, or when g_2.n(url) returns true.
            case 0: {
                AdBannerView banner = (AdBannerView) this.target;
                if (view != null && view instanceof ImageItemView) {
                    Object tag = ((ImageItemView) view).getTag();
                    if (tag != null && tag instanceof ImageInfo) {
                        ImageInfo info = (ImageInfo) tag;
                        MainFragment router = banner.router;
                        if (router != null) {
                            String url = info.url;
                            Boolean embedded = info.embedded;
                            if (!g_2.n(url)) {
                                ScreenType screen;
                                // info.embedded is unboxed, so it must be non-null; true selects
                                // ScreenType.BrowserURL, false ScreenType.ExternURL.
                                if (embedded.booleanValue()) {
                                    screen = ScreenType.BrowserURL;
                                } else {
                                    screen = ScreenType.ExternURL;
                                }
                                // The URL is placed in both the name and the tag of the model
                                // passed to forwardToRoot.
                                ModelBase model = new ModelBase();
                                model.name = url;
                                model.tag = url;
                                router.forwardToRoot(screen, model);
                            }
                        }
                    }
                }
                return;
            }
            case 1: {
                DerivativesFragment fragment = (DerivativesFragment) this.target;
                // XOR with true negates, so each tap flips the drawer state; the second argument
                // is always false here.
                fragment.updateDrawerState(fragment.drawerShown ^ true, false);
                return;
            }
            case 2: {
                MainFragment fragment = (MainFragment) this.target;
                int defaultId = MainFragment.DEFAULT_ID;
                // Opens the user profile screen with no model.
                fragment.forwardToRoot(ScreenType.UserProfile, (ModelBase) null);
                return;
            }
            case 3: {
                StockOptionsFragment fragment = (StockOptionsFragment) this.target;
                int defaultId = StockOptionsFragment.DEFAULT_ID;
                // The drawer layout is applied through the base activity only when one is set.
                BaseActivity footer = fragment.appDelegate.baseActivity;
                if (footer != null) {
                    footer.applyLayout((RelativeLayout) fragment.views.drawer, true);
                }
                return;
            }
            case 4: {
                DerivativesTicketFragment fragment = (DerivativesTicketFragment) this.target;
                // Returns the ticket's pager to its first page, then sets the position view's
                // state to false; each step is skipped when its view is absent.
                ViewPager2 pager = (ViewPager2) fragment.viewHolder.viewPager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }

                PositionView positionView = fragment.positionView;
                if (positionView != null) {
                    positionView.onStateChanged(false);
                }
                return;
            }
            // Code 5 leaves without doing anything.
            case 5:
                break;
            case 6: {
                // The same reset as code 4, but on the portfolio equity pager.
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) this.target;
                ViewPagerHolder pager = fragment.viewHolder.pager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }

                PositionView positionView = fragment.positionView;
                if (positionView != null) {
                    positionView.onStateChanged(false);
                }
                break;
            }
            case 7: {
                NumPadView padView = (NumPadView) this.target;
                // A decimal point is added only if the buffer holds none, so input keeps at most
                // one; it passes through sanitizeInput before appendInput.
                if (padView.inputBuffer.indexOf(".") == -1) {
                    padView.appendInput(padView.sanitizeInput("."));
                }
                return;
            }
            case 8: {
                // view must be non-null here because its id picks the button; ids other than
                // Confirm and Cancel are ignored.
                int id = view.getId();
                if (id == ViewIds.btn_Confirm) {
                    QtyPadView padView = (QtyPadView) this.target;
                    // Confirm parses the pad's inputText with NumberUtils.parseLong, 0L as its
                    // first argument, and reports the result through onTimestamp; without a
                    // callback the tap is dropped.
                    WorkspaceFragment callback = padView.callback;
                    if (callback != null) {
                        String qty = NumberUtils.nullToEmpty(padView.inputText);
                        ((ResultListener) callback).onTimestamp(NumberUtils.parseLong(0L, qty, true));
                    }
                } else if (id == ViewIds.btn_Cancel) {
                    QtyPadView padView = (QtyPadView) this.target;
                    // Cancel reports only onCancel, with no value.
                    WorkspaceFragment callback = padView.callback;
                    if (callback != null) {
                        NumberUtils.nullToEmpty(padView.qtyText);
                        ((ResultListener) callback).onCancel();
                    }
                }
                return;
            }
            case 9:
                // The tapped view is passed to StockPadView.dispatchSubmit, which does the
                // handling.
                StockPadView.dispatchSubmit((StockPadView) this.target, view);
                return;
            case 10: {
                StockSearchFragment fragment = (StockSearchFragment) this.target;
                // Filter mode 2 is stored first, then the buttons are recoloured and the search
                // committed, in that order.
                fragment.filterMode = 2;
                fragment.updateButtonColors();
                fragment.commitSearch();
                return;
            }
            case 11: {
                OrderHistoryFragment listener = ((OrderBookSettingView) this.target).listener;
                if (listener != null) {
                    // Opens the end-date picker with the listener's toDatePicker and current
                    // dateTo; skipped when no listener is set.
                    listener.showDatePicker(view, listener.toDatePicker, listener.dateTo);
                }
                return;
            }
            case 12: {
                RootActivity host = ((BottomAreaFragment) this.target).host;
                if (host != null) {
                    // Settings open through the host activity, which receives the tapped view.
                    host.openSetting(view);
                }
                return;
            }
            case 13:
                // The tapped view is passed to QuoteHKFragment.placeDirectOrder.
                QuoteHKFragment.placeDirectOrder((QuoteHKFragment) this.target, view);
                return;
            case 14: {
                WatchlistFragment fragment = (WatchlistFragment) this.target;
                // The edit panel and its dialog must both exist, or the tap is ignored.
                if (fragment.editPanelView != null && fragment.editDialog != null) {
                    // Width is 240 when deviceType is 3, otherwise 280.
                    int width = fragment.appSettings.deviceType != 3 ? 280 : 240;
                    ArrayList items = fragment.summaryItems;
                    // Height grows 35 per item with a floor of 180, plus 10: 4 items give max(180,
                    // 140) + 10 = 190, and 8 items give 280 + 10 = 290.
                    int height = Math.max(180, items.size() * 35) + 10;
                    fragment.editPanelView.setItems(items);
                    EditPanelView padView = fragment.editPanelView;
                    SymbolList watchlist = fragment.currentWatchlist;
                    // The current watchlist's identity is marked as selected, or null when no
                    // watchlist is open.
                    padView.setSelectedItem(watchlist != null ? watchlist.identity : null);
                    // Items and selection are set before the dialog is sized and shown.
                    fragment.editDialog.setSize(width, height);
                    fragment.editDialog.show();
                }
                return;
            }
            case 15: {
                DataUsageFragment fragment = (DataUsageFragment) this.target;
                // Flips the fragment's flag, then copies it to the session state. Listeners are
                // notified with ColumnType.IsShowDataUsage only when the stored value differs, so
                // they fire once per real change.
                boolean show = !fragment.showDataUsage;
                fragment.showDataUsage = show;
                SessionState state = fragment.connectionState;
                if (state.showDataUsage != show) {
                    state.showDataUsage = show;
                    state.notifyListeners(ColumnType.IsShowDataUsage);
                }

                Activity activity = fragment.activity;
                if (activity != null) {
                    // ViewUpdateTask code 13 runs through runOnUiThread; it is skipped when the
                    // fragment has no activity.
                    activity.runOnUiThread(new ViewUpdateTask(13, fragment));
                }
                return;
            }
            case 16: {
                LoginViewHolder holder = ((LoginFormFragment) this.target).views;
                TextView loginIdEdit = holder.loginIdEdit;
                if (loginIdEdit != null) {
                    // Clears the login id field and moves focus into it, ready for new input.
                    loginIdEdit.setText("");
                    holder.loginIdEdit.requestFocus();
                }
                return;
            }
            case 17: {
                TradeLoginHkFragment fragment = (TradeLoginHkFragment) this.target;
                int mode = TradeLoginHkFragment.MODE_NONE;
                SessionState state = fragment.connectionState;
                // Forgets the current broker, setting its id to null and its type to None, before
                // the right panel is shown.
                state.setCurrBrokerId((String) null);
                state.brokerType = BrokerType.None;
                fragment.showRightPanel();
                return;
            }
            case 18: {
                TradeUserInfoFragment fragment = (TradeUserInfoFragment) this.target;
                int index = TradeUserInfoFragment.DEFAULT_INDEX;
                if (view != null) {
                    // The new fullscreen value is the opposite of the tapped view's activated
                    // state. It is stored and announced with ColumnType.IsScreenOn only on change,
                    // but the toggle image is rebound every time, so the view must be an
                    // ImageView.
                    boolean fullscreen = !view.isActivated();
                    DisplaySettings settings = fragment.appState;
                    if (settings.fullscreen != fullscreen) {
                        settings.fullscreen = fullscreen;
                        settings.notifyListeners(ColumnType.IsScreenOn);
                    }

                    fragment.bindToggleImage((ImageView) view, fullscreen);
                }
                return;
            }
            case 19: {
                // In demo mode an order inquiry is sent behind a one-time-password popup;
                // otherwise submitAmend runs directly.
                boolean demoMode = MarketUtils.isDemoMode();
                MelbeLioFragment fragment = (MelbeLioFragment) this.target;
                if (demoMode) {
                    int mode = MelbeLioFragment.MODE_NONE;
                    fragment.setBusy(true);
                    fragment.skipRefresh = true;
                    OneTimePasswordFragment ticket = fragment.ticket;
                    // The password fragment is created once, kept in fragment.ticket, wired back
                    // through listener3 and set to auth method 3; later taps reuse it.
                    if (ticket == null && ticket == null) {
                        OneTimePasswordFragment created = new OneTimePasswordFragment();
                        fragment.ticket = created;
                        created.listener3 = fragment;
                        if (created.authMethod != 3) {
                            created.authMethod = 3;
                        }

                        created.updateButtons();
                    }

                    // The ticket is reset on every tap, whether it is new or reused.
                    fragment.ticket.onReset2();
                    DisplaySettings settings = fragment.appSettings;
                    boolean tablet = settings.deviceType == 3;
                    // On device type 3 the popup is 80% of the screen width and 65% of the screen
                    // height in dp, e.g. 1000 by 800 gives 800 by 520; other devices get a fixed
                    // 600 by 430.
                    int width = tablet ? (int) (settings.screenWidthDp * 0.8) : 600;
                    int height = tablet ? (int) (settings.screenHeightDp * 0.65) : 430;
                    // The sizing task is posted to the fragment's activity before sendOrderInquiry
                    // is called.
                    MarketUtils.postToActivity(new PopupSizeTask(fragment, width, height, 1), fragment.activity);
                    fragment.sendOrderInquiry();
                } else {
                    int mode = MelbeLioFragment.MODE_NONE;
                    fragment.submitAmend();
                }
                return;
            }
            case 20: {
                PortfolioRow row = (PortfolioRow) this.target;
                // Buy acts only on Button taps in a row that has stock data. Every onCellAction
                // call in this class passes Integer.MIN_VALUE as its last argument.
                if (view instanceof Button && row.stockData != null) {
                    TableAdapter adapter = row.adapter;
                    if (adapter != null) {
                        adapter.onCellAction(view, row.rowIndex, row.sectionIndex, ColumnType.BtnBuy, Integer.MIN_VALUE);
                    }
                }
                return;
            }
            case 21: {
                CaldaLioFragment fragment = (CaldaLioFragment) this.target;
                RowViewHolder holder = fragment.viewHolder;
                if (holder.detailButton != null) {
                    // The clicked view's tag must hold a non-null Boolean giving the current
                    // state; expand is its negation.
                    boolean expand = !(Boolean) view.getTag();
                    // The travel distance is MarketUtils.getSettingIndex of 300 in compact mode,
                    // otherwise of 240.
                    int distance = MarketUtils.getSettingIndex(fragment.compactMode ? 300 : 240);
                    // Expanding animates from 0 to the distance and collapsing from the distance
                    // to 0; the drawable is chosen from the same flag.
                    int from = expand ? 0 : distance;
                    int to = !expand ? 0 : distance;
                    int drawable = expand ? ColorKey.DRAW_BTN_EXPAND_DOWN : ColorKey.DRAW_BTN_EXPAND_UP;
                    ValueAnimator animator = ValueAnimator.ofInt(from, to);
                    // Each frame goes to AnimatorDispatcher code 1, and ExpandAnimatorListener
                    // receives the chosen drawable; the run lasts 100 ms.
                    animator.addUpdateListener(new AnimatorDispatcher(1, fragment));
                    animator.addListener(new ExpandAnimatorListener(fragment, drawable));
                    animator.setDuration(100);
                    animator.start();
                    // The new state is stored on the detail button's tag right after the animation
                    // starts, so the next tap reverses it.
                    holder.detailButton.setTag(Boolean.valueOf(expand));
                }
                return;
            }
            case 22: {
                WorkspaceFragment fragment = (ContentHost) this.target;
                int value = ContentHost.DEFAULT_VALUE;
                // Sets the busy state only while no overlay is showing.
                if (!fragment.overlayVisible) {
                    fragment.setBusy(true);
                }
                return;
            }
            case 23: {
                CashTransferConfirmFragment fragment = (CashTransferConfirmFragment) this.target;
                int code = CashTransferConfirmFragment.DEFAULT_CODE;
                // Submits the confirmed cash transfer.
                fragment.submitTransfer();
                return;
            }
            case 24: {
                OrderPanel panel = (OrderPanel) this.target;
                // Retype acts only when the panel has an order source and an adapter.
                if (panel.orderSource != null) {
                    TableAdapter adapter = panel.adapter;
                    if (adapter != null) {
                        adapter.onCellAction(view, panel.rowIndex, panel.sectionIndex, ColumnType.BtnRetype, Integer.MIN_VALUE);
                    }
                }
                return;
            }
            case 25: {
                app.torlazo.OrderPanel panel = (app.torlazo.OrderPanel) this.target;
                // Amend acts only on ImageButton taps for an order whose isAllowAmendOrCancel is
                // true.
                if (view instanceof ImageButton) {
                    Order order = panel.order;
                    if (order != null && order.isAllowAmendOrCancel) {
                        TableAdapter adapter = panel.adapter;
                        if (adapter != null) {
                            adapter.onCellAction(view, panel.rowIndex, panel.sectionIndex, ColumnType.BtnAmend, Integer.MIN_VALUE);
                        }
                    }
                }
                return;
            }
            case 26:
                // Tab selection is handled by OrderDetailsFragment.selectTab with the tapped view.
                OrderDetailsFragment.selectTab((OrderDetailsFragment) this.target, view);
                return;
            case 27: {
                RightSubscriptionItemViewHolder holder = (RightSubscriptionItemViewHolder) this.target;
                // Detail acts only on ImageButton taps in a row that has a subscription.
                if (view instanceof ImageButton && holder.subscription != null) {
                    TableAdapter adapter = holder.adapter;
                    if (adapter != null) {
                        adapter.onCellAction(view, holder.rowIndex, holder.sectionIndex, ColumnType.BtnDetail, Integer.MIN_VALUE);
                    }
                }
                return;
            }
            case 28: {
                RightSubTicketFragment fragment = (RightSubTicketFragment) this.target;
                int mode = RightSubTicketFragment.DEFAULT_MODE;
                // Clears the security key value and posts DispatchTask 25, then turns the required
                // indicator on and straight back off.
                fragment.secKeyValue = "";
                MarketUtils.postToUi(new DispatchTask(25, fragment));
                fragment.setRequiredIndicator(true);
                fragment.setRequiredIndicator(false);
                RightSubTicketRootFragment parent = fragment.parentFragment;
                // Submission runs only when this fragment is the parent's subscription page. The
                // exchange code is cleared and the overlay shown, then hidden again if submitOrder
                // returns false, so it stays up only after a true return.
                if (parent != null && fragment == parent.subscriptionFragment) {
                    parent.exchangeCode = "";
                    parent.setOverlayVisible(true);
                    if (!parent.submitOrder()) {
                        parent.setOverlayVisible(false);
                    }
                }
                return;
            }
            // Any code without its own case, e.g. 29 or -1, is treated as the sell button of a
            // PortfolioRowView; the row must have data and the tapped view must be a Button.
            default: {
                PortfolioRowView rowView = (PortfolioRowView) this.target;
                if (view instanceof Button && rowView.rowData != null) {
                    TableAdapter adapter = rowView.adapter;
                    if (adapter != null) {
                        adapter.onCellAction(view, rowView.rowIndex, rowView.sectionIndex, ColumnType.BtnSell, Integer.MIN_VALUE);
                    }
                }
                return;
            }
        }
    }
}

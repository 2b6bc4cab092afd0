/*
 * Dispatches a click to one of many unrelated screen actions, chosen by the integer action fixed
 * at construction and applied to the target object. Each branch casts the target to the type it
 * expects. The branches close overlays, dismiss dialogs, toggle selections, step a quantity, open
 * search or a pager page, or pass a chosen quote, code or date on to a listener. Several branches
 * read the clicked view's tag as a row or cell index. Any action value outside 0 to 23 falls to
 * the default branch, which handles order queue rows.
 */
package app.ui.tasks;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import app.api.MarketUtils;
import app.axis.label.UpdateMode;
import app.chart.modifiers.FlingScrollModifier;
import app.chart.modifiers.PinchZoomModifier;
import app.chart.modifiers.TapZoomModifier;
import app.chartsettings.ChartFragment;
import app.dispatch.ViewAction;
import app.equity.hk.QuoteRow;
import app.priralor.detail.PriraLorDetailFragment;
import app.index.IndexFragment;
import app.login3.ChangePasswordFragment;
import app.login3.LoginFragment;
import app.login3.EquityLoginFragment;
import app.login3.OtpFragment;
import app.login3.OtpCodeCallback;
import app.marketwatch.WatchlistEditFragment;
import app.model6.ModelBase;
import options.OptionsFragment;
import app.orderdetail.OrderDetailFragment;
import app.orders.ui.TradeHistoryFragment;
import app.quote.ResultListener;
import app.quote.list.QuoteRowHolder;
import app.quote.list.WatchlistFragment;
import app.quote2.AlertController;
import app.quote2.QuoteFragment;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.ticket.ui.EquityConfirmFragment;
import app.ticket.ui.EquityTicketFragment;
import app.ticket.ui.OrderListener;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.ui2.NestedFragment;
import app.ui4.BaseView;
import app.util.DateUtils;
import app.widget.CalendarView;
import app.widget.DateChangeListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * One instance is bound to one view as its click listener, and the pair of action and target
 * decides what every click on that view does.
 */
public final class ClickHandler implements View.OnClickListener {
    /**
     * Selects the switch branch in onClick. It must match the runtime type of target, or the cast
     * in that branch throws a ClassCastException.
     */
    public final int action;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // The branches share no state with each other; each reads and writes only fields of its
        // own target.
        switch (action) {
            case 0: {
                final PortfolioFragment lhd = (PortfolioFragment) target;
                final int x = PortfolioFragment.defaultIndex;
                lhd.closeOverlay();
                break;
            }
            case 1: {
                // The back action, when one is set, runs before the dialog is dismissed, so it
                // still sees the dialog's state.
                final OrderDialog listener = (OrderDialog) target;
                final Runnable callback = listener.backAction;
                if (callback != null) callback.run();
                listener.dismissDialog();
                break;
            }
            case 2: {
                final AlertController controller = (AlertController) target;
                // The menu is anchored to the controller's own menu button rather than to the
                // clicked view.
                controller.showMenu(controller.views.menuButton);
                break;
            }
            case 3: {
                final QuoteFragment quoteFragment = (QuoteFragment) target;
                // the search market follows the active profile
                AccountType accountType = AccountType.Equity;
                final SymbolList symbolList = quoteFragment.symbolList;
                if (symbolList != null) {
                    final String profileId = symbolList.symbol;
                    // Only two profile ids change the account type: "LocalStockOptsProfileID"
                    // gives StockOpts and "LocalFuturesProfileID" gives Derivatives. With any
                    // other id, or with no symbol list, the search stays on Equity.
                    switch (profileId) {
                        case "LocalStockOptsProfileID":
                            accountType = AccountType.StockOpts;
                            break;
                        case "LocalFuturesProfileID":
                            accountType = AccountType.Derivatives;
                            break;
                    }
                }
                // The model carries the flow type, the chosen account type and the fragment itself
                // as its tag. The search screen opened by navigateTo receives this model.
                final ModelBase model = new ModelBase();
                model.type = FlowAction.StockSearch;
                model.category = accountType;
                model.tag = quoteFragment;
                quoteFragment.navigateTo(ScreenType.StockSearch, model);
                break;
            }
            case 4:
                final WorkspaceFragment editFragment = (WatchlistEditFragment) target;
                final int wFlag = WatchlistEditFragment.UNSET;
                editFragment.closeOverlay();
                break;
            case 5: {
                final ChartFragment chartFragment = (ChartFragment) target;
                final UCChartMiniView chartView = chartFragment.viewHolder.chartView;
                if (chartView != null) {
                    chartView.dateAxis.setAnnotationStyle(UpdateMode.Never);
                    chartView.logAxis.setAnnotationStyle(UpdateMode.Never);
                    // The existing gesture modifiers are cleared before the new set is added, so
                    // repeated clicks do not stack duplicates. After this the surface holds the
                    // chart's own pan modifier plus fresh fling, pinch-zoom and tap-zoom
                    // modifiers.
                    chartView.tickSurface.getChartModifiers().clear();
                    Collections.addAll(chartView.tickSurface.getChartModifiers(), chartView.panModifier, new FlingScrollModifier(), new PinchZoomModifier(), new TapZoomModifier());
                }
                // The value 2 in pendingRefresh marks a refresh as already queued. A second click
                // while it is still 2 posts nothing more, so only one ViewAction with code 8
                // reaches the UI queue.
                if (chartFragment.pendingRefresh != 2) {
                    chartFragment.pendingRefresh = 2;
                    MarketUtils.postToUi(new ViewAction(8, chartFragment));
                }
                break;
            }
            case 6: {
                final QuoteRow quoteRow = (QuoteRow) target;
                final int tFlag = QuoteRow.DEFAULT_INDEX;
                // Both quote row branches ask the row to refresh its Nominal column and do nothing
                // else.
                quoteRow.notifyChange(ColumnType.Nominal);
                break;
            }
            case 7: {
                final app.quote.equity.QuoteRowHolder equityRow = (app.quote.equity.QuoteRowHolder) target;
                final int eFlag = app.quote.equity.QuoteRowHolder.DEFAULT_KIND;
                equityRow.notifyChange(ColumnType.Nominal);
                break;
            }
            case 8: {
                final PriraLorDetailFragment detail = (PriraLorDetailFragment) target;
                // Flips the broker flag, then lets the fragment redraw its buttons from the new
                // value. For example, false becomes true on the first click and false again on the
                // second.
                detail.brokerEnabled = !detail.brokerEnabled;
                detail.updateBrokerButtons();
                break;
            }
            case 9: {
                final IndexFragment indexFragment = (IndexFragment) target;
                final int fFlag = IndexFragment.defaultFlag;
                indexFragment.openFullIndex();
                break;
            }
            case 10: {
                final OrderQueueView queueView = (OrderQueueView) target;
                final int vFlag = OrderQueueView.INITIAL_STATE;
                // The quote is passed on only for a real click, where view is non-null, and only
                // while BaseView.initialized is false.
                if (view != null && !BaseView.initialized) {
                    final Quote2 queueData = queueView.queueData;
                    // Only the head of the bid queue is used. An empty queue or missing queue data
                    // sends nothing.
                    if (queueData != null && queueData.bidQueues.size() > 0) {
                        final Quote quote = queueData.bidQueues.get(0);
                        final WorkspaceFragment host = queueView.hostFragment;
                        // The host fragment must implement ResultListener; otherwise the cast
                        // throws.
                        if (host != null)
                            ((ResultListener) host).onResult(quote);
                    }
                }
                break;
            }
            case 11: {
                final QuoteRowHolder rowHolder = (QuoteRowHolder) target;
                // Advances the active column to the one after the current field in headerFields,
                // then binds that column for the row's quote.
                rowHolder.activeField = (ColumnType) android.support.v4.media.MiscUtils.nextAfter(rowHolder.activeField, rowHolder.headerFields);
                rowHolder.bindField(rowHolder.activeField, rowHolder.quote);
                break;
            }
            case 12: {
                final WatchlistFragment watchlist = (WatchlistFragment) target;
                // toggles between selecting every visible symbol and none
                synchronized (watchlist.selectedSymbols) {
                    // Both lists are locked in the same order, selected then visible, for as long
                    // as the selection is rebuilt.
                    synchronized (watchlist.visibleSymbols) {
                        // Selecting all happens whenever the counts differ. For example, 3
                        // selected of 5 visible selects all 5, while 5 of 5 clears the selection.
                        // An empty visible list with nothing selected stays empty.
                        final boolean selectAll = watchlist.selectedSymbols.size() != watchlist.visibleSymbols.size();
                        watchlist.selectedSymbols.clear();
                        if (selectAll) {
                            for (final String symbol : (ArrayList<String>) watchlist.visibleSymbols)
                                watchlist.selectedSymbols.add(MarketUtils.normalizeSymbol(symbol, Market2.None, 4));
                        }
                    }
                }
                // The button and the table are refreshed after both locks are released.
                watchlist.updateSelectAllButton();
                final UITableView tableView = (UITableView) watchlist.widgets.menuView;
                if (tableView != null)
                    tableView.reloadData();
                break;
            }
            case 13: {
                final ChangePasswordFragment changePassword = (ChangePasswordFragment) target;
                final int cFlag = ChangePasswordFragment.UNUSED_FLAG;
                changePassword.hideKeyboard(changePassword.views.root);
                break;
            }
            case 14: {
                final LoginFragment login = (LoginFragment) target;
                final int oFlag = LoginFragment.DEFAULT_MODE;
                // Both login branches forward the clicked view to a handler on the fragment.
                login.onResetPasswordClick(view);
                break;
            }
            case 15: {
                final EquityLoginFragment loginFragment = (EquityLoginFragment) target;
                final int mode = EquityLoginFragment.MODE_NONE;
                loginFragment.onOpenAccountClicked(view);
                break;
            }
            case 16: {
                final OtpFragment otp = (OtpFragment) target;
                final int flag = OtpFragment.MODE_NONE;
                // The keyboard is hidden before the code is read, whether or not the code is then
                // submitted.
                otp.hideKeyboard(view);
                final String code = otp.views.codeInput.getText().toString();
                // Nothing is shown or sent when the helper check on the entered code returns true.
                if (!android.support.v4.media.session.g_2.n(code)) {
                    otp.setOverlayVisible(true);
                    // The overlay is shown before the code is handed on. The request must
                    // implement OtpCodeCallback.
                    final NestedFragment request = otp.request;
                    if (request != null)
                        ((OtpCodeCallback) request).onValueReady(code);
                }
                break;
            }
            case 17: {
                final UCTicketDerivativesSimpleInputView inputView = (UCTicketDerivativesSimpleInputView) target;
                final long count = inputView.quantity;
                // Zero or any positive quantity goes up by one, and a negative quantity restarts
                // at 1. For example, 5 becomes 6, 0 becomes 1, and -3 becomes 1.
                if (count >= 0L) {
                    inputView.quantity = count + 1L;
                } else {
                    inputView.quantity = 1L;
                }
                // The view redraws its displayed quantity from the updated field.
                inputView.refreshQuantity();
                break;
            }
            case 18: {
                final OrderDetailFragment orderDetail = (OrderDetailFragment) target;
                final int ENTRY = OrderDetailFragment.DEFAULT_TAB;
                final ViewPager2 pager = orderDetail.views.pager;
                // Moves the pager to its second page, index 1, and does nothing if the pager view
                // is absent.
                if (pager != null)
                    pager.setCurrentItem(1);
                break;
            }
            case 19: {
                final EquityConfirmFragment confirm = (EquityConfirmFragment) target;
                // Without a parent nothing happens, not even the overlay. The parent must
                // implement OrderListener.
                if (confirm.parentFragment != null) {
                    confirm.setOverlayVisible(true);
                    ((OrderListener) confirm.parentFragment).onRefresh();
                }
                break;
            }
            case 20: {
                final EquityTicketFragment ticket = (EquityTicketFragment) target;
                final int nIndex = EquityTicketFragment.DEFAULT_PAGE_INDEX;
                // Clears the loading flag, the last symbol, the quote and the order draft before
                // the overlay closes, so the ticket reopens empty.
                ticket.isLoading = false;
                ticket.lastSymbol = null;
                ticket.setQuote(null);
                if (ticket.ticketView != null)
                    ticket.ticketView.applyOrderDraft(null);
                ticket.closeOverlay();
                break;
            }
            case 21: {
                final TradeHistoryFragment history = (TradeHistoryFragment) target;
                final int tFlag = TradeHistoryFragment.DEFAULT_FLAG;
                // The dialog is dismissed first; the visible orders are then rebuilt, and a
                // refresh is started after that.
                history.dismissDialog();
                history.rebuildVisibleOrders();
                history.onRefresh2();
                break;
            }
            case 22: {
                final OptionsFragment options = (OptionsFragment) target;
                // Both the panel and the dialog must exist. If either is missing, the series is
                // not applied and the dialog is not shown.
                if (options.panel != null && options.dialog != null) {
                    options.panel.setSeries(options.series);
                    options.panel.reload();
                    // The dialog is sized to width 0 and height 310, then anchored to the anchor
                    // view inside the workspace container before it is shown.
                    options.dialog.setSize(0, 310);
                    options.dialog.anchorTo(options.views.anchor, ((WorkspaceFragment) options).views.container);
                    options.dialog.show();
                }
                break;
            }
            case 23: {
                final CalendarView calendar = (CalendarView) target;
                final int cFlag = CalendarView.DEFAULT_VALUE;
                final Object tag = view.getTag();
                // The tag is used only if it is an Integer inside the cell list's range. A missing
                // tag, a tag of another type, or an index of -1 or of cells.size() does nothing.
                if (tag instanceof Integer) {
                    final int index = (int) tag;
                    synchronized (calendar.cells) {
                        if (index >= 0 && index < calendar.cells.size()) {
                            // Starts from the current time and copies the chosen cell's date into
                            // it, so the listener gets a new Date and the stored cell is left
                            // unchanged.
                            final Date date = DateUtils.now();
                            DateUtils.copyDate(date, (Date) calendar.cells.get(index), false);
                            if (calendar.listener != null) {
                                // The hours of -mode (the shown day back in the market's time)
                                // are applied only when a listener is set, just before it is notified.
                                DateUtils.addHours(-calendar.mode, date);
                                ((DateChangeListener) calendar.listener).onDateChanged(calendar, date);
                            }
                        }
                    }
                }
                break;
            }
            default: {
                final UCOrderQueueView queueRowView = (UCOrderQueueView) target;
                final int oFlag = UCOrderQueueView.FIRST_INDEX;
                // the tag holds the row index within the queue
                final int index = (int) view.getTag();
                final OrderQueueView queueView = queueRowView.orderQueueView;
                // Clicks are ignored while the queue view is absent or has clicking turned off.
                if (queueView != null && queueView.clickEnabled) {
                    // A row belongs to the bid queue only when it is the primary queue view
                    // itself, compared by identity. Any other row reads from the ask queue.
                    final Boolean isBid = queueRowView == queueView.primaryQueueView;
                    List<Quote> queue = null;
                    if (queueView.queueData != null) {
                        if (isBid) queue = queueView.queueData.bidQueues;
                        else queue = queueView.queueData.askQueues;
                    }
                    // An index at or beyond the chosen queue's size, or missing queue data, sends
                    // nothing.
                    if (queue != null && index < queue.size()) {
                        final Quote quote = queue.get(index);
                        final WorkspaceFragment host = queueView.hostFragment;
                        if (host != null)
                            ((ResultListener) host).onResult(quote);
                    }
                }
                break;
            }
        }
    }

    /**
     * Stores the arguments only. Nothing about the target is checked until a click runs the
     * matching branch.
     */
    public ClickHandler(int i, Object obj) {
        this.action = i;
        this.target = obj;
    }
}

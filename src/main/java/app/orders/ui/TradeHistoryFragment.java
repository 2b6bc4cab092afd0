/*
 * Shows a client's past orders for a date range in a one-section table, filtered by symbol,
 * buy/sell side and status, and builds refresh-order requests that it passes to openDialog.
 * onCreateView and onViewCreated bind the views, listeners and popup. onStart captures the client
 * id, applies any pending symbol, registers for Orders and CurrClientID changes and calls
 * onRefresh2, and onDestroyView undoes those registrations and drops the popup. Order-cache
 * notifications copy orders into historyOrders, rebuildVisibleOrders filters and sorts them into
 * visibleOrders on the UI thread, and the table delegate methods read visibleOrders to bind rows.
 * The overlay flag gates requests: onRefresh2 builds one only while no overlay is showing, and the
 * matching reply in onItemChosen hides the overlay again.
 */
package app.orders.ui;

import android.os.Looper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;

import android.support.v4.media.MiscUtils;
import android.support.v4.media.session.g_2;

import app.util.DateUtils;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.RequestFactory;
import app.api.ViewStyle;

import app.cache.BrokerDataCache;

import app.chartsettings.ViewUpdateTask;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiTaskRunnable;
import resources.ViewIds;

import app.dispatch.ListUpdateTask;

import app.g2ff.TaskRunnable;

import app.language.Language;

import app.model3.Security;
import app.model4.OrderComparator;
import app.model7.BaseRecord;
import app.model7.DateRangeQuery;


import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;

import app.trade3.Order;

import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui.actions.ClickDispatcher;

import app.ui2.AnchoredPopupDialog;
import app.ui2.ObserverRegistry;

import app.ui4.TextSelectCallback;

import app.widget.CalendarView;
import app.widget.DateChangeListener;

import app.workspace.WorkspaceFragment;

import app.recycler.RecyclerItem;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.model.OrderSide;
import app.types.OrderStatusFilter;
import app.types.SortOrder;
import app.types.Theme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

/**
 * Implements the listener interfaces itself: onViewCreated hands this instance to the table as
 * delegate, to the calendar as listener and to both selectors, so their callbacks land in the
 * methods below.
 */
public class TradeHistoryFragment extends WorkspaceFragment implements DateChangeListener, TextSelectCallback, TableViewDelegate {
    /**
     * Used both as the UiUpdateTask flag and as a state colour value in onTitleUpdate, where 0 is
     * a fully transparent Android colour int.
     */
    public static final int DEFAULT_FLAG = 0;
    public final HistoryViews controls = new HistoryViews();
    /**
     * Holds the later end of the range. It is sent as the query's endDate and shown in lblTo.
     * Being final, it is changed only in place through DateUtils.copyDate and addDays.
     */
    public final Date fromDate;
    /**
     * Holds the earlier end of the range, kept seven days before fromDate. It is sent as startDate
     * and shown in lblFrom.
     */
    public final Date toDate;
    public OrderStatusFilter statusFilter;
    public OrderSide buySellFilter;
    /**
     * Fixed at Descending in the constructor and passed to OrderComparator on every rebuild.
     */
    public final SortOrder sortOrder;
    /**
     * Selectable statuses in selector order; position i here matches label i from
     * refreshStatusLabels and index i in onSelectionChanged.
     */
    public final ArrayList statusFilters;
    public final ArrayList buySellFilters;
    /**
     * Full copy of the order codes from accountState, read back as Strings. Its own monitor guards
     * every read and write.
     */
    public final ArrayList historyOrders;
    /**
     * Filtered and sorted order codes that the table reads by row; rebuilt only on the UI thread.
     */
    public final ArrayList visibleOrders;
    /**
     * Null until onViewCreated creates it. It is kept when the view is recreated because it is
     * only built while null.
     */
    public CalendarView dateSelector;


    public TradeHistoryFragment() {
        this.buySellFilters = new ArrayList<>();
        this.statusFilters = new ArrayList<>();
        this.historyOrders = new ArrayList<>();
        this.visibleOrders = new ArrayList<>();
        this.sortOrder = SortOrder.Descending;
        this.buySellFilter = OrderSide.All;
        this.statusFilter = OrderStatusFilter.All;
        this.fromDate = DateUtils.now();
        this.toDate = DateUtils.now();
        this.dateSelector = null;
        // Starts from today for the region and steps back one day. On day D, fromDate becomes D−1
        // and toDate becomes D−1−7 = D−8.
        Date date = DateUtils.now();
        DateUtils.copyDate(date, DateUtils.today(this.appSettings.getRegionCode()), false);
        DateUtils.addDays(-1, date);
        DateUtils.copyDate(this.fromDate, date, false);
        DateUtils.copyDate(this.toDate, date, false);
        DateUtils.addDays(-7, this.toDate);
        this.mainType = FlowAction.HistOrderbook;
        // The order All, Buy, Sell fixes indexes 0, 1, 2, which onSelectionChanged and
        // refreshBuySellLabels both rely on.
        synchronized (this.buySellFilters) {
            if (this.buySellFilters.size() > 0) {
                this.buySellFilters.clear();
            }
            this.buySellFilters.add(OrderSide.All);
            this.buySellFilters.add(OrderSide.Buy);
            this.buySellFilters.add(OrderSide.Sell);
        }
        resetStatusFilters();
    }

    /**
     * Rebuilds the two-entry status list. Clearing first keeps repeated calls from adding
     * duplicates.
     */
    public final void resetStatusFilters() {
        synchronized (this.statusFilters) {
            if (this.statusFilters.size() > 0) {
                this.statusFilters.clear();
            }
            this.statusFilters.add(OrderStatusFilter.All);
            this.statusFilters.add(OrderStatusFilter.Completed);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Picks the popup-navigation layout or the standard one. It passes false for attaching, so
        // the inflated tree is only returned and the caller adds it.
        ViewGroup viewGroup2 = (ViewGroup) layoutInflater.inflate(sUsePopupNavigation ? LayoutRes.mx_equity_tradehistory_view_ctrl : LayoutRes.equity_tradehistory_view_ctrl, viewGroup, false);
        this.views.rootView = viewGroup2;
        this.controls.btnBack = (CustImageButton) viewGroup2.findViewById(ViewIds.btnBack);
        this.controls.btnSearch = (CustImageButton) viewGroup2.findViewById(ViewIds.btnSearch);
        TextView captionFrom = (TextView) viewGroup2.findViewById(ViewIds.lblCap_From);
        this.controls.lblFrom = (TextView) viewGroup2.findViewById(ViewIds.lblVal_From);
        TextView captionTo = (TextView) viewGroup2.findViewById(ViewIds.lblCap_To);
        this.controls.lblTo = (TextView) viewGroup2.findViewById(ViewIds.lblVal_To);
        this.controls.lblSymbol = (TextView) viewGroup2.findViewById(ViewIds.lbl_Symbol);
        this.controls.lblExchange = (TextView) viewGroup2.findViewById(ViewIds.lbl_Exchg);
        this.controls.lblName = (TextView) viewGroup2.findViewById(ViewIds.lbl_Name);
        TextView title = (TextView) viewGroup2.findViewById(ViewIds.lbl_Title);
        this.controls.lblLastQueryTime = (TextView) viewGroup2.findViewById(ViewIds.lblVal_LastQueryTime);
        this.controls.lblBuySell = (TextView) viewGroup2.findViewById(ViewIds.lblCap_BuySell);
        this.controls.lblStatus = (TextView) viewGroup2.findViewById(ViewIds.lblCap_Status);
        this.controls.lblSelectMenu = (TextView) viewGroup2.findViewById(ViewIds.lbl_SelectMenu);
        this.controls.lblSelectDate = (TextView) viewGroup2.findViewById(ViewIds.lbl_SelectDate);
        this.controls.btnReset = (Button) viewGroup2.findViewById(ViewIds.btnReset);
        this.controls.btnConfirm = (Button) viewGroup2.findViewById(ViewIds.btnConfirm);
        this.controls.statusSelect = (UCTextSelectView) viewGroup2.findViewById(ViewIds.viewStatusSelect);
        this.controls.buySellSelect = (UCTextSelectView) viewGroup2.findViewById(ViewIds.viewBuySellSelect);
        this.controls.panel = (RelativeLayout) viewGroup2.findViewById(ViewIds.viewPanel);
        // The filter menu's popup shows this panel.
        this.controls.overlayView = this.controls.panel;
        this.controls.dragRefresh = (SwipeRefreshLayout) viewGroup2.findViewById(ViewIds.viewDragRefresh);
        // The table and the swipe-refresh layout are wired together in onViewCreated.
        this.controls.tableView = (UITableView) viewGroup2.findViewById(ViewIds.viewTable);
        this.controls.btnSelectMenu = (RelativeLayout) viewGroup2.findViewById(ViewIds.btnSelectMenu);
        this.controls.btnSelectDate = (RelativeLayout) viewGroup2.findViewById(ViewIds.btnSelectDate);
        return viewGroup2;
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The panel is detached from the inflated layout because it is set as the popup's content
        // below. An Android view can have only one parent.
        if (this.controls.panel != null) {
            this.views.rootView.removeView(this.controls.panel);
        }
        if (this.controls.btnSelectMenu != null) {
            // Each button gets its own listener object carrying an action code and this fragment.
            // Every lookup may be null when the chosen layout lacks the view, hence the checks.
            this.controls.btnSelectMenu.setOnClickListener(new ActionClickListener(14, this));
        }
        if (this.controls.btnSelectDate != null) {
            this.controls.btnSelectDate.setOnClickListener(new ViewActionListener(26, this));
        }
        if (this.controls.btnReset != null) {
            this.controls.btnReset.setOnClickListener(new ClickDispatcher(20, this));
        }
        if (this.controls.btnConfirm != null) {
            this.controls.btnConfirm.setOnClickListener(new app.ui.tasks.ClickHandler(21, this));
        }
        if (this.controls.btnBack != null) {
            this.controls.btnBack.setOnClickListener(new app.ui.ClickHandler(24, this));
        }
        if (this.controls.btnSearch != null) {
            this.controls.btnSearch.setOnClickListener(new app.quote2.ClickHandler(24, this));
        }
        if (this.controls.tableView != null) {
            // From here on the table asks this fragment for sections, rows and bindings.
            this.controls.tableView.delegate = this;
            this.controls.tableView.setRefreshLayout(this.controls.dragRefresh);
        }
        // The calendar reports picked dates to onDateChanged through this listener.
        if (this.dateSelector == null) {
            this.dateSelector = new CalendarView(this.activity);
            this.dateSelector.listener = this;
        }
        // Built only while null. onDestroyView clears it, so a recreated view gets a popup
        // anchored to its new btnSelectMenu and panel.
        if (this.controls.popup == null) {
            this.controls.popup = new AnchoredPopupDialog(this.activity);
            this.controls.popup.setSize(0, 250);
            this.controls.popup.anchorTo(this.controls.btnSelectMenu, MarketUtils.getContentView(Boolean.FALSE));
            this.controls.popup.setContentView(this.controls.panel);
        }
        if (this.controls.statusSelect != null) {
            this.controls.statusSelect.style = 1;
            this.controls.statusSelect.theme = this;
        }
        if (this.controls.buySellSelect != null) {
            this.controls.buySellSelect.style = 1;
            this.controls.buySellSelect.theme = this;
        }
        // The corner value depends on the navigation mode and is applied to both bottom buttons.
        int settingIndex = MarketUtils.getSettingIndex(sUsePopupNavigation ? 100 : 5);
        if (this.controls.btnReset != null) {
            g_2.setCornerRadius(this.controls.btnReset, settingIndex);
        }
        if (this.controls.btnConfirm != null) {
            g_2.setCornerRadius(this.controls.btnConfirm, settingIndex);
        }
        // The option labels are posted before the filters are re-applied, so the selectors get
        // their texts and then the stored selections.
        refreshStatusLabels();
        refreshBuySellLabels();
        refreshDateLabels();
        setStatusFilter(this.statusFilter);
        setBuySellFilter(this.buySellFilter);
        // Starts from a null date before any reply arrives; onItemChosen later writes the reply's
        // timestamp here.
        String formatDate = DateUtils.isEmpty(null) ? "--" : PriceFormatter.formatDate(QuoteField.DateWithTimeNoSec, null);
        setTextLater(this.controls.lblLastQueryTime, formatDate);
    }

    @Override
    public final ThemedTextHolder createSectionHeader(UITableView uITableView, ViewGroup viewGroup) {
        // The header layout follows the same navigation-mode switch as the main layout.
        return new OrderHeaderHolder(LayoutInflater.from(viewGroup.getContext()).inflate(sUsePopupNavigation ? LayoutRes.mx_equity_tradehistory_header_ctrl : LayoutRes.equity_tradehistory_header_ctrl, viewGroup, false));
    }

    @Override
    public final void onSectionChanged(UITableView uITableView, int i) {
    }

    @Override
    public final int getSectionCount() {
        // All orders share one section, and its row count is visibleOrders.size().
        return 1;
    }

    @Override
    public final int getRowCountInSection(int i) {
        return this.visibleOrders.size();
    }

    @Override
    public final ThemedTextHolder createRow(UITableView uITableView, RecyclerItem recyclerItem) {
        ThemedTextHolder orderRowHolder = new OrderRowHolder(LayoutInflater.from(recyclerItem.getContext()).inflate(sUsePopupNavigation ? LayoutRes.mx_equity_tradehistory_row_ctrl : LayoutRes.equity_tradehistory_row_ctrl, recyclerItem, false));
        // Turns off the holder's animated flag on every row it creates.
        orderRowHolder.animated = false;
        return orderRowHolder;
    }

    @Override
    public final void bindRow(UITableView uITableView, ThemedTextHolder holder, int row) {
        // Only header holders are refreshed here (their titles and separator); order rows are
        // bound in bindRowRange.
        OrderHeaderHolder header = holder instanceof OrderHeaderHolder ? (OrderHeaderHolder) holder : null;
        if (header != null) {
            header.onAction(ThemedTextHolder.defaultStyle.language);
            header.onData(ThemedTextHolder.defaultStyle.theme);
        }
    }

    @Override
    public final void bindRowRange(UITableView uITableView, ThemedTextHolder holder, int position, int offset) {
        // The offset indexes visibleOrders. An offset past the end yields a null code instead of
        // an exception. A holder of another type is skipped.
        OrderRowHolder orderRowHolder = holder instanceof OrderRowHolder ? (OrderRowHolder) holder : null;
        String str = offset < this.visibleOrders.size() ? (String) this.visibleOrders.get(offset) : null;
        Order createOrder = this.accountState.getOrCreateOrder(str, true, false, false);
        if (orderRowHolder != null) {
            orderRowHolder.setOrder(createOrder);
        }
    }

    @Override
    public final void recycleRow(ThemedTextHolder holder) {
        // Clears the order from a recycled row holder so it no longer refers to the previous row's
        // order.
        OrderRowHolder orderRowHolder = holder instanceof OrderRowHolder ? (OrderRowHolder) holder : null;
        if (orderRowHolder != null) {
            orderRowHolder.setOrder(null);
        }
    }

    @Override
    public final void removeRow(ThemedTextHolder holder) {
    }

    @Override
    public final void onItemMoved(int i, int i1) {}

    @Override
    public final void onRangeChanged(UITableView uITableView, int i, int i1) {}

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Captures the current client id. Later requests and reply matching in onItemChosen both
        // use this value.
        pendingTitle = this.connectionState.currClientId;
        String str = null;
        // Applies a symbol that onExtraDataWithFlag stored without retry. Clearing defaultText
        // afterwards makes it apply only once.
        if (!g_2.n(defaultText)) {
            str = defaultText;
        }
        setSymbolFilter(str);
        defaultText = null;
        ColumnType columnType = ColumnType.Orders;
        BrokerDataCache cache = this.accountState;
        // Registers for order and client-id changes; onDestroyView removes both registrations.
        cache.register(this, columnType);
        this.connectionState.register(this, ColumnType.CurrClientID);
        // Loads the current orders through the same path a change notification takes, so the table
        // fills before any reply.
        refreshHistory(columnType, cache);
        // Requests fresh history for the captured client and current filters.
        onRefresh2();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A showing popup is dismissed before the listeners are removed and the reference is
        // cleared.
        dismissDialog();
        this.accountState.removeListener(this);
        this.connectionState.unregister(this, ColumnType.CurrClientID);
        if (this.controls.popup != null) {
            this.controls.popup = null;
        }
    }

    @Override
    public final void I1() {
        this.E = true;
    }

    @Override
    public final void refreshData() {}

    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType column) {
        super.onChanged(registry, column);
        // Only notifications from a BrokerDataCache rebuild the history; refreshHistory then
        // filters by column.
        if (registry instanceof BrokerDataCache) {
            refreshHistory(column, (BrokerDataCache) registry);
        }
    }

    @Override
    public final void onDataChanged(Language language) {
        // On a language change it rewrites every text that comes from string resources. The option
        // lists go back to the selectors through the posted tasks.
        updateTitle();
        if (this.controls.lblBuySell != null) {
            this.controls.lblBuySell.setText(MarketUtils.getStringRes(StringRes.LBL_BUYSELL_DIR));
        }
        if (this.controls.lblStatus != null) {
            this.controls.lblStatus.setText(MarketUtils.getStringRes(StringRes.LBL_STATUS));
        }
        refreshBuySellLabels();
        refreshStatusLabels();
        refreshSymbolLabels();
        MarketUtils.postToUi(new UiUpdateTask(DEFAULT_FLAG, this));
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        if (this.controls.btnReset != null) {
            // Recolours the controls for the new theme. The numeric states passed to setStateColor
            // are applied as given.
            g_2.setBorder(this.controls.btnReset, MarketUtils.getSettingIndex(1), MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF));
            g_2.setStateColor(this.controls.btnReset, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
        }
        if (this.controls.btnConfirm != null) {
            g_2.setStateColor(this.controls.btnConfirm, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BID_N), 1);
            g_2.setStateColor(this.controls.btnConfirm, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BID_D), 2);
            g_2.setStateColor(this.controls.btnConfirm, MarketUtils.getThemeColor(ColorKey.BGCOLOR_BID_D), 3);
        }
        if (this.controls.btnSelectMenu != null) {
            // State 1 of both select buttons gets colour 0, which is transparent.
            g_2.setStateColor(this.controls.btnSelectMenu, DEFAULT_FLAG, 1);
            g_2.setStateColor(this.controls.btnSelectMenu, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
        }
        if (this.controls.btnSelectDate != null) {
            g_2.setStateColor(this.controls.btnSelectDate, DEFAULT_FLAG, 1);
            g_2.setStateColor(this.controls.btnSelectDate, MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL_H), 2);
        }
        if (this.controls.lblBuySell != null) {
            this.controls.lblBuySell.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
        }
        if (this.controls.lblStatus != null) {
            this.controls.lblStatus.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB));
        }
        MarketUtils.postToUi(new UiUpdateTask(DEFAULT_FLAG, this));
    }

    @Override
    public final void onSelectionChanged(UCTextSelectView uCTextSelectView, int i) {
        if (uCTextSelectView == this.controls.statusSelect) {
            // Maps the selector index back to a filter. Index 2 on the buy/sell selector gives
            // Sell, and an index at or past the list size gives All.
            setStatusFilter(i < this.statusFilters.size() ? (OrderStatusFilter) this.statusFilters.get(i) : OrderStatusFilter.All);
        } else if (uCTextSelectView == this.controls.buySellSelect) {
            setBuySellFilter(i < this.buySellFilters.size() ? (OrderSide) this.buySellFilters.get(i) : OrderSide.All);
        }
    }

    @Override
    public final void onItemChosen(QuoteEvent quoteEvent) {
        // Every event delivered here must be an OutboundPushRequest; any other type throws
        // ClassCastException at this cast.
        OutboundPushRequest outboundPushRequest = (OutboundPushRequest) quoteEvent;
        // Only the reply to its history request (RefreshOrder) for the client captured in
        // pendingTitle ends the pending request and updates the last-query time.
        if (MarketUtils.equalsNonEmpty(outboundPushRequest.clientId, pendingTitle) && outboundPushRequest.messageType == app.message.AccountEnum.RefreshOrder) {
            Date date = outboundPushRequest.timestamp;
            String formatDate = (DateUtils.isEmpty(date) ? "--" : PriceFormatter.formatDate(QuoteField.DateWithTimeNoSec, date));
            setTextLater(this.controls.lblLastQueryTime, formatDate);
            // Hiding the overlay is what lets onRefresh2 send the next request.
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onDateChanged(CalendarView calendarView, Date date) {
        // The picked date becomes the later end and the earlier end is set seven days before it.
        // The list is then re-filtered, the labels redrawn and a new request built.
        postUpdate();
        DateUtils.copyDate(this.fromDate, date, false);
        DateUtils.copyDate(this.toDate, date, false);
        DateUtils.addDays(-7, this.toDate);
        rebuildVisibleOrders();
        refreshDateLabels();
        onRefresh2();
    }

    @Override
    public final void onStartSetup() {
    }

    @Override
    public final void onVisibilityChanged(boolean z) {
        if (this.controls.tableView != null) {
            this.controls.tableView.scrollEnabled = z;
        }
    }

    @Override
    public final void onVisibleChanged(boolean z) {
        if (this.controls.tableView != null) {
            this.controls.tableView.interactionEnabled = z;
        }
    }

    @Override
    public final void onExtraData(Object obj) {
        onExtraDataWithFlag(obj, false);
    }

    @Override
    public final void onExtraDataWithFlag(Object data, boolean retry) {
        // Non-String data is ignored.
        if (data instanceof String) {
            String str = (String) data;
            if (retry) {
                setSymbolFilter(str);
            } else {
                // Without retry the symbol waits in defaultText until onStart applies it.
                this.defaultText = str;
            }
        }
    }

    public final void setStatusFilter(OrderStatusFilter filter) {
        ArrayList statuses = this.statusFilters;
        int index = statuses.indexOf(filter);
        // An unlisted filter is replaced by MiscUtils.first on the list. The posted index is the lookup
        // result from before that replacement, so it is -1 in that case.
        if (index == -1) {
            filter = (OrderStatusFilter) MiscUtils.first(statuses);
        }
        this.statusFilter = filter;
        // The posted index is the list position. For example, Completed gives 1.
        MarketUtils.postToUi(new SelectedStateTask(this, index));
    }

    /**
     * Same fallback as setStatusFilter. Sell gives index 2. A side not in the list sets
     * buySellFilter to the first entry, which is All as built in the constructor, and posts -1.
     */
    public final void setBuySellFilter(OrderSide filter) {
        ArrayList filters = this.buySellFilters;
        int index = filters.indexOf(filter);
        if (index == -1) {
            filter = (OrderSide) MiscUtils.first(filters);
        }
        this.buySellFilter = filter;
        MarketUtils.postToUi(new SelectToggleTask(this, index, 0));
    }

    public final void setSymbolFilter(String symbol) {
        // Acts only when the symbol differs by MarketUtils.isSameSymbol. Null is stored as an
        // empty string, so later reads of pendingSubtitle never get null from here.
        if (!MarketUtils.isSameSymbol(this.pendingSubtitle, symbol)) {
            this.pendingSubtitle = symbol != null ? symbol : "";
            rebuildVisibleOrders();
            refreshSymbolLabels();
            onRefresh2();
        }
    }

    @Override
    public final void onRefresh2() {
        // While an overlay is showing, no second request is built. The overlay stays up until
        // onItemChosen sees the matching reply.
        if (!overlayVisible) {
            boolean visible = true;
            setOverlayVisible(true);
            // When g_2.n holds for the client id, no request is built and the overlay is hidden
            // again at once.
            if (g_2.n(pendingTitle)) {
                visible = false;
            } else {
                this.buySellFilter.ordinal();
                DateRangeQuery query = new DateRangeQuery();
                query.clientId = pendingTitle;
                query.keyword = MarketUtils.formatSymbol(pendingSubtitle, 2);
                query.count = this.connectionState.timeZoneOffset;
                // The later date fromDate goes in endDate and the earlier toDate in startDate.
                query.endDate = this.fromDate;
                query.startDate = this.toDate;
                openDialog(RequestFactory.buildRefreshOrderRequest(query), new BaseRecord(pendingTitle));
            }
            if (!visible) {
                setOverlayVisible(false);
            }
        }
    }

    @Override
    public final void setOverlayVisible(boolean visible) {
        super.setOverlayVisible(visible);
        // Besides the base behaviour, a ViewUpdateTask carrying the new state is posted to the UI
        // thread.
        MarketUtils.postToUi(new ViewUpdateTask(this, visible, 3));
    }

    public final void refreshHistory(ColumnType flag, BrokerDataCache cache) {
        // Reacts only to the column whose ordinal is 158, and only with a non-null cache. The
        // orders are always read from accountState.
        if (flag != ColumnType.None && cache != null && flag.ordinal() == 158) {
            synchronized (this.historyOrders) {
                this.historyOrders.clear();
                // Locks are taken in the order historyOrders, then the cache's list. The copy is
                // skipped when that list is empty, so an empty cache leaves historyOrders cleared.
                ArrayList orders = this.accountState.getOrders(false, false);
                synchronized (orders) {
                    if (orders.size() > 0) {
                        this.historyOrders.addAll(orders);
                    }
                }
            }
            rebuildVisibleOrders();
        }
    }

    public final void rebuildVisibleOrders() {
        // The table reads visibleOrders, so the list changes on the UI thread only.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MarketUtils.postToUi(this::rebuildVisibleOrders);
            return;
        }
        // The symbol and client are read once so the whole filter pass sees the same values.
        String symbol = this.pendingSubtitle;
        String client = this.pendingTitle;
        ArrayList filtered;
        synchronized (this.historyOrders) {
            filtered = MarketUtils.filterList(this.historyOrders, new OrderFilter(this, symbol, client));
        }
        synchronized (this.visibleOrders) {
            if (this.visibleOrders.size() > 0) {
                this.visibleOrders.clear();
            }
            // If filterList returns null, all of historyOrders is shown unfiltered.
            this.visibleOrders.addAll(filtered != null ? filtered : this.historyOrders);
        }
        SortOrder sort = this.sortOrder;
        ArrayList orders = this.visibleOrders;
        if (orders.size() > 0) {
            // Sorted with the fixed sort order; an empty list skips the sort.
            Collections.sort(orders, new OrderComparator(this, sort, 1));
        }
        // Posted only after the list is filled and sorted.
        MarketUtils.postToUi(new TaskRunnable(19, this));
    }

    public final void refreshSymbolLabels() {
        // The name falls back in three steps. It uses the all-stock label when g_2.n holds for the
        // symbol, else an order from visibleOrders picked by MiscUtils.first, else the symbol's security
        // record.
        String str = g_2.n(this.pendingSubtitle) ? MarketUtils.getStringRes(StringRes.LBL_ALL_STOCK) : "";
        String text = PriceFormatter.formatText(QuoteField.FormatSymbol, this.pendingSubtitle);
        Market2 market = MarketUtils.getMarketType(this.pendingSubtitle);
        if (g_2.n(str) && this.visibleOrders.size() > 0) {
            String code = (String) MiscUtils.first(this.visibleOrders);
            Order order = this.accountState.getOrCreateOrder(code, false, false, false);
            str = order != null ? order.longNames.getText(this.appSettings.language) : "";
        }
        if (g_2.n(str)) {
            Security security = this.connectionState.findSecurity(this.pendingSubtitle);
            if (security != null) {
                str = security.longName.getText(this.appSettings.language);
            }
        }
        // Texts are set through setTextLater, and the exchange label is styled by the symbol's
        // market type.
        setTextLater(this.controls.lblName, str);
        setTextLater(this.controls.lblSymbol, text);
        setTextStyled(this.controls.lblExchange, PriceFormatter.marketName(market, false), ViewStyle.Exchange, market);
    }

    public final void refreshStatusLabels() {
        // Builds one label per status in list order, so label positions stay aligned with
        // statusFilters indexes.
        ArrayList list = this.statusFilters;
        ArrayList states = new ArrayList();
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            OrderStatusFilter value = (OrderStatusFilter) iterator.next();
            boolean format = PriceFormatter.allowNaN;
            int key;
            switch (value.ordinal()) {
                case 0:
                    key = StringRes.LBL_ALL;
                    break;
                case 1:
                    key = StringRes.LBL_STATUS_PFILLED;
                    break;
                case 2:
                    key = StringRes.LBL_STATUS_QUEUED;
                    break;
                case 3:
                    key = StringRes.LBL_STATUS_COMPLETED;
                    break;
                case 4:
                    key = StringRes.LBL_STATUS_REJECTED;
                    break;
                case 5:
                    key = StringRes.LBL_STATUS_PROCESS;
                    break;
                case 6:
                    key = StringRes.LBL_STATUS_EXPIRED;
                    break;
                case 7:
                    key = StringRes.LBL_STATUS_PAPPROVAL;
                    break;
                case 8:
                    key = StringRes.LBL_STATUS_CANCELLED;
                    break;
                case 9:
                    key = StringRes.LBL_STATUS_NEW_ORDER;
                    break;
                default:
                    // An ordinal outside 0–9 gets the Integer.MIN_VALUE sentinel, which becomes an
                    // empty label. This keeps the list the same length as statusFilters.
                    key = -2147483648;
                    break;
            }
            states.add(key == Integer.MIN_VALUE ? "" : MarketUtils.getStringRes(key));
        }
        MarketUtils.postToUi(new ListUpdateTask(this, states, 8));
    }

    public final void refreshBuySellLabels() {
        ArrayList buySellFilters = this.buySellFilters;
        ArrayList labels = new ArrayList();
        Iterator iterator = buySellFilters.iterator();
        while (iterator.hasNext()) {
            // Labels follow buySellFilters order, giving the three entries All, Buy, Sell.
            labels.add(PriceFormatter.orderSideName((OrderSide) iterator.next(), false));
        }
        MarketUtils.postToUi(new UiTaskRunnable(this, labels, 2));
    }

    public final void refreshDateLabels() {
        // lblFrom shows toDate, the earlier end, and lblTo shows fromDate, the later end; an empty
        // date shows "--". With the constructor values on day D, lblFrom shows D−8 and lblTo shows
        // D−1.
        String to = DateUtils.isEmpty(this.toDate) ? "--" : PriceFormatter.formatDate(QuoteField.Date, this.toDate);
        String from = !DateUtils.isEmpty(this.fromDate) ? PriceFormatter.formatDate(QuoteField.Date, this.fromDate) : "--";
        setTextLater(this.controls.lblFrom, to);
        setTextLater(this.controls.lblTo, from);
    }

    public final void dismissDialog() {
        // Only a popup that exists and is showing is dismissed, so calling this twice is harmless.
        if (this.controls.popup != null && this.controls.popup.isShowing()) {
            this.controls.popup.dismiss();
        }
    }
}

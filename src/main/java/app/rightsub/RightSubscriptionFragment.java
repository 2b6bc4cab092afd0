/*
 * Shows a table of right-subscription entitlements for the current client and keeps it in step
 * with account data, quotes and taps. The client id lives in pendingTitle. setSuspended seeds it
 * from the connection state, registers for account and session changes, and loads any
 * subscriptions already held. onRefresh2 builds a QueryRightSub trade message for that client.
 * Account changes reach refreshFromData through onChanged; for column ordinal 855 it replaces
 * subscriptions, syncs the quote items and quoteCache, then calls refreshTable, which filters rows
 * by client, sorts them and posts rows and quotes to the adapter.
 */
package app.rightsub;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import app.api.MarketUtils;
import app.api.RequestFactory;

import app.caldalio.SortComparator;

import app.brokerlist.DispatchClickListener;

import app.cache.BrokerDataCache;
import app.cache.SessionState;

import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;

import app.dialog.ViewCallbackHolder;

import app.language.Language;

import app.model7.BaseRecord;
import app.model6.ModelBase;
import app.model6.SubTicketRecord;

import app.popover.Alignment;

import app.push.OutboundPushRequest;
import app.event.QuoteEvent;

import app.quote3.Quote2;

import app.message.AccountEnum;
import app.message.EnvelopeType;
import app.message.FieldKey;
import app.message.FieldReader;
import app.message.TradeMessage;
import app.message.RecordGroup;

import app.trade3.MarginClient;
import app.trade3.RightSubscription;

import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.SortOrder;
import app.types.Theme;

import app.ui2.ObserverRegistry;

import app.ui6.UiUpdateTask;

import app.util.DateUtils;

import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import stocksearch.DelayedUpdateTask;

import table.scroll.CellLayout;
import table.scroll.TableEventListener;

public class RightSubscriptionFragment extends WorkspaceFragment implements TableEventListener, BottomAreaListener {
    /**
     * Both layouts are static, so every instance of this fragment shares them, and the constructor
     * resets and refills them each time an instance is built.
     */
    public static final CellLayout defaultTableConfig;
    public static final CellLayout compactTableConfig;
    /**
     * Every subscription received for the client in pendingTitle. refreshFromData replaces the
     * contents while holding this list's lock and registers this fragment on each element;
     * resetFlags and the next refreshFromData remove those listeners.
     */
    public final ArrayList<RightSubscription> subscriptions;
    /**
     * Rows actually shown, rebuilt by filterSubscriptions and sorted by refreshTable. Row numbers
     * passed to onCellClick and onCellLongClick index into this list, which is why both check them
     * against its size.
     */
    public final ArrayList<RightSubscription> filteredSubscriptions;
    /**
     * Quote per symbol for the subscription stocks, filled in refreshFromData and trimmed in
     * removeCachedQuotes; refreshTable and removeCachedQuotes synchronize on the map itself.
     */
    public final HashMap<String, Quote2> quoteCache;
    public RightSubscriptionListAdapter adapter;
    public View footerView;
    /**
     * Holds the query icon button found in F1; P1 gives it its click listener and onTitleUpdate
     * its themed background.
     */
    public final ViewCallbackHolder buttonHolder;
    public TextView titleView;
    public TableBaseView tableView;
    /**
     * Client record looked up in onRefresh2; resetFlags unregisters from it only when it has been
     * set.
     */
    public MarginClient clientInfo;

    static {
        defaultTableConfig = new CellLayout();
        compactTableConfig = new CellLayout();
    }

    /**
     * Sets mainType and fills the two shared static layouts. Because they are static, each new
     * instance rewrites them with the same values instead of building its own.
     */
    public RightSubscriptionFragment() {
        this.buttonHolder = new ViewCallbackHolder(5);
        this.subscriptions = new ArrayList();
        this.filteredSubscriptions = new ArrayList();
        this.quoteCache = new HashMap();
        this.mainType = FlowAction.RightSubscription;
        // The eleven default columns. The arrays below line up by position with the column list,
        // so spans[4] of 0x87 belongs to Description and widths[3] of 12 to BtnExec. Adding or
        // moving a column means editing every array at the same index and updating columnCount.
        CellLayout config = RightSubscriptionFragment.defaultTableConfig;
        config.reset();
        config.columnCount = 11;
        config.spacing = 2;
        config.padding = 11;
        config.setSpans(new int[]{70, 70, 75, 40, 0x87, 50, 60, 80, 80, 75, 75});
        config.setBolds(new boolean[]{true, true, false, false, false, false, false, false, false, false, false});
        ColumnType[] columns = new ColumnType[11];
        columns[0] = ColumnType.DateFrom;
        columns[1] = ColumnType.DateTo;
        columns[2] = ColumnType.EntID;
        columns[3] = ColumnType.BtnExec;
        columns[4] = ColumnType.Description;
        columns[5] = ColumnType.Exchange;
        columns[6] = ColumnType.StockCode;
        columns[7] = ColumnType.Rate;
        columns[8] = ColumnType.Price;
        columns[9] = ColumnType.ExercisedQty;
        columns[10] = ColumnType.ExercisableQty;
        config.setAligns(columns);
        config.setWidths(new int[]{3, 3, 3, 12, 3, 3, 3, 3, 3, 3, 3});
        Object[] labels = new Object[11];
        labels[0] = StringRes.LBL_FROM;
        labels[1] = StringRes.LBL_TO;
        labels[2] = StringRes.LBL_ENTITLEMENT_ID_S;
        // The execute-button column has an empty header label.
        labels[3] = "";
        labels[4] = StringRes.LBL_DESCRIPTION;
        labels[5] = StringRes.LBL_MARKET;
        labels[6] = StringRes.LBL_STOCK;
        labels[7] = StringRes.LBL_SUB_RATE;
        labels[8] = StringRes.LBL_SUB_PRICE;
        labels[9] = StringRes.LBL_EXERCISED_QTY;
        labels[10] = StringRes.LBL_EXERCISABLE_QTY;
        config.setValues(labels);
        config.setGravities(new int[]{1, 1, 3, 1, 3, 3, 3, 5, 5, 5, 5});
        // The six-column set keeps the detail and execute buttons (width 12, empty labels) plus
        // entitlement id, stock, rate and exercisable quantity. It drops the dates, description,
        // market, price and exercised quantity.
        CellLayout compactConfig = RightSubscriptionFragment.compactTableConfig;
        compactConfig.reset();
        compactConfig.columnCount = 6;
        compactConfig.spacing = 2;
        compactConfig.padding = 6;
        compactConfig.setSpans(new int[]{35, 75, 35, 50, 80, 85});
        compactConfig.setBolds(new boolean[]{false, false, false, false, false, false});
        ColumnType[] compactColumns = new ColumnType[6];
        compactColumns[0] = ColumnType.BtnDetail;
        compactColumns[1] = ColumnType.EntID;
        compactColumns[2] = ColumnType.BtnExec;
        compactColumns[3] = ColumnType.StockCode;
        compactColumns[4] = ColumnType.Rate;
        compactColumns[5] = ColumnType.ExercisableQty;
        compactConfig.setAligns(compactColumns);
        compactConfig.setWidths(new int[]{12, 3, 12, 3, 3, 3});
        Object[] compactLabels = new Object[6];
        compactLabels[0] = "";
        compactLabels[1] = StringRes.LBL_ENTITLEMENT_ID_S;
        compactLabels[2] = "";
        compactLabels[3] = StringRes.LBL_STOCK;
        compactLabels[4] = StringRes.LBL_SUB_RATE;
        compactLabels[5] = StringRes.LBL_EXERCISABLE_QTY;
        compactConfig.setValues(compactLabels);
        compactConfig.setGravities(new int[]{1, 3, 1, 3, 3, 3});
    }

    /**
     * On a language change, refreshes the title text and forwards the language to the table.
     * tableView is null until F1 has inflated it.
     */
    @Override
    public final void onDataChanged(Language language) {
        TableBaseView table = null;
        this.updateTitle();
        this.setTextRes(this.titleView, StringRes.TT_RIGHT_SUBSCRIPTION);
        if(this.tableView != null) {
            table = this.tableView;
        }

        if(table != null) {
            this.tableView.onLanguageChanged(language);
        }
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
    }

    /**
     * Inflates the view, wires the query button, title and table, and when the table exists
     * creates the adapter over its list view.
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(LayoutRes.rightsubscription_view_ctrl, group, false);
        ImageButton button = (ImageButton)view.findViewById(ViewIds.btn_Query_Icon);
        this.buttonHolder.target = button;
        this.titleView = (TextView)view.findViewById(ViewIds.tv_Title);
        this.tableView = (TableBaseView)view.findViewById(ViewIds.view_TableContent);
        if(this.tableView != null) {
            this.tableView.nestedFragment = this;
            this.adapter = new RightSubscriptionListAdapter(this.activity, (CustListView)this.tableView.viewHolder.listView);
            // Display modes with ordinals 5, 6 and 8 use the compact column set.
            int ordinal = this.displayMode.ordinal();
            this.adapter.setCellLayout(ordinal != 5 && ordinal != 6 && ordinal != 8 ? RightSubscriptionFragment.defaultTableConfig : RightSubscriptionFragment.compactTableConfig);
            this.tableView.setAdapter(this.adapter);
            this.tableView.setHeaderEnabled(true);
            // Inflated with attachToRoot false, so it is not added here. P1 attaches it only when
            // the table has no footer yet, so repeated P1 calls add it once.
            this.footerView = inflater.inflate(LayoutRes.ws_snap_footer, this.tableView, false);
        }

        return view;
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    /**
     * Detaches the adapter from the table, if present, then sets E as G1 does.
     */
    @Override
    public final void I1() {
        TableBaseView table = null;
        if(this.tableView != null) {
            table = this.tableView;
        }

        if(table != null) {
            this.tableView.setAdapter(null);
        }

        this.E = true;
    }

    @Override
    public final void onLoadMore() {
    }

    /**
     * Rebuilds filteredSubscriptions from subscriptions. Nothing is added when subscriptions is
     * empty or when g_2.n(pendingTitle) is true. A row is kept only if its key is non-null, g_2.n
     * is false for key.left, key.right and major, and major equals pendingTitle. With pendingTitle
     * "C1", rows whose major is "C1" stay and "C2" rows drop. Order follows subscriptions.
     */
    public final void filterSubscriptions() {
        this.filteredSubscriptions.clear();
        if(this.subscriptions.size() > 0 && !g_2.n(this.pendingTitle)) {
            Iterator<RightSubscription> iterator = this.subscriptions.iterator();
            while(true) {
                if(!iterator.hasNext()) {
                    return;
                }

                RightSubscription position = iterator.next();
                boolean hasKey = position.key != null && !g_2.n(position.key.left) && !g_2.n(position.key.right) ? true : false;
                if(hasKey && !g_2.n(position.major) && position.major.equals(this.pendingTitle)) {
                    this.filteredSubscriptions.add(position);
                }
            }
        }
    }

    /**
     * Acts only on a row inside filteredSubscriptions and a column other than None.
     * Integer.MIN_VALUE and out-of-range rows are ignored. The branch is chosen by the column's
     * enum ordinal.
     */
    @Override
    public final void onCellClick(View view, int row, ColumnType column) {
        if(row != -2147483648) {
            if(row >= 0 && row < this.filteredSubscriptions.size() && column != ColumnType.None) {
                RightSubscription position = this.filteredSubscriptions.get(row);
                if(position != null) {
                    switch(column.ordinal()) {
                        // Ordinal 567 opens a details fragment in a 400 by 500 popover anchored to
                        // the tapped cell, but only when appSettings.deviceType is 3. On other
                        // device types the tap does nothing.
                        case 567: {
                            if(this.appSettings.deviceType == 3) {
                                RightSubscriptionDetailsFragment details = (RightSubscriptionDetailsFragment)this.host.fragmentFactory.create(FlowAction.RightSubscriptionDetails, AccountType.None, false);
                                details.displayMode = DisplayMode.Popover;
                                details.onExtraData(position);
                                this.showPopoverAt(400, 500, view, details, Alignment.Left);
                            }

                            break;
                        }
                        // Ordinal 858 wraps the row in a SubTicketRecord and sends a
                        // RightSubTicket action from the tapped view.
                        case 858: {
                            SubTicketRecord ticket = new SubTicketRecord();
                            ticket.position = position;
                            this.sendAction(view, FlowAction.RightSubTicket, null, null, ticket);
                        }
                    }
                }
            }

            return;
        }
    }

    /**
     * Stores the header's sort choice on the table, where refreshTable reads it. A SortOrder.None
     * choice also clears the column, so a stale column is never kept beside an unsorted order.
     */
    @Override
    public final void onCellChanged(ColumnType column, SortOrder order) {
        if(this.tableView == null) {
            return;
        }

        ColumnType sortColumn = order == SortOrder.None ? ColumnType.None : column;
        this.tableView.sortColumn = sortColumn;
        this.tableView.sortOrder = order;
    }

    /**
     * A long press opens a quote for the row's stock. Device type 3 notifies navigation in place;
     * other devices navigate to the QuoteL1 screen. Invalid rows do nothing.
     */
    @Override
    public final void onCellLongClick(View view, int column, int row) {
        if(row != -2147483648) {
            if(row >= 0 && row < this.filteredSubscriptions.size()) {
                RightSubscription position = this.filteredSubscriptions.get(row);
                // The symbol is the pressed row's stock.
                String symbol = position != null ? position.stockCode : null;
                if(position != null) {
                    if(this.appSettings.deviceType == 3) {
                        this.notifyNavigation(new ModelBase(FlowAction.Quote, symbol));
                    }
                    else {
                        this.navigateTo(ScreenType.QuoteL1, new ModelBase(FlowAction.Quote, symbol));
                    }
                }
            }

            return;
        }
    }

    @Override
    public final void onMessage(ScreenType screen, ModelBase model) {
    }

    @Override
    public final void onTradeStart() {
        this.postUpdate();
    }

    /**
     * Undoes the registrations made in setSuspended, onRefresh2 and refreshFromData.
     */
    @Override
    public final void resetFlags(boolean clear) {
        super.resetFlags(clear);
        this.accountState.unregister(this, ColumnType.RightSubscription);
        this.connectionState.unregister(this, ColumnType.CurrClientID);
        if(this.clientInfo != null) {
            this.clientInfo.unregister(this, ColumnType.IsAllowRightSub);
        }

        Iterator<RightSubscription> iterator = this.subscriptions.iterator();
        while(iterator.hasNext()) {
            iterator.next().removeListener(this);
        }

        // Items are dropped when the network is not ready or when a full clear is asked for. They
        // are first sent to target with 5, then cleared, and the adapter is posted two empty lists
        // so the table empties too.
        if(!this.isNetworkReady() || clear) {
            if(this.hasItems()) {
                this.sendItemsToTarget(this.getItemsCopy(), 5);
                this.clearItems();
                if(this.adapter != null) {
                    MarketUtils.postToActivity(new UiUpdateTask(this.adapter, new ArrayList(), new ArrayList(), 8), this.adapter.activity);
                }
            }

            // Only a full clear forgets the client id and clears updateTime.
            if(clear) {
                this.pendingTitle = "";
                DateUtils.clear(this.updateTime);
            }
        }

        if(this.tableView != null) {
            this.tableView.reset();
        }
    }

    /**
     * Refilters and sorts the rows, copies the table's sort state into the adapter and picks the
     * layout for the display mode. It then pairs each held item symbol with a quote and posts rows
     * and quotes together in one UiUpdateTask.
     */
    public final void refreshTable() {
        this.filterSubscriptions();
        if(this.tableView != null) {
            ColumnType sortColumn = this.tableView.sortColumn;
            SortOrder sortOrder = this.tableView.sortOrder;
            if(sortOrder != SortOrder.None) {
                // Sorting uses the column and order that onCellChanged stored on the table. An
                // unsorted table keeps the order of subscriptions.
                Collections.sort(this.filteredSubscriptions, new SortComparator(this, sortColumn, sortOrder, 2));
            }
            else {
                this.filterSubscriptions();
            }
        }

        if(this.adapter != null) {
            if(this.tableView != null) {
                ColumnType sortColumn = this.tableView.sortColumn;
                this.adapter.sortOrder = this.tableView.sortOrder;
                this.adapter.sortColumn = sortColumn;
            }

            int ordinal = this.displayMode.ordinal();
            this.adapter.setCellLayout(ordinal != 5 && ordinal != 6 && ordinal != 8 ? RightSubscriptionFragment.defaultTableConfig : RightSubscriptionFragment.compactTableConfig);
            RightSubscriptionListAdapter listAdapter = this.adapter;
            ArrayList<RightSubscription> rows = this.filteredSubscriptions;
            ArrayList items = this.getItemsCopy();
            ArrayList quotes = new ArrayList();
            synchronized(items) {
                if(items.size() > 0) {
                    // Quotes are added in the order of the items, so quotes.get(i) belongs to the
                    // i-th symbol.
                    for(String symbol : (ArrayList<String>)items) {
                        Quote2 quote;
                        synchronized(this.quoteCache) {
                            // This is a linear scan of the cached quotes by their code, not a
                            // lookup by key, done under the cache lock. MarketUtils.equalsNonEmpty
                            // decides the match. When nothing matches, the do-while leaves quote
                            // null.
                            Iterator<Quote2> iterator = this.quoteCache.values().iterator();
                            do {
                                if(!iterator.hasNext()) {
                                    quote = null;
                                    break;
                                }

                                quote = iterator.next();
                            } while(!MarketUtils.equalsNonEmpty(quote.code, symbol));
                        }

                        // A missing quote is made fresh when the network is ready, otherwise taken
                        // from priceCache.
                        if(quote == null) {
                            if(this.isNetworkReady()) {
                                quote = new Quote2(symbol);
                            }
                            else {
                                quote = this.priceCache.getOrCreateDetail(symbol, true);
                            }
                        }

                        quotes.add(quote);
                    }
                }
            }

            ArrayList visibleRows = rows == null ? new ArrayList() : rows;
            MarketUtils.postToActivity(new UiUpdateTask(listAdapter, visibleRows, quotes, 8), listAdapter.activity);
        }
    }

    /**
     * Gives the query button a DispatchClickListener with code 4 and attaches the footer that F1
     * inflated.
     */
    @Override
    public final void P1(View view, Bundle bundle) {
        super.P1(view, bundle);
        Object target = this.buttonHolder.target;
        if((ImageButton)target != null) {
            ((ImageButton)target).setOnClickListener(new DispatchClickListener(this, 4));
        }

        if(this.tableView != null) {
            if(this.tableView.getFooterViewsCount() == 0) {
                this.tableView.addFooter(this.footerView);
            }
        }
    }

    /**
     * Marks isSuspended, reloads the table and posts a DelayedUpdateTask with the footer height
     * for the display mode. It then takes the client id, registers for account and session
     * changes, loads any subscriptions already held, and shows the busy state unless the overlay
     * is up.
     */
    @Override
    public final void setSuspended() {
        this.isSuspended = true;
        if(this.tableView != null) {
            this.tableView.reload(true);
        }

        MarketUtils.postToActivity(new DelayedUpdateTask(MarketUtils.getFooterHeight(this.displayMode), 7, this), this.activity);
        // The client id must be set before refreshFromData, which looks subscriptions up by
        // pendingTitle.
        this.pendingTitle = this.connectionState.currClientId;
        this.accountState.register(this, ColumnType.RightSubscription);
        this.connectionState.register(this, ColumnType.CurrClientID);
        this.refreshFromData(ColumnType.RightSubscription, this.accountState, true);
        if(!this.overlayVisible) {
            this.setBusy(true);
        }
    }

    /**
     * Only column ordinal 855 is handled. A null cache or ColumnType.None returns without change.
     */
    public final void refreshFromData(ColumnType column, BrokerDataCache data, boolean notify) {
        if(data != null && column != ColumnType.None) {
            if(column.ordinal() == 855) {
                ArrayList list = data.getRightSubscriptionsFor(this.pendingTitle);
                if(list == null) {
                    list = null;
                }

                // A null lookup becomes an empty list, so the table then shows no rows.
                if(list == null) {
                    list = new ArrayList();
                }

                // Under the list lock, old rows lose this fragment as listener before the list is
                // replaced. Each new row registers it for IsValid, and those changes come back
                // through onChanged to refreshTable.
                synchronized(this.subscriptions) {
                    Iterator<RightSubscription> current = this.subscriptions.iterator();
                    while(current.hasNext()) {
                        current.next().removeListener(this);
                    }

                    this.subscriptions.clear();
                    Iterator incoming = list.iterator();
                    while(incoming.hasNext()) {
                        RightSubscription position = (RightSubscription)incoming.next();
                        this.subscriptions.add(position);
                        position.register(this, ColumnType.IsValid);
                    }
                }

                // The client's stock names are split by filterNewItems and filterMatchingItems.
                // Matching ones are taken out of items and quoteCache and sent to target with 5.
                // New ones are added as items, get a quote in quoteCache, and go out through
                // sendItems with 5.
                ArrayList names = this.accountState.getRightSubscriptionNames(this.pendingTitle);
                ArrayList newItems = this.filterNewItems(names);
                ArrayList matchingItems = this.filterMatchingItems(names);
                this.removeCachedQuotes(matchingItems);
                if(newItems.size() != 0) {
                    this.addItems(newItems, false);
                    for(String symbol : (ArrayList<String>)newItems) {
                        // Fresh Quote2 when the network is ready, otherwise the priceCache entry,
                        // the same choice refreshTable makes.
                        Quote2 quote = this.isNetworkReady() ? new Quote2(symbol) : this.priceCache.getOrCreateDetail(symbol, true);
                        this.quoteCache.put(symbol, quote);
                    }
                }

                this.sendItemsToTarget(matchingItems, 5);
                this.sendItems(newItems, 5);
                this.refreshTable();
            }

            return;
        }
    }

    /**
     * An empty list returns without touching items. Otherwise the symbols are removed from items
     * and from quoteCache; keys that map to null stay in the map.
     */
    public final void removeCachedQuotes(ArrayList symbols) {
        if(symbols.size() == 0) {
            return;
        }

        this.removeItems(symbols);
        synchronized(this.quoteCache) {
            for(String symbol : (ArrayList<String>)symbols) {
                if(this.quoteCache.containsKey(symbol) && this.quoteCache.get(symbol) != null) {
                    this.quoteCache.remove(symbol);
                }
            }

            return;
        }
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment fragment) {
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onInfoChanged(FlowAction action, AccountType accountType, String text) {
    }

    /**
     * Dispatches by source type. Cache updates go to refreshFromData, a session change with column
     * ordinal 8 swaps the client id, and a row's IsValid change redraws the table.
     */
    @Override
    public final void onChanged(ObserverRegistry source, ColumnType column) {
        super.onChanged(source, column);
        if((source instanceof BrokerDataCache)) {
            this.refreshFromData(column, BrokerDataCache.class.cast(source), true);
        }
        else if((source instanceof SessionState)) {
            if(column.ordinal() == 8) {
                String previousClientId = this.pendingTitle;
                this.pendingTitle = SessionState.class.cast(source).currClientId;
                // The busy state is shown only for a real switch from a known client id, and not
                // while the overlay is visible. Going from null to "C1" sets the id but shows no
                // busy state.
                if(previousClientId != null && !previousClientId.equals(this.pendingTitle) && !this.overlayVisible) {
                    this.setBusy(true);
                }
            }
        }
        else if((source instanceof RightSubscription)) {
            if(column == ColumnType.IsValid) {
                this.refreshTable();
            }
        }
        else if((source instanceof MarginClient)) {
            MarginClient client = MarginClient.class.cast(source);
            if(column == ColumnType.None) {
                return;
            }
        }
    }

    /**
     * Treats the event as an OutboundPushRequest. When g_2.n is false for both request.clientId
     * and pendingTitle, message type ordinals 47 and 48 hide the overlay that onRefresh2 showed. A
     * successful one also stores its timestamp via setDate.
     */
    @Override
    public final void onItemChosen(QuoteEvent event) {
        OutboundPushRequest request = OutboundPushRequest.class.cast(event);
        if(!g_2.n(request.clientId) && !g_2.n(this.pendingTitle)) {
            int ordinal = request.messageType.ordinal();
            if(ordinal == 47 || ordinal == 48) {
                if(request.success) {
                    this.setDate(request.timestamp);
                }

                this.setOverlayVisible(false);
            }
        }
    }

    /**
     * Registers on the client's MarginClient for IsAllowRightSub and shows the overlay. It then
     * builds a QueryRightSub TradeMessage holding one record group with CLIENT_ID set to
     * pendingTitle, and passes it to openDialog with a BaseRecord for the client.
     */
    @Override
    public final void onRefresh2() {
        boolean sent = true;
        if(!g_2.n(this.pendingTitle)) {
            this.clientInfo = this.accountState.getOrCreateClient(this.pendingTitle, false);
            if(this.clientInfo != null) {
                this.clientInfo.register(this, ColumnType.IsAllowRightSub);
            }
        }

        this.setOverlayVisible(true);
        if(!g_2.n(this.pendingTitle)) {
            String clientId = this.pendingTitle;
            boolean legacyMode = RequestFactory.legacyMode;
            TradeMessage message;
            if(g_2.n(clientId)) {
                message = null;
            }
            else {
                FieldReader fields = new FieldReader();
                fields.putString(FieldKey.CLIENT_ID, clientId);
                RecordGroup group = new RecordGroup(EnvelopeType.DEFAULT);
                group.addRecord(fields, false);
                message = new TradeMessage(AccountEnum.QueryRightSub);
                message.addGroup(group);
            }

            if(message != null) {
                BaseRecord record = new BaseRecord(this.pendingTitle);
                this.openDialog(message, record);
            }
            else {
                sent = false;
            }
        }
        else {
            sent = false;
        }

        // When no message was built, the overlay is hidden again at once, since otherwise only
        // onItemChosen hides it.
        if(!sent) {
            this.setOverlayVisible(false);
        }
    }

    @Override
    public final void onRefresh() {
    }

    /**
     * Once the table has been measured, passes its width and height to the adapter and then
     * relayouts the table.
     */
    @Override
    public final void onReady() {
        if(this.tableView != null) {
            if(this.adapter != null) {
                int width = this.tableView.getMeasuredWidth();
                int height = this.tableView.getMeasuredHeight();
                this.adapter.setTableSize(width, height);
                this.tableView.relayout();
            }
        }
    }

    /**
     * Reapplies theme colors to the title, the table and the query button's background.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        this.setTextColorRes(this.titleView, ColorKey.FGCOLOR_TEXT_TITLE);
        if(this.tableView != null) {
            this.tableView.onThemeChanged(theme);
        }

        Object target = this.buttonHolder.target;
        if((ImageButton)target != null) {
            ((ImageButton)target).setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.DRAW_BTN_UDRLY));
        }
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void L1() {
        super.L1();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    @Override
    public final void onTimeTick(Date date, boolean force) {
    }

    /** The snapshot footer pads the list only while the list shows rows. */
    public final boolean shouldShowFooter() {
        return this.filteredSubscriptions.size() > 0;
    }
}

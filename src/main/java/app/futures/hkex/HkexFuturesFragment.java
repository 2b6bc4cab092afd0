/*
 * Shows the futures contracts for one underlying in a single-section table, with an anchored popup
 * list for choosing the contract. onAfterStop reads a ticker's limits as a settle day and mode,
 * keeps the matching trade configs, sorts their keys into contractCodes for the popup list, and
 * selects a contract. setSelectedContract copies that contract's holdings into contracts, and
 * resortRows and sortRows rebuild rows, which every table delegate method reads by index. Each
 * list is locked on itself while it is rebuilt. submitOrders sends cancel and subscribe price
 * requests only while connected.
 */
package app.futures.hkex;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.ChangeActions;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.api.MarketUtils;
import app.order.OrderRequest;
import app.request.Request;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.dispatch.FieldUpdateTask;
import app.dispatch.ListUpdateTask;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.SortOrder;
import app.types.Theme;
import app.futures.widget.ContractListView;
import app.futures.widget.ContractSelectionListener;
import app.language.Language;
import app.model4.Holding;
import app.model4.QuadKey;
import app.model4.Ticker;
import app.model4.TradeCfg;
import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.quote3.Quote2;
import app.recycler.RecyclerItem;
import app.table2.StateListener;
import app.table2.TableViewDelegate;
import app.table2.ThemedTextHolder;
import app.ui.ViewActionListener;
import app.ui2.AnchoredPopupDialog;
import app.ui2.EditViews;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import ui.compat.InstanceFilter;

public class HkexFuturesFragment extends WorkspaceFragment
        implements TableViewDelegate, StateListener, ContractSelectionListener {

    public static final int UNUSED_FLAG = 0;

    /**
     * Holds the views: labelView is the ContractListView, callback the AnchoredPopupDialog,
     * buttonView the choice container, textView the table and rootView the choice label.
     * onCreateView and onViewCreated fill them, and onDestroyView drops the list and the popup.
     */
    public final EditViews controller = new EditViews((ChangeActions) null);
    /**
     * Display rows that the table reads by index; resortRows rebuilds them from contracts.
     */
    public final ArrayList rows = new ArrayList();
    /**
     * Keys of the filtered, sorted trade configs; the first key is the default selection.
     */
    public final ArrayList contractCodes = new ArrayList();
    public final ArrayList contracts = new ArrayList();
    /**
     * Handed to the row holders as their detail or display column; onStateChange replaces it.
     */
    public ColumnType sortColumn = ColumnType.PctChg;
    /**
     * 12 and 1 are the fallbacks when no ticker is found; a trade config must match both settleDay
     * and settleMode to be listed.
     */
    public short settleDay = 12;
    public short settleMode = 1;

    public HkexFuturesFragment() {
        super();
        this.mainType = FlowAction.Futures;
    }

    /**
     * Kept across onAfterStop calls, so a restart reapplies the same contract instead of jumping
     * back to the first one.
     */
    public TradeCfg selectedContract = null;

    @Override
    public void onDataChanged(Language value) {
        // Casts labelView without a null check, so this relies on onViewCreated having created the
        // list view.
        updateTitle();
        ((ContractListView) this.controller.labelView).refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view references are released; onViewCreated recreates them because it builds
        // each one only when it is null.
        if (this.controller.labelView != null)
            this.controller.labelView = null;

        if (this.controller.callback != null) {
            // The popup is dismissed if it is showing before its reference is dropped.
            if (((AnchoredPopupDialog) this.controller.callback).isShowing())
                ((AnchoredPopupDialog) this.controller.callback).dismiss();
            this.controller.callback = null;
        }

    }

    @Override
    public void onAfterStop() {
        TradeCfg order = null;
        String code = null;
        String exchange = null;
        // only this market type has an HKEX futures ticker
        if (this.subType.ordinal() == 24) {
            exchange = "HK";
            code = "HKEX";
        }

        Ticker futuresTicker = this.connectionState.findTicker(exchange, code, false);
        // A ticker with lowLimit 15 and highLimit 2 gives settleDay 15 and settleMode 2; with no
        // ticker both reset to 12 and 1.
        this.settleDay = futuresTicker != null ? futuresTicker.lowLimit : (short) 12;
        this.settleMode = futuresTicker != null ? futuresTicker.highLimit : (short) 1;

        synchronized (this.contractCodes) {
            if (this.contractCodes.size() > 0)
                this.contractCodes.clear();

            ArrayList tempList = new ArrayList();
            Iterator iterator = this.connectionState.tradeCfgs.iterator();

            TradeCfg currentOrder = null;
            while (iterator.hasNext()) {
                currentOrder = (TradeCfg) iterator.next();
                // Keeps only configs that pass the g_2.n check on their name, hold at least one
                // holding, and match both settle values; a config whose settleDay differs by one
                // is dropped.
                if (!g_2.n(currentOrder.name)
                        && currentOrder.holdings.size() > 0
                        && currentOrder.settleMode == this.settleMode
                        && currentOrder.settleDay == this.settleDay)
                    tempList.add(currentOrder);
            }

            Collections.sort(tempList, new ValueComparator());
            ArrayList sortedList = new ArrayList();
            sortedList.addAll(tempList);

            // The update clause adds order.key only after the body has assigned order, so configs
            // A then B yield A.key then B.key, in sorted order.
            for (Iterator onReady = sortedList.iterator(); onReady
                    .hasNext(); this.contractCodes.add(order.key))
                order = (TradeCfg) onReady.next();

        }

        // Skipped before onViewCreated has created the list view.
        if (this.controller.labelView != null)
            ((ContractListView) this.controller.labelView).setContracts(this.contractCodes);

        // pendingTitle later names the BaseRecord sent with each request in submitOrders.
        if (g_2.n(this.pendingTitle)) {
            this.pendingTitle = this.connectionState.lastFuturesSymbol;
        }

        // With no selection, the first code is looked up; an existing selection is reapplied so
        // its rows are rebuilt; with no codes, passing null empties the lists.
        if (this.selectedContract == null && this.contractCodes.size() > 0) {
            TradeCfg selectedOrder = this.connectionState
                    .findTradeCfg((QuadKey) this.contractCodes.get(0), false);
            this.setSelectedContract(selectedOrder);
        } else if (this.selectedContract != null) {
            this.setSelectedContract(this.selectedContract);
        } else {
            this.setSelectedContract(null);
        }
    }

    public void setSelectedContract(TradeCfg order) {
        ArrayList inputList = new ArrayList();
        String title;

        // Cleared first, so a null order leaves no selection.
        if (this.selectedContract != null)
            this.selectedContract = null;

        if (order != null) {
            this.selectedContract = order;
            Iterator holding = order.holdings.iterator();

            while (holding.hasNext()) {
                Holding titleRunnable = (Holding) holding.next();
                // Symbols are taken once each, and primary holdings are skipped: X, X and a
                // primary Y give [X].
                if (!g_2.n(titleRunnable.symbol)
                        && (!inputList.contains(titleRunnable.symbol))
                        && !titleRunnable.primary)
                    inputList.add(titleRunnable.symbol);
            }
        }

        if (this.selectedContract != null) {
            title = this.selectedContract.name;
            // The title is posted only when a contract is set; otherwise the previous title stays.
            MarketUtils.postToUi(new FieldUpdateTask(this, title, 5));
        }

        // This also runs with an empty list when order is null, so the background task always gets
        // the current symbol set.
        MarketUtils.runInBackground(new ListUpdateTask(this, inputList, 7));

        synchronized (this.contracts) {
            this.contracts.clear();

            if (this.selectedContract != null && this.selectedContract.holdings.size() > 0)
                this.contracts.addAll(this.selectedContract.holdings);

        }

        // rows must be rebuilt from the new contracts before they are sorted.
        this.resortRows();
        this.sortRows(ColumnType.LastTradeDate, SortOrder.Ascending);

        MarketUtils.postToUi(new UiActionTask(11, this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Clicks on the choice container go to a ViewActionListener bound to this fragment.
        if (this.controller.buttonView != null)
            ((RelativeLayout) this.controller.buttonView)
                    .setOnClickListener(new ViewActionListener(15, this));

        if (this.controller.labelView == null) {
            this.controller.labelView = new ContractListView(this.activity);
            ((ContractListView) this.controller.labelView).listener = this;
        }

        // The popup starts with a height of 310, anchored to the choice container, and shows the
        // contract list; onReady later resizes it to the measured root.
        if (this.controller.callback == null) {
            this.controller.callback = new AnchoredPopupDialog(this.activity);
            ((AnchoredPopupDialog) this.controller.callback).setSize(0, 310);
            ((AnchoredPopupDialog) this.controller.callback).anchorView = (RelativeLayout) this.controller.buttonView;
            ((AnchoredPopupDialog) this.controller.callback).placement = 2;
            ((AnchoredPopupDialog) this.controller.callback).setContentView((ContractListView) this.controller.labelView);
        }

        if (this.controller.textView != null)
            ((UITableView) this.controller.textView).delegate = this;

        // Reposts the title after the view is recreated, because setSelectedContract may have run
        // while no view existed.
        if (this.selectedContract != null) {
            String title = this.selectedContract.name;
            MarketUtils.postToUi(new FieldUpdateTask(this, title, 5));
        }

    }

    /**
     * Copies contracts through InstanceFilter under the contracts lock, falling back to a full
     * copy when filterList returns null, then swaps rows under the rows lock. The two locks are
     * never held together.
     */
    public void resortRows() {
        ArrayList filtered = null;

        synchronized (this.contracts) {
            filtered = MarketUtils.filterList(this.contracts, new InstanceFilter());
            if (filtered == null)
                filtered = new ArrayList(this.contracts);
        }

        synchronized (this.rows) {
            if (this.rows.size() > 0)
                this.rows.clear();

            this.rows.addAll(filtered != null ? filtered : this.contracts);
        }
    }

    /**
     * An empty rows list returns before locking; otherwise the order comes from
     * SortOrderComparator.
     */
    public void sortRows(ColumnType newColumn, SortOrder sortOrder) {
        ColumnType effectiveColumn = ColumnType.None;

        final ColumnType ascendingColumn = ColumnType.None;

        if (this.rows.size() == 0)
            return;

        synchronized (this.rows) {
            Collections.sort(this.rows, new SortOrderComparator());
        }
    }

    /**
     * Wraps the ticker and price in a MarketRecord carried as ModelBase.tag and opens the
     * derivatives ticket screen; price may be NaN, as onRangeChanged passes it.
     */
    public void requestTicket(String ticker, double price) {
        if (g_2.n(ticker))
            return;

        MarketRecord marketData = new MarketRecord();
        marketData.caption = ticker;
        marketData.open = price;
        marketData.active = true;

        ModelBase navParams = new ModelBase();
        navParams.tag = marketData;

        this.navigateTo(ScreenType.DerivativesTicket, navParams);
    }

    public void submitOrders(ArrayList orders) {
        // A null argument is treated as an empty list, which is how onStartSetup calls it.
        if (orders == null)
            orders = new ArrayList();

        // New and matching items are computed before clearItems runs.
        ArrayList addOrders = this.filterNewItems(orders);
        ArrayList removeOrders = this.filterMatchingItems(orders);

        this.clearItems();

        // While disconnected, the items are only cleared and nothing is added back.
        if (this.isConnected()) {
            if (removeOrders.size() != 0) {
                Request cancelRequest = android.support.v4.media.LogAndJsonUtils
                        .unsubscribePriceRequest(removeOrders);

                if (cancelRequest != null) {
                    // The cancel goes out before the new items are added, tagged with
                    // pendingTitle.
                    BaseRecord orderRecord = new BaseRecord(this.pendingTitle);
                    orderRecord.setValues(removeOrders);
                    this.dispatchEvent(cancelRequest, orderRecord);
                }
            }

            // Every given order is re-added, not just the new ones; only the new ones get a
            // subscribe request.
            this.addItems(orders, true);

            Request addRequest = null;
            if (addOrders.size() != 0)
                addRequest = android.support.v4.media.LogAndJsonUtils
                        .subscribePriceRequest(addOrders);

            if (addRequest != null) {
                BaseRecord orderRecord = new BaseRecord(this.pendingTitle);
                orderRecord.setValues(addOrders);
                this.dispatchEvent(addRequest, orderRecord);
            } else {
                // With nothing new to subscribe, the overlay is hidden at once; otherwise it stays
                // until onItemChosen sees the matching message type.
                this.setOverlayVisible(false);
            }
        }
    }

    @Override
    public void onTitleUpdate(Theme theme) {
        // Like onDataChanged, this casts labelView, buttonView and rootView without null checks,
        // so it assumes onCreateView and onViewCreated have run.
        super.onTitleUpdate(theme);
        ((ContractListView) this.controller.labelView).applyTheme(theme);

        ((RelativeLayout) this.controller.buttonView).setBackgroundColor(
                MarketUtils.getThemeColor(ColorKey.BGCOLOR_PANEL));
        ((TextView) this.controller.rootView).setBackgroundColor(
                MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStartSetup() {
        submitOrders(null);
        if (this.controller.callback != null && ((AnchoredPopupDialog) this.controller.callback).isShowing())
            ((AnchoredPopupDialog) this.controller.callback).dismiss();

    }

    @Override
    public void onContractUpdated(TradeCfg contractCfg) {
        // A null contract keeps the current selection, but the popup is closed either way.
        if (contractCfg != null)
            this.setSelectedContract(contractCfg);

        if (this.controller.callback != null && ((AnchoredPopupDialog) this.controller.callback).isShowing())
            ((AnchoredPopupDialog) this.controller.callback).dismiss();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.futures_hkex_view_ctrl, container, false);

        this.views.root = (ViewGroup) view;
        this.controller.textView = (UITableView) view.findViewById(ViewIds.viewTable);
        this.controller.buttonView = (RelativeLayout) view
                .findViewById(ViewIds.comboBox_ChoiceBoxContainer);
        this.controller.rootView = (TextView) view
                .findViewById(ViewIds.lbl_Choice);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void K1() {
        this.E = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataUpdated() {
        if (this.selectedContract != null)
            this.setSelectedContract(this.selectedContract);

    }

    @Override
    public void onReady() {
        // The popup height is 70% of the root height, converted from pixels by dividing by
        // density: 1000 px at density 2.0 gives 700, then 350.
        int scaledHeight = (int) (this.views.root.getMeasuredHeight()
                * 0.7D);

        if (this.controller.callback != null)
            ((AnchoredPopupDialog) this.controller.callback).setSize(0, (int) (scaledHeight / this.appSettings.metrics.density));

    }

    @Override
    public void O1() {
        this.E = true;
    }

    @Override
    public void onItemMoved(int sourceIndex, int targetIndex) {
    }

    @Override
    public void onItemChosen(QuoteEvent event) {
        // The event is cast without a type check, so every event arriving here must be an
        // OutboundPushRequest.
        OutboundPushRequest request = (OutboundPushRequest) event;

        if (request.messageType.ordinal() == 30)
            this.setOverlayVisible(false);

    }

    @Override
    public void onSectionChanged(UITableView tableView, int sectionIndex) {
    }

    @Override
    public ThemedTextHolder createSectionHeader(UITableView tableView, ViewGroup parent) {
        View headerView = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.futures_hkex_header_ctrl, parent, false);

        CompactQuoteHolder holder = new CompactQuoteHolder(headerView);
        return holder;
    }

    @Override
    public void bindRow(UITableView view, ThemedTextHolder holder, int row) {
        // Only CompactQuoteHolder, the section header, receives sortColumn; other holders are
        // ignored.
        CompactQuoteHolder compactHolder = holder instanceof CompactQuoteHolder
                ? (CompactQuoteHolder) holder
                : null;
        final CompactQuoteHolder fullHolder = compactHolder;

        if (fullHolder != null) {
            fullHolder.detailColumn = this.sortColumn;
            fullHolder.bindLabels();
        }
    }

    @Override
    public ThemedTextHolder createRow(UITableView view, RecyclerItem parent) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(
                LayoutRes.futures_hkex_row_ctrl, parent, false);

        FullQuoteHolder holder = new FullQuoteHolder(rowView);
        return holder;
    }

    @Override
    public void bindRowRange(UITableView view, ThemedTextHolder holder, int startRow, int endRow) {
        // The row comes from endRow. An index past rows leaves holding and quote null, and
        // bindSource receives both nulls.
        FullQuoteHolder fullHolder = holder instanceof FullQuoteHolder
                ? (FullQuoteHolder) holder
                : null;
        Holding holding = null;
        Quote2 quote = null;

        if (endRow < this.rows.size())
            holding = (Holding) this.rows.get(endRow);

        if (holding != null)
            quote = this.priceCache.getOrCreateDetail(holding.symbol, true);

        if (fullHolder != null) {
            fullHolder.displayMode = this.sortColumn;
            fullHolder.bindSource(quote, holding);
            // Makes holder actions reach onStateChange.
            fullHolder.changeListener = this;
        }
    }

    @Override
    public void onRangeChanged(UITableView view, int startRow, int endRow) {
        Holding holding = null;

        // The row at endRow opens a ticket with no price, which is passed as NaN.
        if (endRow < this.rows.size())
            holding = (Holding) this.rows.get(endRow);

        if (holding != null)
            this.requestTicket(holding.symbol, Double.NaN);

    }

    @Override
    public int getSectionCount() {
        // All rows sit in one section, so the row count is simply rows.size().
        return 1;
    }

    @Override
    public int getRowCountInSection(int section) {
        return this.rows.size();
    }

    @Override
    public void onStateChange(ThemedTextHolder holder, int action, ColumnType column) {
        // In the ticket branch, action is used as a row index; an index of 3 with 2 rows does
        // nothing. Any other column becomes sortColumn and queues the same UI task that
        // setSelectedContract posts.
        switch (column.ordinal()) {
            // 224 opens a derivatives ticket for the row instead of changing the column
            case 224:
                Holding holding = null;

                if (action < this.rows.size())
                    holding = (Holding) this.rows.get(action);

                if (holding != null) {
                    String ticker = holding.symbol;

                    Quote2 quote = this.priceCache.getOrCreateDetail(ticker, true);

                    // ema10 from the cached quote is used as the ticket price, with NaN when there
                    // is no quote.
                    double currentPrice = quote != null ? quote.ema10 : Double.NaN;
                    this.requestTicket(ticker, currentPrice);
                }
                break;
            default:
                this.sortColumn = column;
                MarketUtils.postToUi(new UiActionTask(11, this));
        }
    }

    @Override
    public void removeRow(ThemedTextHolder holder) {
    }

    @Override
    public void recycleRow(ThemedTextHolder holder) {
        // Clearing the source and listener keeps a recycled holder from showing or reporting its
        // old holding.
        FullQuoteHolder fullHolder = holder instanceof FullQuoteHolder
                ? (FullQuoteHolder) holder
                : null;

        if (fullHolder != null) {
            fullHolder.bindSource(null, null);
            fullHolder.changeListener = null;
        }
    }

    @Override
    public void refreshData() {
    }

    @Override
    public void onOrderUpdated() {
        // An order update drops the current items without sending any cancel requests.
        this.clearItems();
    }
}

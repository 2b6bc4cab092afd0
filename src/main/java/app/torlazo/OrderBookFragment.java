/*
 * Shows the current client's orders in a sortable table and lets the user open details, re-enter,
 * amend and cancel them, singly or from a multi-select mode. setSuspended subscribes to the
 * account cache and the session state, and later changes arrive in onChanged. From there
 * syncOrders diffs the cached order list against orders and keeps the per-symbol quotes in step,
 * then refreshOrders filters and sorts displayedOrders for the adapter. On the confirm path, a
 * cancel runs through handleCancelConfirmation, an optional one-time-password step and
 * loadOrderDetails, with pendingOrder holding the order until onItemChosen matches the server's
 * response. resetFlags removes the registrations that setSuspended makes, so the two calls pair
 * up.
 */
package app.torlazo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import melbelio.ButtonClickRouter;

import app.api.MarketUtils;
import app.api.RequestFactory;
import app.auth.screens.OneTimePasswordFragment;
import app.auth.screens.OtpCallback;
import app.brokerlist.OrderComparator;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cashtransfer.ActionClickListener;
import app.cashtransfer.ClickDispatcher;
import app.config2.DialogUtils;
import app.core.ItemAnimationTask;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.delegate.ViewRefreshTask;
import app.detail.OrderDetailTask;
import app.event.CancelOrderResponse;
import app.event.OrderResponse;
import app.event.QuoteEvent;
import app.language.Language;
import app.login4.ClickAction;
import app.message.TradeMessage;
import app.message.AccountEnum;
import app.model7.BaseRecord;
import app.model6.FuturesRecord;
import app.model6.ModelBase;
import app.model6.MarketRecord;
import app.order.OrderDetailsFragment;
import app.order.OrderMatcher;
import app.popover.Alignment;
import app.quote3.Quote2;
import app.request.JsonRequest;
import app.request.RequestType;
import stocksearch.DelayedUpdateTask;
import stocksearch.UiUpdateTask;
import app.trade3.Order;
import app.trade2.MarketConfig;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market2;
import app.model.OrderSide;
import app.types.ScreenType;
import app.types.SortOrder;
import app.types.Theme;
import app.ui2.ObserverRegistry;
import app.util.DateUtils;
import app.workspace.BottomAreaListener;
import app.workspace.SizedPopoverTask;
import app.workspace.WorkspaceFragment;

import table.scroll.AdapterUpdateTask;
import table.scroll.CellLayout;
import table.scroll.CellStyle;
import app.table.TableAdapter;
import table.scroll.TableEventListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements the table, bottom-area, order-matching and OTP callbacks, so the table view, the
 * details fragment and the OTP fragment all call back into this one instance; several of those
 * callbacks have empty bodies.
 */
public class OrderBookFragment extends WorkspaceFragment
        implements TableEventListener, BottomAreaListener, OrderMatcher, OtpCallback {
    /**
     * These layouts are static and shared by every instance, and each constructor resets and
     * refills them, so building another fragment rewrites the same objects an existing adapter may
     * already hold.
     */
    public static final CellLayout DEFAULT_LAYOUT = new CellLayout();
    public static final CellLayout WIDE_LAYOUT = new CellLayout();
    public static final CellLayout COMPACT_LAYOUT = new CellLayout();
    public static final CellLayout NARROW_LAYOUT = new CellLayout();
    public static final CellLayout LARGE_LAYOUT = new CellLayout();
    /**
     * Each select variant starts null and is cloned from its base layout only by the first
     * constructor that finds it null.
     */
    public static CellLayout largeSelectLayout = null;
    public static final CellLayout LARGE_COMPACT_LAYOUT;
    public static CellLayout largeCompactSelectLayout;
    public static final CellLayout LARGE_NARROW_LAYOUT;
    public static CellLayout largeNarrowSelectLayout;
    public static final CellLayout FUTURES_NARROW_LAYOUT;
    public static final CellLayout FUTURES_LAYOUT;
    /**
     * Header views bound in onCreateView and read by P1, updateSelectionHeader and onTitleUpdate.
     */
    public final OrderRowViews views = new OrderRowViews();
    /**
     * The table, its adapter, footer and title are all null until onCreateView and P1 run, which
     * is why most methods check tableView or adapter before using them.
     */
    public TableBaseView tableView = null;
    public OrderBookListAdapter adapter = null;
    public View footerView = null;
    public TextView titleLabel = null;
    public CancelOrderFragment cancelOrderFragment = null;
    public OrderDetailsFragment orderDetailsFragment = null;
    public TorlaZoOrderFragment torlaZoFragment = null;
    /**
     * Orders this fragment listens to, kept equal to the account cache's current list by
     * syncOrders; the list also serves as the outer lock for that diff.
     */
    public final ArrayList orders = new ArrayList<>();
    /**
     * Rows as shown: the current client's subset of orders, sorted. The row indexes passed to
     * onCellClick and onCellLongClick index straight into this list.
     */
    public final ArrayList displayedOrders = new ArrayList<>();
    /**
     * Quote per normalized symbol of the listed orders. Entries are added in syncOrders, re-keyed
     * in onItemAction and dropped in removeQuotes; lookups lock the map.
     */
    public final HashMap quotes = new HashMap<>();
    /**
     * Order keys, not Order objects, picked in select mode; copied into the adapter's
     * selectedCodes each time the selection changes.
     */
    public final ArrayList selectedOrderIds = new ArrayList<>();
    /**
     * Order whose cancel is in flight or waiting on the OTP step. onItemChosen forwards a cancel
     * response only when its orderId equals this order's key.
     */
    public Order pendingOrder = null;
    /**
     * 1 is the normal view and 2 the multi-select view. setMode switches between them, and
     * getCellLayout picks a select layout only when the value is 2.
     */
    public int mode = 1;
    /**
     * Recomputed from the current client id in setSuspended and onChanged. It chooses the order
     * list, the layouts and the request format used for instructions and cancels.
     */
    public boolean isFutures = false;
    /**
     * Created lazily by the first OTP-protected cancel and then reused.
     */
    public OneTimePasswordFragment otpFragment = null;

    static {
        new CellLayout();
        LARGE_COMPACT_LAYOUT = new CellLayout();
        largeCompactSelectLayout = null;
        LARGE_NARROW_LAYOUT = new CellLayout();
        largeNarrowSelectLayout = null;
        FUTURES_NARROW_LAYOUT = new CellLayout();
        FUTURES_LAYOUT = new CellLayout();
    }

    /**
     * Sets this fragment's flow type and fills every shared layout. For each layout, columnCount
     * and the visible counts are set first, then the parallel per-column arrays.
     */
    public OrderBookFragment() {
        mainType = FlowAction.Orderbook;
        CellLayout defaultLayout = DEFAULT_LAYOUT;
        defaultLayout.reset();
        defaultLayout.columnCount = 12;
        defaultLayout.minVisibleCount = 7;
        defaultLayout.visibleCount = 12;
        // Spans, bolds, aligns, widths, values and gravities are parallel arrays in column order.
        // Here index 5 is the long-name column, the only bold one. Header values are string
        // resource ids boxed as Integer, with empty strings over the button columns.
        defaultLayout.setSpans(new int[]{70, 50, 50, 50, 70, 200, 50, 100, 130, 130, 100, 210});
        defaultLayout.setBolds(new boolean[]{false, false, false, false, false, true, false, false, false, false, false, false});
        ColumnType smf = ColumnType.SMF;
        ColumnType btnDetail = ColumnType.BtnDetail;
        ColumnType btnAmend = ColumnType.BtnAmend;
        ColumnType btnCancel = ColumnType.BtnCancel;
        ColumnType stockCode = ColumnType.StockCode;
        ColumnType longName = ColumnType.LongName;
        ColumnType market = ColumnType.Market;
        ColumnType price = ColumnType.Price;
        ColumnType qty = ColumnType.Qty;
        ColumnType execQty = ColumnType.ExecQty;
        ColumnType avgPrice = ColumnType.AvgPrice;
        ColumnType status = ColumnType.Status;
        defaultLayout.setAligns(smf, btnDetail, btnAmend, btnCancel, stockCode, longName, market, price, qty, execQty, avgPrice, status);
        defaultLayout.setWidths(new int[]{4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4});
        defaultLayout.setValues(new Object[]{Integer.valueOf(StringRes.LBL_BUY_SELL), "", "", "", "", Integer.valueOf(StringRes.LBL_NAME), Integer.valueOf(StringRes.LBL_MARKET), Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_QTY), Integer.valueOf(StringRes.LBL_EXEC_QTY), Integer.valueOf(StringRes.LBL_AVG_PRICE), Integer.valueOf(StringRes.LBL_STATUS)});
        defaultLayout.setGravities(new int[]{1, 1, 1, 1, 3, 3, 1, 5, 5, 5, 5, 1});
        CellLayout wideLayout = WIDE_LAYOUT;
        wideLayout.reset();
        wideLayout.columnCount = 11;
        wideLayout.minVisibleCount = 7;
        wideLayout.visibleCount = 8;
        wideLayout.setSpans(new int[]{65, 50, 50, 50, 70, 250, 50, 90, 140, 140, 90, 190});
        wideLayout.setBolds(new boolean[]{false, false, false, false, false, true, false, false, false, false, false, false});
        wideLayout.setAligns(smf, btnDetail, btnAmend, btnCancel, stockCode, longName, market, price, qty, execQty, avgPrice, status);
        wideLayout.setWidths(new int[]{4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4});
        wideLayout.setValues(new Object[]{Integer.valueOf(StringRes.LBL_BUY_SELL), "", "", "", "", Integer.valueOf(StringRes.LBL_NAME), Integer.valueOf(StringRes.LBL_MARKET), Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_QTY), Integer.valueOf(StringRes.LBL_EXEC_QTY), Integer.valueOf(StringRes.LBL_AVG_PRICE), Integer.valueOf(StringRes.LBL_STATUS)});
        wideLayout.setGravities(new int[]{1, 1, 1, 1, 3, 3, 1, 5, 5, 5, 5, 1});
        CellLayout compactLayout = COMPACT_LAYOUT;
        compactLayout.reset();
        compactLayout.columnCount = 12;
        compactLayout.minVisibleCount = 7;
        compactLayout.visibleCount = 12;
        // Same columns as the default layout with smaller spans, e.g. 150 instead of 200 for the
        // long name.
        compactLayout.setSpans(new int[]{65, 45, 45, 45, 70, 150, 50, 70, 90, 90, 70, 130});
        compactLayout.setBolds(new boolean[]{false, false, false, false, false, true, false, false, false, false, false, false});
        compactLayout.setAligns(smf, btnDetail, btnAmend, btnCancel, stockCode, longName, market, price, qty, execQty, avgPrice, status);
        compactLayout.setWidths(new int[]{4, 12, 12, 12, 2, 4, 4, 4, 4, 4, 4, 4});
        compactLayout.setValues(new Object[]{Integer.valueOf(StringRes.LBL_BUY_SELL), "", "", "", "", Integer.valueOf(StringRes.LBL_NAME), Integer.valueOf(StringRes.LBL_MARKET), Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_QTY), Integer.valueOf(StringRes.LBL_EXEC_QTY), Integer.valueOf(StringRes.LBL_AVG_PRICE), Integer.valueOf(StringRes.LBL_STATUS)});
        compactLayout.setGravities(new int[]{1, 1, 1, 1, 3, 3, 1, 5, 5, 5, 5, 1});
        CellLayout narrowLayout = NARROW_LAYOUT;
        narrowLayout.reset();
        narrowLayout.columnCount = 11;
        narrowLayout.minVisibleCount = 3;
        narrowLayout.visibleCount = 7;
        // The narrow layout puts the name third, behind a None spacer, and has no long-name or
        // market columns.
        narrowLayout.setSpans(new int[]{40, 10, 130, 35, 35, 35, 80, 90, 90, 75, 100});
        narrowLayout.setBolds(new boolean[]{false, false, true, false, false, false, false, false, false, false});
        ColumnType none = ColumnType.None;
        narrowLayout.setAligns(smf, none, stockCode, btnDetail, btnAmend, btnCancel, price, qty, execQty, avgPrice, status);
        narrowLayout.setWidths(new int[]{4, 4, 8, 12, 12, 12, 4, 4, 4, 4, 4});
        narrowLayout.setValues(new Object[]{Integer.valueOf(StringRes.LBL_BUY_SELL), "", Integer.valueOf(StringRes.LBL_NAME), "", "", "", Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_QTY), Integer.valueOf(StringRes.LBL_EXEC_QTY), Integer.valueOf(StringRes.LBL_AVG_PRICE), Integer.valueOf(StringRes.LBL_STATUS)});
        narrowLayout.setGravities(new int[]{1, 5, 3, 1, 1, 1, 5, 5, 5, 5, 1});
        CellLayout largeLayout = LARGE_LAYOUT;
        largeLayout.reset();
        largeLayout.columnCount = 15;
        largeLayout.minVisibleCount = 9;
        largeLayout.visibleCount = 15;
        // The large layout opens with a check column spanned 0 and adds index-type, retype and
        // origin columns. The origin header is the literal text "Origin" rather than a resource
        // id.
        largeLayout.setSpans(new int[]{0, 70, 53, 53, 53, 20, 10, 70, 55, 80, 80, 140, 140, 140, 160});
        largeLayout.setBolds(new boolean[]{false, false, false, false, false, false, false, true, false, false, false, false, false, false, false});
        ColumnType btnCheck = ColumnType.BtnCheck;
        ColumnType indexType = ColumnType.IndexType;
        ColumnType btnRetype = ColumnType.BtnRetype;
        ColumnType statusDetail = ColumnType.StatusDetail;
        largeLayout.setAligns(btnCheck, smf, btnDetail, btnAmend, btnCancel, indexType, none, stockCode, btnRetype, ColumnType.Origin, price, qty, execQty, avgPrice, statusDetail);
        largeLayout.setWidths(new int[]{12, 4, 12, 12, 12, 10, 4, 2, 12, 3, 4, 4, 4, 4, 4});
        largeLayout.setValues(new Object[]{"", Integer.valueOf(StringRes.LBL_BUY_SELL), "", "", "", "", "", Integer.valueOf(StringRes.LBL_STOCK), "", "Origin", Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_QTY), Integer.valueOf(StringRes.LBL_EXEC_QTY), Integer.valueOf(StringRes.LBL_AVG_PRICE), Integer.valueOf(StringRes.LBL_STATUS)});
        largeLayout.setGravities(new int[]{1, 1, 1, 1, 1, 1, 5, 3, 1, 1, 5, 5, 5, 5, 1});
        // The select variant of the large layout is derived from the freshly filled base layout.
        if (largeSelectLayout == null) {
            CellLayout selectLayout = (CellLayout) largeLayout.clone();
            largeSelectLayout = selectLayout;
            if (selectLayout.columnCount > 4) {
                // Gives the check column, spanned 0 in the base, a rowSpan of 54. The amend and
                // cancel cells at indexes 3 and 4 get alignment None, rowSpan 26 and colSpan 4;
                // the columnCount guard keeps getCell(3) and getCell(4) in range.
                selectLayout.getCell(0).rowSpan = 54;
                CellStyle amendStyle = largeSelectLayout.getCell(3);
                amendStyle.rowSpan = 26;
                amendStyle.align = none;
                amendStyle.colSpan = 4;
                CellStyle cancelStyle = largeSelectLayout.getCell(4);
                cancelStyle.rowSpan = 26;
                cancelStyle.align = none;
                cancelStyle.colSpan = 4;
            }
        }
        CellLayout largeCompactLayout = LARGE_COMPACT_LAYOUT;
        largeCompactLayout.reset();
        largeCompactLayout.columnCount = 14;
        largeCompactLayout.minVisibleCount = 9;
        largeCompactLayout.visibleCount = 14;
        // Like the large layout but without the origin column, giving 14 columns.
        largeCompactLayout.setSpans(new int[]{0, 70, 52, 52, 52, 17, 10, 80, 58, 80, 140, 140, 140, 180});
        largeCompactLayout.setBolds(new boolean[]{false, false, false, false, false, false, false, true, false, false, false, false, false, false});
        largeCompactLayout.setAligns(btnCheck, smf, btnDetail, btnAmend, btnCancel, indexType, none, stockCode, btnRetype, price, qty, execQty, avgPrice, statusDetail);
        largeCompactLayout.setWidths(new int[]{12, 4, 12, 12, 12, 10, 4, 2, 12, 4, 4, 4, 4, 4});
        largeCompactLayout.setValues(new Object[]{"", Integer.valueOf(StringRes.LBL_BUY_SELL), "", "", "", "", "", Integer.valueOf(StringRes.LBL_STOCK), "", Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_QTY), Integer.valueOf(StringRes.LBL_EXEC_QTY), Integer.valueOf(StringRes.LBL_AVG_PRICE), Integer.valueOf(StringRes.LBL_STATUS)});
        largeCompactLayout.setGravities(new int[]{1, 1, 1, 1, 1, 1, 5, 3, 1, 5, 5, 5, 5, 1});
        if (largeCompactSelectLayout == null) {
            CellLayout selectLayout = (CellLayout) largeCompactLayout.clone();
            largeCompactSelectLayout = selectLayout;
            if (selectLayout.columnCount > 4) {
                // The compact select variant gives the check column 52 instead of 54 and otherwise
                // changes the same cells.
                selectLayout.getCell(0).rowSpan = 52;
                CellStyle amendStyle = largeCompactSelectLayout.getCell(3);
                amendStyle.rowSpan = 26;
                amendStyle.align = none;
                amendStyle.colSpan = 4;
                CellStyle cancelStyle = largeCompactSelectLayout.getCell(4);
                cancelStyle.rowSpan = 26;
                cancelStyle.align = none;
                cancelStyle.colSpan = 4;
            }
        }
        CellLayout largeNarrowLayout = LARGE_NARROW_LAYOUT;
        largeNarrowLayout.reset();
        largeNarrowLayout.columnCount = 10;
        largeNarrowLayout.minVisibleCount = 4;
        largeNarrowLayout.visibleCount = 10;
        // A ten-column large layout with detail first, amend in the middle and cancel last; the
        // spacer column gets a span of 1.
        largeNarrowLayout.setSpans(new int[]{0, 50, 25, 150, 1, 50, 85, 139, 205, 50});
        largeNarrowLayout.setBolds(new boolean[]{false, false, false, true, false, false, false, false, false, false});
        largeNarrowLayout.setAligns(btnCheck, btnDetail, indexType, stockCode, none, btnAmend, price, qty, statusDetail, btnCancel);
        largeNarrowLayout.setWidths(new int[]{12, 12, 10, 4, 4, 12, 4, 4, 4, 12});
        largeNarrowLayout.setValues(new Object[]{"", "", "", Integer.valueOf(StringRes.LBL_STOCK), "", "", Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_QTY), Integer.valueOf(StringRes.LBL_STATUS), ""});
        largeNarrowLayout.setGravities(new int[]{1, 1, 1, 3, 5, 1, 5, 5, 1, 1});
        if (largeNarrowSelectLayout == null) {
            CellLayout selectLayout = (CellLayout) largeNarrowLayout.clone();
            largeNarrowSelectLayout = selectLayout;
            // Here the amend and cancel cells sit at indexes 5 and 9, so the guard needs more than
            // 9 columns. The cancel cell's rowSpan becomes 0, and the stock cell also loses its
            // bold.
            if (selectLayout.columnCount > 9) {
                selectLayout.getCell(0).rowSpan = 50;
                CellStyle amendStyle = largeNarrowSelectLayout.getCell(5);
                amendStyle.align = none;
                amendStyle.colSpan = 4;
                CellStyle cancelStyle = largeNarrowSelectLayout.getCell(9);
                cancelStyle.rowSpan = 0;
                cancelStyle.align = none;
                cancelStyle.colSpan = 4;
                largeNarrowSelectLayout.getCell(3).bold = false;
            }
        }
        CellLayout futuresNarrowLayout = FUTURES_NARROW_LAYOUT;
        futuresNarrowLayout.reset();
        futuresNarrowLayout.columnCount = 9;
        futuresNarrowLayout.minVisibleCount = 4;
        futuresNarrowLayout.visibleCount = 9;
        // The futures narrow layout shows the remaining (Outstanding) quantity instead of qty,
        // with a product-id header over the stock code.
        futuresNarrowLayout.setSpans(new int[]{3, 40, 10, 130, 40, 85, 85, 170, 40});
        futuresNarrowLayout.setBolds(new boolean[]{false, false, false, true, false, false, false, false, false});
        ColumnType outstanding = ColumnType.Outstanding;
        futuresNarrowLayout.setAligns(smf, btnDetail, indexType, stockCode, btnAmend, price, outstanding, statusDetail, btnCancel);
        futuresNarrowLayout.setWidths(new int[]{4, 12, 10, 2, 12, 4, 4, 4, 12});
        futuresNarrowLayout.setValues(new Object[]{"", "", "", Integer.valueOf(StringRes.LBL_PRODUCT_ID), "", Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_REMAIN_QTY), Integer.valueOf(StringRes.LBL_STATUS), ""});
        futuresNarrowLayout.setGravities(new int[]{1, 1, 1, 3, 1, 5, 5, 1, 1});
        CellLayout futuresLayout = FUTURES_LAYOUT;
        futuresLayout.reset();
        futuresLayout.columnCount = 19;
        futuresLayout.minVisibleCount = 6;
        futuresLayout.visibleCount = 14;
        // The futures layout has 19 columns, 14 of them visible at first, adding quantity
        // breakdowns, times, order id and exchange.
        futuresLayout.setSpans(new int[]{50, 35, 35, 35, 20, 80, 35, 90, 90, 90, 90, 90, 90, 140, 70, 115, 115, 80, 80});
        futuresLayout.setBolds(new boolean[]{false, false, false, false, false, true, false, false, false, false, false, false, false, false, false, false, false, false, false});
        futuresLayout.setAligns(smf, btnDetail, btnAmend, btnCancel, indexType, stockCode, btnRetype, price, ColumnType.OriginalQty, execQty, ColumnType.CancelledQty, ColumnType.ExecutedPrice, outstanding, statusDetail, ColumnType.OrderType, ColumnType.InputTime, ColumnType.LastInstrTime, ColumnType.SysOrderID, ColumnType.Exchange);
        futuresLayout.setWidths(new int[]{4, 12, 12, 12, 10, 2, 12, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4});
        futuresLayout.setValues(new Object[]{Integer.valueOf(StringRes.LBL_BUY_SELL), "", "", "", "", Integer.valueOf(StringRes.LBL_PRODUCT_ID), "", Integer.valueOf(StringRes.LBL_PRICE), Integer.valueOf(StringRes.LBL_ORIGINAL_QTY), Integer.valueOf(StringRes.LBL_FILLED_QTY), Integer.valueOf(StringRes.LBL_CANCELLED_QTY), Integer.valueOf(StringRes.LBL_EXEC_PRICE), Integer.valueOf(StringRes.LBL_REMAIN_QTY), Integer.valueOf(StringRes.LBL_STATUS), Integer.valueOf(StringRes.LBL_ORDER_TYPE_S), Integer.valueOf(StringRes.LBL_INPUT_TIME), Integer.valueOf(StringRes.LBL_LAST_INSTR_TIME), Integer.valueOf(StringRes.LBL_SYS_ORDER_ID), Integer.valueOf(StringRes.LBL_MARKET)});
        futuresLayout.setGravities(new int[]{1, 1, 1, 1, 1, 3, 1, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1, 5, 1});
    }

    /**
     * Reapplies every language-dependent text in order: the title, the "selected" count label,
     * then the table's own headers.
     */
    @Override
    public final void onDataChanged(Language language) {
        updateTitle();
        setTextRes(titleLabel, StringRes.TT_ORDER_BOOK);
        updateSelectionHeader();
        TableBaseView view = tableView;
        if (view != null) {
            view.onLanguageChanged(language);
        }
    }

    @Override
    public final boolean matchesOrder(OrderDetailsFragment fragment, Order order) {
        OrderDetailsFragment detailsFragment = this.orderDetailsFragment;
        if (fragment == detailsFragment && isFutures) {
            // The order key and client id must both pass the g_2.n test before the account number
            // is derived. The account number and the exchange order number (orn) must pass it too;
            // otherwise no request is built and the method ends with false.
            if (!android.support.v4.media.session.g_2.n(order.orderKey) && !android.support.v4.media.session.g_2.n(order.clientId)) {
                String accountId = order.clientId;
                String exchangeOrderId = order.orn;
                String accountNo = android.support.v4.media.LogAndJsonUtils.accountNumber(accountId);
                JsonRequest request;
                if (!android.support.v4.media.session.g_2.n(accountNo) && !android.support.v4.media.session.g_2.n(exchangeOrderId)) {
                    JSONObject object = new JSONObject();
                    android.support.v4.media.LogAndJsonUtils.putString(object, "accNo", accountNo);
                    android.support.v4.media.LogAndJsonUtils.putString(object, "orderID", exchangeOrderId);
                    request = new JsonRequest(RequestType.OrderInstr);
                    request.body = object;
                } else {
                    request = null;
                }
                if (request != null) {
                    // The record carries both client id and order key so the response can be tied
                    // back to this order.
                    BaseRecord record = new FuturesRecord(order.clientId);
                    record.clientId = order.clientId;
                    record.orderId = order.orderKey;
                    dispatchEvent(request, record);
                    return true;
                }
            }
        } else {
            String orderId = order.orderKey;
            if (!android.support.v4.media.session.g_2.n(orderId)) {
                // A null message from the factory also ends in false, with nothing opened.
                TradeMessage message = RequestFactory.buildOrderInstructionRequest(orderId);
                if (message != null) {
                    // The record is attributed to pendingTitle, the current client, and titled
                    // with the order key.
                    BaseRecord record = new BaseRecord(pendingTitle);
                    record.orderId = orderId;
                    record.title = orderId;
                    openDialog(message, record);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
        OrderDetailsFragment detailsFragment = this.orderDetailsFragment;
        DisplayMode overlay = DisplayMode.Overlay;
        AccountType accountType = AccountType.None;
        if (detailsFragment == null) {
            OrderDetailsFragment fragment = (OrderDetailsFragment) host.fragmentFactory.create(FlowAction.OrderDetails, accountType, false);
            this.orderDetailsFragment = fragment;
            fragment.displayMode = overlay;
            fragment.currentIndex = -1;
            fragment.navigator = this;
            fragment.host4 = this;
        }
        if (cancelOrderFragment == null) {
            (cancelOrderFragment = (CancelOrderFragment) host.fragmentFactory.create(FlowAction.CancelOrder, accountType, false)).orderBook = this;
        }
        if (torlaZoFragment == null) {
            TorlaZoOrderFragment fragment = (TorlaZoOrderFragment) host.fragmentFactory.create(FlowAction.TorlaZoOrder, accountType, false);
            torlaZoFragment = fragment;
            fragment.displayMode = overlay;
            fragment.currentIndex = -1;
            fragment.navigator = this;
            fragment.pinState = this;
        }
    }

    @Override
    public final void I1() {
        TableBaseView view = tableView;
        if (view != null) {
            view.setAdapter(null);
        }
        E = true;
    }

    @Override
    public final void L1() {
        super.L1();
        int screenId = MarketUtils.getFooterHeight(displayMode);
        MarketUtils.postToActivity(new DelayedUpdateTask(screenId, 5, this), activity);
    }

    /**
     * Sends a cancel for the order and stores it in pendingOrder when a request went out; on any
     * failure it clears pendingOrder and hides the overlay. Non-futures orders go through
     * requestOrderDetails. An order whose productType equals FUTURES gets a JSON cancel built from
     * its client id and orn.
     */
    public final void loadOrderDetails(Order order) {
        boolean isFuturesOrder;
        // A null order, or one whose productType fails the g_2.n test, counts as non-futures and
        // falls to requestOrderDetails, which returns false for null.
        if (order != null && !android.support.v4.media.session.g_2.n(order.productType)) {
            isFuturesOrder = order.productType.equals("FUTURES");
        } else {
            isFuturesOrder = false;
        }
        // For a non-futures order, a successful requestOrderDetails skips this block and the order
        // is stored at the end; a failed one clears state and returns. Only FUTURES orders reach
        // the JSON branch below.
        if (isFuturesOrder || !requestOrderDetails(order)) {
            if (!isFuturesOrder) {
                this.pendingOrder = null;
                setOverlayVisible(false);
                return;
            }
            boolean sent;
            if (order != null) {
                BrokerDataCache data = this.accountState;
                // The session token goes into the request only when no OTP is required.
                String token = MarketUtils.isOtpRequired() ? null : this.connectionState.sessionToken;
                JsonRequest request = android.support.v4.media.LogAndJsonUtils.cancelOrderRequest(order.clientId, order.orn, token);
                if (request != null) {
                    BaseRecord record = new FuturesRecord(order.clientId);
                    record.orderId = order.orderKey;
                    record.description = order.orn;
                    dispatchEvent(request, record);
                    sent = true;
                } else {
                    sent = false;
                }
            } else {
                sent = false;
            }
            if (!sent) {
                this.pendingOrder = null;
                setOverlayVisible(false);
                return;
            }
        }
        this.pendingOrder = order;
    }

    /**
     * Handles the answer to a cancel prompt. A refusal dismisses the overlay, and a confirm
     * without OTP cancels at once through loadOrderDetails. A confirm with OTP parks the order in
     * pendingOrder, marks loading, shows the OTP popover and asks the server for a code; the
     * cancel itself runs later, from onItemChosen, when a successful OTP response arrives.
     */
    public final void handleCancelConfirmation(boolean confirmed, Order order) {
        if (confirmed) {
            if (MarketUtils.isOtpRequired()) {
                this.pendingOrder = order;
                navigator.onLoadingChanged(true);
                isLoading = true;
                OneTimePasswordFragment otp = this.otpFragment;
                // Auth method 2 and the button refresh are applied only when the fragment is first
                // built. The previously typed code is cleared on every run.
                if (otp == null) {
                    OneTimePasswordFragment fragment = new OneTimePasswordFragment();
                    this.otpFragment = fragment;
                    fragment.listener3 = this;
                    if (fragment.authMethod != 2) {
                        fragment.authMethod = 2;
                    }
                    fragment.updateButtons();
                }
                this.otpFragment.clearAuthCode();
                DisplaySettings settings = appSettings;
                boolean isLarge = settings.deviceType == 3;
                // On a large device (deviceType 3) the popover takes 80% of the width and 65% of
                // the height, so 1000 by 700 dp gives 800 by 455. Other devices get a fixed 600 by
                // 430.
                int width = isLarge ? (int) (settings.screenWidthDp * 0.8) : 600;
                int height = isLarge ? (int) (settings.screenHeightDp * 0.65) : 430;
                MarketUtils.postToActivity(new SizedPopoverTask(this, width, height, 2), activity);
                boolean futures = this.isFutures;
                // For a futures client the code request is keyed on the first futures group;
                // otherwise it is keyed on the current client id, which must pass the g_2.n test.
                if (futures || !android.support.v4.media.session.g_2.n(pendingTitle)) {
                    BrokerDataCache data = this.accountState;
                    if (!futures || data == null || this.connectionState.clientFuturesGroups.size() > 0) {
                        TradeMessage message = RequestFactory.buildQueryOtpRequest(futures ? (String) this.connectionState.clientFuturesGroups.get(0) : pendingTitle, 1, 2);
                        if (message != null) {
                            openDialog(message, new BaseRecord(pendingTitle));
                        }
                    }
                }
            } else {
                loadOrderDetails(order);
            }
        } else {
            dismissOverlay();
        }
    }

    @Override
    public final void P1(View view, Bundle bundle) {
        super.P1(view, bundle);
        OrderRowViews rowViews = views;
        View overlay = rowViews.titlebarOverlay;
        if (overlay != null) {
            ViewGroup.LayoutParams layoutParams = overlay.getLayoutParams();
            // Only RelativeLayout params are adjusted; the right margin comes from
            // MarketUtils.getSettingIndex(100).
            if (layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).rightMargin = MarketUtils.getSettingIndex(100);
            }
        }
        View torlaZoButton = rowViews.torlaZoButton;
        if (torlaZoButton != null) {
            torlaZoButton.setVisibility(View.GONE);
            rowViews.torlaZoButton.setOnClickListener(new ClickAction(this, 12));
        }
        View checkAllButton = rowViews.checkAllButton;
        if (checkAllButton != null) {
            checkAllButton.setOnClickListener(new ActionClickListener(this, 2));
        }
        View confirmButton = rowViews.confirmButton;
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new ButtonClickRouter(this, 4));
        }
        View cancelButton = rowViews.cancelButton;
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new ClickDispatcher(this, 4));
        }
        TableBaseView table = tableView;
        if (table != null) {
            table.nestedFragment = this;
            (adapter = new OrderBookListAdapter(activity, (CustListView) tableView.viewHolder.listView)).setCellLayout(getCellLayout());
            tableView.setAdapter(adapter);
            TableBaseView table2 = tableView;
            int currentMode = this.mode;
            boolean checkMode = true;
            DisplaySettings settings;
            // Check mode is on only in normal mode on a large device (deviceType 3) in orientation
            // 3; setMode applies the same rule.
            if (currentMode != 1 || (settings = appSettings).deviceType != 3 || settings.orientation != 3) {
                checkMode = false;
            }
            table2.setCheckMode(checkMode);
            // The footer-count check keeps the footer from being added twice when this runs again
            // for the same table.
            if (footerView != null && tableView.getFooterViewsCount() == 0) {
                tableView.addFooter(footerView);
            }
        }
    }

    @Override
    public final boolean matchesFilter(OrderDetailsFragment fragment, String orderId) {
        OrderDetailsFragment detailsFragment = this.orderDetailsFragment;
        boolean handled = false;
        if (fragment == detailsFragment) {
            TradeMessage message;
            boolean sent;
            if (!android.support.v4.media.session.g_2.n(orderId) && (message = RequestFactory.buildOrderExecutionDetailRequest(orderId)) != null) {
                BaseRecord record = new BaseRecord(pendingTitle);
                record.orderId = orderId;
                openDialog(message, record);
                sent = true;
            } else {
                sent = false;
            }
            if (sent) {
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Picks the layout from the display-mode ordinal, the popup-navigation flag, the futures flag
     * and select mode. Without popup navigation, ordinal 8 gets NARROW_LAYOUT, ordinal 7
     * COMPACT_LAYOUT and any other DEFAULT_LAYOUT, with no futures or select variant. With it,
     * futures get FUTURES_NARROW_LAYOUT for ordinal 8 and FUTURES_LAYOUT otherwise. For example,
     * ordinal 8, non-futures and mode 2 yield largeNarrowSelectLayout.
     */
    public final CellLayout getCellLayout() {
        boolean selecting = mode == 2;
        int ordinal = displayMode.ordinal();
        if (ordinal != 7) {
            if (ordinal == 8) {
                return WorkspaceFragment.sUsePopupNavigation ? isFutures ? FUTURES_NARROW_LAYOUT : selecting ? largeNarrowSelectLayout : LARGE_NARROW_LAYOUT : NARROW_LAYOUT;
            }
            if (!WorkspaceFragment.sUsePopupNavigation) {
                return DEFAULT_LAYOUT;
            }
            if (!isFutures) {
                return selecting ? largeSelectLayout : LARGE_LAYOUT;
            }
        } else {
            if (!WorkspaceFragment.sUsePopupNavigation) {
                return COMPACT_LAYOUT;
            }
            if (!isFutures) {
                return selecting ? largeCompactSelectLayout : LARGE_COMPACT_LAYOUT;
            }
        }
        return FUTURES_LAYOUT;
    }

    /**
     * Reconciles orders with the account cache and keeps the quote subscriptions in step. Only the
     * two field ordinals tested below cause work, and a null source or None field is ignored. The
     * list compared is accountState's futuresOrders or orders, chosen by isFutures, not the source
     * argument.
     */
    public final void syncOrders(ColumnType field, BrokerDataCache source, boolean notify) {
        if (source != null && field != ColumnType.None) {
            int ordinal = field.ordinal();
            if (ordinal == 158 || ordinal == 837) {
                // Locks orders first and the cache list inside it, and both diffs are computed
                // before either list is changed.
                synchronized (orders) {
                    ArrayList staleOrders = new ArrayList<>();
                    ArrayList newOrders = new ArrayList<>();
                    ArrayList current;
                    if (isFutures) {
                        current = accountState.futuresOrders;
                    } else {
                        current = accountState.orders;
                    }
                    synchronized (current) {
                        // Membership uses contains, so equals decides which orders match. For
                        // example, cache {A,B,C} against orders {B,D} gives newOrders {A,C} and
                        // staleOrders {D}, and after the two loops below orders is {B,A,C}.
                        for (Order order : (ArrayList<Order>) current) {
                            if (!orders.contains(order)) {
                                newOrders.add(order);
                            }
                        }
                        for (Order order : (ArrayList<Order>) orders) {
                            if (!current.contains(order)) {
                                staleOrders.add(order);
                            }
                        }
                    }
                    Iterator staleIterator = staleOrders.iterator();
                    while (staleIterator.hasNext()) {
                        // A stale order stops notifying this fragment before it leaves the list.
                        ObserverRegistry observable = (Order) staleIterator.next();
                        observable.removeListener(this);
                        orders.remove(observable);
                    }
                    Iterator newIterator = newOrders.iterator();
                    while (newIterator.hasNext()) {
                        ObserverRegistry observable = (Order) newIterator.next();
                        orders.add(observable);
                        // New orders notify only on LastInstrTime, the one Order field onChanged
                        // reacts to.
                        observable.register(this, ColumnType.LastInstrTime);
                    }
                }
                // Collects each distinct normalized symbol once. The format argument is 5 when the
                // snap pack is active and 2 otherwise.
                ArrayList symbols = new ArrayList<>();
                Iterator iterator = orders.iterator();
                while (iterator.hasNext()) {
                    Order order = (Order) iterator.next();
                    String symbol = MarketUtils.normalizeSymbol(order.stockCode, order.market, MarketConfig.isSnapPackActive() ? 5 : 2);
                    if (!symbols.contains(symbol)) {
                        symbols.add(symbol);
                    }
                }
                // Both lists come from comparing these symbols with the fragment's current items;
                // the second is dropped from items and quotes, and the first is added with a quote
                // each.
                ArrayList addedSymbols = filterNewItems(symbols);
                ArrayList removedSymbols = filterMatchingItems(symbols);
                removeQuotes(removedSymbols);
                if (addedSymbols.size() != 0) {
                    addItems(addedSymbols, false);
                    for (String symbol : (ArrayList<String>) addedSymbols) {
                        // In snap pack mode each new quote is a fresh Quote2; otherwise it is the
                        // entry that priceCache returns or creates.
                        Quote2 quote = MarketConfig.isSnapPackActive() ? new Quote2(symbol) : priceCache.getOrCreateDetail(symbol, true);
                        quotes.put(symbol, quote);
                    }
                }
                sendItemsToTarget(removedSymbols, 5);
                sendItems(addedSymbols, 5);
                refreshOrders();
            }
        }
    }

    /**
     * Switches between normal (1) and multi-select (2) mode and pushes the rows again. Entering
     * select mode refreshes the selection header, sets the sort to None and re-sorts
     * displayedOrders that way; leaving it restores the table's sort column and order. The cell
     * layout changes only when the mode really changed, but the selection and rows are pushed on
     * every call.
     */
    public final void setMode(int newMode) {
        int oldMode = this.mode;
        boolean checkMode = false;
        boolean changed = oldMode != newMode;
        this.mode = newMode;
        boolean selecting = newMode == 2;
        if (newMode == 2) {
            updateSelectionHeader();
        }
        TableBaseView view = tableView;
        if (view != null) {
            if (this.mode == 1) {
                DisplaySettings settings = appSettings;
                if (settings.deviceType == 3 && settings.orientation == 3) {
                    checkMode = true;
                }
            }
            view.setCheckMode(checkMode);
        }
        // The posted ViewRefreshTask receives whether select mode is on.
        MarketUtils.postToActivity(new ViewRefreshTask(this, selecting, 6), activity);
        TableBaseView view1 = tableView;
        ColumnType sortColumn;
        if (view1 != null && !selecting) {
            sortColumn = view1.sortColumn;
        } else {
            sortColumn = ColumnType.None;
        }
        SortOrder sortOrder;
        if (view1 != null && !selecting) {
            sortOrder = view1.sortOrder;
        } else {
            sortOrder = SortOrder.None;
        }
        ArrayList displayed = this.displayedOrders;
        Collections.sort(displayed, new OrderComparator(this, sortColumn, sortOrder, 2));
        TableAdapter tableAdapter = adapter;
        if (tableAdapter != null) {
            if (changed) {
                tableAdapter.setCellLayout(getCellLayout());
            }
            OrderBookListAdapter listAdapter = adapter;
            ArrayList selected = this.selectedOrderIds;
            // The adapter keeps its own list of selected keys, which is cleared and refilled here
            // rather than shared.
            ArrayList adapterSelection = listAdapter.selectedCodes;
            adapterSelection.clear();
            if (selected != null && selected.size() > 0) {
                adapterSelection.addAll(selected);
            }
            TableAdapter tableAdapter1 = adapter;
            tableAdapter1.sortOrder = sortOrder;
            tableAdapter1.sortColumn = sortColumn;
            // Quotes are looked up for a copy of the current symbol items, and the rows and quotes
            // reach the adapter together in one posted task.
            ArrayList quoteList = getQuotesFor(getItemsCopy());
            MarketUtils.postToActivity(new UiUpdateTask(tableAdapter1, displayed, quoteList, 3), tableAdapter1.activity);
        }
        TableBaseView view2 = tableView;
        if (view2 != null) {
            view2.activity.runOnUiThread(new AdapterUpdateTask(view2, 1));
        }
    }

    /**
     * Shows how many orders are selected and which check-button image applies. allSelected
     * compares counts only: 3 selected keys against 3 cancellable rows shows the check-none image,
     * and 2 of 3 shows check-all. With nothing cancellable and nothing selected both counts are 0,
     * so check-none appears.
     */
    public final void updateSelectionHeader() {
        ArrayList cancellable = getCancellableOrders();
        ArrayList selected = this.selectedOrderIds;
        boolean allSelected = selected.size() == cancellable.size();
        // Formatting with Locale.US keeps the count in ASCII digits whatever the device locale.
        String text = String.format(Locale.US, "%d %s", Integer.valueOf(selected.size()), MarketUtils.getStringRes(StringRes.LBL_SELECTED));
        int imageKey;
        if (allSelected) {
            imageKey = ColorKey.DRAW_BTN_CHECKNONE_TITLE;
        } else {
            imageKey = ColorKey.DRAW_BTN_CHECKALL_TITLE;
        }
        OrderRowViews rowViews = views;
        setTextOf(rowViews.selectedCountLabel, text);
        ImageButton checkAllButton = rowViews.checkAllButton;
        if (imageKey != Integer.MIN_VALUE) {
            MarketUtils.postToActivity(new ItemAnimationTask(imageKey, 3, this, checkAllButton), activity);
        }
    }

    /**
     * Rebuilds displayedOrders from orders and hands the rows, sorted by the table's current
     * column, to the adapter together with their quotes. Nothing is shown when orders is empty or
     * pendingTitle fails the g_2.n test. Only the current client's rows are kept, and for
     * non-futures an input time earlier than the exchange start time drops a row, since
     * Date.compareTo returns -1 only for an earlier date.
     */
    public final void refreshOrders() {
        TableBaseView view = tableView;
        ColumnType sortColumn;
        if (view != null) {
            sortColumn = view.sortColumn;
        } else {
            sortColumn = ColumnType.None;
        }
        SortOrder sortOrder;
        if (view != null) {
            sortOrder = view.sortOrder;
        } else {
            sortOrder = SortOrder.None;
        }
        ArrayList displayed = this.displayedOrders;
        displayed.clear();
        ArrayList allOrders = this.orders;
        if (allOrders.size() > 0 && !android.support.v4.media.session.g_2.n(pendingTitle)) {
            Date tradeDate = connectionState.getExchangeStartTime();
            for (Order order : (ArrayList<Order>) allOrders) {
                // futures orders are shown regardless of their input date
                if (!android.support.v4.media.session.g_2.n(order.clientId) && order.clientId.equals(pendingTitle)
                        && (isFutures || order.inputTime.compareTo(tradeDate) != -1)) {
                    displayed.add(order);
                }
            }
        }
        Collections.sort(displayed, new OrderComparator(this, sortColumn, sortOrder, 2));
        TableAdapter tableAdapter = adapter;
        if (tableAdapter != null) {
            tableAdapter.sortOrder = sortOrder;
            tableAdapter.sortColumn = sortColumn;
            // The layout is reapplied on each refresh, so a change in isFutures or the display
            // mode shows up here too.
            tableAdapter.setCellLayout(getCellLayout());
            TableAdapter tableAdapter1 = adapter;
            ArrayList quoteList = getQuotesFor(getItemsCopy());
            MarketUtils.postToActivity(new UiUpdateTask(tableAdapter1, displayed, quoteList, 3), tableAdapter1.activity);
        }
    }

    @Override
    public final void setSuspended() {
        isSuspended = true;
        TableBaseView view = tableView;
        if (view != null) {
            view.reload(true);
        }
        int screenId = MarketUtils.getFooterHeight(displayMode);
        MarketUtils.postToActivity(new DelayedUpdateTask(screenId, 5, this), activity);
        SessionState data = this.connectionState;
        isFutures = MarketUtils.isFutureSymbol(pendingTitle = this.connectionState.currClientId);
        ColumnType ordersField = ColumnType.Orders;
        BrokerDataCache source = accountState;
        source.register(this, ordersField);
        ColumnType futuresOrdersField = ColumnType.FuturesOrders;
        source.register(this, futuresOrdersField);
        data.register(this, ColumnType.CurrClientID);
        syncOrders(isFutures ? futuresOrdersField : ordersField, source, true);
    }

    @Override
    public final void onCellClick(View view, int row, ColumnType column) {
        if (row >= 0) {
            ArrayList displayed = this.displayedOrders;
            if (row < displayed.size() && column != ColumnType.None) {
                Order order = (Order) displayed.get(row);
                Object target = order;
                if (target != null) {
                    DisplaySettings settings = appSettings;
                    boolean isLarge = settings.deviceType == 3;
                    // The quote is looked up by a format-2 normalized symbol, and the same symbol
                    // goes out with any flow sent below.
                    String symbol = MarketUtils.normalizeSymbol(order.stockCode, order.market, 2);
                    Quote2 quote = findQuote(symbol);
                    int ordinal = column.ordinal();
                    Alignment transition = Alignment.None;
                    String targetClientId;
                    FlowAction flow;
                    switch (ordinal) {
                        case 567:
                            {
                                // The details popover is 450 wide on large devices and 900
                                // otherwise, and 600 high in both cases.
                                showPopoverAt(isLarge ? 450 : 900, 600, null, this.orderDetailsFragment, transition);
                                MarketUtils.postToUi(new OrderDetailTask(this, target, quote, 3));
                                return;
                            }
                        case 568:
                            flow = FlowAction.MelbeLio;
                            targetClientId = order.clientId;
                            break;
                        case 569:
                            {
                                // With popup navigation the cancel fragment is repointed at this
                                // order: it stops listening to its previous order and registers on
                                // this one for its orderTypes fields. It then shows the orn and
                                // opens as a popover at 80% width and 45% height on large devices,
                                // or 540 by 320 on others.
                                if (WorkspaceFragment.sUsePopupNavigation) {
                                    CancelOrderFragment cancelFragment = this.cancelOrderFragment;
                                    ObserverRegistry previous = cancelFragment.order;
                                    if (previous != null) {
                                        previous.removeListener(cancelFragment);
                                        cancelFragment.order = null;
                                    }
                                    cancelFragment.order = order;
                                    order.registerAll(cancelFragment, cancelFragment.orderTypes);
                                    TextView orderLabel = (TextView) cancelFragment.views.orderLabel;
                                    Order current = cancelFragment.order;
                                    cancelFragment.setTextOf(orderLabel, current != null ? current.orn : "");
                                    showPopoverFor(isLarge ? (int) (settings.screenWidthDp * 0.8) : 540, isLarge ? (int) (settings.screenHeightDp * 0.45) : 320, null,
                                            this.cancelOrderFragment, transition, true);
                                    return;
                                }
                                // Without popup navigation, a confirm dialog shows the order
                                // number, and CancelConfirmListener carries the order and this
                                // fragment for the answer.
                                String description = order.orn;
                                CancelConfirmListener confirmListener = new CancelConfirmListener(this, order);
                                DisplaySettings dialogSettings = DialogUtils.appConfig;
                                DialogUtils.showConfirm(MarketUtils.getStringRes(StringRes.MSG_CANCEL_ORDER_CONFIRM), DialogUtils.buildOrderNumberMessage(description), confirmListener);
                                return;
                            }
                        case 570:
                            {
                                // The ticket is made for the current client and copies the stock,
                                // market, price and quantity; active is true only for a Buy order.
                                MarketRecord ticket = new MarketRecord(connectionState.currClientId);
                                ticket.caption = order.stockCode;
                                ticket.mode = order.market;
                                ticket.active = order.bsType == OrderSide.Buy;
                                ticket.open = order.price;
                                ticket.volume2 = order.qty;
                                String orderType;
                                // The order's own type is kept only when a quote exists and
                                // MarketUtils.containsInGroup finds the type in the quote's
                                // tradeExchange mask; otherwise the fixed type "04" is used.
                                if (quote != null) {
                                    short orderTypeMask = quote.tradeExchange;
                                    if (MarketUtils.containsInGroup(order.orderType, orderTypeMask)) {
                                        orderType = order.orderType;
                                    } else {
                                        orderType = "04";
                                    }
                                } else {
                                    orderType = "04";
                                }
                                ticket.symbol2 = orderType;
                                flow = FlowAction.Ticket;
                                targetClientId = ticket.clientId;
                                target = ticket;
                                break;
                            }
                        case 572:
                            // Selection is keyed on orderKey and toggles, so a second tap removes
                            // it. Outside select mode the tap is ignored.
                            if (mode == 2) {
                                ArrayList selected = this.selectedOrderIds;
                                String orderId = order.orderKey;
                                if (selected.contains(orderId)) {
                                    selected.remove(orderId);
                                } else {
                                    selected.add(orderId);
                                }
                                OrderBookListAdapter listAdapter = adapter;
                                if (listAdapter != null) {
                                    ArrayList adapterSelection = listAdapter.selectedCodes;
                                    adapterSelection.clear();
                                    if (selected != null && selected.size() > 0) {
                                        adapterSelection.addAll(selected);
                                    }
                                    adapter.refresh();
                                }
                                updateSelectionHeader();
                            }
                            return;
                        default:
                            return;
                    }
                    // Only the 568 and 570 branches reach here. For 570 the target is the ticket;
                    // for 568 it stays the order.
                    sendAction(view, flow, symbol, targetClientId, target);
                }
            }
        }
    }

    @Override
    public final void resetFlags(boolean reset) {
        super.resetFlags(reset);
        ColumnType ordersField = ColumnType.Orders;
        ObserverRegistry source = accountState;
        source.unregister(this, ordersField);
        source.unregister(this, ColumnType.FuturesOrders);
        ColumnType clientField = ColumnType.CurrClientID;
        connectionState.unregister(this, clientField);
        ArrayList allOrders = this.orders;
        for (Order order : (ArrayList<Order>) allOrders) {
            order.removeListener(this);
        }
        if (!MarketConfig.isSnapPackActive() || reset) {
            if (hasItems()) {
                sendItemsToTarget(getItemsCopy(), 5);
                clearItems();
                TableAdapter tableAdapter = adapter;
                if (tableAdapter != null) {
                    MarketUtils.postToActivity(new UiUpdateTask(tableAdapter, null, null, 3), tableAdapter.activity);
                }
            }
            if (reset) {
                pendingSubtitle = "";
                pendingTitle = "";
                DateUtils.clear(updateTime);
                allOrders.clear();
            }
        }
        setMode(1);
        TableBaseView view = tableView;
        if (view != null) {
            view.reset();
        }
    }

    @Override
    public final void onItemChosen(QuoteEvent response) {
        if (!(response instanceof OrderResponse)) {
            return;
        }
        OrderResponse orderResponse = (OrderResponse) response;
        RequestType cancelType = RequestType.CancelOrder;
        RequestType requestType = orderResponse.requestType;
        int ordinal = (requestType == cancelType ? AccountEnum.CancelOrder : requestType == RequestType.OrderInstr ? AccountEnum.OrderInstruction : orderResponse.messageType)
                .ordinal();
        if (ordinal != 5) {
            if (ordinal != 6) {
                if (ordinal != 20) {
                    if (ordinal != 21) {
                        if (ordinal == 30 || ordinal == 31) {
                            // This branch only hides the details fragment's overlay.
                            orderDetailsFragment.setOverlayVisible(false);
                        }
                    } else {
                        // This branch finishes the OTP step. On success it clears loading, closes
                        // the OTP popover, detaches the listener and runs the cancel for
                        // pendingOrder; on failure it shows the error under the cancel title. With
                        // no OTP fragment, hiding the overlay is all that happens.
                        setOverlayVisible(false);
                        OneTimePasswordFragment otp = this.otpFragment;
                        if (otp != null) {
                            otp.clearAuthCode();
                            if (orderResponse.success) {
                                navigator.onLoadingChanged(false);
                                isLoading = false;
                                dismissOverlay();
                                OneTimePasswordFragment currentOtp = this.otpFragment;
                                if (currentOtp != null) {
                                    currentOtp.listener3 = null;
                                }
                                loadOrderDetails(this.pendingOrder);
                            } else {
                                DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CANCEL_ORDER), orderResponse.errorCode, orderResponse.errorMessage, true);
                            }
                        }
                    }
                } else {
                    // A failure is shown, and the typed code is cleared either way so a retry
                    // starts blank.
                    if (!orderResponse.success) {
                        DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_CANCEL_ORDER), orderResponse.errorCode, orderResponse.errorMessage, true);
                    }
                    OneTimePasswordFragment otp = this.otpFragment;
                    if (otp != null) {
                        otp.clearAuthCode();
                    }
                }
            } else {
                // This kind of response belongs to the TorlaZo fragment and is passed on whole.
                TorlaZoOrderFragment fragment = this.torlaZoFragment;
                if (fragment != null) {
                    fragment.onItemChosen(response);
                }
            }
        } else {
            // The response is forwarded to the cancel fragment only when its orderId equals
            // pendingOrder's key. A success then closes the overlay and clears pendingOrder. The
            // loading overlay is hidden whatever the outcome.
            CancelOrderResponse cancelResponse = (CancelOrderResponse) response;
            Order pending = this.pendingOrder;
            if (pending != null) {
                String orderId = cancelResponse.orderId;
                if (orderId != null && orderId.equals(pending.orderKey)) {
                    CancelOrderFragment fragment = this.cancelOrderFragment;
                    if (fragment != null) {
                        fragment.onItemChosen(orderResponse);
                        if (orderResponse.success) {
                            dismissOverlay();
                            this.pendingOrder = null;
                        }
                    }
                }
            }
            setOverlayVisible(false);
        }
    }

    @Override
    public final void onResult(OneTimePasswordFragment fragment, String value, Boolean success) {}

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void onReady() {
        View view = tableView;
        if (view != null && adapter != null) {
            int measuredWidth = view.getMeasuredWidth();
            int measuredHeight = tableView.getMeasuredHeight();
            adapter.setTableSize(measuredWidth, measuredHeight);
            tableView.relayout();
        }
    }

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        OrderRowViews rowViews = views;
        setImageRes(rowViews.confirmButton, ColorKey.DRAW_BTN_CONFIRM_TITLE);
        setImageRes(rowViews.cancelButton, ColorKey.DRAW_BTN_CANCEL_TITLE);
        setTextColorRes(titleLabel, ColorKey.FGCOLOR_TEXT_TITLE);
        int textColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
        setTextColorOf(rowViews.selectedCountLabel, textColor);
        int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        setBackgroundColorOf(rowViews.editHeaderSeparator, separatorColor);
        TableBaseView view = tableView;
        if (view != null) {
            view.onThemeChanged(theme);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(LayoutRes.orderbook_view_ctrl, group, false);
        RelativeLayout layout = (RelativeLayout) view.findViewById(ViewIds.view_Titlebar_Overlay);
        OrderRowViews rowViews = views;
        rowViews.titlebarOverlay = layout;
        rowViews.normalStockHeader = view.findViewById(ViewIds.view_NormalStockHeader);
        rowViews.torlaZoButton = (CustImageButton) view.findViewById(ViewIds.onBtn_ModeTorlaZo);
        rowViews.editStockHeader = view.findViewById(ViewIds.view_EditStockHeader);
        rowViews.selectedCountLabel = (TextView) view.findViewById(ViewIds.lblVal_NumOfSelected);
        rowViews.checkAllButton = (ImageButton) view.findViewById(ViewIds.btn_CheckAll);
        rowViews.confirmButton = (ImageButton) view.findViewById(ViewIds.btn_Confirm);
        rowViews.cancelButton = (ImageButton) view.findViewById(ViewIds.btn_Cancel);
        rowViews.editHeaderSeparator = view.findViewById(ViewIds.view_EditStockHeader_sep);
        titleLabel = (TextView) view.findViewById(ViewIds.tv_Title);
        TableBaseView table = tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        footerView = inflater.inflate(LayoutRes.ws_snap_footer, table, false);
        return view;
    }

    @Override
    public final void G1() {
        E = true;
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
    public final void N1() {
        super.N1();
        setOverlayVisible(false);
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * Builds and opens a cancel-order trade message for the order and returns whether one was
     * made; a null order returns false. The trade-pin flag and pin come from the session. The
     * session token is passed only when WorkspaceFragment.sAnimationsEnabled is false and no OTP
     * is required.
     */
    public final boolean requestOrderDetails(Order order) {
        boolean sent = false;
        if (order == null) {
            return false;
        }
        String accountId = order.clientId;
        String orderId = order.orderKey;
        Market2 market = order.market;
        BrokerDataCache data = this.accountState;
        TradeMessage message = RequestFactory.buildCancelOrderRequest(accountId, orderId, market, this.connectionState.needTradePin, this.connectionState.tradePin,
                WorkspaceFragment.sAnimationsEnabled || MarketUtils.isOtpRequired() ? null : this.connectionState.sessionToken);
        if (message != null) {
            BaseRecord record = new BaseRecord(order.clientId);
            record.orderId = order.orderKey;
            record.description = order.orn;
            openDialog(message, record);
            sent = true;
        }
        return sent;
    }

    /**
     * Returns one quote per non-null symbol, in list order, while holding the lock of the list
     * passed in. A symbol with no stored quote gets a new one (a fresh Quote2 in snap pack mode,
     * else from priceCache), which is returned but not added to quotes.
     */
    public final ArrayList getQuotesFor(ArrayList symbols) {
        ArrayList result = new ArrayList<>();
        synchronized (symbols) {
            if (symbols.size() > 0) {
                for (String symbol : (ArrayList<String>) symbols) {
                    if (symbol != null) {
                        Quote2 quote = findQuote(symbol);
                        if (quote == null) {
                            if (MarketConfig.isSnapPackActive()) {
                                quote = new Quote2(symbol);
                            } else {
                                quote = priceCache.getOrCreateDetail(symbol, true);
                            }
                        }
                        result.add(quote);
                    }
                }
            }
            return result;
        }
    }

    /**
     * The list footer is given its height only while the table shows orders; with none it is
     * collapsed to 0.
     */
    public final boolean shouldShowFooter() {
        synchronized (displayedOrders) {
            return displayedOrders.size() > 0;
        }
    }

    /**
     * Copies, under the displayedOrders lock, the rows whose isAllowAmendOrCancel flag is set;
     * null rows are skipped.
     */
    public final ArrayList getCancellableOrders() {
        ArrayList result = new ArrayList<>();
        synchronized (displayedOrders) {
            for (Order order : (ArrayList<Order>) displayedOrders) {
                if (order != null && order.isAllowAmendOrCancel) {
                    result.add(order);
                }
            }
            return result;
        }
    }

    /**
     * Scans the quote values, not the keys, and returns the first whose code
     * MarketUtils.isSameSymbol matches, so a symbol written in another format can still find its
     * quote. It returns null early when g_2.n holds for the symbol.
     */
    public final Quote2 findQuote(String symbol) {
        Quote2 found = null;
        if (android.support.v4.media.session.g_2.n(symbol)) {
            return null;
        }
        synchronized (quotes) {
            for (Quote2 quote : (Collection<Quote2>) quotes.values()) {
                if (quote != null && MarketUtils.isSameSymbol(quote.code, symbol)) {
                    found = quote;
                    break;
                }
            }
            return found;
        }
    }

    /**
     * Returns the first key that isSameSymbol matches, where "first" follows HashMap iteration
     * order. With includeExact false, a key textually equal to symbol is not returned, but the
     * scan still stops there, so the result is null. A first match that differs in text is
     * returned in both modes.
     */
    public final String findQuoteKey(String symbol, boolean includeExact) {
        String key = null;
        if (android.support.v4.media.session.g_2.n(symbol)) {
            return null;
        }
        synchronized (quotes) {
            for (String candidate : (Set<String>) quotes.keySet()) {
                if (!MarketUtils.isSameSymbol(candidate, symbol)) {
                    continue;
                }
                if (includeExact || !candidate.equals(symbol)) {
                    key = candidate;
                }
                break;
            }
            return key;
        }
    }

    @Override
    public final void onRefresh() {}

    /**
     * Drops the symbols from the items list and their quotes from the map; an empty list returns
     * before either is touched. A key mapped to null stays in the map.
     */
    public final void removeQuotes(ArrayList symbols) {
        if (symbols.size() == 0) {
            return;
        }
        removeItems(symbols);
        synchronized (quotes) {
            for (String symbol : (ArrayList<String>) symbols) {
                if (quotes.containsKey(symbol) && (Quote2) quotes.get(symbol) != null) {
                    quotes.remove(symbol);
                }
            }
        }
    }

    @Override
    public final void onLoadMore() {}

    @Override
    public final void onCellChanged(ColumnType column, SortOrder order) {
        TableBaseView view = tableView;
        if (view == null) {
            return;
        }
        view.sortColumn = order == SortOrder.None ? ColumnType.None : column;
        view.sortOrder = order;
        refreshOrders();
    }

    @Override
    public final void onMessage(ScreenType type, ModelBase request) {}

    @Override
    public final void onPopupClosed(WorkspaceFragment fragment) {}

    @Override
    public final void onBackPressed2() {
        dismissOverlay();
    }

    @Override
    public final void onItemAction(QuoteEvent event, Quote2 quote) {
        if (IntEnums.ordinal(event.level) == 4) {
            String code;
            if (event.success && quote != null) {
                code = quote.code;
            } else {
                code = null;
            }
            // Without snap pack only a key that differs in text from the code is replaced; with it
            // an exact key is replaced too.
            String oldKey = findQuoteKey(code, MarketConfig.isSnapPackActive());
            if (!android.support.v4.media.session.g_2.n(oldKey)) {
                synchronized (quotes) {
                    quotes.remove(oldKey);
                    quotes.put(code, MarketConfig.isSnapPackActive() ? (Quote2) quote.clone() : quote);
                }
                ArrayList symbols = this.items;
                synchronized (symbols) {
                    // Integer.MIN_VALUE marks no match, since a loop index is never negative.
                    int index = Integer.MIN_VALUE;
                    for (int i = 0; i < symbols.size(); i++) {
                        if (MarketUtils.isSameSymbol((String) symbols.get(i), code)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != Integer.MIN_VALUE) {
                        symbols.set(index, code);
                    }
                }
            }
            if (event.flag) {
                refreshOrders();
            }
        }
    }

    @Override
    public final void onTimeTick(Date date, boolean changed) {}

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType field) {
        super.onChanged(source, field);
        if (source instanceof BrokerDataCache) {
            syncOrders(field, (BrokerDataCache) source, true);
        } else {
            if (source instanceof SessionState) {
                SessionState data = (SessionState) source;
                // This comparison must run before pendingTitle is overwritten on the next line,
                // because it compares the new client id with the old one. For example, an old
                // futures id and a new non-futures id give true and a resync from Orders.
                boolean accountTypeChanged = MarketUtils.isFutureSymbol(this.connectionState.currClientId) != MarketUtils.isFutureSymbol(pendingTitle);
                boolean futures = isFutures = MarketUtils.isFutureSymbol(pendingTitle = this.connectionState.currClientId);
                if (accountTypeChanged) {
                    syncOrders(futures ? ColumnType.FuturesOrders : ColumnType.Orders, accountState, true);
                    return;
                }
                if (field.ordinal() != 8) {
                    return;
                }
            } else if (!(source instanceof Order) || field != ColumnType.LastInstrTime) {
                return;
            }
            refreshOrders();
        }
    }

    @Override
    public final void onDataReset() {}

    @Override
    public final void onLoadingChanged(boolean visible) {}

    @Override
    public final void onInfoChanged(FlowAction flow, AccountType accountType, String value) {}

    @Override
    public final void onCellLongClick(View view, int column, int row) {
        if (row != Integer.MIN_VALUE && row >= 0) {
            ArrayList displayed = this.displayedOrders;
            if (row < displayed.size()) {
                Order order = (Order) displayed.get(row);
                if (order != null) {
                    String symbol = MarketUtils.normalizeSymbol(order.stockCode, order.market, 2);
                    boolean isIndex = MarketUtils.isIndexSymbol(symbol);
                    if (appSettings.deviceType == 3) {
                        FlowAction flow = isIndex ? FlowAction.QuoteIndex : FlowAction.Quote;
                        notifyNavigation(new ModelBase(flow, symbol));
                    }
                }
            }
        }
    }

    @Override
    public final void onTradeStart() {}
}

/*
 * Shows the selected client's stock positions as a table with per-row buy, sell and, where
 * enabled, transfer actions, and keeps it in step with account, session, market-config and
 * per-position change notifications. setSuspended records the client id in pendingTitle, registers
 * for those notifications, loads rows through refreshHoldings and sends a holdings request;
 * resetFlags undoes those registrations and, on a list reset, clears the rows. refreshHoldings
 * fills pendingQuotes from the broker cache and keeps quoteCache keyed by normalized symbol.
 * updateTableContent then filters and sorts into filteredItems, picks a column layout with
 * chooseTableSpec and posts the rows and matching quotes to the adapter. Row taps index into
 * filteredItems to open an order ticket or the transfer popover.
 */
package app.holding;

import app.util.DateUtils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.language.Language;
import app.model6.ModelBase;
import app.model6.MarketRecord;
import app.quote3.Quote2;
import app.rightsub2.ViewVisibilityTask;
import app.stocktransfer.StockTransferRootFragment;
import app.trade2.MarketConfig;
import app.trade3.StockPosition;
import app.ui2.ObserverRegistry;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import app.popover.Alignment;

import stocksearch.UiUpdateTask;

import app.event.QuoteEvent;

import table.scroll.CellLayout;
import app.table.TableAdapter;
import table.scroll.TableEventListener;

import app.types.AccountType;
import app.types.BrokerType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market2;
import app.types.ScreenType;
import app.types.SortOrder;
import app.types.Theme;

public class StockHoldingFragment extends WorkspaceFragment implements TableEventListener, BottomAreaListener {
    /**
     * These layouts are static, so every instance shares them, and each constructor call resets
     * and rebuilds all of them; chooseTableSpec returns one of them depending on display mode,
     * broker type and config. In every layout here padding is set to the same number as
     * columnCount, and each setter takes its per-column values in column order.
     */
    public static final CellLayout basicHoldingSpec = new CellLayout();              // stock, name, market, bid, ask, sellable, bs
    public static final CellLayout stockHoldingSpec = new CellLayout();
    public static final CellLayout compactHoldingSpec = new CellLayout();            // stock, name, market, sellable c/1, bs
    public static final CellLayout fullHoldingSpec = new CellLayout();               // stock, sellable, net, utd1, utd2, utd3, onhold, receiving, amv, c/_, c/bs
    public static final CellLayout fullTransferHoldingSpec = new CellLayout();       // stock, sellable, net, utd1, utd2, utd3, onhold, receiving, amv, c/_, st, c/bs
    public static final CellLayout marginHoldingSpec = new CellLayout();             // stock, sellable, net, utd1, onhold, receiving, amv, c/_, c/bs
    public static final CellLayout marginTransferHoldingSpec = new CellLayout();     // stock, sellable, net, utd1, onhold, acbs-receiving, amv, c/_, st, c/bs
    public static final CellLayout bidAskSpec = new CellLayout();                    // name, bid, ask, sellable, c/1, bs
    public static final CellLayout buySellSpec = new CellLayout();                   // name, sellable, c/1, bs
    public static final CellLayout plHoldingSpec = new CellLayout();                 // stock, net, rpl, upl, bs
    public static final CellLayout detailedHoldingSpec = new CellLayout();
    public static final CellLayout ipoHoldingSpec = new CellLayout();
    public static final CellLayout ipoTransferHoldingSpec = new CellLayout();
    public static final CellLayout sellingHoldingSpec = new CellLayout();
    public static final CellLayout compactSellingHoldingSpec = new CellLayout();
    public static final CellLayout simpleSellingHoldingSpec = new CellLayout();
    public static final CellLayout receivableHoldingSpec = new CellLayout();
    public static final CellLayout receivableTransferHoldingSpec = new CellLayout();
    /**
     * Inflated in onCreateView only when tableView exists, and attached as the table footer in
     * onViewCreated; it stays null when the layout has no table view.
     */
    public View footerView;

    // *******
    // VARIABLES
    // *******
    public TextView titleView;
    /**
     * Null when the inflated layout lacks view_TableContent; every method in this class that
     * touches it checks for null first.
     */
    public TableBaseView tableView;
    /**
     * Created in onCreateView around the table's list view; it stays null when tableView is null,
     * and updateTableContent then only rebuilds filteredItems and posts nothing.
     */
    public PortfolioAdapter tableAdapter;

    /**
     * Rows actually shown, rebuilt from pendingQuotes by rebuildFilteredList and then sorted;
     * onCellClick and onCellLongClick treat a row index as an index into this list, and the same
     * list object is posted to the adapter, so it must stay in the order the table shows.
     */
    public final ArrayList filteredItems = new ArrayList();
    /**
     * Every position loaded from the broker cache for the current client; this fragment is
     * registered on each for ColumnType.IsValid and must unregister before they are dropped, as
     * refreshHoldings and resetFlags do.
     */
    public final ArrayList pendingQuotes = new ArrayList();
    /**
     * Quotes keyed by normalized symbol string; every read and write in this class holds the map's
     * own monitor, because both onItemAction and refreshHoldings change it.
     */
    public final HashMap quoteCache = new HashMap();

    /**
     * Built once in onAttach and reused for every transfer tap; onCellClick opens it only when it
     * is non-null.
     */
    public StockTransferRootFragment transferDialog = null;
    /**
     * Set from MarketUtils.isFutureSymbol on the client id whenever that id is taken; when true,
     * chooseTableSpec returns plHoldingSpec or detailedHoldingSpec whenever sHasPendingAction is
     * set.
     */
    public boolean isSettlementMode = false;

    // *******
    // CONSTRUCTOR
    // *******
    public StockHoldingFragment() {
        super();
        mainType = FlowAction.StockHolding;
        basicHoldingSpec.reset();
        basicHoldingSpec.columnCount = 9;
        basicHoldingSpec.spacing = 3;
        basicHoldingSpec.padding = 9;
        // The spans, bolds, column types, widths, header values and gravities all pair up by
        // position, so changing one column means editing the same position in every setter call of
        // that layout.
        basicHoldingSpec.setSpans(60, 150, 30, 250, 95, 95, 10, 60, 60);
        basicHoldingSpec.setBolds(false, true, false, false, false, false, false, false, false);
        // These ColumnType values are what onCellClick later compares against BtnBuy, AvailQty and
        // NetQty to decide the ticket direction and preset quantity.
        ColumnType[] atypes = new ColumnType[]{
            ColumnType.StockCode, ColumnType.LongName, ColumnType.Market, ColumnType.BidPrice, ColumnType.AskPrice, ColumnType.AvailQty, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell
        };
        basicHoldingSpec.setAligns(atypes);
        basicHoldingSpec.setWidths(2, 3, 3, 4, 4, 6, 4, 9, 9);
        basicHoldingSpec.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        basicHoldingSpec.setGravities(3, 3, 1, 5, 5, 5, 5, 1, 1);

        // Same geometry as basicHoldingSpec, but the bid and ask slots are ColumnType.None with no
        // header; chooseTableSpec returns it instead of basicHoldingSpec when isNetworkReady() is
        // true and no pending action is set.
        stockHoldingSpec.reset();
        stockHoldingSpec.columnCount = 9;
        stockHoldingSpec.spacing = 3;
        stockHoldingSpec.padding = 9;
        stockHoldingSpec.setSpans(60, 150, 30, 250, 95, 95, 10, 60, 60);
        stockHoldingSpec.setBolds(false, true, false, false, false, false, false, false, false);
        ColumnType[] atypes5 = new ColumnType[]{
            ColumnType.StockCode, ColumnType.LongName, ColumnType.Market, ColumnType.None, ColumnType.None, ColumnType.AvailQty, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell
        };
        stockHoldingSpec.setAligns(atypes5);
        stockHoldingSpec.setWidths(2, 3, 3, 4, 4, 6, 4, 9, 9);
        stockHoldingSpec.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, "", "", StringRes.LBL_SELLABLE_QTY, "", "", "");
        stockHoldingSpec.setGravities(3, 3, 1, 5, 5, 5, 5, 1, 1);

        // Seven-column form of basicHoldingSpec without bid and ask; chooseTableSpec returns it
        // for display-mode ordinals 5 and 6 when sHasPendingAction is false.
        compactHoldingSpec.reset();
        compactHoldingSpec.columnCount = 7;
        compactHoldingSpec.spacing = 3;
        compactHoldingSpec.padding = 7;
        compactHoldingSpec.setSpans(50, 120, 30, 90, 3, 40, 40);
        compactHoldingSpec.setBolds(false, true, false, false, false, false, false);
        ColumnType[] atypes2 = new ColumnType[]{
            ColumnType.StockCode, ColumnType.LongName, ColumnType.Market, ColumnType.AvailQty, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell
        };
        compactHoldingSpec.setAligns(atypes2);
        compactHoldingSpec.setWidths(2, 3, 3, 6, 4, 9, 9);
        compactHoldingSpec.setValues("", StringRes.LBL_NAME, StringRes.LBL_MARKET, StringRes.LBL_SELLABLE_QTY, "", "", "");
        compactHoldingSpec.setGravities(3, 3, 1, 5, 5, 1, 1);

        // Starts with the bold name rather than the stock code and has no market column.
        bidAskSpec.reset();
        bidAskSpec.columnCount = 7;
        bidAskSpec.spacing = 1;
        bidAskSpec.padding = 7;
        bidAskSpec.setSpans(100, 50, 50, 50, 3, 30, 30);
        bidAskSpec.setBolds(true, false, false, false, false, false, false);
        ColumnType[] atypes3 = new ColumnType[]{
            ColumnType.LongName, ColumnType.BidPrice, ColumnType.AskPrice, ColumnType.AvailQty, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell
        };
        bidAskSpec.setAligns(atypes3);
        bidAskSpec.setWidths(8, 4, 4, 6, 4, 9, 9);
        bidAskSpec.setValues(StringRes.LBL_NAME, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        bidAskSpec.setGravities(3, 5, 5, 5, 5, 1, 1);

        // Name, sellable quantity, a None column and the two buttons, which unlike the other
        // layouts get LBL_BUY and LBL_SELL header labels; returned for display-mode ordinal 8 when
        // sHasPendingAction is false.
        buySellSpec.reset();
        buySellSpec.columnCount = 5;
        buySellSpec.spacing = 1;
        buySellSpec.padding = 5;
        buySellSpec.setSpans(120, 80, 3, 45, 45);
        buySellSpec.setBolds(true, false, false, false, false, false, false);
        ColumnType[] atypes9 = new ColumnType[]{
            ColumnType.LongName, ColumnType.AvailQty, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell
        };
        buySellSpec.setAligns(atypes9);
        buySellSpec.setWidths(8, 6, 4, 9, 9);
        buySellSpec.setValues(StringRes.LBL_NAME, StringRes.LBL_SELLABLE_QTY, "", StringRes.LBL_BUY, StringRes.LBL_SELL);
        buySellSpec.setGravities(3, 5, 5, 1, 1);

        // Carries the three unsettled-bought columns T1 to T3; chooseTableSpec picks it in the
        // default modes without transfer, for a broker other than BrokerType.ACBS, when
        // hideSettlementT2 is false.
        fullHoldingSpec.reset();
        fullHoldingSpec.columnCount = 13;
        fullHoldingSpec.spacing = 2;
        fullHoldingSpec.padding = 13;
        fullHoldingSpec.setSpans(15, 85, 92, 92, 92, 92, 92, 92, 92, 121, 11, 60, 60);
        fullHoldingSpec.setBolds(false, true, false, false, false, false, false, false, false, false, false, false, false);
        ColumnType[] atypes4 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.NetQty, ColumnType.UnsettledBoughtT1, ColumnType.UnsettledBoughtT2, ColumnType.UnsettledBoughtT3, ColumnType.OnHoldQty, ColumnType.ReceivingQty, ColumnType.AvailStockMarginValue, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell,
        };
        fullHoldingSpec.setAligns(atypes4);
        fullHoldingSpec.setWidths(10, 3, 6, 3, 3, 3, 3, 3, 3, 3, 3, 9, 9);
        fullHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_UNSETTLED_BOUGHT_T2, StringRes.LBL_UNSETTLED_BOUGHT_T3, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "");
        fullHoldingSpec.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1);

        // fullHoldingSpec plus a BtnTransfer column before the buttons, with the receiving column
        // switched to ACBSReceivingQty under the same LBL_RECEIVING_QTY header; chosen when
        // transfer is on and hideSettlementT2 is false, whatever the broker.
        fullTransferHoldingSpec.reset();
        fullTransferHoldingSpec.columnCount = 14;
        fullTransferHoldingSpec.spacing = 2;
        fullTransferHoldingSpec.padding = 14;
        fullTransferHoldingSpec.setSpans(15, 85, 89, 89, 89, 89, 89, 89, 89, 115, 2, 40, 58, 58);
        fullTransferHoldingSpec.setBolds(false, true, false, false, false, false, false, false, false, false, false, false, false, false);
        ColumnType[] atypes10 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.NetQty, ColumnType.UnsettledBoughtT1, ColumnType.UnsettledBoughtT2, ColumnType.UnsettledBoughtT3, ColumnType.OnHoldQty, ColumnType.ACBSReceivingQty, ColumnType.AvailStockMarginValue, ColumnType.None, ColumnType.BtnTransfer, ColumnType.BtnBuy, ColumnType.BtnSell,
        };
        fullTransferHoldingSpec.setAligns(atypes10);
        fullTransferHoldingSpec.setWidths(10, 3, 6, 3, 3, 3, 3, 3, 3, 3, 3, 12, 9, 9);
        fullTransferHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_UNSETTLED_BOUGHT_T2, StringRes.LBL_UNSETTLED_BOUGHT_T3, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "", "");
        fullTransferHoldingSpec.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1, 1);

        // fullHoldingSpec without the T2 and T3 columns, which is why chooseTableSpec uses it when
        // hideSettlementT2 is true; here the bold flag falls on the third column, AvailQty, not on
        // the stock code.
        marginHoldingSpec.reset();
        marginHoldingSpec.columnCount = 11;
        marginHoldingSpec.spacing = 2;
        marginHoldingSpec.padding = 11;
        marginHoldingSpec.setSpans(15, 85, 124, 124, 124, 124, 124, 145, 11, 60, 60);
        marginHoldingSpec.setBolds(false, false, true, false, false, false, false, false, false, false, false);
        ColumnType[] atypes6 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.NetQty, ColumnType.UnsettledBoughtT1, ColumnType.OnHoldQty, ColumnType.ReceivingQty, ColumnType.AvailStockMarginValue, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell,
        };
        marginHoldingSpec.setAligns(atypes6);
        marginHoldingSpec.setWidths(10, 3, 6, 3, 3, 3, 3, 3, 3, 9, 9);
        marginHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "");
        marginHoldingSpec.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1);

        // Transfer form of marginHoldingSpec, chosen in the default modes when transfer is on and
        // hideSettlementT2 is true.
        marginTransferHoldingSpec.reset();
        marginTransferHoldingSpec.columnCount = 12;
        marginTransferHoldingSpec.spacing = 2;
        marginTransferHoldingSpec.padding = 12;
        marginTransferHoldingSpec.setSpans(15, 85, 120, 120, 120, 120, 120, 138, 2, 40, 58, 58);
        marginTransferHoldingSpec.setBolds(false, false, true, false, false, false, false, false, false, false, false, false);
        ColumnType[] atypes11 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.NetQty, ColumnType.UnsettledBoughtT1, ColumnType.OnHoldQty, ColumnType.ACBSReceivingQty, ColumnType.AvailStockMarginValue, ColumnType.None, ColumnType.BtnTransfer, ColumnType.BtnBuy, ColumnType.BtnSell,
        };
        marginTransferHoldingSpec.setAligns(atypes11);
        marginTransferHoldingSpec.setWidths(10, 3, 6, 3, 3, 3, 3, 3, 3, 12, 9, 9);
        marginTransferHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_NET, StringRes.LBL_UNSETTLED_BOUGHT_T1, StringRes.LBL_ONHOLD_QTY, StringRes.LBL_RECEIVING_QTY, StringRes.LBL_AVAIL_MARGIN_VALUE, "", "", "", "");
        marginTransferHoldingSpec.setGravities(1, 3, 5, 5, 5, 5, 5, 5, 5, 1, 1, 1);

        // Returned for display-mode ordinals 5 and 6 with a pending action, settlement mode off,
        // transfer off and a broker other than BrokerType.ACBS.
        ipoHoldingSpec.reset();
        ipoHoldingSpec.columnCount = 6;
        ipoHoldingSpec.spacing = 2;
        ipoHoldingSpec.padding = 6;
        ipoHoldingSpec.setSpans(10, 50, 155, 7, 50, 50);
        ipoHoldingSpec.setBolds(false, true, false, false, false, false);
        ColumnType[] atypes7 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell
        };
        ipoHoldingSpec.setAligns(atypes7);
        ipoHoldingSpec.setWidths(10, 3, 6, 4, 9, 9);
        ipoHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, "", "", "");
        ipoHoldingSpec.setGravities(1, 3, 5, 5, 1, 1);

        // Default-mode layout for BrokerType.ACBS without transfer: bid and ask beside the
        // sellable, selling and ACBSReceivingQty columns, with only a BtnSell button.
        sellingHoldingSpec.reset();
        sellingHoldingSpec.columnCount = 9;
        sellingHoldingSpec.spacing = 3;
        sellingHoldingSpec.padding = 9;
        sellingHoldingSpec.setSpans(15, 50, 150, 70, 70, 80, 80, 80, 40);
        sellingHoldingSpec.setBolds(false, true, false, false, false, false, false, false, false);
        ColumnType[] atypes13 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.LongName, ColumnType.BidPrice, ColumnType.AskPrice, ColumnType.AvailQty, ColumnType.SellingQty, ColumnType.ACBSReceivingQty, ColumnType.BtnSell
        };
        sellingHoldingSpec.setAligns(atypes13);
        sellingHoldingSpec.setWidths(10, 3, 3, 3, 3, 6, 4, 4, 9);
        sellingHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_NAME, StringRes.LBL_BID, StringRes.LBL_ASK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "");
        sellingHoldingSpec.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 1);

        // Chosen for display-mode ordinals 5 and 6 with BrokerType.ACBS and no transfer; it keeps
        // the selling columns of sellingHoldingSpec but drops name, bid and ask.
        compactSellingHoldingSpec.reset();
        compactSellingHoldingSpec.columnCount = 7;
        compactSellingHoldingSpec.spacing = 2;
        compactSellingHoldingSpec.padding = 7;
        compactSellingHoldingSpec.setSpans(15, 50, 80, 80, 80, 2, 40);
        compactSellingHoldingSpec.setBolds(false, true, false, false, false, false, false);
        ColumnType[] atypes14 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.SellingQty, ColumnType.ACBSReceivingQty, ColumnType.None, ColumnType.BtnSell
        };
        compactSellingHoldingSpec.setAligns(atypes14);
        compactSellingHoldingSpec.setWidths(10, 3, 6, 4, 4, 4, 9);
        compactSellingHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "");
        compactSellingHoldingSpec.setGravities(1, 3, 5, 5, 5, 5, 1);

        // Transfer layout for display-mode ordinals 5 and 6, used for any broker type once
        // transfer is on and settlement mode is off.
        ipoTransferHoldingSpec.reset();
        ipoTransferHoldingSpec.columnCount = 8;
        ipoTransferHoldingSpec.spacing = 2;
        ipoTransferHoldingSpec.padding = 8;
        ipoTransferHoldingSpec.setSpans(15, 50, 70, 70, 70, 2, 36, 41);
        ipoTransferHoldingSpec.setBolds(false, true, false, false, false, false, false, false);
        ColumnType[] atypes8 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.SellingQty, ColumnType.ACBSReceivingQty, ColumnType.None, ColumnType.BtnTransfer, ColumnType.BtnSell
        };
        ipoTransferHoldingSpec.setAligns(atypes8);
        ipoTransferHoldingSpec.setWidths(10, 3, 6, 4, 4, 4, 12, 9);
        ipoTransferHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "", "");
        ipoTransferHoldingSpec.setGravities(1, 3, 5, 5, 5, 5, 1, 1);

        // Display-mode ordinal 8 layout for brokers other than BrokerType.ACBS without transfer;
        // its ReceivingQty column is headed LBL_RECEIVABLE_QTY.
        receivableHoldingSpec.reset();
        receivableHoldingSpec.columnCount = 8;
        receivableHoldingSpec.spacing = 3;
        receivableHoldingSpec.padding = 8;
        receivableHoldingSpec.setSpans(10, 2, 70, 90, 90, 10, 50, 50);
        receivableHoldingSpec.setBolds(false, false, true, false, false, false, false, false);
        ColumnType[] atypes15 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.None, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.ReceivingQty, ColumnType.None, ColumnType.BtnBuy, ColumnType.BtnSell
        };
        receivableHoldingSpec.setAligns(atypes15);
        receivableHoldingSpec.setWidths(10, 4, 3, 6, 3, 4, 9, 9);
        receivableHoldingSpec.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_RECEIVABLE_QTY, "", "", "");
        receivableHoldingSpec.setGravities(1, 5, 3, 5, 5, 5, 1, 1);

        // Display-mode ordinal 8 layout for BrokerType.ACBS without transfer, ending in a single
        // sell button.
        simpleSellingHoldingSpec.reset();
        simpleSellingHoldingSpec.columnCount = 6;
        simpleSellingHoldingSpec.spacing = 2;
        simpleSellingHoldingSpec.padding = 6;
        simpleSellingHoldingSpec.setSpans(13, 50, 70, 70, 70, 40);
        simpleSellingHoldingSpec.setBolds(false, true, false, false, false, false);
        ColumnType[] atypes16 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.SellingQty, ColumnType.ACBSReceivingQty, ColumnType.BtnSell
        };
        simpleSellingHoldingSpec.setAligns(atypes16);
        simpleSellingHoldingSpec.setWidths(10, 3, 6, 3, 3, 9);
        simpleSellingHoldingSpec.setValues("", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "");
        simpleSellingHoldingSpec.setGravities(1, 3, 5, 5, 5, 1);

        // Display-mode ordinal 8 layout whenever transfer is on and settlement mode is off, for
        // any broker type.
        receivableTransferHoldingSpec.reset();
        receivableTransferHoldingSpec.columnCount = 9;
        receivableTransferHoldingSpec.spacing = 3;
        receivableTransferHoldingSpec.padding = 9;
        receivableTransferHoldingSpec.setSpans(10, 2, 60, 60, 60, 60, 2, 40, 40);
        receivableTransferHoldingSpec.setBolds(false, false, true, false, false, false, false, false, false);
        ColumnType[] atypes17 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.None, ColumnType.StockCode, ColumnType.AvailQty, ColumnType.SellingQty, ColumnType.ACBSReceivingQty, ColumnType.None, ColumnType.BtnTransfer, ColumnType.BtnSell
        };
        receivableTransferHoldingSpec.setAligns(atypes17);
        receivableTransferHoldingSpec.setWidths(10, 4, 3, 6, 3, 3, 4, 12, 9);
        receivableTransferHoldingSpec.setValues("", "", StringRes.LBL_STOCK, StringRes.LBL_SELLABLE_QTY, StringRes.LBL_SELLING_QTY, StringRes.LBL_RECEIVING_QTY, "", "", "");
        receivableTransferHoldingSpec.setGravities(1, 5, 3, 5, 5, 5, 5, 1, 1);

        // Returned in display-mode ordinals 5, 6 and 8 when sHasPendingAction and isSettlementMode
        // are both true; its columns are NetQty, RealizedPL and UnrealizedPL with one BtnBS
        // button.
        plHoldingSpec.reset();
        plHoldingSpec.columnCount = 6;
        plHoldingSpec.spacing = 2;
        plHoldingSpec.padding = 6;
        plHoldingSpec.setSpans(12, 55, 40, 65, 70, 45);
        plHoldingSpec.setBolds(false, true, false, false, false, false);
        ColumnType[] atypes18 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.NetQty, ColumnType.RealizedPL, ColumnType.UnrealizedPL, ColumnType.BtnBS
        };
        plHoldingSpec.setAligns(atypes18);
        plHoldingSpec.setWidths(10, 3, 6, 4, 4, 9);
        plHoldingSpec.setValues("", StringRes.LBL_PRODUCT_ID, StringRes.LBL_NET_QTY, StringRes.LBL_REALIZED_PL, StringRes.LBL_UNREALIZED_PL, "");
        plHoldingSpec.setGravities(1, 3, 5, 5, 5, 1);

        // Settlement-mode layout for every other display mode, adding Exchange, BFQty, LongQty,
        // ShortQty and AvgPrice to the NetQty and PL columns.
        detailedHoldingSpec.reset();
        detailedHoldingSpec.columnCount = 11;
        detailedHoldingSpec.spacing = 2;
        detailedHoldingSpec.padding = 11;
        detailedHoldingSpec.setSpans(12, 50, 45, 45, 45, 45, 45, 60, 60, 60, 60);
        detailedHoldingSpec.setBolds(false, true, false, false, false, false, false, false, false, false, false);
        ColumnType[] atypes19 = new ColumnType[]{
            ColumnType.IndexType, ColumnType.StockCode, ColumnType.Exchange, ColumnType.BFQty, ColumnType.LongQty, ColumnType.ShortQty, ColumnType.NetQty, ColumnType.RealizedPL, ColumnType.UnrealizedPL, ColumnType.AvgPrice, ColumnType.BtnBS
        };
        detailedHoldingSpec.setAligns(atypes19);
        detailedHoldingSpec.setWidths(10, 3, 3, 4, 4, 4, 6, 4, 4, 4, 9);
        detailedHoldingSpec.setValues("", StringRes.LBL_PRODUCT_ID, StringRes.LBL_MARKET, StringRes.LBL_BF_QTY, StringRes.LBL_LONG_QTY, StringRes.LBL_SHORT_QTY, StringRes.LBL_NET_QTY, StringRes.LBL_REALIZED_PL, StringRes.LBL_UNREALIZED_PL, StringRes.LBL_AVG_PRICE, "");
        detailedHoldingSpec.setGravities(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 1);
    }

    // *******
    // METHODS
    // *******
    @Override
    public void onDataChanged(Language lang) {
        // The title is refreshed and its text key reapplied, and the table, when present, is
        // passed the new language.
        updateTitle();
        setTextRes(titleView, StringRes.TT_STOCK_HOLDING);
        if(tableView != null) tableView.onLanguageChanged(lang);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The transfer popover is built only on the first attach, so a later attach keeps the same
        // dialog; navigator points it back at this fragment.
        if(transferDialog == null) {
            transferDialog = (StockTransferRootFragment)host.fragmentFactory.create(FlowAction.StockTransfer, AccountType.None, true);
            transferDialog.displayMode = DisplayMode.Popover;
            transferDialog.navigator = this;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The sheet height depends on displayMode; setSuspended posts the same ViewVisibilityTask,
        // so the visibility is applied in both places.
        int sheetHeight = MarketUtils.getFooterHeight(displayMode);
        MarketUtils.postToActivity(new ViewVisibilityTask(sheetHeight, 1, this), activity);
    }

    /**
     * Picks one static layout from displayMode's ordinal, sHasPendingAction, isSettlementMode, the
     * stock-transfer config, hideSettlementT2 and the broker type. It runs in onCreateView and on
     * every updateTableContent, so state changes show up in the columns once the table content is
     * next rebuilt.
     */
    public final CellLayout chooseTableSpec() {
        final boolean isNetworkApp = isNetworkReady();
        // Transfer layouts need both the StockTransfer widget to be available and
        // stockTransferEnabled; either one false gives the non-transfer layouts.
        final boolean isTransfer   = host.marketConfig.isWidgetAvailable(FlowAction.StockTransfer, AccountType.None) && host.marketConfig.stockTransferEnabled;
        final boolean hideT2       = host.marketConfig.hideSettlementT2;
        final BrokerType broker    = connectionState.brokerType;

        // Only ordinals 5, 6 and 8 have their own layouts; every other display mode takes the
        // default branch.
        switch(displayMode.ordinal()) {
            case 5:
            case 6:
                if(!sHasPendingAction) return compactHoldingSpec;
                // Example: ordinal 5, pending action set, isSettlementMode false, transfer off and
                // BrokerType.ACBS returns compactSellingHoldingSpec; with transfer on the broker
                // is ignored and ipoTransferHoldingSpec is returned.
                return isSettlementMode? plHoldingSpec: !isTransfer? (broker == BrokerType.ACBS)? compactSellingHoldingSpec: ipoHoldingSpec: ipoTransferHoldingSpec;
            case 8:
                if(!sHasPendingAction) return buySellSpec;
                // Example: pending action set, settlement off and transfer on returns
                // receivableTransferHoldingSpec for any broker; with transfer off, BrokerType.ACBS
                // gets simpleSellingHoldingSpec and other brokers receivableHoldingSpec.
                return isSettlementMode? plHoldingSpec: isTransfer? receivableTransferHoldingSpec: (broker == BrokerType.ACBS)? simpleSellingHoldingSpec: receivableHoldingSpec;
            default:
                // isNetworkApp matters only here, with no pending action: stockHoldingSpec when
                // isNetworkReady() is true, basicHoldingSpec otherwise.
                if(!sHasPendingAction) return isNetworkApp? stockHoldingSpec: basicHoldingSpec;
                // Example: settlement off, transfer on and hideT2 true gives
                // marginTransferHoldingSpec; with transfer off, a non-ACBS broker gets
                // fullHoldingSpec, or marginHoldingSpec when hideT2 is true, while BrokerType.ACBS
                // gets sellingHoldingSpec whatever hideT2 is.
                return isSettlementMode? detailedHoldingSpec: !isTransfer? (broker == BrokerType.ACBS)? sellingHoldingSpec: !hideT2? fullHoldingSpec: marginHoldingSpec: !hideT2? fullTransferHoldingSpec: marginTransferHoldingSpec;
        }
    }

    /**
     * Refills filteredItems from pendingQuotes, keeping only valid positions whose code equals
     * pendingTitle; with no positions loaded, or when g_2.n(pendingTitle) is true, the list is
     * left empty. The order of pendingQuotes is kept, and sorting is left to updateTableContent.
     */
    public final void rebuildFilteredList() {
        filteredItems.clear();
        if(pendingQuotes.size() > 0 && !g_2.n(pendingTitle)) {
            for(Iterator iterator = pendingQuotes.iterator(); iterator.hasNext(); ) {
                StockPosition position = (StockPosition)iterator.next();
                if(position.isValid && !g_2.n(position.code) && position.code.equals(pendingTitle)) filteredItems.add(position);
            }
        }
    }

    /**
     * Scans quoteCache keys for the first one that MarketUtils.isSameSymbol matches with symbol.
     * With rawMatch true that key is returned as it is; with rawMatch false it is returned only
     * when spelled differently from symbol, so an exact key gives null. Example: keys {"X"} and
     * symbol "X" give "X" for rawMatch true and null for false.
     */
    public final String findCachedKey(String symbol, boolean rawMatch) {
        // A symbol for which g_2.n is true yields null without the map being locked.
        if(g_2.n(symbol)) return symbol = null;
        synchronized(quoteCache) {
            for(Iterator iterator = quoteCache.keySet().iterator(); iterator.hasNext();) {
                String key = (String)iterator.next();
                if(!MarketUtils.isSameSymbol(key, symbol)) continue;
                if(rawMatch || !key.equals(symbol)) return key;
                // only the first matching key is considered
                return null;
            }
            return null;
        }
    }

    /**
     * Opens an order ticket for the position, with the symbol normalized with type 2. In the args,
     * active carries the buy/sell direction, volume2 carries the preset quantity, and the price
     * (open) always starts at 0.
     */
    public final void openOrderTicket(View anchorView, StockPosition position, boolean isBuy, long sellableQty) {
        // Normalize type 2 is the same one onCellClick uses for the transfer lookup and
        // onCellLongClick uses for its checks.
        final String normalizedSymbol = MarketUtils.normalizeSymbol(position.symbol, position.market, 2);
        final String displayName = position.symbol;

        // The record is keyed by the position's code, which is also passed to sendAction beside
        // the normalized symbol.
        final MarketRecord args = new MarketRecord(position.code);
        args.caption = displayName;
        args.mode    = position.market;
        args.active = isBuy;
        args.open  = 0.0D;
        args.volume2 = sellableQty;

        sendAction(anchorView, FlowAction.Ticket, normalizedSymbol, position.code, args);
    }

    /**
     * Reloads holdings for pendingTitle from the cache, reconciles the item list and quoteCache
     * with the symbols of those holdings, then redraws. Only one column ordinal does any work;
     * every other column returns unchanged, as do a null cache and ColumnType.None.
     */
    public final void refreshHoldings(ColumnType column, BrokerDataCache cache, boolean reload) {
        if(cache == null || column == ColumnType.None) return;
        switch(column.ordinal()) {
            case 161: {
                ArrayList holdings = cache.getStockHoldingsFor(pendingTitle);
                // When isNetworkReady() is true the loop below iterates a copy of the cache's
                // list; otherwise it iterates the cache's list directly. A missing list becomes
                // empty below, which leaves pendingQuotes cleared.
                ArrayList newItems = holdings != null? isNetworkReady()? new ArrayList(holdings): holdings: null;

                // set items
                if(newItems == null) newItems = new ArrayList();
                // Old positions are unregistered before the list is cleared and each new one is
                // registered for IsValid, so onChanged hears only current positions and redraws
                // when one changes validity.
                synchronized(pendingQuotes) {
                    for(Iterator it0 = pendingQuotes.iterator(); it0.hasNext(); ) {
                        StockPosition item = (StockPosition)it0.next();
                        item.removeListener(this);
                    }
                    pendingQuotes.clear();
                    for(Iterator it1 = newItems.iterator(); it1.hasNext(); ) {
                        StockPosition item = (StockPosition)it1.next();
                        pendingQuotes.add(item);
                        item.register(this, ColumnType.IsValid);
                    }
                }
                int symbolType = isNetworkReady() ? 5 : 2;  // normalizeSymbol type
                ArrayList symbols = new ArrayList();
                for(Iterator it2 = pendingQuotes.iterator(); it2.hasNext(); ) {
                    StockPosition item = (StockPosition)it2.next();
                    String sym = item.symbol;
                    Market2 market = item.market;
                    String normal = MarketUtils.normalizeSymbol(sym, market, symbolType);
                    // Positions sharing one normalized symbol add it only once, so the symbol list
                    // has no duplicates.
                    if(!symbols.contains(normal)) symbols.add(normal);
                }
                // find new items
                ArrayList addedSyms = filterNewItems(symbols);

                // matched comes from filterMatchingItems on the same symbols and is taken out of
                // the item list and quoteCache by removeQuotes before the new symbols are added.
                ArrayList matched = filterMatchingItems(symbols);

                removeQuotes(matched);
                // Each added symbol gets a fresh Quote2 when isNetworkReady() is true, otherwise
                // the detail from priceCache.getOrCreateDetail, stored in quoteCache under that
                // normalized symbol string.
                if(addedSyms.size() != 0) {
                    addItems(addedSyms, false);
                    for(Iterator it3 = addedSyms.iterator(); it3.hasNext(); ) {
                        String symbolStr = (String)it3.next();

                        Quote2 quote = isNetworkReady()?
                                new Quote2(symbolStr): priceCache.getOrCreateDetail(symbolStr, true);
                        // This put is made under the quoteCache lock that the other methods
                        // take.
                        synchronized(quoteCache) {
                            quoteCache.put(symbolStr, quote);
                        }
                    }
                }

                sendItemsToTarget(matched, 5);
                sendItems(addedSyms, 5);

                // Redraws from the new pendingQuotes, which also rebuilds filteredItems.
                updateTableContent();
                break;
            }

            default: return;
        }
    }

    /**
     * Rebuilds filteredItems, sorts it by the table's sort column and order, copies that sort
     * state to the adapter, reselects the layout, and posts the rows plus one quote per listed
     * symbol through MarketUtils.postToActivity. With no tableView the rows stay unsorted, and
     * with no adapter nothing is posted.
     */
    public final void updateTableContent() {
        rebuildFilteredList();
        if(tableView != null) {
            final ColumnType sortField = tableView.sortColumn;
            final SortOrder sortOrder  = tableView.sortOrder;
            // ColumnComparator is given this fragment, the column and the order; with
            // SortOrder.None the rows keep the order rebuildFilteredList gives.
            if(sortOrder != SortOrder.None) Collections.sort(filteredItems, new ColumnComparator(this, sortField, sortOrder, 0));
            else rebuildFilteredList();
        }
        if(tableAdapter != null) {
            if(tableView != null) {
                final ColumnType sortField = tableView.sortColumn;
                final SortOrder sortOrder  = tableView.sortOrder;
                tableAdapter.sortColumn = sortField;
                tableAdapter.sortOrder  = sortOrder;
            }

            // The layout is chosen again on every redraw, so changes to displayMode,
            // isSettlementMode, broker type or the market config reach the table here.
            tableAdapter.setCellLayout(chooseTableSpec());

            // prepare the items and quotes
            ArrayList items = filteredItems, quotes;
            {
                // quotes is built in the order of getItemsCopy, one entry per symbol; the
                // quoteCache lock is taken inside the symbols lock, the only place in this class
                // where two locks are nested.
                ArrayList symbols = getItemsCopy();
                quotes = new ArrayList();
                synchronized(symbols) {
                    if(symbols.size() > 0) {
                        for(Iterator iterator = symbols.iterator(); iterator.hasNext();) {
                            String symbolStr = (String)iterator.next();
                            Quote2 quote = null;
                            synchronized(quoteCache) {
                                // Each symbol scans every cached quote and takes the first whose
                                // code matches by isSameSymbol, so n symbols and m cached quotes
                                // cost up to n × m comparisons.
                                for(Iterator iterator1 = quoteCache.values().iterator(); iterator1.hasNext();){
                                    Quote2 candidate = (Quote2)iterator1.next();
                                    if(MarketUtils.isSameSymbol(candidate.code, symbolStr)) {
                                        quote = candidate;
                                        break;
                                    }
                                }
                            }
                            // A symbol with no cached quote gets a new Quote2 or a priceCache
                            // detail, the same choice refreshHoldings makes, but it is not put
                            // into quoteCache here.
                            if(quote == null)
                                quote = isNetworkReady()? new Quote2(symbolStr): priceCache.getOrCreateDetail(symbolStr, true);
                            quotes.add(quote);
                        }
                    }
                }
            }
            if(items == null) items = new ArrayList();

            // The update goes through MarketUtils.postToActivity with the adapter's own activity,
            // the same way resetFlags posts an empty table.
            MarketUtils.postToActivity(new UiUpdateTask(tableAdapter, items, quotes, 4), tableAdapter.activity);
        }
    }

    @Override
    public void onCellClick(View anchor, int actionId, ColumnType column) {
        // actionId is a row index into filteredItems; anything outside 0 to size-1 is ignored, as
        // is a tap on a column of type None.
        if(actionId == Integer.MIN_VALUE || actionId < 0 || actionId >= filteredItems.size()) return;
        if(column == ColumnType.None) return;

        StockPosition position = (StockPosition)filteredItems.get(actionId);
        if(position == null) return; // no position, abort

        switch(column.ordinal()){
            case 531:
            case 624:
            case 854:
            case 565:
            case 566:
                // isBuy is true only for BtnBuy. The preset quantity is availQty for an AvailQty
                // cell, the absolute netQty for a NetQty cell and 0 otherwise; for example a
                // NetQty cell with netQty -300 opens a ticket preset to 300.
                openOrderTicket(anchor, position, column == ColumnType.BtnBuy,
                        column == ColumnType.AvailQty?
                        position.availQty: column == ColumnType.NetQty?
                        Math.abs(position.netQty): 0L); break;

            case 571:
                // The key is built with normalize type 2, and the popover opens only when
                // quoteCache holds a non-null quote under exactly that key and transferDialog
                // exists; otherwise the tap does nothing.
                String normalizedKey = MarketUtils.normalizeSymbol(position.symbol, position.market, 2);
                Quote2 quote;
                synchronized(quoteCache) {
                    if(!quoteCache.containsKey(normalizedKey) || (quote = (Quote2)quoteCache.get(normalizedKey)) == null) quote = null;
                }
                if(quote != null && transferDialog != null) {
                    // The selection is set before the popover is shown, so the dialog opens on
                    // this quote and position.
                    transferDialog.setSelection(quote, position);
                    showPopoverAt(450, 450, null, transferDialog, Alignment.None);
                }
                break;

            default: return;
        }
    }

    @Override
    public void onCellLongClick(View view, int lx, int ly) {
        // ly is the row index into filteredItems and gets the same range check as in onCellClick.
        if(ly == Integer.MIN_VALUE || ly < 0 || ly >= filteredItems.size()) return;

        StockPosition position = (StockPosition)filteredItems.get(ly);
        if(position == null) return;
        Market2 market = position.market;
        String normalizedSymbol = MarketUtils.normalizeSymbol(position.symbol, market, 2);

        boolean isIndex = MarketUtils.isIndexSymbol(normalizedSymbol);
        // When appSettings.mode is 3 a long press navigates with a ModelBase for
        // FlowAction.QuoteIndex on index symbols or FlowAction.Quote otherwise, instead of opening
        // a ticket.
        if(appSettings.mode == 3) {
            FlowAction flowAction = isIndex? FlowAction.QuoteIndex: FlowAction.Quote;

            ModelBase options = new ModelBase(flowAction, normalizedSymbol);
            notifyNavigation(options);
        }
        else if(MarketUtils.isTradable(normalizedSymbol)) {
            // Otherwise only a symbol MarketUtils.isTradable accepts opens a buy ticket, with
            // quantity 0; any other symbol is ignored.
            openOrderTicket(view, position, true, 0);
        }
    }

    @Override
    public void onItemAction(QuoteEvent quoteEvent, Quote2 quote) {
        // Only events for which IntEnums.ordinal(kind) returns 4 are handled; all others are ignored.
        if(IntEnums.ordinal(quoteEvent.level) == 4) {
            // itemKey is the quote's code only for a successful event carrying a quote; any other
            // case gives null.
            final String itemKey = quoteEvent.success? quote == null? null: quote.code: null;
            boolean isLive = isNetworkReady();
            // With isNetworkReady() true any matching key is returned; otherwise only a
            // differently spelled match is, so an entry already stored under itemKey is left as it
            // is.
            String cacheKey  = findCachedKey(itemKey, isLive);
            if(!g_2.n(cacheKey)) {
                synchronized(quoteCache) {
                    quoteCache.remove(cacheKey);
                    // The old key is removed before itemKey is put, so the entry ends up keyed by
                    // the event's own spelling; when live, a clone is stored rather than the
                    // event's own object.
                    quoteCache.put(itemKey, isLive? (Quote2)quote.clone(): quote);
                }
                final ArrayList items = this.items;
                synchronized(items) {
                    int index = 0;
                    // The matching entry in the item list is renamed to itemKey too, so item
                    // symbols and quoteCache keys keep the same spelling; Integer.MIN_VALUE marks
                    // that no entry matched.
                    for(; index < items.size(); index++)
                    if(MarketUtils.isSameSymbol((String)items.get(index), itemKey)) break;

                    if (index >= items.size()) index = Integer.MIN_VALUE;
                    if(index != Integer.MIN_VALUE) {
                        items.set(index, itemKey);
                    }
                }
            }
            // The table is redrawn only when the event's flag is set, even if the cache changed
            // above.
            if(quoteEvent.flag)
                updateTableContent();
        }
    }

    @Override
    public void onBackPressed2() {
    }

    @Override
    public void onLoadingChanged(boolean flag) {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onMessage(ScreenType screenType, ModelBase modelBase) {
    }

    @Override
    public void onPopupClosed(WorkspaceFragment fragment) {
    }

    @Override
    public void onReady() {
        if(tableView != null && tableAdapter != null) {
            // getMeasuredWidth and getMeasuredHeight return 0 before the view's first measure
            // pass, so the adapter gets real sizes only when onReady runs after that.
            final int w = tableView.getMeasuredWidth();
            final int h = tableView.getMeasuredHeight();
            tableAdapter.setTableSize(w, h);

            // relayout comes after setTableSize so the table lays out with the new size.
            tableView.relayout();
        }
    }

    @Override
    public void onCellChanged(ColumnType columnType, SortOrder sortOrder) {
        if(tableView == null) return;
        // Clearing the order also clears the sort column, so updateTableContent falls back to the
        // unsorted order.
        tableView.sortColumn = sortOrder == SortOrder.None? ColumnType.None: columnType;
        tableView.sortOrder = sortOrder;
        updateTableContent();
    }

    @Override
    public void onTimeTick(Date date, boolean isBatch) {
    }

    @Override
    public void onTradeStart() {
        postUpdate();
    }

    @Override
    public void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        // The title color is reapplied after the base class handles the theme, and the table gets
        // the theme when present.
        setTextColorRes(titleView, ColorKey.FGCOLOR_TEXT_TITLE);
        if(tableView != null) {
            tableView.onThemeChanged(theme);
        }
    }

    @Override
    public void onInfoChanged(FlowAction flowAction, AccountType accountType, String s1) {
    }

    @Override
    public void onChanged(ObserverRegistry r, ColumnType column) {
        super.onChanged(r, column);
        // Dispatches by notifier type: BrokerDataCache reloads holdings for the given column,
        // SessionState reacts to one column ordinal, a StockPosition redraws on IsValid, and
        // MarketConfig only relays out the table.
        if(r instanceof BrokerDataCache)
            refreshHoldings(column, (BrokerDataCache)r, true);
        else if(r instanceof SessionState) {
            SessionState club = (SessionState)r;
            if(column.ordinal() == 8)
            {
                // The session's current client id becomes pendingTitle, and isSettlementMode is
                // set from it, before holdings are reloaded from accountState and requested again,
                // since refreshHoldings, requestHoldings and chooseTableSpec read them.
                pendingTitle = club.currClientId;
                isSettlementMode = MarketUtils.isFutureSymbol(pendingTitle);
                refreshHoldings(ColumnType.StockHoldings, accountState, true);
                requestHoldings();
            }
        }
        else if(r instanceof StockPosition) {
            if(column == ColumnType.IsValid) // check valid
                updateTableContent();
        }
        else if(r instanceof MarketConfig) {
            // The layout itself is picked again only on the next updateTableContent.
            if(tableView != null) tableView.relayout();
        }
    }

    /**
     * Removes the symbols from the item list through removeItems, then drops their quoteCache
     * entries; an empty list returns before either step.
     */
    public final void removeQuotes(ArrayList itemList) {
        if(itemList.size() == 0) return; // no items
        removeItems(itemList);

        synchronized(quoteCache) {
            for(Iterator iterator = itemList.iterator(); iterator.hasNext();) {
                String symbolStr = (String)iterator.next();
                if(!quoteCache.containsKey(symbolStr)) continue;

                Quote2 quote = (Quote2)quoteCache.get(symbolStr);
                if(quote == null) continue;

                quoteCache.remove(symbolStr);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void G1() {
        E = true;
    }

    @Override
    public void I1() {
        // The adapter is detached from the table before E is set.
        if(tableView != null) tableView.setAdapter(null);
        E = true;
    }

    @Override
    public void onViewCreated(View fragmentView, Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);

        if(tableView != null) {
            // The footer is added only while the table has none, so a recreated view does not get
            // a second one; footerView comes from onCreateView, which the fragment lifecycle runs
            // before onViewCreated.
            if(tableView.getFooterViewsCount() == 0) tableView.addFooter(footerView);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup fragmentView) {
        View v = layoutInflater.inflate(LayoutRes.stockholding_view_ctrl, fragmentView, false);
        titleView = v.findViewById(ViewIds.tv_Title);
        tableView = v.findViewById(ViewIds.view_TableContent);
        if(tableView != null) {
            tableView.nestedFragment = this;

            CustListView custListView = (CustListView)tableView.viewHolder.listView;
            // The adapter wraps the table's own list view and starts with the layout
            // chooseTableSpec gives for the current state.
            tableAdapter = new PortfolioAdapter(activity, custListView);
            tableAdapter.setCellLayout(chooseTableSpec());
            tableView.setAdapter(tableAdapter);

            tableView.setHeaderEnabled(true);

            // The footer is inflated against the table but not attached; onViewCreated attaches
            // it.
            footerView = layoutInflater.inflate(LayoutRes.ws_snap_footer, tableView, false);
        }
        return v;
    }

    @Override
    public void resetFlags(boolean listReset) {
        super.resetFlags(listReset);

        // Undoes the four registrations setSuspended makes and the per-position listeners
        // refreshHoldings adds.
        accountState.unregister(this, ColumnType.StockHoldings);
        host.marketConfig.unregister(this, ColumnType.IsEnableStockTransfer);
        host.marketConfig.unregister(this, ColumnType.IsHideSettlementT2);
        connectionState.unregister(this, ColumnType.CurrClientID);

        for(Iterator iterator = pendingQuotes.iterator(); iterator.hasNext();) {
            StockPosition position = (StockPosition)iterator.next();
            position.removeListener(this);
        }
        // Rows are cleared when isNetworkReady() is false or a list reset is asked for; when live
        // without listReset the items stay.
        if(!isNetworkReady() || listReset) {
            if(hasItems()) {
                // The items are sent with code 5 before clearItems empties the list, and an empty
                // rows-and-quotes update is posted so the table shows nothing.
                sendItemsToTarget(getItemsCopy(), 5);
                clearItems();
                TableAdapter table = tableAdapter;
                if(table != null) {
                    ArrayList items = new ArrayList();
                    ArrayList quotes = new ArrayList();
                    MarketUtils.postToActivity(new UiUpdateTask(table, items, quotes, 4), table.activity);
                }
            }
            if(listReset) {
                // A list reset also forgets the client id and clears updateTime; the next
                // setSuspended takes the id from connectionState again.
                pendingTitle = "";
                DateUtils.clear(updateTime);
            }
        }
        if(tableView != null) tableView.reset();
    }

    @Override
    public void setSuspended() {
        // Registers this fragment for holdings, stock-transfer, hideSettlementT2 and client-id
        // changes, loads rows and requests fresh holdings; resetFlags undoes these registrations.
        isSuspended = true;

        if(tableView != null) tableView.reload(true);
        int sheetHeight = MarketUtils.getFooterHeight(displayMode);
        MarketUtils.postToActivity(new ViewVisibilityTask(sheetHeight, 1, this), activity);

        // pendingTitle and isSettlementMode are set before refreshHoldings, which reads
        // pendingTitle for the cache lookup and, through updateTableContent and chooseTableSpec,
        // isSettlementMode.
        pendingTitle = connectionState.currClientId;
        isSettlementMode = MarketUtils.isFutureSymbol(pendingTitle);
        final ColumnType column = ColumnType.StockHoldings;
        accountState.register(this, column);
        host.marketConfig.register(this, ColumnType.IsEnableStockTransfer);
        host.marketConfig.register(this, ColumnType.IsHideSettlementT2);
        connectionState.register(this, ColumnType.CurrClientID);
        // Rows are drawn at once from whatever accountState already holds, before the request
        // below is sent.
        refreshHoldings(column, accountState, true);
        requestHoldings();
    }

    /**
     * The client's holdings are asked for (the trade stream pushes only the login's own, so another
     * account picked would show none); their reply fills accountState, which reloads the rows.
     */
    public final void requestHoldings() {
        // The request is built for pendingTitle with the region code and Market2.None; a null
        // request sends nothing.
        app.message.TradeMessage request = app.api.RequestFactory.buildStockHoldingRequest(pendingTitle, appSettings.regionCode, null, Market2.None, null);
        if (request != null) {
            // The BaseRecord carries pendingTitle along with the request.
            openDialog(request, new app.model7.BaseRecord(pendingTitle));
        }
    }

    @Override
    public void onDataReset() {
    }

    @Override
    public void onRefresh() {
    }

    /**
     * Whether the list shows any holding. The snapshot footer pads the list only then, so an empty
     * list gets no blank space below it.
     */
    public final boolean isFooterVisible() {
        // It counts filteredItems, so it reflects the last rebuildFilteredList rather than
        // pendingQuotes.
        return this.filteredItems.size() > 0;
    }
}

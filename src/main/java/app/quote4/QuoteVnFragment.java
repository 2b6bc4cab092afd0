/*
 * Drives a single-symbol quote screen: a symbol that is typed, searched or passed in through
 * onText is requested, and a matching successful result becomes the displayed quote. Its field
 * changes are then pushed into the price, bid/ask, order-queue, trade-log, chart and stock-data
 * views. setQuote is the hub: it swaps listeners on the Quote2 and its MarketInfo, derives the
 * index, warrant and futures flags, then has refreshAllFields run every entry of quoteFields
 * through updateField, which turns each field into posted view updates. defaultText holds a
 * requested symbol awaiting its answer and pendingSubtitle the last shown one; submitSymbol,
 * onItemAction and setSuspended move values between them. resetFlags and setSuspended unregister
 * and register the same list and session-state observers, and taps on queues or bid/ask panels
 * build a MarketRecord ticket only for deviceType 3 and tradable codes.
 */
package app.quote4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.IntEnums;

import app.api.MarketUtils;
import app.api.QuoteField;
import app.api.PriceFormatter;
import app.api.ViewStyle;
import app.buttons.TabClickListener;
import app.cache.SessionState;
import app.config2.DialogUtils;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.DimenRes;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import resources.ViewIds;
import app.delegate.ViewRefreshTask;
import app.dialog.DispatchRunnable;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher;
import app.dispatch.PriceTextUpdater;
import app.dispatch.ViewAction;
import app.types.ColumnType;
import app.types.FlowAction;
import app.types.Market2;
import app.types.SortOrder;
import app.types.Theme;
import app.event.QuoteEvent;
import app.language.Language;
import app.model3.MarketInfo;
import app.model6.MarketRecord;
import app.pager.UpdateTask;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.bratalia.ActionRunner;
import app.bratalia.ShortUpdater;
import app.bratalia.MarketType;
import app.bratalia.PriceArrowUpdater;
import app.bratalia.BrokerNameUpdater;
import app.bratalia.HeatUpdater;
import app.bratalia.QueueChangeListener;
import app.bratalia.TextCallback;
import app.bratalia.TradeLogAdapter;
import app.text.StringUtils;
import app.trade2.MarketConfig;
import app.ui.update.UpdateRunnable;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui2.SplitBarDrawable;
import app.util.DateUtils;
import app.workspace.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;
import com.taltelin.mobilecore.workspace.info.quotevn.QuoteVNStockDataView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import stocksearch.DelayedUpdateTask;
import stocksearch.SearchCallback;
import stocksearch.StockSearchFragment;

import table.scroll.TableEventListener;

/**
 * Acts as the queue, table, edit-text, text and search callback for its own views; the table
 * callbacks further down do nothing.
 */
public class QuoteVnFragment extends WorkspaceFragment implements QueueChangeListener,
        TableEventListener, EditTextListener, TextCallback,
        SearchCallback {

    public static final int   DEFAULT_FLAG             =  0;

    /**
     * Holds every view found in onCreateView; because the two layouts need not contain the same
     * ids, any member may be null, which is why every use below checks it first.
     */
    public final QuoteViewHolder views51 = new QuoteViewHolder();

    /**
     * Columns this screen follows: setQuote registers each of them with the new quote, and
     * refreshAllFields redraws them in exactly this order.
     */
    public final ArrayList<ColumnType> quoteFields = new ArrayList<>();
    /**
     * List checked by refreshWatchState to highlight the add button; setSuspended fetches and
     * registers it, and resetFlags unregisters it and drops the reference.
     */
    public SymbolList watchList                    = null;
    /**
     * Quote on display; null until an accepted lookup result arrives in onItemAction, and cleared
     * again by resetFlags through setQuote(null).
     */
    public Quote2 quote                         = null;
    /**
     * Market info looked up by the quote's market code; its status picks the order price type, the
     * projected-price switch for futures and the price caption.
     */
    public MarketInfo marketStatus                 = null;

    /**
     * Fixed when the fragment is built; it chooses the compact layout, the trade-log mode, the
     * price font size, the layout mode and the stock-data templates.
     */
    public final boolean compactLayout             = (appSettings.deviceType == 3);
    /**
     * 1 means no mode chosen yet; updateLayoutMode replaces it with 2 or 3, and values 2 to 6 each
     * switch on one group of panels.
     */
    public int layoutMode                          = 1;

    /**
     * These three flags are derived in setQuote from the quote's code and its isWarrant result,
     * and steer layout, captions and templates.
     */
    public boolean isIndexQuote                  = false;
    public boolean isOddLotQuote                 = false;
    public boolean isFuturesQuote                = false;

    public StockSearchFragment pendingOrder = null;

    /**
     * Starts in the loading state and fills quoteFields once; no views exist yet, so nothing here
     * touches views51.
     */
    public QuoteVnFragment() {
        super.isLoading = true;

        quoteFields.clear();
        quoteFields.add(ColumnType.IndexType);

        quoteFields.add(ColumnType.Symbol);
        quoteFields.add(ColumnType.LongName);

        quoteFields.add(ColumnType.BidPrice);
        quoteFields.add(ColumnType.AskPrice);

        quoteFields.add(ColumnType.ATFlagBid);
        quoteFields.add(ColumnType.ATFlagAsk);
        quoteFields.add(ColumnType.Nominal);
        quoteFields.add(ColumnType.ProjectedPrice);
        quoteFields.add(ColumnType.Floor);
        quoteFields.add(ColumnType.Ceiling);

        quoteFields.add(ColumnType.NetChg);
        quoteFields.add(ColumnType.PctChg);
        quoteFields.add(ColumnType.PrevClose);

        quoteFields.add(ColumnType.IndexNumCE);
        quoteFields.add(ColumnType.IndexNumFL);
        quoteFields.add(ColumnType.IndexNumUp);
        quoteFields.add(ColumnType.IndexNumDn);
        quoteFields.add(ColumnType.IndexNumNC);

        quoteFields.add(ColumnType.Exchange);
        quoteFields.add(ColumnType.MktFlag);
        quoteFields.add(ColumnType.StateFlag);

        quoteFields.add(ColumnType.FBuyVol);
        quoteFields.add(ColumnType.FBuyPrice);
        quoteFields.add(ColumnType.FSellVol);
        quoteFields.add(ColumnType.FSellPrice);

        quoteFields.add(ColumnType.UdrlySymbolRaw);

        quoteFields.add(ColumnType.BidRatio);
    }//end constructor


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // The compact layout is used when the device type is 3; otherwise the regular layout is
        // inflated.
        final View view = inflater.inflate(compactLayout ? LayoutRes.quote_compact_vn_view_ctrl : LayoutRes.quote_vn_view_ctrl, parent, false);

        // findViewById yields null for an id the inflated layout lacks, so a holder field stays
        // null rather than failing here.
        views51.imageView1     = view.findViewById(ViewIds.img_IndexType);
        views51.imageButton2 = view.findViewById(ViewIds.btn_StockSearch);

        views51.viewGroup1    = view.findViewById(ViewIds.container_BidOffer);
        views51.viewGroup2      = view.findViewById(ViewIds.container_IndexChart);
        views51.viewGroup3      = view.findViewById(ViewIds.container_IndexData);
        views51.viewGroup4    = view.findViewById(ViewIds.container_WntLink);
        views51.viewGroup5      = view.findViewById(ViewIds.container_right);
        views51.viewGroup6    = view.findViewById(ViewIds.img_BidOffer);
        views51.viewGroup7     = view.findViewById(ViewIds.view_OrderBid);
        views51.viewGroup8    = view.findViewById(ViewIds.view_OrderOffer);

        views51.imageButton1 = view.findViewById(ViewIds.btn_AddToMyQuote);
        views51.imageView2     = view.findViewById(ViewIds.img_myquote);

        views51.scrollView    = view.findViewById(ViewIds.viewScroll);
        views51.linearLayout1  = view.findViewById(ViewIds.view_bg_Bid);
        views51.linearLayout2 = view.findViewById(ViewIds.view_bg_Offer);

        views51.editText    = view.findViewById(ViewIds.txt_Symbol);
        views51.textView1    = view.findViewById(ViewIds.lbl_CompanyName);

        views51.textView2         = view.findViewById(ViewIds.lblVal_Bid);
        views51.textView3      = view.findViewById(ViewIds.lblVal_Offer);

        views51.textView4        = view.findViewById(ViewIds.lblVal_CE);
        views51.textView5 = view.findViewById(ViewIds.lblVal_FL);
        views51.textView6      = view.findViewById(ViewIds.lblVal_Up);

        views51.textView7       = view.findViewById(ViewIds.lblVal_Dn);
        views51.textView8     = view.findViewById(ViewIds.lblVal_NC);

        views51.textView9     = view.findViewById(ViewIds.lblVal_FBuyVol);
        views51.textView10        = view.findViewById(ViewIds.lblVal_FSellVol);
        views51.textView11       = view.findViewById(ViewIds.lblVal_FBuyPrice);
        views51.textView12       = view.findViewById(ViewIds.lblVal_FSellPrice);

        views51.view2           = view.findViewById(ViewIds.view_sep1);
        views51.view3           = view.findViewById(ViewIds.view_sep2);

        views51.view4          = view.findViewById(ViewIds.view_sep3);
        views51.view5          = view.findViewById(ViewIds.view_sep4);
        views51.view6           = view.findViewById(ViewIds.view_sep5);
        views51.view7     = view.findViewById(ViewIds.view_sep6);

        views51.view8      = view.findViewById(ViewIds.view_sep7);
        views51.view9           = view.findViewById(ViewIds.view_sep8);
        views51.view10     = view.findViewById(ViewIds.view_sep9);
        views51.view11            = view.findViewById(ViewIds.view_sep10);
        views51.view12         = view.findViewById(ViewIds.view_sep11);
        views51.view13           = view.findViewById(ViewIds.view_sep_view_TLog);

        views51.view14          = view.findViewById(ViewIds.view_sep1_Tab);
        views51.view15         = view.findViewById(ViewIds.view_sep1_Tab2);

        views51.view1        = view.findViewById(ViewIds.view_BidOfferBar);

        views51.textView13     = view.findViewById(ViewIds.lblCap_Bid);
        views51.textView14     = view.findViewById(ViewIds.lblCap_Offer);

        views51.textView15         = view.findViewById(ViewIds.lblCap_OrderBid);
        views51.textView16         = view.findViewById(ViewIds.lblCap_OrderOffer);

        views51.textView17          = view.findViewById(ViewIds.lblCap_OrderBVol);
        views51.textView18    = view.findViewById(ViewIds.lblCap_OrderOVol);

        views51.textView19     = view.findViewById(ViewIds.lblCap_FBuy);
        views51.textView20          = view.findViewById(ViewIds.lblCap_FSell);

        views51.textView21    = view.findViewById(ViewIds.lblCap_FBuyLBracket);
        views51.textView22           = view.findViewById(ViewIds.lblCap_FBuyRBracket);

        views51.textView23         = view.findViewById(ViewIds.lblCap_FSellLBracket);
        views51.textView24         = view.findViewById(ViewIds.lblCap_FSellRBracket);

        views51.button1        = view.findViewById(ViewIds.btn_TLog);
        views51.button2       = view.findViewById(ViewIds.btn_MTC);
        views51.button3    = view.findViewById(ViewIds.btn_MTH);
        views51.button4    = view.findViewById(ViewIds.btn_Wnt);
        views51.button5    = view.findViewById(ViewIds.btn_Fut);

        views51.tLogTableView     = view.findViewById(ViewIds.view_TLog);
        views51.mtcChartView     = view.findViewById(ViewIds.view_ChartMTC);
        views51.mthChartView   = view.findViewById(ViewIds.view_ChartMth);
        views51.priceChgView  = view.findViewById(ViewIds.view_PriceChg);
        views51.stockDataView1    = view.findViewById(ViewIds.pairView_StockData);
        views51.stockDataView2 = view.findViewById(ViewIds.pairView_StockData_R);
        views51.orderQueueView1     = view.findViewById(ViewIds.wsview_OrderBidQ);
        views51.orderQueueView2     = view.findViewById(ViewIds.wsview_OrderOfferQ);

        views51.textView25         = view.findViewById(ViewIds.lblCap_WntLink);
        views51.wntLinkView  = view.findViewById(ViewIds.wsview_WntLink);
        views51.button6      = view.findViewById(ViewIds.btn_UdrlyStock);
        views51.view16       = view.findViewById(ViewIds.view_Footer);
        return view;
    }//end createQuoteView


    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Wires listeners only for views the layout provides; the bid and offer panels get tags B
        // and S, which placeOrderFromButton reads to decide the side.
        if (views51.imageButton2 != null) {
            views51.imageButton2.setVisibility(View.VISIBLE);
            views51.imageButton2.setOnClickListener(new ChartClickListener(this, 0));
        }// end if

        if (views51.imageButton1 != null) {
            views51.imageButton1.setOnClickListener(new ToolbarClickListener(this, 0));
        }// end if

        if (views51.editText != null) {
            // The symbol field is limited to 20 characters only while sHasPendingAction is set;
            // otherwise its limit is left as the view defines it.
            if (WorkspaceFragment.sHasPendingAction) {
                views51.editText.setMaxChar(20);
            }// end if
            views51.editText.listener = this;
        }//end if

        if (views51.linearLayout1 != null) {
            views51.linearLayout1.setTag("B");
            views51.linearLayout1.setOnClickListener(new IndexClickListener(25, this));
        }//end if

        if (views51.linearLayout2 != null) {
            views51.linearLayout2.setTag("S");
            views51.linearLayout2.setOnClickListener(new QuoteTapListener(this, 1));
        }//end if

        if (views51.button1 != null) {
            views51.button1.setOnClickListener(new ClickDispatcher(18, this));
        }// end if

        if (views51.button4 != null) {
            views51.button4.setOnClickListener(new ClickHandler(17, this));
        }// end if

        if (views51.button5 != null) {
            views51.button5.setOnClickListener(new ChartClickListener(this, 1));
        }// end if

        if (views51.button2 != null) {
            views51.button2.setOnClickListener(new TabClickListener(16, this));
        }// end if

        if (views51.button3 != null) {
            views51.button3.setOnClickListener(new ToolbarClickListener(this, 1));
        }//end if

        // Queue rows are clickable only for deviceType 3, the same condition onQueueChanged and
        // placeOrderFromButton require before building an order.
        final boolean hasDialog = (appSettings.deviceType == 3);

        if (views51.orderQueueView1 != null) {
            views51.orderQueueView1.workspace = this;
            views51.orderQueueView1.setClickable(hasDialog);
        }//end if

        if (views51.orderQueueView2 != null) {
            views51.orderQueueView2.workspace = this;
            views51.orderQueueView2.setClickable(hasDialog);
        }//end if

        if (views51.tLogTableView != null) {
            // The trade-log adapter is bound to the table's inner list view before the mode is set
            // and the adapter refreshed, so the refresh works on the new adapter.
            final TradeLogAdapter adapter = new TradeLogAdapter(activity, (CustListView) views51.tLogTableView.viewHolder.listView);
            views51.tLogTableView.setAdapter(adapter);

            // The compact layout uses the VNNoChg mode, the regular layout the VN mode; headers
            // are hidden and rows made clickable.
            views51.tLogTableView.setMode(compactLayout ? MarketType.VNNoChg : MarketType.VN);
            views51.tLogTableView.showHeaders = false;
            views51.tLogTableView.refreshAdapter();
            views51.tLogTableView.nestedFragment = this;
            views51.tLogTableView.setRowClickEnabled(true);
        }// end if

        // The monthly chart is switched to chart type 2, and invalidated only when its type
        // actually changed, so an already matching chart is not redrawn.
        if (views51.mthChartView != null && views51.mthChartView.chartType != 2) {
            views51.mthChartView.chartType = 2;
            views51.mthChartView.invalidate();
        }//end if

        if (views51.wntLinkView != null) {
            views51.wntLinkView.gridData = this;
        }//end if

        if (views51.button6 != null) {
            views51.button6.setOnClickListener(new QuoteTapListener(this, 0));
        }// end if

        // The price label's size comes from a dimension resource: the extra-large size on the
        // compact layout, the triple-extra-large size otherwise.
        if (views51.priceChgView != null && views51.priceChgView.holder.labelView != null) {
            Context context = activity;
            float fontSize;
            if (context != null) {
                fontSize = context.getResources().getDimension(compactLayout ? DimenRes.fontsize_x_large : DimenRes.fontsize_xxx_large);
            } else {
                // Float.MIN_VALUE marks that no activity was available, so the size check below
                // leaves the label's current text size alone.
                fontSize = Float.MIN_VALUE;
            }//end if
            if (fontSize != Float.MIN_VALUE) {
                // Pixels, matching the pixel value getDimension returns.
                views51.priceChgView.holder.labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            }//end if
        }//end if

    }//end onViewCreated


    ////

    public static void placeOrderFromButton(QuoteVnFragment fragment, final View view) {
        // Builds an order ticket from a tap on the bid or offer panel, reading the side from the
        // tapped view's tag.
        Quote2 quote = fragment.quote;

        // No ticket is made without a quote, when g_2.n holds for its code, on any device type but
        // 3, or when MarketUtils does not report the code tradable.
        if (quote == null || g_2.n(quote.code) || (fragment.appSettings.deviceType != 3) || !MarketUtils.isTradable(fragment.quote.code)) {
            return;
        }// end if

        // The tag is set in onViewCreated to B or S; a view whose tag is a non-String would fail
        // the cast here.
        String tag = (String) view.getTag();
        if (g_2.n(tag)) { return; }// end if

        // Any tag starting with B counts as the bid side; every other tag, including S, counts as
        // the offer side.
        boolean isBuy = tag.startsWith("B");

        Quote2 current = fragment.quote;
        boolean atFlag = isBuy ? current.atFlagBid : current.atFlagAsk;
        double  price = isBuy ? current.bidPrice : current.askPrice;

        // The price type defaults to 04; only when the side's at flag is set does the market
        // status ordinal switch it, to 01 for ordinal 3 and 06 for ordinal 4, any other ordinal
        // keeping 04.
        String  format = "04";
        if (atFlag) {
            MarketInfo mInfo = fragment.marketStatus;
            if (mInfo != null) {
                switch (IntEnums.ordinal(mInfo.marketStatus)) {
                    case 3: format = "01"; break;
                    case 4: format = "06"; break;
                }// end switch
            }// end if
        }// end if

        // The record is tied to the session's current client id and carries the code, side, the
        // side's quoted price, a zero volume and the price type.
        MarketRecord order = new MarketRecord(fragment.connectionState.currClientId);

        order.caption = fragment.quote.code;
        // The offer panel (tag S) yields active true and the bid panel false.
        order.active = !isBuy;
        order.open  = price;
        order.volume2 = 0L;
        order.symbol2 = format;

        // The bid queue view is passed as the anchor for either side, and the code and the
        // record's text travel with the ticket action.
        fragment.sendAction(fragment.views51.orderQueueView1, FlowAction.Ticket, fragment.quote.code, order.text, order);
    }//end placeOrderFromButton


    ////


    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }//end onAttach

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }//end onCreate

    @Override
    public final void G1() {
        E = true;
    }//end onDestroy

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }//end onDestroyView

    @Override
    public final void I1() {
        E = true;
    }//end onDetach

    @Override
    public final void onPause() {
        super.onPause();
    }//end onPause

    @Override
    public final void onResume() {
        super.onResume();
    }//end onResume

    @Override
    public final void onStart() {
        super.onStart();
        // Trade limits are recalculated each time the fragment starts, as they are when it is
        // suspended or the client group lists change.
        this.refreshTradeLimits();
    }//end onStart

    @Override
    public final void onStop() {
        super.onStop();
    }//end onStop

    @Override
    public final void onDataChanged(Language language) {
        // Relabels every caption for the new language, then redraws the fields whose text depends
        // on it.
        super.updateTitle();

        int bidLabel = StringRes.LBL_BID;
        setTextRes(views51.textView13, bidLabel);
        int askLabel = StringRes.LBL_ASK;
        setTextRes(views51.textView14, askLabel);
        setTextRes(views51.textView15, bidLabel);
        setTextRes(views51.textView16, askLabel);
        setTextRes(views51.textView17, StringRes.LBL_BID_QTY);
        setTextRes(views51.textView18, StringRes.LBL_ASK_QTY);
        setTextRes(views51.textView19, StringRes.LBL_FBUY);
        setTextRes(views51.textView20, StringRes.LBL_FSELL);
        setTextRes(views51.textView25, StringRes.LBL_TITLE_WNTLINK);
        setTextRes(views51.button6, StringRes.BTN_UNDRLY_STOCK);

        if (views51.stockDataView1 != null) {
            // Both stock-data panes switch their mode to the language before their labels are
            // rebuilt from it.
            views51.stockDataView1.setMode(language);
            views51.stockDataView1.refreshLabels();
        }// end if

        if (views51.stockDataView2 != null) {
            views51.stockDataView2.setMode(language);
            views51.stockDataView2.refreshLabels();
        }// end if

        // With no quote, a placeholder Quote2(null) is drawn so the long-name and exchange fields
        // are still cleared and relabelled; the exchange case also falls through to the price
        // caption.
        Quote2 quote = this.quote;
        if (quote == null) {
            quote = new Quote2(null);
        }// end if
        this.updateField(ColumnType.LongName, quote);
        this.updateField(ColumnType.Exchange, quote);
    }//end onLanguageChanged

    @Override
    public final void resetFlags(boolean apply) {
        // Undoes what setSuspended registered: the list listener and both client-group observers,
        // then drops the quote and its market info.
        super.resetFlags(apply);

        if (watchList != null) {
            watchList.removeListener(this);
            watchList = null;
        }// end if

        // The two unregister calls mirror the two register calls in setSuspended; removing one
        // without the other leaves an observer attached.
        ColumnType column = ColumnType.ClientGroups;
        connectionState.unregister(this, column);

        column = ColumnType.ClientFuturesGroups;
        connectionState.unregister(this, column);

        // setQuote(null) also redraws all fields from a placeholder and empties the queues, trade
        // log and charts.
        this.setQuote(null);

        if (apply) {
            // setQuote(null) has just cleared quote, so this stores null in pendingSubtitle before
            // the update time is cleared.
            pendingSubtitle = (quote != null) ? quote.code : null;
            DateUtils.clear(updateTime);
        }// end if
    }//end resetFlags


    @Override
    public final void setSuspended() {
        // Marks the screen suspended, refreshes limits, restores the date and the symbol to
        // request, then reattaches the observers resetFlags removed.
        isSuspended = true;
        this.refreshTradeLimits();

        // The stored update time is handed to setDate only when it is set and a quote is on
        // display.
        Date date = updateTime;
        if (!DateUtils.isEmpty(date) && (quote != null)) {
            super.setDate(date);
        }// end if

        // Reconciles the two symbol slots: when g_2.n holds for pendingSubtitle it takes
        // defaultText, otherwise when g_2.n holds for defaultText that takes pendingSubtitle, so
        // both end up naming the same symbol.
        String label = defaultText;
        if (g_2.n(pendingSubtitle)) {
            pendingSubtitle = label;
        } else if (g_2.n(label)) {
            label = pendingSubtitle;
        }// end if

        // When a symbol is left after the reconciliation it becomes the pending request and is
        // sent with mode 2, the same request submitSymbol and onText make.
        if (!g_2.n(label)) {
            defaultText = label;
            sendTextWith(label, 2);
        }// end if

        // Without a list of its own, the session's default profile is used.
        if (watchList == null) {
            watchList = sessionState.getDefaultProfile();
        }// end if

        if (watchList != null) {
            watchList.register(this, ColumnType.SymbolList);
        }// end if

        // Client-group changes arrive in onChanged through these registrations and trigger
        // refreshTradeLimits.
        ColumnType column = ColumnType.ClientGroups;
        connectionState.register(this, column);

        column = ColumnType.ClientFuturesGroups;
        connectionState.register(this, column);

        // The add button's highlight is recomputed, since the list may have changed while
        // suspended.
        this.refreshWatchState();

    }//end setSuspended

    @Override
    public final void setDate(Date date) {
        // As in the HK quote screen: an empty date takes the server's info time, and the time
        // line is refreshed with the delayed flag of the symbol shown.
        super.setDate(date);
        if (DateUtils.isEmpty(date))
            updateTime.setTime(connectionState.getInfoScsTime().getTime());
        // The refresh flag is taken from the symbol last shown, not from the quote object, so it
        // holds even while no quote is attached.
        requestRefresh(MarketUtils.isIndexPath(pendingSubtitle));
    }//end setDate


    //// EVENT HANDLERS

    @Override
    public final void onReady() {
        // The trade log update is delayed by 100 ms and posted on the table view itself.
        if (views51.tLogTableView != null) {
            views51.tLogTableView.postDelayed(new DelayedUpdater(this, 1), 100L);
        }// end if

        if (views51.orderQueueView1 != null) {
            // Each order queue is resized to its measured width and height so that later drawing
            // uses the laid-out size.
            int w = views51.orderQueueView1.getMeasuredWidth();
            int h = views51.orderQueueView1.getMeasuredHeight();
            views51.orderQueueView1.setSize(w, h);
        }// end if

        if (views51.orderQueueView2 != null) {
            int w = views51.orderQueueView2.getMeasuredWidth();
            int h = views51.orderQueueView2.getMeasuredHeight();
            views51.orderQueueView2.setSize(w, h);
        }// end if
    }//end onReady

    @Override
    public final void onText(String label) {
        // Nothing happens when g_2.n holds for the incoming text.
        if (g_2.n(label)) { return; }// end if

        // The text is normalised for the local market with option 2; only when g_2.n does not hold
        // for the result is it stored as the pending symbol and requested.
        String text = MarketUtils.normalizeSymbol(label, Market2.Local, 2);
        if (!g_2.n(text)) {
            defaultText = text;
            sendTextWith(text, 2);
        }// end if
    }//end onText

    @Override
    public final void onSearch(String symbol) {
        // The update is posted before the search result is submitted; the symbol is upper-cased
        // with US rules and spaces are stripped before submitSymbol strips them again.
        postUpdate();
        this.submitSymbol(StringUtils.strip(symbol.toUpperCase(Locale.US), " "));
    }//end onSymbolSelected

    @Override
    public final void onTextChanged(CustEditText view, String value) {
    }//end onTextChanged

    @Override
    public final void onEnterPressed(final CustEditText view) {

        // A null view is ignored; otherwise its text is submitted and the editor action is closed
        // afterwards.
        if (view == null) { return; }// end if

        String label = view.getText().toString();
        this.submitSymbol(label);

        onEditorAction(view, false);
    }// end onEnterPressed

    @Override
    public final void onFocusGained(CustEditText view) {
        // The focused field becomes the active edit text; the search field is also cleared so a
        // new symbol can be typed from empty.
        WorkspaceFragment.setActiveEditText(view);

        CustEditText searchEdit = views51.editText;
        if (view == searchEdit) {
            searchEdit.setText("");
        }//end if
    }//end onFocusGained

    @Override
    public final void onFocusLost(CustEditText view) {
        // Closes the editor action first, then, for the search field with no request pending
        // (g_2.n on defaultText), rewrites the shown code into the field.
        onEditorAction(view, false);

        if (view == views51.editText && g_2.n(defaultText)) {
            this.refreshSymbolField();
        }//end if
    }//end onFocusLost

    @Override
    public final void onEditFinished(CustEditText view) {
    }//end onEditFinished

    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);

        // Applies theme colors and drawables to captions, values, separators, tabs and panels,
        // forwards the theme to child views, then redraws all values.
        int highlight = ColorKey.FGCOLOR_TEXT_DEF_WHITE;
        setTextColorRes(views51.textView1, highlight);
        setTextColorRes(views51.textView25, highlight);

        setBackgroundColorRes(views51.viewGroup7, ColorKey.BGCOLOR_ROW_BID_HEAD);
        setBackgroundColorRes(views51.viewGroup8, ColorKey.BGCOLOR_ROW_ASK_HEAD);

        setTextColorRes(views51.textView13, ColorKey.FGCOLOR_TEXT_BID);
        setTextColorRes(views51.textView14, ColorKey.FGCOLOR_TEXT_ASK);

        // One caption color covers all six foreign-trade caption and bracket labels; value labels
        // then share the value color.
        int color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        setTextColorOf(views51.textView19, color);
        setTextColorOf(views51.textView20, color);
        setTextColorOf(views51.textView21, color);
        setTextColorOf(views51.textView22, color);
        setTextColorOf(views51.textView23, color);
        setTextColorOf(views51.textView24, color);

        color = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        setTextColorOf(views51.textView15, color);
        setTextColorOf(views51.textView17, color);

        setTextColorOf(views51.textView16, color);
        setTextColorOf(views51.textView18, color);

        setTextColorOf(views51.textView4, color);
        setTextColorOf(views51.textView5, color);
        setTextColorOf(views51.textView6, color);
        setTextColorOf(views51.textView7, color);
        setTextColorOf(views51.textView8, color);

        setTextColorOf(views51.textView9, color);
        setTextColorOf(views51.textView11, color);
        setTextColorOf(views51.textView10, color);
        setTextColorOf(views51.textView12, color);

        color = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        setTextColorOf(views51.view2, color);
        setTextColorOf(views51.view3, color);

        setTextColorOf(views51.view4, color);
        setTextColorOf(views51.view5, color);
        setTextColorOf(views51.view6, color);
        setTextColorOf(views51.view7, color);

        setTextColorOf(views51.view8, color);
        setTextColorOf(views51.view9, color);
        setTextColorOf(views51.view10, color);
        setTextColorOf(views51.view11, color);
        setTextColorOf(views51.view12, color);
        setTextColorOf(views51.view13, color);

        color = MarketUtils.getThemeColor(ColorKey.BDCOLOR_VIEW_TAB);
        setBackgroundColorOf(views51.view14, color);
        setBackgroundColorOf(views51.view15, color);

        setBackgroundColorRes(views51.textView25, ColorKey.BGCOLOR_QUOTE_STATUS);

        // buttons

        setImageRes(views51.imageButton2, ColorKey.DRAW_BTN_SEARCH_TITLE);
        setBackgroundResourceOf(views51.viewGroup6, ColorKey.DRAW_BG_BIDASK);

        setBackgroundResourceOf(views51.button1, ColorKey.DRAW_BTN_TAB);
        setBackgroundResourceOf(views51.button2, ColorKey.DRAW_BTN_TAB);
        setBackgroundResourceOf(views51.button3, ColorKey.DRAW_BTN_TAB);
        setBackgroundResourceOf(views51.button4, ColorKey.DRAW_BTN_TAB);
        setBackgroundResourceOf(views51.button5, ColorKey.DRAW_BTN_TAB);

        setBackgroundResourceOf(views51.button6, ColorKey.DRAW_BTN_UDRLY);

        // The bid and offer panels get a highlight border at index 0 in the row-highlight color.
        if (views51.linearLayout1 != null) {
            views51.linearLayout1.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
        }// end if

        if (views51.linearLayout2 != null) {
            views51.linearLayout2.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
        }// end if

        // forward ...

        if (views51.stockDataView1 != null) {
            views51.stockDataView1.applyColors(theme);
        }// end if

        if (views51.stockDataView2 != null) {
            views51.stockDataView2.applyColors(theme);
        }// end if

        if (views51.orderQueueView2 != null) {
            views51.orderQueueView2.updateTheme(theme);
        }// end if

        if (views51.orderQueueView1 != null) {
            views51.orderQueueView1.updateTheme(theme);
        }// end if

        if (views51.tLogTableView != null) {
            views51.tLogTableView.onThemeChanged(theme);
        }// end if

        if (views51.mtcChartView != null) {
            // The intraday chart receives all its colors first and applies them once in
            // refreshColors.
            views51.mtcChartView.priceColor      = MarketUtils.getThemeColor(ColorKey.BDCOLOR_MTC_PRICE);
            views51.mtcChartView.prevCloseColor  = MarketUtils.getThemeColor(ColorKey.BDCOLOR_MTC_PCLOSE);
            views51.mtcChartView.volumeColor     = MarketUtils.getThemeColor(ColorKey.BGCOLOR_MTC_VOL);

            views51.mtcChartView.labelColor      = MarketUtils.getThemeColor(ColorKey.FGCOLOR_CHART_LABEL);
            views51.mtcChartView.gridColor       = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_GRID);
            views51.mtcChartView.gridDotColor    = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_GRID_DOT);
            views51.mtcChartView.touchColor      = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_TOUCH);

            views51.mtcChartView.valueColor      = MarketUtils.getThemeColor(ColorKey.FGCOLOR_CHART_VALUE);

            views51.mtcChartView.upColor         = MarketUtils.getThemeColor(ColorKey.BGCOLOR_MTC_UP);
            views51.mtcChartView.downColor       = MarketUtils.getThemeColor(ColorKey.BGCOLOR_MTC_DOWN);
            views51.mtcChartView.noChgColor      = MarketUtils.getThemeColor(ColorKey.BGCOLOR_MTC_NOCHG);

            views51.mtcChartView.refreshColors();
        }// end if

        if (views51.mthChartView != null) {
            views51.mthChartView.upColor       = MarketUtils.getThemeColor(ColorKey.BGCOLOR_30D_UP);
            views51.mthChartView.downColor     = MarketUtils.getThemeColor(ColorKey.BGCOLOR_30D_DOWN);
            views51.mthChartView.noChgColor    = MarketUtils.getThemeColor(ColorKey.BGCOLOR_30D_NOCHG);

            views51.mthChartView.labelColor    = MarketUtils.getThemeColor(ColorKey.FGCOLOR_CHART_LABEL);
            views51.mthChartView.gridColor     = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_GRID);
            views51.mthChartView.gridDotColor  = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_GRID_DOT);
            views51.mthChartView.touchColor    = MarketUtils.getThemeColor(ColorKey.BDCOLOR_CHART_TOUCH);

            views51.mthChartView.valueColor    = MarketUtils.getThemeColor(ColorKey.FGCOLOR_CHART_VALUE);
            views51.mthChartView.panelColor    = MarketUtils.getThemeColor(ColorKey.BGCOLOR_CHART_PANEL);

            views51.mthChartView.refreshColors();
        }// end if

        if (views51.wntLinkView != null) {
            views51.wntLinkView.refreshAll();
        }// end if

        // Values are redrawn last because updateField reads theme colors at draw time, for example
        // in the bid ratio bar, so they pick up the new theme.
        this.refreshAllFields();
    }// end onTitleUpdate

    @Override
    public final void onQueueChanged(UCOrderQueueView view, int position) {
        // Same guards as placeOrderFromButton: a quote, a code for which g_2.n does not hold,
        // deviceType 3 and a tradable code.
        if (quote != null && !g_2.n(quote.code) && appSettings.deviceType == 3 && MarketUtils.isTradable(quote.code)) {

            // post an order ...
            boolean isBuy = (view == views51.orderQueueView1);
            // position indexes the queue list of that side, so it must lie within the list's size.
            Quote quoteInfo = (isBuy ? quote.bidQueues : quote.askQueues).get(position);

            double price = quoteInfo.price;
            boolean    priceAuction = quoteInfo.isAuction;
            String      format = "04";

            // Auction entries switch the price type by market status the same way as
            // placeOrderFromButton: ordinal 3 gives 01, ordinal 4 gives 06, otherwise 04.
            if (priceAuction) {
                MarketInfo mInfo = marketStatus;
                if (mInfo != null) {
                    switch (IntEnums.ordinal(mInfo.marketStatus)) {
                        case 3: format = "01"; break;
                        case 4: format = "06"; break;
                    }// end switch
                }// end if
            }// end if

            MarketRecord order = new MarketRecord(connectionState.currClientId);

            order.caption = quote.code;
            // Here active is true for the bid queue, the opposite mapping to the panel taps.
            order.active = isBuy;
            order.open = price;
            order.volume2 = 0L;
            order.symbol2 = format;

            // The ticket is sent with the bid queue view as anchor whichever side was tapped.
            sendAction(views51.orderQueueView1, FlowAction.Ticket, quote.code, order.text, order);
        }// end if
    }//end onQueueChanged

    @Override
    public final void onItemAction(QuoteEvent event, Quote2 result) {
        // Reacts only to level ordinal 1 results whose symbol matches the pending request in
        // defaultText; results for older or other requests are ignored.
        int type = IntEnums.ordinal(event.level);
        boolean finished = true;
        if (type == 1 && MarketUtils.isSameSymbol(defaultText, event.symbol)) {
            if (event.success) {
                // An accepted quote replaces the displayed one and a follow-up dispatch (code 10)
                // is posted; a rejected one is released with mode 2 and reported invalid.
                if (isOrderAllowed(result)) {
                    this.setQuote(result);
                    MarketUtils.postToActivity(new DispatchRunnable(10, this), activity);
                } else {
                    sendTextToTarget(defaultText, 2);
                    DialogUtils.showInvalidSymbol(defaultText);
                }// end if
            } else if (!g_2.n(pendingSubtitle)) {
                if (!MarketUtils.isSameSymbol(pendingSubtitle, defaultText)) {
                    DialogUtils.showInvalidSymbol(defaultText);
                    // With nothing on display, the earlier symbol is requested again and finished
                    // stays false, so defaultText keeps it and the next result for it is matched.
                    if (quote == null) {
                        // fall back to the previously shown symbol
                        defaultText = pendingSubtitle;
                        sendTextWith(defaultText, 2);
                        finished = false;
                    }// end if
                }// end if
            } else {
                // On failure with no earlier symbol, the requested one is reported invalid.
                DialogUtils.showInvalidSymbol(defaultText);
            }// end if

            // Closing the request: the shown code becomes pendingSubtitle (null without a quote),
            // the field shows it, and defaultText is cleared so later results are ignored.
            if (finished) {
                Quote2 current = quote;
                pendingSubtitle = (current != null) ? current.code : null;
                this.refreshSymbolField();
                defaultText = null;
            }// end if
        }// end if
    }//end onQuoteResult

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType field) {
        // Routes a change by its source: the displayed quote redraws one field, the list
        // recomputes the highlight, market info redraws price fields, session state refreshes
        // limits.
        super.onChanged(source, field);
        if (source instanceof Quote2) {
            Quote2 changed = (Quote2) source;
            // Changes from any quote other than the displayed one are dropped.
            if (changed.equals(quote)) {
                this.updateField(field, changed);
            }// end if
        } else if (source instanceof SymbolList) {
            if (((SymbolList) source).equals(watchList)) {
                this.refreshWatchState();
            }// end if
        } else if (source instanceof MarketInfo) {
            // market status change
            if (((MarketInfo) source).equals(marketStatus) && field.ordinal() == 192) {
                this.updateField(ColumnType.Nominal, quote);
                this.updateField(ColumnType.MktFlag, quote);
                this.updateField(ColumnType.BidPrice, quote);
                this.updateField(ColumnType.AskPrice, quote);
            }// end if
        } else if (source instanceof SessionState) {
            // client group lists changed
            int ordinal = field.ordinal();
            // Only field ordinals 147 and 148 from the session state lead to a trade-limit
            // refresh.
            if (ordinal == 147 || ordinal == 148) {
                this.refreshTradeLimits();
            }// end if
        }// end if
    }//end onObserverChanged

    /**
     * The table events below are accepted and ignored.
     */
    @Override
    public final void onCellChanged(ColumnType type, SortOrder value) {
    }//end onCellChanged

    @Override
    public final void onCellClick(View view, int position, ColumnType type) {
    }//end onCellClicked

    @Override
    public final void onCellLongClick(View view, int x, int y) {
    }//end onTableScrolled

    @Override
    public final void onRefresh() {
    }//end onDataReset

    @Override
    public final void onLoadMore() {
    }//end onLinkUpdated

    @Override
    public final void onStartSetup() {
    }//end onHidden


    ////


    public final void refreshTradeLimits() {
        // With a value present the footer height for the display mode is passed, otherwise 0; the
        // task runs later on the activity.
        int    code   = hasValue() ? MarketUtils.getFooterHeight(displayMode) : 0;
        Runnable action = new DelayedUpdateTask(code, 4, this);
        MarketUtils.postToActivity(action, activity);
    }//end refreshTradeLimits


    public final void refreshSymbolField() {
        // Without a quote a placeholder Quote2(null) is drawn, so the symbol field is rewritten
        // even when nothing is displayed.
        Quote2 quote = this.quote;
        Quote2 shown = (quote == null) ? new Quote2(null) : quote;

        final ColumnType field = ColumnType.Symbol;
        this.updateField(field, shown);
    }//end refreshSymbolField

    public final void updateLayoutMode() {
        // Only mode 1 is replaced: a regular layout with a stock becomes 2 (price chart only),
        // while the compact layout or an index quote becomes 3.
        int mode = layoutMode;
        final boolean hasMockIndex = compactLayout;

        if (mode == 1) { layoutMode = (hasMockIndex || isIndexQuote) ? 3 : 2; }// end if

        int current = layoutMode;
        // On the compact layout detail and mini chart are always on, and the price chart is on for
        // any non-index quote; for example compact with an index gives price chart off, detail and
        // mini chart on.
        final boolean         hasPriceChart = (current == 2) || (hasMockIndex && !isIndexQuote);
        final boolean        hasDetail = (current == 3) || hasMockIndex;
        final boolean      hasMiniChart = (current == 4) || hasMockIndex;
        final boolean      hasInfo = (current == 5);
        final boolean         hasQueues = (current == 6);
        // The enabled flags are applied to the views later on the activity, not here.
        Runnable action = new EnabledStateUpdater(this, hasPriceChart, hasDetail, hasMiniChart, hasInfo, hasQueues);
        MarketUtils.postToActivity(action, activity);
    }//end updateLayoutMode

    public final void refreshAllFields() {
        // Without a quote every field is drawn from a placeholder Quote2(""), which clears the
        // values on screen.
        Quote2 quote = this.quote;
        if (quote == null) {
            quote = new Quote2("");
        }// end if

        // Animation is off while the whole list is redrawn, so the bulk refresh does not animate,
        // and is switched back on afterwards.
        final boolean   allow = false;
        allowAnimation = allow;
        for (ColumnType field: quoteFields) {
            this.updateField(field, quote);
        }// end for
        allowAnimation = !allow;
    }//end refreshAllFields

    public final void refreshWatchState() {
        // highlight the watch-list button when the current symbol is in the list
        Quote2 quote = this.quote;
        // The code is normalised with Market2.None and option 4 before the lookup; without a quote
        // the symbol is null.
        String symbol = (quote != null) ? MarketUtils.normalizeSymbol(quote.code, Market2.None, 4) : null;
        // The button is highlighted only when a list is present and contains the symbol.
        boolean found = (watchList != null) && watchList.containsSymbol(symbol);

        Runnable action = new ViewRefreshTask(this, found, 3);
        MarketUtils.postToActivity(action, activity);
    }//end refreshWatchState


    /**
     * A quote is accepted only when it is non-null and g_2.n does not hold for its code; record
     * type 8 also needs allowFutures or reservedFlagM in the host's market config.
     */
    public final boolean isOrderAllowed(Quote2 quote) {
        boolean allowed;
        if (quote != null) {
            if (quote.recType >= 0 && quote.recType == 8) {
                MarketConfig config = host.marketConfig;
                allowed = config.allowFutures || config.reservedFlagM;
            } else {
                allowed = true;
            }// end if
        } else {
            allowed = false;
        }// end if

        return (quote != null) && !g_2.n(quote.code) && allowed;
    }//end isOrderAllowed


    public final void submitSymbol(String label) {
        // The label is upper-cased with US rules and its spaces stripped before checking.
        label = StringUtils.strip(label.toUpperCase(Locale.US), " ");

        // Validity needs both the MarketUtils symbol check and isOrderAllowed on a temporary quote
        // built from the label, so a type-8 record is not judged here.
        boolean    isValid = MarketUtils.isValidSymbol(label) && isOrderAllowed(new Quote2(label));
        boolean    sameIndex = MarketUtils.isSameSymbol(label, pendingSubtitle);

        // A valid symbol different from the shown one becomes the pending request and returns; the
        // field is then rewritten when onItemAction settles the result.
        if (isValid) {
            if (!sameIndex) {
                defaultText = label;
                sendTextWith(label, 2);
                return;
            }// end if
        } else {
            DialogUtils.showInvalidSymbol(label);
        }// end if
        // A valid symbol equal to the shown one, or any invalid symbol after its error, just
        // restores the field to the shown code.
        this.refreshSymbolField();
    }//end submitSymbol

    @Override
    public final void onClose() {
        // Closing posts the same update that onSearch posts.
        postUpdate();
    }//end onClose

    public final void updateField(ColumnType field, Quote2 quote) {
        // A null quote or ColumnType.None does nothing; otherwise the field's ordinal picks one
        // view update, and unmatched ordinals are ignored.
        if (quote == null || field == ColumnType.None) {
            return;
        }// end if

        UCPriceChgViewV2 priceView = views51.priceChgView;
        // fields are matched by their position in ColumnType
        switch (field.ordinal()) {
            // Writing the code into the symbol field also rechecks the list highlight, since the
            // symbol may have changed.
            case 185:
                setTextOf(views51.editText, quote.code);
                this.refreshWatchState();
                return;

            case 189:
                // The long name is taken in the app's current language.
                setTextLater(views51.textView1, quote.longName.getText(appSettings.language));
                return;

            case 338: {
                // Visibility uses the Android values 0 (visible) and 8 (gone): only a warrant with
                // a valid underlying symbol shows its link, posted as task 5.
                boolean isWarrant = quote.isWarrant();
                boolean hasUnderlying = MarketUtils.isValidSymbol(quote.udrlySymbolRaw);
                int visibility = isWarrant && hasUnderlying ? 0 : 8;
                MarketUtils.postToActivity(new UpdateTask(visibility, 5, this), activity);
                return;
            }

            case 371:
                // The index-type image is restyled through postStyle.
                postStyle(views51.imageView1, ViewStyle.IndexType, quote.indexType, false);
                return;

            case 383: {
                // A NaN ratio draws an even 0.5 split in the default bar color on both sides;
                // otherwise the bar is split at the ratio in bid and ask colors.
                double ratio = quote.bidRatio;
                boolean noRatio = Double.isNaN(ratio);
                int bidColor = MarketUtils.getThemeColor(noRatio ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_BAR_BID);
                int askColor = MarketUtils.getThemeColor(noRatio ? ColorKey.BGCOLOR_BAR_DEF : ColorKey.BGCOLOR_BAR_ASK);
                double value = noRatio ? 0.5 : ratio;
                setBackgroundDrawable(views51.view1, new SplitBarDrawable(bidColor, askColor, (float) value));
                return;
            }

            // The ceiling/floor flag goes to the price view on that view's own activity.
            case 425:
                if (priceView != null) {
                    short flag = quote.flagCeFl;
                    MarketUtils.postToActivity(new ShortUpdater(priceView, flag), priceView.activity);
                }// end if
                return;

            // These three cases redraw nominal, bid and ask together, since their display depends
            // on the same state.
            case 283:
            case 284:
            case 362:
                this.updateField(ColumnType.Nominal, quote);
                this.updateField(ColumnType.BidPrice, quote);
                this.updateField(ColumnType.AskPrice, quote);
                return;

            case 227:
                if (priceView != null) {
                    // Index quotes format the net change with the index format, others with the
                    // regular one; the arrow update may animate.
                    double netChg = quote.netChg;
                    boolean animate = allowAnimation;
                    String text = PriceFormatter.format(priceView.isIndex ? QuoteField.IndexNChg : QuoteField.NetChg, netChg);
                    MarketUtils.postToActivity(new PriceArrowUpdater(priceView, text, netChg, animate), priceView.activity);
                }// end if
                return;

            case 228:
                if (priceView != null) {
                    // The percent change is formatted and sent with its raw value, which the heat
                    // update receives alongside the text.
                    double pctChg = quote.pctChg;
                    String text = PriceFormatter.format(QuoteField.PctChg, pctChg);
                    MarketUtils.postToActivity(new HeatUpdater(priceView, text, pctChg), priceView.activity);
                }// end if
                return;

            case 255:
            case 396: {
                // While the bid is at auction, the market's auction label replaces the price.
                if (quote.atFlagBid) {
                    showMessageWithStyle(views51.textView2, PriceFormatter.getAuctionLabel(quote.marketCode), ViewStyle.StyleVal);
                    return;
                }// end if
                String text = PriceFormatter.format(QuoteField.BidAskPrice, quote.bidPrice);
                ViewStyle style = WorkspaceFragment.sHasPendingAction ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleVal;
                // Only the BidPrice column animates, and only while animation is allowed, so the
                // other case label and bulk refreshes redraw without flashing.
                boolean animate = field == ColumnType.BidPrice && allowAnimation;
                postMessage(views51.textView2, text, style, quote.flagBidPrice, animate);
                return;
            }

            case 256:
            case 397: {
                // Same as the bid case, but for the ask side and its own at flag, price and flag.
                if (quote.atFlagAsk) {
                    showMessageWithStyle(views51.textView3, PriceFormatter.getAuctionLabel(quote.marketCode), ViewStyle.StyleVal);
                    return;
                }// end if
                String text = PriceFormatter.format(QuoteField.BidAskPrice, quote.askPrice);
                ViewStyle style = WorkspaceFragment.sHasPendingAction ? ViewStyle.FlagUpDownNoChg : ViewStyle.StyleVal;
                boolean animate = field == ColumnType.AskPrice && allowAnimation;
                postMessage(views51.textView3, text, style, quote.flagAskPrice, animate);
                return;
            }

            // Each of these cases formats one number with its own QuoteField and shows it in the
            // StyleVal style, animating only when allowed.
            case 269:
                showMessageStyled(views51.textView9, PriceFormatter.format(QuoteField.IndexFBuyVol, quote.fBuyVol), ViewStyle.StyleVal, allowAnimation);
                return;
            case 270:
                showMessageStyled(views51.textView11, PriceFormatter.format(QuoteField.IndexFBuyPrice, quote.fBuyPrice), ViewStyle.StyleVal, allowAnimation);
                return;
            case 271:
                showMessageStyled(views51.textView10, PriceFormatter.format(QuoteField.IndexFSellVol, quote.fSellVol), ViewStyle.StyleVal, allowAnimation);
                return;
            case 272:
                showMessageStyled(views51.textView12, PriceFormatter.format(QuoteField.IndexFSellPrice, quote.fSellPrice), ViewStyle.StyleVal, allowAnimation);
                return;

            case 365:
                showMessageStyled(views51.textView4, PriceFormatter.format(QuoteField.NumCE, quote.indexNumCE), ViewStyle.StyleVal, allowAnimation);
                return;
            case 366:
                showMessageStyled(views51.textView5, PriceFormatter.format(QuoteField.NumFL, quote.indexNumFL), ViewStyle.StyleVal, allowAnimation);
                return;
            case 367:
                showMessageStyled(views51.textView6, PriceFormatter.format(QuoteField.NumUp, quote.indexNumUp), ViewStyle.StyleVal, allowAnimation);
                return;
            case 368:
                showMessageStyled(views51.textView7, PriceFormatter.format(QuoteField.NumDown, quote.indexNumDn), ViewStyle.StyleVal, allowAnimation);
                return;
            case 369:
                showMessageStyled(views51.textView8, PriceFormatter.format(QuoteField.NumNoChg, quote.indexNumNC), ViewStyle.StyleVal, allowAnimation);
                return;

            case 224:
            case 225: {
                // futures show the projected price during the opening and closing auctions
                boolean showProjected = false;
                if (isFuturesQuote) {
                    MarketInfo info = this.marketStatus;
                    if (info != null) {
                        int status = info.marketStatus;
                        showProjected = status == 4 || status == 5;
                    }// end if
                }// end if

                if (priceView != null) {
                    // For futures in status 4 or 5 the projected price is shown instead of the
                    // nominal price.
                    double price = showProjected ? quote.projectedPrice : quote.nominal;
                    double prevClose = quote.prevClose;
                    short flag = quote.flagCeFl;
                    boolean animate = allowAnimation;
                    String priceText = PriceFormatter.format(priceView.isIndex ? QuoteField.FormatIndexNominal : QuoteField.Nominal, price);
                    // The star is added only for a projected price that is a number above zero, so
                    // a NaN or zero projection shows without it.
                    String suffix = !Double.isNaN(price) && price > 0.0 && showProjected ? "*" : "";
                    // Non-index quotes with a flag other than 0 or -32768 get a caption and a
                    // space: the ceiling caption for a positive flag, the floor caption for a
                    // negative one.
                    String prefix = !priceView.isIndex && flag != -32768 && flag != 0
                            ? String.format(Locale.US, "%s ",
                            MarketUtils.getStringRes(flag > 0 ? StringRes.LBL_CEILING_S : StringRes.LBL_FLOOR_S)) : "";
                    // For example a stock with flag 1 reads as the ceiling caption, a space and
                    // the price text, while a futures projection of a positive price ends with a
                    // star.
                    String text = String.format(Locale.US, "%s%s%s", prefix, priceText, suffix);
                    ViewStyle style = priceView.isIndex ? ViewStyle.StylePrevUpDown : ViewStyle.None;
                    MarketUtils.postToActivity(new BrokerNameUpdater(priceView, text, style, prevClose, animate), priceView.activity);
                }// end if
                // The ceiling/floor field is redrawn after the price so both stay in step.
                this.updateField(ColumnType.FlagCE_FL, quote);
                return;
            }

            // This case posts task 14 and, with a quote on display, enables the quote flag task
            // except for market codes 2 and 3, then falls through to redraw the price caption
            // below.
            case 206: {
                MarketUtils.postToActivity(new ViewAction(14, this), activity);
                Quote2 current = this.quote;
                if (current != null) {
                    short marketCode = current.marketCode;
                    boolean enabled = marketCode != 2 && marketCode != 3;
                    MarketUtils.postToActivity(new QuoteFlagTask(0, this, enabled), activity);
                }// end if
            }
            // the exchange also refreshes the state label
            case 216:
            case 217: {
                MarketInfo info = this.marketStatus;
                // Without market info the status counts as 1, which leads to the last, suspend or
                // close caption depending on the quote's flags.
                int status = (info != null) ? info.marketStatus : 1;
                String statusCode = quote.mktFlag;
                short suspendFlag = quote.stateFlag;
                if (priceView != null) {
                    boolean indexQuote = this.isIndexQuote;
                    boolean futuresQuote = this.isFuturesQuote;
                    int labelId;
                    // For a stock, status 4 picks the estimated ATO caption and 5 the ATC caption;
                    // status 7 or 8, or flag C with state 0, picks close; suspension state 1 or
                    // flag S picks suspend, anything else last.
                    if (!indexQuote && !futuresQuote && status == 4) {
                        labelId = StringRes.LBL_EST_ATO;
                    } else if (!indexQuote && !futuresQuote && status == 5) {
                        labelId = StringRes.LBL_EST_ATC;
                    } else if (status != 8 && status != 7 && (!statusCode.equals("C") || suspendFlag != 0)) {
                        if (!indexQuote && (suspendFlag == 1 || statusCode.equals("S"))) {
                            labelId = StringRes.LBL_SUSPEND;
                        } else {
                            labelId = StringRes.LBL_LAST;
                        }// end if
                    } else {
                        labelId = StringRes.LBL_CLOSE;
                    }// end if

                    String label;
                    if (labelId == Integer.MIN_VALUE) {
                        label = "";
                    } else {
                        label = MarketUtils.getStringRes(labelId);
                    }// end if
                    String text = (label != null) ? label : "";
                    MarketUtils.postToActivity(new PriceTextUpdater(priceView, text, 6), priceView.activity);
                }// end if
                return;
            }

            default:
                return;
        }// end switch
    }//end updateField

    public final void setQuote(final Quote2 code) {
            // The old quote is detached first: its listener is removed, its code is released with
            // mode 2, and its market info stops being observed.
            if (quote != null) {
                quote.removeListener(this);
                sendTextToTarget(quote.code, 2);
                quote = null;

                if (marketStatus != null) {
                    marketStatus.removeListener(this);
                    marketStatus = null;
                }// end if
            }//end if

            SessionState sessionState = connectionState;

            if (code != null) {
                quote = code;
                // The new quote notifies this fragment of every column in quoteFields, which
                // onChanged routes to updateField.
                code.registerAll(this, quoteFields);

                // Market info comes from the session by the quote's market code and may be null,
                // in which case nothing is registered.
                marketStatus = sessionState.getIndexMarketInfo(quote.marketCode);

                if (marketStatus != null) {
                    marketStatus.register(this, ColumnType.MktStatus);
                }//end if

                // An index symbol, a warrant and a portfolio code set the three flags that steer
                // everything below.
                isIndexQuote = MarketUtils.isIndexSymbol(quote.code);
                isOddLotQuote = quote.isWarrant();
                isFuturesQuote = MarketUtils.isInPortfolio(quote.code);

                FlowAction type = isIndexQuote ? FlowAction.QuoteIndex : FlowAction.Quote;

                // The title is redrawn only when the flow type switches between index quote and
                // stock quote.
                if (mainType != type) {
                    mainType = type;

                    super.updateTitle();
                }// end if


                // Resetting to 1 makes updateLayoutMode choose the default mode for the new quote
                // instead of keeping the previous one.
                layoutMode = 1;
                this.updateLayoutMode();

                if (views51.priceChgView != null) {
                    views51.priceChgView.isIndex = isIndexQuote;
                    // The price view's extra part is turned off for index and futures quotes, and
                    // on for other quotes.
                    boolean    isEnabled = isIndexQuote || isFuturesQuote;
                    Runnable  action = new ActionRunner(views51.priceChgView, !isEnabled, 0);
                    MarketUtils.postToActivity(action, views51.priceChgView.activity);
                }// end if

                if (views51.stockDataView1 != null) {
                    views51.stockDataView1.showWarrant = isOddLotQuote;
                }// end if

                // Two follow-up updates are posted on the activity, code 18 and the delayed
                // updater 0, after the new quote is in place.
                MarketUtils.postToActivity(new UpdateRunnable(18, this), activity);

                MarketUtils.postToActivity(new DelayedUpdater(this, 0), activity);
            }//end if

        // Runs whether or not a new quote was set, so clearing the quote also blanks every field.
        refreshAllFields();

        // price queues

        Quote2 current = this.quote;
        // Queues get fresh market info from the session; with no quote both queues and the info
        // are null.
        MarketInfo marketInfo  = (current != null) ? sessionState.getIndexMarketInfo(current.marketCode) : null;
        ArrayList bidQueues = (current != null) ? current.bidQueues : null;
        ArrayList askQueues = (current != null) ? current.askQueues : null;

        if (views51.orderQueueView1 != null) {
            views51.orderQueueView1.setData(bidQueues, marketInfo);
        }// end if

        if (views51.orderQueueView2 != null) {
            views51.orderQueueView2.setData(askQueues, marketInfo);
        }// end if

        if (views51.tLogTableView != null) {
            Quote2 logQuote = this.quote;
            // Index quotes get no trade log data, so the table is reloaded with null.
            views51.tLogTableView.setDataContext(!isIndexQuote ? logQuote : null);
            views51.tLogTableView.reload(false);
        }// end if

        Quote2 quote = this.quote;
        int      templateCode;

        if (views51.stockDataView1 != null) {
            // Template for the left pane: index 4 (compact 2), warrant 8 (6), futures 12 (10),
            // otherwise 5; index wins over warrant and warrant over futures.
            templateCode = isIndexQuote ? (!compactLayout ? 4 : 2) : (isOddLotQuote ? (!compactLayout ? 8 : 6) : (isFuturesQuote ? (!compactLayout ? 12 : 10) : 5));
            views51.stockDataView1.bind(quote, templateCode, marketStatus);
        }// end if

        if (views51.stockDataView2 != null) {
            // Template for the right pane: index 3 on any layout, warrant 9 (compact 7), futures
            // 13 (11), otherwise 5.
            templateCode = isIndexQuote ? 3 : (isOddLotQuote ? (!compactLayout ? 9 : 7) : (isFuturesQuote ? (!compactLayout ? 13 : 11) : 5));
            views51.stockDataView2.bind(quote, templateCode, marketStatus);
        }// end if

        // Both charts follow the displayed quote, or null when none is shown.
        if (views51.mtcChartView != null) {
            views51.mtcChartView.setDataContext(quote);
        }// end if

        if (views51.mthChartView != null) {
            views51.mthChartView.setDataContext(quote);
        }// end if

    }//end setQuote

}//end QuoteVnFragment

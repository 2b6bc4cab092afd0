/*
 * Shows one market quote at a time. A typed, pad-entered or searched symbol goes through
 * requestSymbol, which stores it in defaultText and sends it out; the reply comes back through
 * onItemAction, which installs it with setQuote. setQuote registers the fragment on the quote for
 * every entry in quoteFields and, for a warrant or CBBC, asks for the underlying quote, which
 * arrives as a case-4 reply and is registered for wntLinkFields. Later changes arrive in onChanged
 * and are written to the views by updateField or updateUdrlyNominal, while refreshFields and
 * refreshUdrlyFields rewrite everything after a theme, language or activation change.
 * pendingSubtitle mostly holds the code of the quote last shown, defaultText the symbol still in
 * flight, and allowAnimation is switched off around bulk rewrites so only live price changes
 * animate.
 */
package app.quote.hk;

import app.stocksearch.SearchListener;
import app.stocksearch.StockSearchFragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.DeferredDataTask;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.chart.ChartFragment;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.delegate.ViewStateTask;
import app.dialog.DispatchRunnable;
import app.config2.DialogUtils;
import action.ActionClickListener;
import app.dispatch.ClickDispatcher2;
import app.event.QuoteEvent;
import app.language.Language;
import app.model3.MarketInfo;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.pager.UpdateTask;
import app.popover.Alignment;
import app.popover.PopoverController;
import app.quote3.SymbolList;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.bratalia.BrokerIdMode;
import app.workspace.BottomAreaListener;
import app.bratalia.QueueChangeListener;
import app.bratalia.PriceChgUpdater;
import app.model6.ModelBase;
import app.model6.CodeRecord;
import app.model6.MarketRecord;
import core.StatusUpdateTask;
import app.types.AccountType;
import app.types.ScreenType;
import app.types.ColumnType;
import app.types.DisplayMode;
import app.types.FlowAction;
import app.types.Market;
import app.types.Market2;
import app.types.Theme;
import app.bratalia.TextCallback;
import app.workspace.SizedPopoverTask;
import app.workspace.WorkspaceFragment;
import app.widget.OrderListener;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.info.quotehk.QuoteHKStockDataView;

import app.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

/**
 * Implements several listener interfaces, so the stock pad, search popup, symbol edit box, order
 * queues, broker queues and swipe layout all call back into this one object; many of those
 * callbacks are left empty here.
 */
public class QuoteHKFragment extends WorkspaceFragment implements OrderListener, QueueChangeListener, BottomAreaListener, OnRefreshListener,
        TextCallback, SearchListener, EditTextListener {

    public static final int NO_VALUE = 0;

    /**
     * Holds every view looked up in F1. Any of them may be null when the inflated layout lacks it,
     * which is why most uses check for null first.
     */
    public final PanelViews viewHolder = new PanelViews();

    /**
     * Fields registered on the main quote in setQuote and walked by refreshFields; updateField
     * runs once per entry, so a field not listed here gets no live updates and no reset.
     */
    public final ArrayList<ColumnType> quoteFields = new ArrayList<>();
    /**
     * Registered on the underlying quote in setQuote(..., true) and walked by refreshUdrlyFields;
     * updateUdrlyNominal only acts on the entries whose ordinal is 224 or 225.
     */
    public final ArrayList<ColumnType> wntLinkFields = new ArrayList<>();
    /**
     * Colour lists filled by the collect methods after each inflate and walked by onTitleUpdate;
     * entries may be null and are passed on to the colour setters as they are.
     */
    public final ArrayList<TextView> captionViews = new ArrayList<>();
    public final ArrayList<TextView> titleViews = new ArrayList<>();
    public final ArrayList<TextView> valueViews = new ArrayList<>();
    public final ArrayList<View> separatorViews = new ArrayList<>();
    /**
     * Main quote. When isNetworkReady() is true at setQuote time this is a clone of what the reply
     * carried, and the registrations are on the clone.
     */
    public Quote2 quote = null;
    /**
     * Underlying of a warrant or CBBC, installed from the case-4 reply; cleared through
     * setQuote(null, true) every time the main quote is replaced.
     */
    public Quote2 underlyingQuote = null;
    /**
     * Either 1 or 2; only onIndexChanged2 changes it, and only to a value different from the
     * current one.
     */
    public int quoteMode = 1;
    /**
     * Search popup built on first use in onReset and reused afterwards; onItemAction forwards
     * level-11 events to it.
     */
    public StockSearchFragment pickerPopup;
    /**
     * Built on the first focus with appSettings.useStockPad set, then reused, with its code
     * cleared on each focus.
     */
    public StockPadView stockPad;
    /**
     * The SymbolList this fragment listens on for ColumnType.SymbolList; onChanged compares
     * incoming lists against it and updateChartStatus looks the quote's code up in it.
     */
    public SymbolList symbolListWatcher = null;
    /**
     * Computed once in the constructor and not reassigned by any method here; it gates chart
     * creation in E1 and the mode handling in onIndexChanged2.
     */
    public boolean isHkMarket = false;
    /**
     * Copied from the quote in setQuote and read by updateStockDataViews to choose each view's
     * display mode.
     */
    public boolean isWarrant = false;
    public boolean isCbbc = false;
    /**
     * Created in E1 only when isHkMarket is set, so it stays null otherwise and each chart path
     * checks for that.
     */
    public ChartFragment chartFragment;

    /**
     * Sends a Ticket action for a tap on the direct buy or sell area, whose tag F1 sets to B0 or
     * S0. A tag starting with B reads the ask price and anything else the bid; isAsk equals buy
     * when the tag ends in 0 and is inverted otherwise. Example: B0 gives buy true, isAsk true and
     * the ask price; S0 gives buy false, isAsk false and the bid price. Nothing is sent without a
     * quote code or when appSettings.density is not 3, the same test F1 uses to make these areas
     * clickable.
     */
    public static void placeDirectOrder(QuoteHKFragment parent, View v) {
        if (v == null) return;
        String caption = (String) v.getTag();
        if (g_2.n(caption))
            return;
        boolean buy = caption.startsWith("B");
        boolean isAsk = caption.endsWith("0") ? buy : !buy;
        double amount = Double.NaN;
        if (parent.quote != null)
            amount = buy ? parent.quote.askPrice : parent.quote.bidPrice;
        if (parent.quote == null || g_2.n(parent.quote.code))
            return;
        if (parent.appSettings.density == 3) {
            // The record carries the current client id, the symbol formatted with mode 2, its
            // market type, the side in active, the price in open and a volume2 of 0; orderBidQ is
            // passed as the source view for both sides.
            MarketRecord rec = new MarketRecord(parent.connectionState.currClientId);
            rec.caption = MarketUtils.formatSymbol(parent.quote.code, 2);
            rec.mode = MarketUtils.getMarketType(parent.quote.code);
            rec.active = isAsk;
            rec.open = amount;
            rec.volume2 = 0L;
            parent.sendAction(parent.viewHolder.orderBidQ, FlowAction.Ticket, parent.quote.code,
                    rec.text, rec);
        }
    }

    /**
     * Flips both broker queues between IDOnly and IDAndName, reading the current mode from the bid
     * queue alone and assuming IDOnly when it is absent. Any other mode falls through the switch
     * and is reapplied unchanged, and the ask queue always ends up with the bid queue's mode even
     * if it had a different one.
     */
    public static void toggleBrokerMode(QuoteHKFragment parent, View v) {
        if (v == null) return;
        PanelViews viewHolder1 = parent.viewHolder;
        BrokerIdMode mode = BrokerIdMode.IDOnly;
        if (viewHolder1.bidQueue != null)
            mode = viewHolder1.bidQueue.mode;
        switch (mode) {
            case IDOnly:
                mode = BrokerIdMode.IDAndName;
                break;
            case IDAndName:
                mode = BrokerIdMode.IDOnly;
                break;
            default:
                break;
        }
        if (viewHolder1.bidQueue != null) viewHolder1.bidQueue.setMode(mode);
        if (viewHolder1.askQueue != null) viewHolder1.askQueue.setMode(mode);
    }

    /**
     * Builds the field lists before any view exists, since setQuote registers on them and
     * refreshFields and refreshUdrlyFields iterate them.
     */
    public QuoteHKFragment() {
        this.mainType = FlowAction.Quote;
        // refreshFields writes the fields in this order, one updateField call per entry, so an
        // entry listed twice is written twice.
        quoteFields.clear();
        quoteFields.add(ColumnType.Symbol);
        quoteFields.add(ColumnType.LongName);
        quoteFields.add(ColumnType.Nominal);
        quoteFields.add(ColumnType.PrevClose);
        quoteFields.add(ColumnType.BidPrice);
        quoteFields.add(ColumnType.AskPrice);
        quoteFields.add(ColumnType.Open);
        quoteFields.add(ColumnType.High);
        quoteFields.add(ColumnType.Low);
        quoteFields.add(ColumnType.Volume);
        quoteFields.add(ColumnType.Value);
        quoteFields.add(ColumnType.PBook);
        quoteFields.add(ColumnType.PE);
        quoteFields.add(ColumnType.EPS);
        quoteFields.add(ColumnType.Yield);
        quoteFields.add(ColumnType.MktCap);
        quoteFields.add(ColumnType.Rsi14);
        quoteFields.add(ColumnType.High1M);
        quoteFields.add(ColumnType.Low1M);
        quoteFields.add(ColumnType.YearHigh);
        quoteFields.add(ColumnType.YearLow);
        quoteFields.add(ColumnType.EMA10);
        quoteFields.add(ColumnType.EMA50);
        quoteFields.add(ColumnType.BidSpread);
        quoteFields.add(ColumnType.AskSpread);
        quoteFields.add(ColumnType.LotSize);
        quoteFields.add(ColumnType.TheorePctChg);
        quoteFields.add(ColumnType.CallPrice);
        quoteFields.add(ColumnType.ExPrice);
        quoteFields.add(ColumnType.IV);
        quoteFields.add(ColumnType.Delta);
        quoteFields.add(ColumnType.EffGear);
        quoteFields.add(ColumnType.Premium);
        quoteFields.add(ColumnType.Omv);
        quoteFields.add(ColumnType.PctOmv);
        quoteFields.add(ColumnType.CvRatio);
        quoteFields.add(ColumnType.TradeDate);
        quoteFields.add(ColumnType.ExpiryDate);
        quoteFields.add(ColumnType.UdrlySymbolRaw);
        quoteFields.add(ColumnType.AFEFundFlow);
        quoteFields.add(ColumnType.TradeDate);
        quoteFields.add(ColumnType.NewsLine1);
        quoteFields.add(ColumnType.NewsLine2);
        quoteFields.add(ColumnType.NewsLine3);
        quoteFields.add(ColumnType.NewsLine4);
        quoteFields.add(ColumnType.IEV);
        quoteFields.add(ColumnType.IEP);
        quoteFields.add(ColumnType.RefPriceHK);
        quoteFields.add(ColumnType.ImBalState);
        quoteFields.add(ColumnType.ImBalQty);
        quoteFields.add(ColumnType.UpperPrice);
        quoteFields.add(ColumnType.LowerPrice);
        quoteFields.add(ColumnType.BidBrokers);
        quoteFields.add(ColumnType.AskBrokers);
        quoteFields.add(ColumnType.TLogs);

        quoteFields.add(ColumnType.IEP);
        quoteFields.add(ColumnType.IEV);
        quoteFields.add(ColumnType.RefPriceHK);
        quoteFields.add(ColumnType.ImBalQty);
        quoteFields.add(ColumnType.ImBalState);
        quoteFields.add(ColumnType.UpperPrice);
        quoteFields.add(ColumnType.LowerPrice);
        quoteFields.add(ColumnType.VCMState);

        // Kept to four entries; setQuote(..., true) registers exactly these on the underlying, so
        // onChanged hears about nothing else from it.
        wntLinkFields.clear();
        wntLinkFields.add(ColumnType.Symbol);
        wntLinkFields.add(ColumnType.Nominal);
        wntLinkFields.add(ColumnType.PrevClose);
        wntLinkFields.add(ColumnType.WntLink);
        // Read from appSettings at construction, so appSettings must already be set when the
        // fragment is created.
        isHkMarket = appSettings.regionCode == Market.HK && appSettings.deviceType == 3;
    }

    /**
     * Inflates the full or standard layout according to subType, looks every view up into
     * viewHolder, wires click and edit listeners, fills the colour lists and finally posts a
     * DeferredDataTask at the Stock tick level. Views missing from the chosen layout come back
     * null from findViewById, so each wiring step checks before use, and the same checks recur
     * wherever viewHolder is read.
     */
    @Override
    @TargetApi(16)
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        View view0 = inflater.inflate(subType == AccountType.Full ? LayoutRes.quote_full_hk_view_ctrl : LayoutRes.quote_hk_view_ctrl,
                container, false);
        viewHolder.contentScroll = (VScrollView) view0.findViewById(ViewIds.content_scrollview);
        viewHolder.bgNewsLine = view0.findViewById(ViewIds.view_bg_newsline);
        viewHolder.swipeRefresh = (CustSwipeRefreshLayout) view0.findViewById(ViewIds.swipeRefresh);
        viewHolder.afeFf = view0.findViewById(ViewIds.view_AFE_FF);
        viewHolder.analyticBg = (UCBGColorAlter) view0.findViewById(ViewIds.view_analytic_bg);
        viewHolder.priceChg = (UCPriceChgView) view0.findViewById(ViewIds.wsview_UCPriceChg);
        viewHolder.wntLink = (UCWntLinkView) view0.findViewById(ViewIds.wsview_WntLink);
        // The warrant-link view takes this fragment as its grid data source.
        if (viewHolder.wntLink != null)
            viewHolder.wntLink.gridData = this;
        viewHolder.ffChart = (FundFlowChartView) view0.findViewById(ViewIds.ffChart_view);
        // Density 3 turns on order placement: queue rows and the direct buy and sell areas are
        // clickable only then, and placeDirectOrder and onQueueChanged repeat the same test before
        // sending anything.
        final boolean full = appSettings.density == 3;
        viewHolder.bidAskView = view0.findViewById(ViewIds.view_BidAsk);
        viewHolder.brokerQueueCap = view0.findViewById(ViewIds.view_BrokerQueueCap);
        viewHolder.bidQueue = (UCBrokerQueueView) view0.findViewById(ViewIds.wsview_BkBidQ);
        viewHolder.askQueue = (UCBrokerQueueView) view0.findViewById(ViewIds.wsview_BkAskQ);
        viewHolder.orderBidQ = (UCOrderQueueView) view0.findViewById(ViewIds.wsview_OrderBidQ);
        // Setting workspace hands the queue view this fragment, the QueueChangeListener whose
        // onQueueChanged turns a tapped row into a ticket.
        if (viewHolder.orderBidQ != null) {
            viewHolder.orderBidQ.workspace = this;
            viewHolder.orderBidQ.setRowsClickable(full);
        }
        viewHolder.orderAskQ = (UCOrderQueueView) view0.findViewById(ViewIds.wsview_OrderAskQ);
        if (viewHolder.orderAskQ != null) {
            viewHolder.orderAskQ.workspace = this;
            viewHolder.orderAskQ.setRowsClickable(full);
        }
        viewHolder.bgDirectBuy = (CustLinearLayout) view0.findViewById(ViewIds.view_bg_directBuy);
        if (viewHolder.bgDirectBuy != null) {
            // placeDirectOrder parses this tag: B0 selects the buy side at the ask price.
            viewHolder.bgDirectBuy.setTag("B0");
            viewHolder.bgDirectBuy.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
            viewHolder.bgDirectBuy.setClickable(full);
            if (full)
                viewHolder.bgDirectBuy.setOnClickListener(v -> placeDirectOrder(this, v));
        }
        viewHolder.bgDirectSell = (CustLinearLayout) view0.findViewById(ViewIds.view_bg_directSell);
        if (viewHolder.bgDirectSell != null) {
            // S0 selects the sell side at the bid price.
            viewHolder.bgDirectSell.setTag("S0");
            viewHolder.bgDirectSell.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
            viewHolder.bgDirectSell.setClickable(full);
            if (full)
                viewHolder.bgDirectSell.setOnClickListener(v -> placeDirectOrder(this, v));
        }
        viewHolder.bgBidBrokerCap = (CustLinearLayout) view0.findViewById(ViewIds.view_bg_BidBrokerQueueCap);
        if (viewHolder.bgBidBrokerCap != null) {
            viewHolder.bgBidBrokerCap.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
            // Unlike the order areas, the broker caption areas are clickable at every density; a
            // tap on either one toggles both queues together.
            viewHolder.bgBidBrokerCap.setClickable(true);
            viewHolder.bgBidBrokerCap.setOnClickListener(v -> toggleBrokerMode(this, v));
        }
        viewHolder.bgAskBrokerCap = (CustLinearLayout) view0.findViewById(ViewIds.view_bg_AskBrokerQueueCap);
        if (viewHolder.bgAskBrokerCap != null) {
            viewHolder.bgAskBrokerCap.setBorderColor(0, MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT));
            viewHolder.bgAskBrokerCap.setClickable(true);
            viewHolder.bgAskBrokerCap.setOnClickListener(v -> toggleBrokerMode(this, v));
        }
        viewHolder.tLogMini = (UCTLogMiniView) view0.findViewById(ViewIds.wsview_TLogMini);
        viewHolder.symbol = (CustEditText) view0.findViewById(ViewIds.txt_Symbol);
        // The symbol box reports focus, enter and text changes to this fragment through its
        // listener field.
        if (viewHolder.symbol != null)
            viewHolder.symbol.listener = this;
        //Captions
        viewHolder.afeFfCap = (TextView) view0.findViewById(ViewIds.lblCap_AFE_FF);
        viewHolder.bid0Cap = (TextView) view0.findViewById(ViewIds.lblCap_Bid0);
        viewHolder.ask0Cap = (TextView) view0.findViewById(ViewIds.lblCap_Ask0);
        viewHolder.openCap = (TextView) view0.findViewById(ViewIds.lblCap_Open);
        viewHolder.highCap = (TextView) view0.findViewById(ViewIds.lblCap_High);
        viewHolder.volumeCap = (TextView) view0.findViewById(ViewIds.lblCap_Volume);
        viewHolder.prevCloseCap = (TextView) view0.findViewById(ViewIds.lblCap_PrvClose);
        viewHolder.lowCap = (TextView) view0.findViewById(ViewIds.lblCap_Low);
        viewHolder.turnoverCap = (TextView) view0.findViewById(ViewIds.lblCap_Turnover);
        viewHolder.yearHighCap = (TextView) view0.findViewById(ViewIds.lblCap_YearHigh);
        viewHolder.yearLowCap = (TextView) view0.findViewById(ViewIds.lblCap_YearLow);
        viewHolder.monthHighCap = (TextView) view0.findViewById(ViewIds.lblCap_MonthHigh);
        viewHolder.monthLowCap = (TextView) view0.findViewById(ViewIds.lblCap_MonthLow);
        viewHolder.ma10Cap = (TextView) view0.findViewById(ViewIds.lblCap_MA10);
        viewHolder.ma50Cap = (TextView) view0.findViewById(ViewIds.lblCap_MA50);
        viewHolder.ma10Ma50Cap = (TextView) view0.findViewById(ViewIds.lblCap_MA10_MA50);
        viewHolder.rsi14Cap = (TextView) view0.findViewById(ViewIds.lblCap_RSI14);
        viewHolder.pBookCap = (TextView) view0.findViewById(ViewIds.lblCap_PBook);
        viewHolder.peCap = (TextView) view0.findViewById(ViewIds.lblCap_PE);
        viewHolder.epsCap = (TextView) view0.findViewById(ViewIds.lblCap_EPS);
        viewHolder.yieldCap = (TextView) view0.findViewById(ViewIds.lblCap_Yield);
        viewHolder.marketCapCap = (TextView) view0.findViewById(ViewIds.lblCap_MarketCap);
        viewHolder.spreadCap = (TextView) view0.findViewById(ViewIds.lblCap_Spread);
        viewHolder.lotSizeCap = (TextView) view0.findViewById(ViewIds.lblCap_LotSize);
        viewHolder.iepIevCap = (TextView) view0.findViewById(ViewIds.lblCap_IEP_IEV);
        viewHolder.imbalQtyCap = (TextView) view0.findViewById(ViewIds.lblCap_ImbalQty);
        viewHolder.refPriceCap = (TextView) view0.findViewById(ViewIds.lblCap_RefPrice);
        viewHolder.upperLowerCap = (TextView) view0.findViewById(ViewIds.lblCap_Upper_Lower);
        viewHolder.pBookYieldCap = (TextView) view0.findViewById(ViewIds.lblCap_PBook_Yield);
        viewHolder.peEpsCap = (TextView) view0.findViewById(ViewIds.lblCap_PE_EPS);
        viewHolder.marketCapRsi14Cap = (TextView) view0.findViewById(ViewIds.lblCap_MarketCap_RSI14);
        viewHolder.bidBrokerQueueCap = (TextView) view0.findViewById(ViewIds.lblCap_BidBrokerQueue);
        viewHolder.askBrokerQueueCap = (TextView) view0.findViewById(ViewIds.lblCap_AskBrokerQueue);
        viewHolder.openPrevCap = (TextView) view0.findViewById(ViewIds.lblCap_Open_Prev);
        viewHolder.highLowCap = (TextView) view0.findViewById(ViewIds.lblCap_High_Low);
        viewHolder.volTurnoverCap = (TextView) view0.findViewById(ViewIds.lblCap_Vol_TOver);
        viewHolder.monthHighLowCap = (TextView) view0.findViewById(ViewIds.lblCap_Month_HighLow);
        viewHolder.ffChartCap = (TextView) view0.findViewById(ViewIds.lblCap_FFChart);
        viewHolder.wntLinkCap = (TextView) view0.findViewById(ViewIds.lblCap_WntLink);
        viewHolder.tLogCap = (TextView) view0.findViewById(ViewIds.lblCap_TLog);
        viewHolder.udrlyPriceW = (TextView) view0.findViewById(ViewIds.lblCapW_UdrlyPrice);
        viewHolder.udrlyChgW = (TextView) view0.findViewById(ViewIds.lblCapW_UdrlyChg);
        viewHolder.udrlyAllW = (TextView) view0.findViewById(ViewIds.lblCapW_UdrlyAll);
        viewHolder.theoreChgW = (TextView) view0.findViewById(ViewIds.lblCapW_TheoreChg);
        viewHolder.exPriceW = (TextView) view0.findViewById(ViewIds.lblCapW_ExPrice);
        viewHolder.ivPremW = (TextView) view0.findViewById(ViewIds.lblCapW_IV_Prem);
        viewHolder.ivW = (TextView) view0.findViewById(ViewIds.lblCapW_IV);
        viewHolder.deltaW = (TextView) view0.findViewById(ViewIds.lblCapW_Delta);
        viewHolder.effGearW = (TextView) view0.findViewById(ViewIds.lblCapW_EffGear);
        viewHolder.premiumW = (TextView) view0.findViewById(ViewIds.lblCapW_Premium);
        viewHolder.omvW = (TextView) view0.findViewById(ViewIds.lblCapW_OMV);
        viewHolder.cvRatioW = (TextView) view0.findViewById(ViewIds.lblCapW_CV_Ratio);
        viewHolder.lTrDateW = (TextView) view0.findViewById(ViewIds.lblCapW_LTrDate);
        viewHolder.spreadW = (TextView) view0.findViewById(ViewIds.lblCapW_Spread);
        viewHolder.lotSizeW = (TextView) view0.findViewById(ViewIds.lblCapW_LotSize);
        viewHolder.udrlyStockW = (TextView) view0.findViewById(ViewIds.lblCapW_UdrlyStock);
        viewHolder.monthHighW = (TextView) view0.findViewById(ViewIds.lblCapW_MonthHigh);
        viewHolder.monthLowW = (TextView) view0.findViewById(ViewIds.lblCapW_MonthLow);
        viewHolder.udrlyPriceC = (TextView) view0.findViewById(ViewIds.lblCapC_UdrlyPrice);
        viewHolder.udrlyChgC = (TextView) view0.findViewById(ViewIds.lblCapC_UdrlyChg);
        viewHolder.udrlyAllC = (TextView) view0.findViewById(ViewIds.lblCapC_UdrlyAll);
        viewHolder.theoreChgC = (TextView) view0.findViewById(ViewIds.lblCapC_TheoreChg);
        viewHolder.callExC = (TextView) view0.findViewById(ViewIds.lblCapC_CallEx);
        viewHolder.callPriceC = (TextView) view0.findViewById(ViewIds.lblCapC_CallPrice);
        viewHolder.exPriceC = (TextView) view0.findViewById(ViewIds.lblCapC_ExPrice);
        viewHolder.effGearC = (TextView) view0.findViewById(ViewIds.lblCapC_EffGear);
        viewHolder.premiumC = (TextView) view0.findViewById(ViewIds.lblCapC_Premium);
        viewHolder.omvC = (TextView) view0.findViewById(ViewIds.lblCapC_OMV);
        viewHolder.cvRatioC = (TextView) view0.findViewById(ViewIds.lblCapC_CV_Ratio);
        viewHolder.lTrDateC = (TextView) view0.findViewById(ViewIds.lblCapC_LTrDate);
        viewHolder.spreadC = (TextView) view0.findViewById(ViewIds.lblCapC_Spread);
        viewHolder.lotSizeC = (TextView) view0.findViewById(ViewIds.lblCapC_LotSize);
        viewHolder.udrlyStockC = (TextView) view0.findViewById(ViewIds.lblCapC_UdrlyStock);
        viewHolder.monthHighC = (TextView) view0.findViewById(ViewIds.lblCapC_MonthHigh);
        viewHolder.monthLowC = (TextView) view0.findViewById(ViewIds.lblCapC_MonthLow);
        //Values
        viewHolder.valAfeFf = (TextView) view0.findViewById(ViewIds.lblVal_AFE_FF);
        viewHolder.valBid0 = (TextView) view0.findViewById(ViewIds.lblVal_Bid0);
        viewHolder.valAsk0 = (TextView) view0.findViewById(ViewIds.lblVal_Ask0);
        viewHolder.valOpen = (TextView) view0.findViewById(ViewIds.lblVal_Open);
        viewHolder.valHigh = (TextView) view0.findViewById(ViewIds.lblVal_High);
        viewHolder.valVolume = (TextView) view0.findViewById(ViewIds.lblVal_Volume);
        viewHolder.valPrevClose = (TextView) view0.findViewById(ViewIds.lblVal_PrvClose);
        viewHolder.valLow = (TextView) view0.findViewById(ViewIds.lblVal_Low);
        viewHolder.valTurnover = (TextView) view0.findViewById(ViewIds.lblVal_Turnover);
        viewHolder.valYearHigh = (TextView) view0.findViewById(ViewIds.lblVal_YearHigh);
        viewHolder.valYearLow = (TextView) view0.findViewById(ViewIds.lblVal_YearLow);
        viewHolder.valMonthHigh = (TextView) view0.findViewById(ViewIds.lblVal_MonthHigh);
        viewHolder.valMonthLow = (TextView) view0.findViewById(ViewIds.lblVal_MonthLow);
        viewHolder.valMa10 = (TextView) view0.findViewById(ViewIds.lblVal_MA10);
        viewHolder.valMa50 = (TextView) view0.findViewById(ViewIds.lblVal_MA50);
        viewHolder.valRsi14 = (TextView) view0.findViewById(ViewIds.lblVal_RSI14);
        viewHolder.valPBook = (TextView) view0.findViewById(ViewIds.lblVal_PBook);
        viewHolder.valPe = (TextView) view0.findViewById(ViewIds.lblVal_PE);
        viewHolder.valEps = (TextView) view0.findViewById(ViewIds.lblVal_EPS);
        viewHolder.valYield = (TextView) view0.findViewById(ViewIds.lblVal_Yield);
        viewHolder.valMarketCap = (TextView) view0.findViewById(ViewIds.lblVal_MarketCap);
        viewHolder.valSpread = (TextView) view0.findViewById(ViewIds.lblVal_Spread);
        viewHolder.valLotSize = (TextView) view0.findViewById(ViewIds.lblVal_LotSize);
        viewHolder.valIep = (TextView) view0.findViewById(ViewIds.lblVal_IEP);
        viewHolder.valIev = (TextView) view0.findViewById(ViewIds.lblVal_IEV);
        viewHolder.valImbalQty = (TextView) view0.findViewById(ViewIds.lblVal_ImbalQty);
        viewHolder.valRefPrice = (TextView) view0.findViewById(ViewIds.lblVal_RefPrice);
        viewHolder.valUpper = (TextView) view0.findViewById(ViewIds.lblVal_Upper);
        viewHolder.valLower = (TextView) view0.findViewById(ViewIds.lblVal_Lower);
        viewHolder.valWUdrlyPrice = (TextView) view0.findViewById(ViewIds.lblValW_UdrlyPrice);
        viewHolder.valWUdrlyChg = (TextView) view0.findViewById(ViewIds.lblValW_UdrlyChg);
        viewHolder.valWTheoreChg = (TextView) view0.findViewById(ViewIds.lblValW_TheoreChg);
        viewHolder.valWExPrice = (TextView) view0.findViewById(ViewIds.lblValW_ExPrice);
        viewHolder.valWIv = (TextView) view0.findViewById(ViewIds.lblValW_IV);
        viewHolder.valWDelta = (TextView) view0.findViewById(ViewIds.lblValW_Delta);
        viewHolder.valWEffGear = (TextView) view0.findViewById(ViewIds.lblValW_EffGear);
        viewHolder.valWPremium = (TextView) view0.findViewById(ViewIds.lblValW_Premium);
        viewHolder.valWOmv = (TextView) view0.findViewById(ViewIds.lblValW_OMV);
        viewHolder.valWOmvPct = (TextView) view0.findViewById(ViewIds.lblValW_OMVPChg);
        viewHolder.valWCvRatio = (TextView) view0.findViewById(ViewIds.lblValW_CV_Ratio);
        viewHolder.valWLastTradeDate = (TextView) view0.findViewById(ViewIds.lblValW_LTrDate);
        viewHolder.valWSpread = (TextView) view0.findViewById(ViewIds.lblValW_Spread);
        viewHolder.valWLotSize = (TextView) view0.findViewById(ViewIds.lblValW_LotSize);
        viewHolder.valWUdrlyStock = (TextView) view0.findViewById(ViewIds.lblValW_UdrlyStock);
        viewHolder.valWMonthHigh = (TextView) view0.findViewById(ViewIds.lblValW_MonthHigh);
        viewHolder.valWMonthLow = (TextView) view0.findViewById(ViewIds.lblValW_MonthLow);
        viewHolder.valCUdrlyPrice = (TextView) view0.findViewById(ViewIds.lblValC_UdrlyPrice);
        viewHolder.valCUdrlyChg = (TextView) view0.findViewById(ViewIds.lblValC_UdrlyChg);
        viewHolder.valCTheoreChg = (TextView) view0.findViewById(ViewIds.lblValC_TheoreChg);
        viewHolder.valCCallPrice = (TextView) view0.findViewById(ViewIds.lblValC_CallPrice);
        viewHolder.valCExPrice = (TextView) view0.findViewById(ViewIds.lblValC_ExPrice);
        viewHolder.valCEffGear = (TextView) view0.findViewById(ViewIds.lblValC_EffGear);
        viewHolder.valCPremium = (TextView) view0.findViewById(ViewIds.lblValC_Premium);
        viewHolder.valCOmv = (TextView) view0.findViewById(ViewIds.lblValC_OMV);
        viewHolder.valCOmvPct = (TextView) view0.findViewById(ViewIds.lblValC_OMVPChg);
        viewHolder.valCCvRatio = (TextView) view0.findViewById(ViewIds.lblValC_CV_Ratio);
        viewHolder.valCLastTradeDate = (TextView) view0.findViewById(ViewIds.lblValC_LTrDate);
        viewHolder.valCSpread = (TextView) view0.findViewById(ViewIds.lblValC_Spread);
        viewHolder.valCLotSize = (TextView) view0.findViewById(ViewIds.lblValC_LotSize);
        viewHolder.valCUdrlyStock = (TextView) view0.findViewById(ViewIds.lblValC_UdrlyStock);
        viewHolder.valCMonthHigh = (TextView) view0.findViewById(ViewIds.lblValC_MonthHigh);
        viewHolder.valCMonthLow = (TextView) view0.findViewById(ViewIds.lblValC_MonthLow);
        viewHolder.symbolName = (TextView) view0.findViewById(ViewIds.lblVal_SymbolName);
        viewHolder.newsLine1 = (TextView) view0.findViewById(ViewIds.lblVal_NewsLine1);
        viewHolder.newsLine2 = (TextView) view0.findViewById(ViewIds.lblVal_NewsLine2);
        viewHolder.newsLine4 = (TextView) view0.findViewById(ViewIds.lblVal_NewsLine4);
        viewHolder.valTlBuyQty = (TextView) view0.findViewById(ViewIds.lblVal_TLBuyQty);
        viewHolder.valTlBuyTurnover = (TextView) view0.findViewById(ViewIds.lblVal_TLBuyTOver);
        viewHolder.valTlSellQty = (TextView) view0.findViewById(ViewIds.lblVal_TLSellQty);
        viewHolder.valTlSellTurnover = (TextView) view0.findViewById(ViewIds.lblVal_TLSellTOver);
        viewHolder.imgMyQuote = (ImageView) view0.findViewById(ViewIds.img_myquote);

        viewHolder.udrlyStockBtn = (Button) view0.findViewById(ViewIds.btn_UdrlyStock);
        // Both buttons delegate their clicks to dispatcher objects built with fixed codes and this
        // fragment.
        if (viewHolder.udrlyStockBtn != null)
            viewHolder.udrlyStockBtn.setOnClickListener(new ClickDispatcher2(16, this));
        viewHolder.addToMyQuoteBtn = (ImageButton) view0.findViewById(ViewIds.btn_AddToMyQuote);
        if (viewHolder.addToMyQuoteBtn != null)
            viewHolder.addToMyQuoteBtn.setOnClickListener(new ActionClickListener(17, this));

        //fund flow
        viewHolder.fundIoCap = (TextView) view0.findViewById(ViewIds.lblCap_fundIO);
        viewHolder.ffTurnoverCap = (TextView) view0.findViewById(ViewIds.lblffCap_Turnover);
        viewHolder.priceCap = (TextView) view0.findViewById(ViewIds.lblCap_Price);

        //Separators
        viewHolder.ffHeaderSep = view0.findViewById(ViewIds.view_FFHeader_sep);
        viewHolder.ffChartHeaderSep = view0.findViewById(ViewIds.view_FFChartHeader_sep);
        viewHolder.bidSep = view0.findViewById(ViewIds.view_Bid_sep);
        viewHolder.contentSep = view0.findViewById(ViewIds.view_Content_sep);
        viewHolder.orderBidQSep = view0.findViewById(ViewIds.view_OrderBidQ_sep);
        viewHolder.orderAskQSep = view0.findViewById(ViewIds.view_OrderAskQ_sep);
        viewHolder.brokerQueueTopSep = view0.findViewById(ViewIds.view_BrokerQueue_topsep);
        viewHolder.afeFfSep = view0.findViewById(ViewIds.view_AFEFF_sep);
        viewHolder.tLogHeaderSep = view0.findViewById(ViewIds.view_TLogHeader_sep);
        viewHolder.ffChartSep = view0.findViewById(ViewIds.view_FFChart_sep);
        viewHolder.thirtyDayChartSep = view0.findViewById(ViewIds.view_30DayChart_sep);
        viewHolder.wntLinkSep = view0.findViewById(ViewIds.view_WntLink_sep);
        viewHolder.wntLinkCapSep = view0.findViewById(ViewIds.view_WntLinkCap_sep);
        viewHolder.analyticHalfSep = view0.findViewById(ViewIds.view_analytic_half_sep);
        viewHolder.analyticHalfStockSep = view0.findViewById(ViewIds.view_analytic_half_stock_sep);
        viewHolder.analyticHalfWarrantSep = view0.findViewById(ViewIds.view_analytic_half_warrant_sep);
        viewHolder.analyticHalfCbbcSep = view0.findViewById(ViewIds.view_analytic_half_cbbc_sep);
        viewHolder.brokerQueueBottomSep = view0.findViewById(ViewIds.view_BrokerQueue_bottomsep);
        viewHolder.analyticBasicSep = view0.findViewById(ViewIds.view_analytic_basic_sep);
        viewHolder.newslineSep = view0.findViewById(ViewIds.view_newsline_sep);
        viewHolder.brokerQueueCapTopSep = view0.findViewById(ViewIds.view_BrokerQueueCap_topsep);
        viewHolder.valOpenPrvSep = (TextView) view0.findViewById(ViewIds.lblVal_OpenPrvSep);
        viewHolder.valHighLowSep = (TextView) view0.findViewById(ViewIds.lblVal_HighLowSep);
        viewHolder.valVolToverSep = (TextView) view0.findViewById(ViewIds.lblVal_VolToverSep);
        viewHolder.valMonthSep = (TextView) view0.findViewById(ViewIds.lblVal_MonthSep);
        viewHolder.valMaSep = (TextView) view0.findViewById(ViewIds.lblVal_MASep);
        viewHolder.valWUdrlySep = (TextView) view0.findViewById(ViewIds.lblValW_UdrlySep);
        viewHolder.valIvPremSep = (TextView) view0.findViewById(ViewIds.lblVal_IVPremSep);
        viewHolder.valWOmvRSep = (TextView) view0.findViewById(ViewIds.lblValW_OMVRSep);
        viewHolder.valWOmvLSep = (TextView) view0.findViewById(ViewIds.lblValW_OMVLSep);
        viewHolder.valCUdrlySep = (TextView) view0.findViewById(ViewIds.lblValC_UdrlySep);
        viewHolder.valCallExSep = (TextView) view0.findViewById(ViewIds.lblVal_CallExSep);
        viewHolder.valCOmvLSep = (TextView) view0.findViewById(ViewIds.lblValC_OMVLSep);
        viewHolder.valCOmvRSep = (TextView) view0.findViewById(ViewIds.lblValC_OMVRSep);
        viewHolder.capIepIevSep = (TextView) view0.findViewById(ViewIds.lblCap_IEP_IEV_Sep);
        viewHolder.capUpperLowerSep = (TextView) view0.findViewById(ViewIds.lblCap_Upper_Lower_Sep);
        viewHolder.capPBookYieldSep = (TextView) view0.findViewById(ViewIds.lblCap_PBook_Yield_Sep);
        viewHolder.capPeEpsSep = (TextView) view0.findViewById(ViewIds.lblCap_PE_EPS_Sep);
        viewHolder.capMarketCapRsi14Sep = (TextView) view0.findViewById(ViewIds.lblCap_MarketCap_RSI14_Sep);

        viewHolder.valMarket = (TextView) view0.findViewById(ViewIds.lblVal_Market);
        viewHolder.footer = view0.findViewById(ViewIds.view_Footer);
        // Five stock data views; updateStockDataViews gives each its own display mode.
        viewHolder.stockData = (QuoteHKStockDataView) view0.findViewById(ViewIds.pairView_StockData);
        viewHolder.stockDataBasicL = (QuoteHKStockDataView) view0.findViewById(ViewIds.pairView_StockDataBasicL);
        viewHolder.stockDataBasicR = (QuoteHKStockDataView) view0.findViewById(ViewIds.pairView_StockDataBasicR);
        viewHolder.stockDataHalfL = (QuoteHKStockDataView) view0.findViewById(ViewIds.pairView_StockDataHalfL);
        viewHolder.stockDataHalfR = (QuoteHKStockDataView) view0.findViewById(ViewIds.pairView_StockDataHalfR);

        // Cleared first because the collect methods only append; if F1 runs again for a new view,
        // the lists would otherwise still hold the old layout's views.
        captionViews.clear();
        titleViews.clear();
        separatorViews.clear();
        valueViews.clear();
        collectCaptionViews();
        collectSeparatorViews();
        collectValueViews();
        // Starts at the Stock tick level; refreshFields posts the same task again with CBBC or
        // Warrant once a quote is known.
        MarketUtils.postToActivity(new DeferredDataTask(this, MinTickLevel.Stock, 6), activity);
        return view0;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A pull on the swipe layout calls onRefresh, which runs onRefresh2.
        SwipeRefreshLayout swipeRefresh = viewHolder.swipeRefresh;
        if (swipeRefresh != null)
            swipeRefresh.setOnRefreshListener(this);
        // The page takes codes before its cell activates it, so the list its add button saves to
        // is watched from here (setSuspended watches it again).
        (symbolListWatcher = sessionState.getDefaultProfile()).register(this, ColumnType.SymbolList);
    }

    /**
     * Routes reply events by the ordinal of e.level: 1 is the reply for the symbol held in
     * defaultText, 4 the reply for an item added through addItem (setQuote adds the underlying
     * that way), and 11 is forwarded to the search popup. Every other level is ignored.
     */
    @Override
    public final void onItemAction(QuoteEvent e, Quote2 data) {
        int msgType = IntEnums.ordinal(e.level);
        boolean done = true;
        switch (msgType) {
            case 1:
                // Replies for anything other than the symbol still in flight are dropped, so once
                // defaultText is cleared or replaced a late reply cannot change the page.
                if (MarketUtils.isSameSymbol(e.symbol, defaultText)) {
                    if (e.success) {
                        // On success the quote is installed and a DispatchRunnable with code 9 is
                        // posted to the activity.
                        setQuote(data, false);
                        MarketUtils.postToActivity(new DispatchRunnable(9, this), activity);
                    } else if (!g_2.n(pendingSubtitle) && !isNetworkReady()) {
                        if (!MarketUtils.isSameSymbol(pendingSubtitle, defaultText)) {
                            DialogUtils.showInvalidSymbol(defaultText);
                            // With no quote on screen, the previous symbol is sent again and done
                            // stays false, so loading carries on and defaultText stays set for
                            // that second reply to match.
                            if (quote == null) {
                                // fall back to the previous symbol
                                defaultText = pendingSubtitle;
                                sendTextWith(defaultText, 2);
                                done = false;
                            }
                        }
                    } else if (!e.flag) {
                        DialogUtils.showInvalidSymbol(defaultText);
                    }
                    // Wrap-up of a finished request: pendingSubtitle takes the shown quote's code,
                    // or null with no quote, the symbol fields are redrawn, defaultText is cleared
                    // so later replies are ignored, and loading stops. Example: asking for an
                    // unknown code while another quote is shown keeps that quote and writes its
                    // code back into the box.
                    if (done) {
                        pendingSubtitle = quote != null ? quote.code : null;
                        refreshSymbolFields();
                        defaultText = null;
                        setLoading(false);
                    }
                }
                break;
            case 4:
                // Only symbols in the item list apply; setQuote adds the underlying there before
                // sending its request, so this installs it through the isUdrly path.
                if (containsItem(e.symbol, false))
                    setQuote(data, true);
                break;
            case 11:
                if (pickerPopup != null)
                    pickerPopup.handleQuoteEvent(e);
                break;
            default:
                break;
        }
    }

    /**
     * With the stock pad setting on, focus opens the pad in a 320 by 300 popover above the symbol
     * box with its code cleared; the pad is built once and reports back to this fragment as its
     * listener. Without the setting the system keyboard is used instead.
     */
    @Override
    public final void onFocusGained(CustEditText c) {
        if (appSettings.useStockPad) {
            if (activity != null) {
                if (stockPad == null) {
                    stockPad = new StockPadView(activity, null);
                    stockPad.listener = this;
                }
                stockPad.setStockCode("");
                showPopoverInGroup(320, 300, stockPad, viewHolder.symbol, Alignment.Up);
            }
        } else {
            // The box becomes the active edit text with its keyboard enabled; only the symbol box
            // is cleared, ready for a new code.
            WorkspaceFragment.setActiveEditText(c);
            CustEditText symbol = viewHolder.symbol;
            symbol.keyboardEnabled = true;
            if (c == symbol)
                symbol.setText("");
        }
    }

    /**
     * Finishes the edit first; then, when g_2.n(defaultText) holds, the symbol, name and
     * underlying fields are rewritten from the current quote, so half-typed text is replaced by
     * the shown code.
     */
    @Override
    public final void onFocusLost(CustEditText c) {
        onEditorAction(c, false);
        if (c == viewHolder.symbol && g_2.n(defaultText))
            refreshSymbolFields();
    }

    @Override
    public final void onEnterPressed(CustEditText c) {
        // Uppercases with Locale.US so the result does not depend on the device locale (a Turkish
        // locale, for example, maps i to a dotted capital I), then asks for the symbol without
        // forcing and ends the edit.
        if (c == null) return;
        String symbol = c.getText().toString().toUpperCase(Locale.US);
        requestSymbol(symbol, false);
        onEditorAction(c, false);
    }

    @Override
    public final void onTextChanged(CustEditText c, String arg1) {}

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onReady() {
        // Copies each order queue's measured width and height into setSize; this relies on a
        // measure pass having run, since before layout both measurements are 0.
        View v = viewHolder.orderBidQ;
        if (v != null) {
            final int w = v.getMeasuredWidth();
            final int h = viewHolder.orderBidQ.getMeasuredHeight();
            viewHolder.orderBidQ.setSize(w, h);
        }
        v = viewHolder.orderAskQ;
        if (v != null) {
            final int w = v.getMeasuredWidth();
            final int h = viewHolder.orderAskQ.getMeasuredHeight();
            viewHolder.orderAskQ.setSize(w, h);
        }
    }

    @Override
    public final void onText(String symbol) {
        // Text is normalised as a Local-market code with mode 2 here, and requestSymbol then
        // normalises the result again with its own mode.
        if (g_2.n(symbol)) return;
        symbol = MarketUtils.normalizeSymbol(symbol, Market2.Local, 2);
        requestSymbol(symbol, false);
    }

    @Override
    public final void onSubmit(String symbol, Market2 market) {
        // Like onText but with the caller's market, followed by postUpdate.
        if (g_2.n(symbol)) return;
        symbol = MarketUtils.normalizeSymbol(symbol, market, 2);
        requestSymbol(symbol, false);
        postUpdate();
    }

    @Override
    public final void onClose2() {
        // Only sets busy; requestSymbol clears it with setBusy(false) when it sends while
        // isNetworkReady() is true.
        setBusy(true);
    }

    @Override
    public final void onEntrySelected(String symbol) {
        // Passed on without normalising, since requestSymbol normalises every symbol it takes.
        if (g_2.n(symbol)) return;
        requestSymbol(symbol, false);
        postUpdate();
    }

    /**
     * Opens the search popup, built once with this fragment as listener2. With deviceType 3
     * (isMobile) it takes width -1 and the screen height less 95 with Alignment.Any; otherwise 40%
     * of the width and 70% of the height, centred. Example: a 1000 by 800 dp tablet screen gives
     * 400 by 560 centred, while a mobile screen 800 dp high gives -1 by 705.
     */
    @Override
    public final void onReset() {
        final boolean isMobile = appSettings.deviceType == 3;
        if (pickerPopup == null) {
            pickerPopup = new StockSearchFragment();
            pickerPopup.listener2 = this;
        }
        int w = isMobile ? -1 : (int) (appSettings.screenWidthDp * 0.4);
        int h = appSettings.screenHeightDp;
        h = isMobile ? h - 95 : (int) (h * 0.7);
        showPopoverAt(w, h, null, pickerPopup, isMobile ? Alignment.Any : Alignment.Center);
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment child) {}

    /**
     * When the popover shown is the chart on deviceType 3, the chart's flags are force-reset and
     * portrait orientation is requested. For every popover the symbol box then ends its edit.
     */
    @Override
    public final void onPopoverShown(PopoverController p) {
        if (p != null && p.content == chartFragment && appSettings.deviceType == 3) {
            chartFragment.resetFlags(true);
            host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (viewHolder.symbol != null)
            viewHolder.symbol.endEdit();
    }

    @Override
    public final void onSearchCleared() {
        postUpdate();
    }

    @Override
    public final void onSearchResult(String symbol, int sectorCode) {
        // A sector code below 1 is rejected, which also covers Integer.MIN_VALUE.
        if (g_2.n(symbol) || sectorCode == Integer.MIN_VALUE || sectorCode < 1) {
            return;
        }
        // marketData builds the request string from the symbol and sector; when it fails the g_2.n
        // test nothing is sent, otherwise a CodeRecord at level 12 carries the symbol and sector
        // code along with it.
        String orderId = marketData.buildSymbolSearchUrl(symbol, sectorCode);
        if (g_2.n(orderId))
            return;
        CodeRecord record = new CodeRecord();
        record.level = 12;
        record.label2 = symbol;
        record.number = sectorCode;
        Language lang = appSettings.language;
        sendRequest(orderId, record);
    }

    /**
     * Re-applies every caption in the new language, reruns the fields whose texts come from
     * language-dependent sources, and switches the pad, broker queues and stock data views over to
     * the language.
     */
    @Override
    public final void onDataChanged(Language lang) {
        updateTitle();
        //captions
        setTextRes(viewHolder.afeFfCap, StringRes.LBL_AFE_FF);
        setTextRes(viewHolder.bid0Cap, StringRes.LBL_BID);
        setTextRes(viewHolder.ask0Cap, StringRes.LBL_ASK);
        setTextRes(viewHolder.openCap, StringRes.LBL_OPEN);
        setTextRes(viewHolder.prevCloseCap, StringRes.LBL_PREV_CLOSE);
        setTextRes(viewHolder.highCap, StringRes.LBL_HIGH);
        setTextRes(viewHolder.lowCap, StringRes.LBL_LOW);
        setTextRes(viewHolder.volumeCap, StringRes.LBL_VOLUME);
        setTextRes(viewHolder.turnoverCap, StringRes.LBL_TOVER);
        setTextRes(viewHolder.yearHighCap, StringRes.LBL_YEAR_HIGH);
        setTextRes(viewHolder.yearLowCap, StringRes.LBL_YEAR_LOW);
        setTextRes(viewHolder.monthHighCap, StringRes.LBL_MONTH_HIGH);
        setTextRes(viewHolder.monthLowCap, StringRes.LBL_MONTH_LOW);
        setTextRes(viewHolder.ma10Cap, StringRes.LBL_MA10);
        setTextRes(viewHolder.ma50Cap, StringRes.LBL_MA50);
        setTextRes(viewHolder.rsi14Cap, StringRes.LBL_RSI14);
        setTextRes(viewHolder.pBookCap, StringRes.LBL_PBOOK);
        setTextRes(viewHolder.peCap, StringRes.LBL_PE);
        setTextRes(viewHolder.epsCap, StringRes.LBL_EPS);
        setTextRes(viewHolder.yieldCap, StringRes.LBL_YIELD);
        setTextRes(viewHolder.marketCapCap, StringRes.LBL_MARKET_CAP);
        setTextRes(viewHolder.spreadCap, StringRes.LBL_SPREAD);
        setTextRes(viewHolder.lotSizeCap, StringRes.LBL_LOT_SIZE);
        setTextRes(viewHolder.openPrevCap, StringRes.LBL_OPEN_PREV);
        setTextRes(viewHolder.highLowCap, StringRes.LBL_HIGH_LOW);
        setTextRes(viewHolder.volTurnoverCap, StringRes.LBL_VOL_TOVER);
        setTextRes(viewHolder.monthHighLowCap, StringRes.LBL_MONTH_HIGH_LOW);
        setTextRes(null, StringRes.LBL_UDRLY_ALL);
        setTextRes(null, StringRes.LBL_IV_DELTA);
        setTextRes(null, StringRes.LBL_IV_PREM);
        setTextRes(null, StringRes.LBL_CALL_EX);
        //details
        setTextRes(viewHolder.ffChartCap, StringRes.LBL_TITLE_FFCHART);
        setTextRes(viewHolder.wntLinkCap, StringRes.LBL_TITLE_WNTLINK);
        setTextRes(viewHolder.iepIevCap, StringRes.LBL_IEP_IEV);
        setTextRes(viewHolder.imbalQtyCap, StringRes.LBL_IMBAL_QTY);
        setTextRes(viewHolder.upperLowerCap, StringRes.LBL_UPPER_LOWER_PRICE);
        setTextRes(viewHolder.pBookYieldCap, StringRes.LBL_PBOOK_YIELD);
        setTextRes(viewHolder.peEpsCap, StringRes.LBL_PE_EPS);
        setTextRes(viewHolder.marketCapRsi14Cap, StringRes.LBL_MKTCAP_RSI14);
        setTextRes(viewHolder.askBrokerQueueCap, StringRes.LBL_BROKER_QUEUE_ASK);
        setTextRes(viewHolder.bidBrokerQueueCap, StringRes.LBL_BROKER_QUEUE_BID);
        // The trade-log title goes through the resolved string and setTextOf, the same way
        // refreshFields sets it.
        setTextOf(viewHolder.tLogCap, MarketUtils.getStringRes(StringRes.LBL_TITLE_TLOGMINI));
        setTextRes(viewHolder.udrlyChgW, StringRes.LBL_UDRLY_CHG_PCT);
        setTextRes(viewHolder.udrlyPriceW, StringRes.LBL_UDRLY_PRICE);
        setTextRes(viewHolder.udrlyAllW, StringRes.LBL_UDRLY_ALL);
        setTextRes(viewHolder.udrlyStockW, StringRes.LBL_UDRLYING);
        setTextRes(viewHolder.theoreChgW, StringRes.LBL_THEORE_CHG);
        setTextRes(viewHolder.exPriceW, StringRes.LBL_EX_PRICE);
        setTextRes(viewHolder.ivW, StringRes.LBL_IV);
        setTextRes(viewHolder.deltaW, StringRes.LBL_DELTA);
        setTextRes(viewHolder.effGearW, StringRes.LBL_EFF_GEAR);
        setTextRes(viewHolder.omvW, StringRes.LBL_OMV);
        setTextRes(viewHolder.cvRatioW, StringRes.LBL_CV_RATIO);
        setTextRes(viewHolder.lTrDateW, StringRes.LBL_LAST_TRADE_DATE);
        setTextRes(viewHolder.spreadW, StringRes.LBL_SPREAD);
        setTextRes(viewHolder.lotSizeW, StringRes.LBL_LOT_SIZE);
        setTextRes(viewHolder.monthHighW, StringRes.LBL_MONTH_HIGH);
        setTextRes(viewHolder.monthLowW, StringRes.LBL_MONTH_LOW);
        setTextRes(viewHolder.udrlyChgC, StringRes.LBL_UDRLY_CHG_PCT);
        setTextRes(viewHolder.udrlyPriceC, StringRes.LBL_UDRLY_PRICE);
        setTextRes(viewHolder.udrlyAllC, StringRes.LBL_UDRLY_ALL);
        setTextRes(viewHolder.udrlyStockC, StringRes.LBL_UDRLYING);
        setTextRes(viewHolder.theoreChgC, StringRes.LBL_THEORE_CHG);
        setTextRes(viewHolder.callExC, StringRes.LBL_CALL_EX);
        setTextRes(viewHolder.callPriceC, StringRes.LBL_CALL_PRICE);
        setTextRes(viewHolder.exPriceC, StringRes.LBL_EX_PRICE);
        setTextRes(viewHolder.effGearC, StringRes.LBL_EFF_GEAR);
        setTextRes(viewHolder.omvC, StringRes.LBL_OMV);
        setTextRes(viewHolder.cvRatioC, StringRes.LBL_CV_RATIO);
        setTextRes(viewHolder.lTrDateC, StringRes.LBL_LAST_TRADE_DATE);
        setTextRes(viewHolder.spreadC, StringRes.LBL_SPREAD);
        setTextRes(viewHolder.lotSizeC, StringRes.LBL_LOT_SIZE);
        setTextRes(viewHolder.monthHighC, StringRes.LBL_MONTH_HIGH);
        setTextRes(viewHolder.monthLowC, StringRes.LBL_MONTH_LOW);
        setTextRes(viewHolder.fundIoCap, StringRes.LBL_FF_IN_OUT);
        setTextRes(viewHolder.ffTurnoverCap, StringRes.LBL_FF_TURNOVER);
        setTextRes(viewHolder.priceCap, StringRes.LBL_FF_PRICE);
        setTextRes(viewHolder.udrlyStockBtn, StringRes.BTN_UNDRLY_STOCK);

        // Placeholder used when no quote is shown, so the language-dependent cases below still run
        // and write their captions.
        Quote2 quote1 = quote != null ? quote : new Quote2(null);

        //for text in other languages
        updateField(ColumnType.Symbol, quote1);
        updateField(ColumnType.LongName, quote1);
        updateField(ColumnType.ImBalState, quote1);
        updateField(ColumnType.VCMState, quote1);
        updateField(ColumnType.Premium, quote1);

        // These custom views hold their own language-dependent text, so each one is told to redraw
        // or switch mode.
        if (stockPad != null)
            stockPad.refreshButtons();
        if (viewHolder.bidQueue != null)
            viewHolder.bidQueue.requestRefresh();
        if (viewHolder.askQueue != null)
            viewHolder.askQueue.requestRefresh();
        if (viewHolder.stockData != null)
            viewHolder.stockData.setMode(lang);
        if (viewHolder.stockDataBasicL != null)
            viewHolder.stockDataBasicL.setMode(lang);
        if (viewHolder.stockDataBasicR != null)
            viewHolder.stockDataBasicR.setMode(lang);
        if (viewHolder.stockDataHalfL != null)
            viewHolder.stockDataHalfL.setMode(lang);
        if (viewHolder.stockDataHalfR != null)
            viewHolder.stockDataHalfR.setMode(lang);
    }

    @Override
    public final void onBackPressed2() {}

    /**
     * Applies a theme: border, background and text colours for the bound views, then each custom
     * view's own theme hook, then a full rewrite of the main and underlying fields. allowAnimation
     * stays false for the whole pass, so the price-change view is redrawn here without animating.
     */
    @Override
    public final void onTitleUpdate(final Theme theme) {
        super.onTitleUpdate(theme);
        allowAnimation = false;
        final boolean full = appSettings.density == 3;
        // The direct buy and sell areas keep a highlight border only when density is 3, matching
        // their clickability; otherwise the border colour is 0.
        if (viewHolder.bgDirectBuy != null)
            viewHolder.bgDirectBuy.setBorderColor(0, full ? MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT) : 0);
        if (viewHolder.bgDirectSell != null)
            viewHolder.bgDirectSell.setBorderColor(0, full ? MarketUtils.getThemeColor(ColorKey.BDCOLOR_ROW_HIGHLIGHT) : 0);
        setBackgroundColorRes(viewHolder.wntLinkCap, ColorKey.BGCOLOR_QUOTE_STATUS);
        // The fund-flow title and AFE area get the status background only in Half display mode and
        // are transparent in every other mode.
        setBackgroundColorRes(viewHolder.ffChartCap, displayMode == DisplayMode.Half ? ColorKey.BGCOLOR_QUOTE_STATUS : ColorKey.TRANSPARANT);
        setBackgroundColorRes(viewHolder.afeFf, displayMode == DisplayMode.Half ? ColorKey.BGCOLOR_QUOTE_STATUS : ColorKey.TRANSPARANT);
        setBackgroundColorRes(viewHolder.bgNewsLine, ColorKey.BGCOLOR_QUOTE_STATUS);
        setBackgroundResourceOf(viewHolder.bidAskView, ColorKey.DRAW_BG_BIDASK);
        setBackgroundResourceOf(viewHolder.brokerQueueCap, ColorKey.DRAW_BG_BIDASK);
        setBackgroundResourceOf(viewHolder.udrlyStockBtn, ColorKey.DRAW_BTN_UDRLY);
        setImageRes(viewHolder.imgMyQuote, ColorKey.DRAW_STAR);
        final int fgColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        // Caption views, which include the separator labels, take the caption colour; value views
        // take the value colour and the two title views the white text colour.
        for (TextView view : captionViews)
            setTextColorOf(view, fgColor);
        final int fgValColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        for (TextView view : valueViews)
            setTextColorOf(view, fgValColor);
        final int fgTxtDefWhite = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_DEF_WHITE);
        for (TextView view : titleViews)
            setTextColorOf(view, fgTxtDefWhite);
        // valMarket takes the white text colour on its own bordered background drawable.
        setTextColorOf(viewHolder.valMarket, fgTxtDefWhite);
        if (viewHolder.valMarket != null) viewHolder.valMarket.setBackgroundResource(DrawableIds.border_val_b);

        // Plain separator views are recoloured through their background, not their text.
        final int separatorColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        for (View view : separatorViews)
            setBackgroundColorOf(view, separatorColor);
        // Trade-log buy and sell figures keep their own buy and sell colours instead of the
        // general value colour.
        setTextColorRes(viewHolder.valTlBuyQty, ColorKey.FGCOLOR_TEXT_TLOG_BUY);
        setTextColorRes(viewHolder.valTlBuyTurnover, ColorKey.FGCOLOR_TEXT_TLOG_BUY);
        setTextColorRes(viewHolder.valTlSellQty, ColorKey.FGCOLOR_TEXT_TLOG_SELL);
        setTextColorRes(viewHolder.valTlSellTurnover, ColorKey.FGCOLOR_TEXT_TLOG_SELL);

        if (viewHolder.ffChart != null) {
            viewHolder.ffChart.setColorLabel(MarketUtils.getThemeColor(ColorKey.FGCOLOR_CHART_LABEL));
            FundFlowChartView chart = viewHolder.ffChart;
            // The fund-flow chart redraw is posted to the UI thread as UiActionTask code 26
            // instead of running here.
            MarketUtils.postToUi(new UiActionTask(26, chart));
        }
        // Order queues and stock data views take the Theme object itself rather than single
        // colours.
        if (viewHolder.orderBidQ != null)
            viewHolder.orderBidQ.updateTheme(theme);
        if (viewHolder.orderAskQ != null)
            viewHolder.orderAskQ.updateTheme(theme);

        if (viewHolder.analyticBg != null)
            viewHolder.analyticBg.refreshBackgrounds();
        if (viewHolder.wntLink != null)
            viewHolder.wntLink.refreshAll();
        if (viewHolder.bidQueue != null)
            viewHolder.bidQueue.requestRefresh();
        if (viewHolder.askQueue != null)
            viewHolder.askQueue.requestRefresh();
        if (viewHolder.tLogMini != null)
            viewHolder.tLogMini.refreshRows();
        if (viewHolder.stockData != null)
            viewHolder.stockData.applyColors(theme);
        if (viewHolder.stockDataBasicL != null)
            viewHolder.stockDataBasicL.applyColors(theme);
        if (viewHolder.stockDataBasicR != null)
            viewHolder.stockDataBasicR.applyColors(theme);
        if (viewHolder.stockDataHalfL != null)
            viewHolder.stockDataHalfL.applyColors(theme);
        if (viewHolder.stockDataHalfR != null)
            viewHolder.stockDataHalfR.applyColors(theme);
        // Run after all colour changes, so every field text is written again under the new theme.
        refreshFields();
        refreshUdrlyFields();
        allowAnimation = true;
    }

    /**
     * Only ids 1 and 2 count; anything else maps to 0 and is ignored, as is the mode already set.
     * quoteMode changes on any market, but only the HK market acts on it: 1 posts an update, and 2
     * opens the chart in landscape when the page is suspended, a chart exists and a quote is
     * shown. Example: id 2 while quoteMode is 1 sets quoteMode to 2; if isSuspended is false
     * nothing more happens, and a second id 2 is then ignored.
     */
    @Override
    public final void onIndexChanged2(int id) {
        final int mode = id == 1 || id == 2 ? id : 0;
        if (mode != 0 && mode != quoteMode) {
            quoteMode = mode;
            if (isHkMarket) {
                if (mode == 1) {
                    postUpdate();
                } else if (mode == 2 && isSuspended && chartFragment != null && quote != null) {
                    host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    String symbol = null;
                    // The chart is the HK market's, so a bare code is handed on as a local-market code.
                    if (quote != null)
                        symbol = MarketUtils.normalizeSymbol(quote.code, Market2.Local, 2);
                    new ArrayList<>();
                    // The chart takes its symbol through defaultText before its popover is shown.
                    chartFragment.defaultText = symbol;
                    showPopoverAt(-1, -1, null, chartFragment, Alignment.Any);
                }
            }
        }
    }

    @Override
    public final void onTradeStart() {
        postUpdate();
    }

    /**
     * After the base step, rewrites all main and underlying fields and posts an UpdateTask with
     * the footer height for the display mode, or 0 when hasValue() is false.
     */
    @Override
    public final void N1() {
        super.N1();
        refreshFields();
        refreshUdrlyFields();
        final int mode = hasValue() ? MarketUtils.getFooterHeight(displayMode) : 0;
        MarketUtils.postToActivity(new UpdateTask(mode, 4, this), activity);
    }

    /**
     * Activates the page: sets isSuspended, posts the footer size, restores the date when both a
     * time and a quote exist, forces a request for the symbol, re-registers the symbol-list
     * watcher and recomputes the chart status.
     */
    @Override
    public final void setSuspended() {
        isSuspended = true;
        final int mode = hasValue() ? MarketUtils.getFooterHeight(displayMode) : 0;
        MarketUtils.postToActivity(new UpdateTask(mode, 4, this), activity);
        Date date = updateTime;
        if (!DateUtils.isEmpty(date) && quote != null)
            setDate(date);
        // The symbol starts from defaultText. When g_2.n(pendingSubtitle) holds, it is also stored
        // as pendingSubtitle; when instead the symbol itself meets that test and isNetworkReady()
        // is false, pendingSubtitle is used in its place.
        String symbol = MarketUtils.normalizeSymbol(defaultText, Market2.None, 2);
        if (g_2.n(pendingSubtitle)) {
            pendingSubtitle = symbol;
        } else if (g_2.n(symbol) && !isNetworkReady()) {
            symbol = pendingSubtitle;
        }
        // forced is true, so the request goes out even when the symbol equals pendingSubtitle.
        requestSymbol(symbol, true);
        // The old watcher is removed before the new registration, so this field never points at a
        // list the fragment no longer listens on.
        if (symbolListWatcher != null) {
            symbolListWatcher.removeListener(this);
            symbolListWatcher = null;
        }
        (symbolListWatcher = sessionState.getDefaultProfile()).register(this, ColumnType.SymbolList);
        updateChartStatus();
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
    public final void O1() {
        super.O1();
    }

    /**
     * Turns loading on; when pendingSubtitle fails the g_2.n test and a quote is shown, a symbol
     * is sent again, otherwise loading is turned off straight away. setLoading only shows the
     * indicator when isNetworkReady() is true.
     */
    @Override
    public final void onRefresh2() {
        setLoading(true);
        if (!g_2.n(pendingSubtitle) && quote != null) {
            // Normalizes with mode 1 here, unlike the mode 2 or 4 used in requestSymbol. The reply
            // still lands in onItemAction through defaultText. A symbol still in flight is asked
            // for again, not the one shown: closing the stock pad after Go refreshes the page.
            defaultText = MarketUtils.normalizeSymbol(g_2.n(defaultText) ? pendingSubtitle : defaultText, Market2.None, 1);
            sendTextWith(defaultText, 2);
        } else {
            setLoading(false);
        }
    }

    /** The swipe layout's pull, handled as onRefresh2. */
    @Override
    public final void onRefresh() {
        onRefresh2();
    }

    /**
     * Drops the symbol-list watcher, then clears the quote when isNetworkReady() is false or the
     * reset is forced. On a forced reset pendingSubtitle is read from quote after it has been
     * cleared, so it ends up null, and updateTime is cleared; postUpdate runs in every case.
     */
    @Override
    public final void resetFlags(boolean forced) {
        super.resetFlags(forced);
        if (symbolListWatcher != null) {
            symbolListWatcher.removeListener(this);
            symbolListWatcher = null;
        }
        if (!isNetworkReady() || forced) {
            setQuote(null, false);
            if (forced) {
                pendingSubtitle = quote != null ? quote.code : null;
                DateUtils.clear(updateTime);
            }
        }
        postUpdate();
    }

    /**
     * Posts true when the watched list contains the quote's code normalised with mode 4, and false
     * with no quote or no watcher. Runs whenever the code, the list or the page's activation
     * changes.
     */
    public final void updateChartStatus() {
        String symbol = quote != null ? MarketUtils.normalizeSymbol(quote.code, Market2.None, 4) : null;
        boolean enabled = symbolListWatcher != null && symbolListWatcher.containsSymbol(symbol);
        MarketUtils.postToActivity(new StatusUpdateTask(this, enabled, 1), activity);
    }

    /**
     * An empty date falls back to connectionState.getInfoScsTime(), copied into updateTime. The
     * refresh request then passes whether pendingSubtitle is an index path.
     */
    @Override
    public final void setDate(Date date) {
        super.setDate(date);
        if (DateUtils.isEmpty(date))
            updateTime.setTime(connectionState.getInfoScsTime().getTime());
        requestRefresh(MarketUtils.isIndexPath(pendingSubtitle));
    }

    /**
     * Builds the chart fragment once, only for the HK market, as an overlay whose navigator is
     * this fragment; onIndexChanged2 shows it later.
     */
    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
        if (isHkMarket && chartFragment == null) {
            chartFragment = (ChartFragment) host.fragmentFactory.create(FlowAction.Chart, AccountType.Phone, true);
            chartFragment.displayMode = DisplayMode.Overlay;
            chartFragment.navigator = this;
        }
    }

    /**
     * Runs the base step and then stops loading.
     */
    @Override
    public final void L1() {
        super.L1();
        setLoading(false);
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void I1() {
        E = true;
    }

    /**
     * Normalises with mode 4 when isNetworkReady() is true and mode 2 otherwise. An invalid result
     * shows the dialog and restores the symbol fields. A valid one is sent when forced, when
     * isNetworkReady() is true, or when it differs from pendingSubtitle, so with isNetworkReady()
     * false a repeat request for the symbol already loaded does nothing.
     */
    public final void requestSymbol(String symbol, boolean forced) {
        if (g_2.n(symbol)) return;
        String normalized = MarketUtils.normalizeSymbol(symbol, Market2.None, isNetworkReady() ? 4 : 2);
        // Validity is judged on the normalised form, and the dialog shows that form rather than
        // the raw input.
        if (!MarketUtils.isValidSymbol(normalized)) {
            DialogUtils.showInvalidSymbol(normalized);
            refreshSymbolFields();
        } else if (forced || isNetworkReady() || !MarketUtils.isSameSymbol(pendingSubtitle, normalized)) {
            // Sending turns loading on and records the symbol in defaultText, which onItemAction
            // matches replies against; busy is cleared only when isNetworkReady() is true, the
            // counterpart of onClose2's setBusy(true).
            setLoading(true);
            defaultText = normalized;
            if (isNetworkReady())
                setBusy(false);
            sendTextWith(defaultText, 2);
        }
    }

    /**
     * Fills the color lists that onTitleUpdate walks. The view-building method clears captionViews
     * and titleViews before calling this. The separator labels are included so they take the
     * caption color. ffChartCap and wntLinkCap go to titleViews, which get the white title color
     * instead.
     */
    public final void collectCaptionViews() {
        captionViews.add(viewHolder.openCap);
        captionViews.add(viewHolder.prevCloseCap);
        captionViews.add(viewHolder.highCap);
        captionViews.add(viewHolder.lowCap);
        captionViews.add(viewHolder.volumeCap);
        captionViews.add(viewHolder.turnoverCap);
        captionViews.add(viewHolder.ma10Ma50Cap);
        captionViews.add(viewHolder.yearHighCap);
        captionViews.add(viewHolder.yearLowCap);
        captionViews.add(viewHolder.monthHighCap);
        captionViews.add(viewHolder.monthLowCap);
        captionViews.add(viewHolder.ma10Cap);
        captionViews.add(viewHolder.ma50Cap);
        captionViews.add(viewHolder.rsi14Cap);
        captionViews.add(viewHolder.pBookCap);
        captionViews.add(viewHolder.peCap);
        captionViews.add(viewHolder.epsCap);
        captionViews.add(viewHolder.yieldCap);
        captionViews.add(viewHolder.marketCapCap);
        captionViews.add(viewHolder.spreadCap);
        captionViews.add(viewHolder.lotSizeCap);
        captionViews.add(viewHolder.iepIevCap);
        captionViews.add(viewHolder.imbalQtyCap);
        captionViews.add(viewHolder.refPriceCap);
        captionViews.add(viewHolder.upperLowerCap);
        captionViews.add(viewHolder.pBookYieldCap);
        captionViews.add(viewHolder.peEpsCap);
        captionViews.add(viewHolder.marketCapRsi14Cap);
        captionViews.add(viewHolder.openPrevCap);
        captionViews.add(viewHolder.highLowCap);
        captionViews.add(viewHolder.volTurnoverCap);
        captionViews.add(viewHolder.monthHighLowCap);
        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(null);
        captionViews.add(viewHolder.iepIevCap);
        captionViews.add(viewHolder.imbalQtyCap);
        captionViews.add(viewHolder.refPriceCap);
        captionViews.add(viewHolder.upperLowerCap);
        captionViews.add(viewHolder.pBookYieldCap);
        captionViews.add(viewHolder.peEpsCap);
        captionViews.add(viewHolder.marketCapRsi14Cap);
        captionViews.add(viewHolder.udrlyChgW);
        captionViews.add(viewHolder.udrlyPriceW);
        captionViews.add(viewHolder.udrlyAllW);
        captionViews.add(viewHolder.udrlyStockW);
        captionViews.add(viewHolder.theoreChgW);
        captionViews.add(viewHolder.exPriceW);
        captionViews.add(viewHolder.ivPremW);
        captionViews.add(viewHolder.ivW);
        captionViews.add(viewHolder.deltaW);
        captionViews.add(null);
        captionViews.add(viewHolder.effGearW);
        captionViews.add(viewHolder.premiumW);
        captionViews.add(viewHolder.omvW);
        captionViews.add(viewHolder.cvRatioW);
        captionViews.add(viewHolder.lTrDateW);
        captionViews.add(viewHolder.spreadW);
        captionViews.add(viewHolder.lotSizeW);
        captionViews.add(viewHolder.monthHighW);
        captionViews.add(viewHolder.monthLowW);
        captionViews.add(viewHolder.udrlyChgC);
        captionViews.add(viewHolder.udrlyPriceC);
        captionViews.add(viewHolder.udrlyAllC);
        captionViews.add(viewHolder.udrlyStockC);
        captionViews.add(viewHolder.theoreChgC);
        captionViews.add(viewHolder.callExC);
        captionViews.add(viewHolder.callPriceC);
        captionViews.add(viewHolder.exPriceC);
        captionViews.add(viewHolder.effGearC);
        captionViews.add(viewHolder.premiumC);
        captionViews.add(viewHolder.omvC);
        captionViews.add(viewHolder.cvRatioC);
        captionViews.add(viewHolder.lTrDateC);
        captionViews.add(viewHolder.spreadC);
        captionViews.add(viewHolder.lotSizeC);
        captionViews.add(viewHolder.monthHighC);
        captionViews.add(viewHolder.monthLowC);
        captionViews.add(viewHolder.tLogCap);
        captionViews.add(viewHolder.fundIoCap);
        captionViews.add(viewHolder.ffTurnoverCap);
        captionViews.add(viewHolder.priceCap);
        titleViews.add(viewHolder.ffChartCap);
        titleViews.add(viewHolder.wntLinkCap);
        captionViews.add(viewHolder.valOpenPrvSep);
        captionViews.add(viewHolder.valHighLowSep);
        captionViews.add(viewHolder.valVolToverSep);
        captionViews.add(viewHolder.valMonthSep);
        captionViews.add(viewHolder.valMaSep);
        captionViews.add(viewHolder.valWUdrlySep);
        captionViews.add(viewHolder.valIvPremSep);
        captionViews.add(viewHolder.valWOmvRSep);
        captionViews.add(viewHolder.valWOmvLSep);
        captionViews.add(viewHolder.valCUdrlySep);
        captionViews.add(viewHolder.valCallExSep);
        captionViews.add(viewHolder.valCOmvLSep);
        captionViews.add(viewHolder.valCOmvRSep);
        captionViews.add(viewHolder.afeFfCap);
        captionViews.add(viewHolder.capIepIevSep);
        captionViews.add(viewHolder.capUpperLowerSep);
        captionViews.add(viewHolder.capPBookYieldSep);
        captionViews.add(viewHolder.capPeEpsSep);
        captionViews.add(viewHolder.capMarketCapRsi14Sep);
    }

    /**
     * Fills valueViews for onTitleUpdate's value colour. Fields shared by the stock, warrant and
     * CBBC layouts are listed once per layout prefix, and a few views appear twice, which only
     * recolours them twice.
     */
    public final void collectValueViews() {
        valueViews.add(viewHolder.valPrevClose);
        valueViews.add(viewHolder.valOpen);
        valueViews.add(viewHolder.valHigh);
        valueViews.add(viewHolder.valLow);
        valueViews.add(viewHolder.valPBook);
        valueViews.add(viewHolder.valPe);
        valueViews.add(viewHolder.valYield);
        valueViews.add(viewHolder.valEps);
        valueViews.add(viewHolder.valMarketCap);
        valueViews.add(viewHolder.valRsi14);
        valueViews.add(viewHolder.valMonthHigh);
        valueViews.add(viewHolder.valWMonthHigh);
        valueViews.add(viewHolder.valCMonthHigh);
        valueViews.add(viewHolder.valMonthLow);
        valueViews.add(viewHolder.valWMonthLow);
        valueViews.add(viewHolder.valCMonthLow);
        valueViews.add(viewHolder.valYearHigh);
        valueViews.add(viewHolder.valYearLow);
        valueViews.add(viewHolder.valMa10);
        valueViews.add(viewHolder.valMa50);
        //warrants & CBBC
        valueViews.add(viewHolder.valSpread);
        valueViews.add(viewHolder.valWSpread);
        valueViews.add(viewHolder.valCSpread);
        valueViews.add(viewHolder.valLotSize);
        valueViews.add(viewHolder.valWLotSize);
        valueViews.add(viewHolder.valCLotSize);
        valueViews.add(viewHolder.valCCallPrice);
        valueViews.add(viewHolder.valWCvRatio);
        valueViews.add(viewHolder.valCCvRatio);
        valueViews.add(viewHolder.valWDelta);
        valueViews.add(viewHolder.valWEffGear);
        valueViews.add(viewHolder.valCEffGear);
        valueViews.add(viewHolder.valWExPrice);
        valueViews.add(viewHolder.valCExPrice);
        valueViews.add(viewHolder.valWIv);
        valueViews.add(viewHolder.valWLotSize);
        valueViews.add(viewHolder.valCLotSize);
        valueViews.add(viewHolder.valWLastTradeDate);
        valueViews.add(viewHolder.valCLastTradeDate);
        valueViews.add(viewHolder.valWOmv);
        valueViews.add(viewHolder.valCOmv);
        valueViews.add(viewHolder.valWOmvPct);
        valueViews.add(viewHolder.valCOmvPct);
        valueViews.add(viewHolder.valWPremium);
        valueViews.add(viewHolder.valCPremium);
        valueViews.add(viewHolder.valWTheoreChg);
        valueViews.add(viewHolder.valCTheoreChg);
        valueViews.add(viewHolder.valWUdrlyChg);
        valueViews.add(viewHolder.valCUdrlyChg);
        valueViews.add(viewHolder.valWUdrlyPrice);
        valueViews.add(viewHolder.valCUdrlyPrice);
        valueViews.add(viewHolder.valWUdrlyStock);
        valueViews.add(viewHolder.valCUdrlyStock);
        valueViews.add(viewHolder.newsLine1);
        valueViews.add(viewHolder.newsLine2);
        valueViews.add(viewHolder.newsLine4);
        valueViews.add(viewHolder.valIep);
        valueViews.add(viewHolder.valIev);
        valueViews.add(viewHolder.valImbalQty);
        valueViews.add(viewHolder.valRefPrice);
        valueViews.add(viewHolder.valUpper);
        valueViews.add(viewHolder.valLower);
    }

    /**
     * Fills separatorViews, whose backgrounds onTitleUpdate sets to the separator colour; the text
     * separator labels sit in captionViews instead and are coloured as text.
     */
    public final void collectSeparatorViews() {
        separatorViews.add(viewHolder.ffHeaderSep);
        separatorViews.add(viewHolder.ffChartHeaderSep);
        separatorViews.add(viewHolder.bidSep);
        separatorViews.add(viewHolder.contentSep);
        separatorViews.add(viewHolder.orderBidQSep);
        separatorViews.add(viewHolder.orderAskQSep);
        separatorViews.add(viewHolder.brokerQueueCapTopSep);
        separatorViews.add(viewHolder.brokerQueueTopSep);
        separatorViews.add(null);
        separatorViews.add(viewHolder.afeFfSep);
        separatorViews.add(viewHolder.tLogHeaderSep);
        separatorViews.add(viewHolder.ffChartSep);
        separatorViews.add(viewHolder.thirtyDayChartSep);
        separatorViews.add(viewHolder.wntLinkSep);
        separatorViews.add(viewHolder.wntLinkCapSep);
        separatorViews.add(viewHolder.analyticHalfSep);
        separatorViews.add(viewHolder.analyticHalfStockSep);
        separatorViews.add(viewHolder.analyticHalfWarrantSep);
        separatorViews.add(viewHolder.analyticHalfCbbcSep);
        separatorViews.add(viewHolder.brokerQueueBottomSep);
        separatorViews.add(viewHolder.analyticBasicSep);
        separatorViews.add(viewHolder.newslineSep);
    }

    /**
     * Turns a tapped queue row into a Ticket action, under the same quote and density checks as
     * placeDirectOrder. The row index selects from bidQueues when the view is orderBidQ and from
     * askQueues otherwise, and a null entry leaves the price NaN. Example: row 2 of the bid queue
     * sends bidQueues.get(2).price with active true.
     */
    @Override
    public final void onQueueChanged(UCOrderQueueView view, int index) {
        if (quote != null && !g_2.n(quote.code) && appSettings.density == 3) {
            boolean isBid = view == viewHolder.orderBidQ;
            Quote entry = (isBid ? quote.bidQueues : quote.askQueues).get(index);
            double price = entry != null ? entry.price : Double.NaN;
            MarketRecord rec = new MarketRecord(connectionState.currClientId);
            rec.caption = MarketUtils.formatSymbol(quote.code, 2);
            rec.mode = MarketUtils.getMarketType(quote.code);
            rec.active = isBid;
            rec.open = price;
            rec.volume2 = 0L;
            sendAction(viewHolder.orderBidQ, FlowAction.Ticket, quote.code, rec.text, rec);
        }
    }

    @Override
    public final void onMessage(ScreenType kind, ModelBase record) {}

    @Override
    public final void onLoadingChanged(boolean isLoading) {}

    @Override
    public final void onEditFinished(CustEditText c) {}

    @Override
    public final void onStartSetup() {}

    @Override
    public final void onDataReset() {}

    @Override
    public final void onInfoChanged(FlowAction action, AccountType type, String symbol) {}

    /**
     * Dispatches a change by its source: the main quote goes to updateField, the underlying to
     * updateUdrlyNominal, and the watched symbol list to updateChartStatus. The Quote2 test comes
     * first and matching uses equals, so a registry equal to both quotes is treated as the main
     * one.
     */
    @Override
    public final void onChanged(ObserverRegistry registry, ColumnType field) {
        super.onChanged(registry, field);
        if (registry instanceof Quote2) {
            Quote2 quote1 = (Quote2) registry;
            if (quote1.equals(quote))
                updateField(field, quote1);
            else if (quote1.equals(underlyingQuote))
                updateUdrlyNominal(field, quote1);
        } else if (registry instanceof SymbolList && ((SymbolList) registry).equals(symbolListWatcher)) {
            updateChartStatus();
        }
    }

    @Override
    public final void onTimeTick(Date date, boolean isSundayChanged) {}

    /**
     * Writes one field of quote1 into its views. The switch is on ColumnType ordinals, so
     * inserting or reordering ColumnType constants changes which case runs. quote1 may be a
     * placeholder from refreshFields, refreshSymbolFields or onDataChanged, so each case has to
     * cope with unset values.
     */
    public final void updateField(ColumnType field, Quote2 quote1) {
        if (quote1 == null || field == ColumnType.None) return;
        // Size of the trade-log window in case 127: 4 when isNetworkReady() is true, otherwise 19
        // on the Full layout and 5 on others, the same split setQuote passes to SizedPopoverTask.
        final int loadMode = isNetworkReady() ? 4 : subType == AccountType.Full ? 19 : 5;
        // Passed on by case 338; lowered to 0 only when an underlying is to be shown.
        int udrlyVisibility = 4;
        String price;
        // cases are ColumnType ordinals
        switch (field.ordinal()) {
            // Counts buys and sells and sums their turnover over the newest loadMode trade logs,
            // one pass per figure over the same window. The window runs from lastSeqNo down to,
            // but not including, max(firstSeqNo, lastSeqNo - loadMode), and sequence numbers
            // missing from tLogs are skipped. Example: loadMode 5, firstSeqNo 12 and lastSeqNo 20
            // give min 15 and scan 20 down to 16; with firstSeqNo 18 only 20 and 19 are scanned.
            case 127: {
                // buy/sell counts and turnover of the latest trade logs
                int buyCount;
                if (loadMode != Integer.MIN_VALUE && loadMode >= 1) {
                    int last = quote1.lastSeqNo;
                    // With no trade logs yet, a lastSeqNo of 0 or less, the count is 0.
                    if (last > 0 && loadMode > 0) {
                        int min = Math.max(quote1.firstSeqNo, last - loadMode);
                        buyCount = 0;
                        for (int idx = quote1.lastSeqNo; idx > 0 && idx > min; idx--) {
                            TradeLogEntry entry = quote1.tLogs.containsKey(idx) ? quote1.tLogs.get(idx) : null;
                            if (entry != null && entry.isBuyFlag())
                                buyCount++;
                        }
                    } else {
                        buyCount = 0;
                    }
                } else {
                    buyCount = Integer.MIN_VALUE;
                }
                setTextLater(viewHolder.valTlBuyQty, String.format(Locale.US, "%d", buyCount));
                double buyTurnover;
                if (loadMode != Integer.MIN_VALUE && loadMode >= 1) {
                    int last = quote1.lastSeqNo;
                    if (last > 0 && loadMode > 0) {
                        int min = Math.max(quote1.firstSeqNo, last - loadMode);
                        buyTurnover = 0.0;
                        for (int idx = quote1.lastSeqNo; idx > 0 && idx > min; idx--) {
                            TradeLogEntry entry = quote1.tLogs.containsKey(idx) ? quote1.tLogs.get(idx) : null;
                            // Turnover adds price times qty only for entries with a positive price
                            // and a positive qty other than Long.MIN_VALUE, so a log without a
                            // usable price adds nothing.
                            if (entry != null && entry.isBuyFlag() && !Double.isNaN(entry.price)) {
                                double logPrice = entry.price;
                                if (logPrice > 0.0) {
                                    long qty = entry.eventTime;
                                    if (qty != Long.MIN_VALUE && qty > 0L)
                                        buyTurnover = logPrice * qty + buyTurnover;
                                }
                            }
                        }
                    } else {
                        buyTurnover = 0.0;
                    }
                } else {
                    buyTurnover = Double.NaN;
                }
                setTextLater(viewHolder.valTlBuyTurnover, PriceFormatter.format(QuoteField.Turnover, buyTurnover));
                int sellCount;
                if (loadMode != Integer.MIN_VALUE && loadMode >= 1) {
                    int last = quote1.lastSeqNo;
                    if (last > 0 && loadMode > 0) {
                        int min = Math.max(quote1.firstSeqNo, last - loadMode);
                        sellCount = 0;
                        for (int idx = quote1.lastSeqNo; idx > 0 && idx > min; idx--) {
                            TradeLogEntry entry = quote1.tLogs.containsKey(idx) ? quote1.tLogs.get(idx) : null;
                            // Sells use isSellFlag; an entry with neither flag counts on neither
                            // side.
                            if (entry != null && entry.isSellFlag())
                                sellCount++;
                        }
                    } else {
                        sellCount = 0;
                    }
                } else {
                    sellCount = Integer.MIN_VALUE;
                }
                setTextLater(viewHolder.valTlSellQty, String.format(Locale.US, "%d", sellCount));
                double sellTurnover = Double.NaN;
                if (loadMode != Integer.MIN_VALUE && loadMode >= 1) {
                    int last = quote1.lastSeqNo;
                    if (last > 0 && loadMode > 0) {
                        int min = Math.max(quote1.firstSeqNo, last - loadMode);
                        sellTurnover = 0.0;
                        for (int idx = quote1.lastSeqNo; idx > 0 && idx > min; idx--) {
                            TradeLogEntry entry = quote1.tLogs.containsKey(idx) ? quote1.tLogs.get(idx) : null;
                            if (entry != null && entry.isSellFlag() && !Double.isNaN(entry.price)) {
                                double logPrice = entry.price;
                                if (logPrice > 0.0) {
                                    long qty = entry.eventTime;
                                    if (qty != Long.MIN_VALUE && qty > 0L)
                                        sellTurnover = logPrice * qty + sellTurnover;
                                }
                            }
                        }
                    } else {
                        sellTurnover = 0.0;
                    }
                }
                setTextLater(viewHolder.valTlSellTurnover, PriceFormatter.format(QuoteField.Turnover, sellTurnover));
                break;
            }
            // The market label is shown only for a code that has one and is neither a warrant nor
            // a CBBC; the task posts the label with that choice. The formatted code is then
            // written into the symbol box, and the chart status is recomputed because it depends
            // on the code.
            case 185: {
                final String code = quote1.code;
                final String marketLabel = PriceFormatter.marketName(MarketUtils.getMarketType(code), false);
                final boolean hasMarket = !g_2.n(marketLabel) && !quote1.isWarrant() && !quote1.isCbbc();
                MarketUtils.postToActivity(new SymbolMarketTask(this, marketLabel, hasMarket), activity);
                showMessageWithStyle(viewHolder.symbol, PriceFormatter.formatText(QuoteField.FormatSymbol, code), ViewStyle.StyleDefWhite);
                updateChartStatus();
                break;
            }
            case 189:
                // The long name is taken in the app's current language, which is why onDataChanged
                // reruns this case.
                showMessageWithStyle(viewHolder.symbolName, quote1.getLongName(appSettings.language), ViewStyle.StyleDefWhite);
                break;
            case 196:
                // One formatted date fills both the warrant and CBBC rows; the other shared fields
                // below format once and write to each layout's view the same way.
                price = PriceFormatter.formatDate(QuoteField.LastTradeDate, quote1.lastTradeDate);
                setTextOf(viewHolder.valWLastTradeDate, price);
                setTextOf(viewHolder.valCLastTradeDate, price);
                break;
            case 223:
                price = PriceFormatter.format(QuoteField.FormatLotsize, quote1.lotSize);
                setTextOf(viewHolder.valLotSize, price);
                setTextOf(viewHolder.valWLotSize, price);
                setTextOf(viewHolder.valCLotSize, price);
                break;
            // Nominal, net change and percentage change reach the price-change view in one
            // updater, animated only when allowAnimation is set. On the main thread it runs at
            // once; on any other thread it is posted to the view, and a view without a context
            // gets nothing.
            case 224: {
                UCPriceChgView ucPriceChg = viewHolder.priceChg;
                if (ucPriceChg != null) {
                    Double nominal = quote1.nominal;
                    Double netChg = quote1.netChg;
                    Double pctChg = quote1.pctChg;
                    boolean animate = allowAnimation;
                    PriceChgUpdater udt = new PriceChgUpdater(ucPriceChg,
                            PriceFormatter.format(QuoteField.Nominal, nominal),
                            PriceFormatter.format(QuoteField.NetChg, netChg),
                            PriceFormatter.format(QuoteField.PctChg, pctChg),
                            netChg, animate, pctChg);
                    if (ucPriceChg.context != null) {
                        // Comparing with the main looper's thread detects the UI thread; the break
                        // skips the post so the update is not applied twice.
                        if (Thread.currentThread() == ucPriceChg.context.getMainLooper().getThread()) {
                            udt.run();
                            break;
                        }
                        ucPriceChg.post(udt);
                    }
                }
                break;
            }
            case 225:
                setTextOf(viewHolder.valPrevClose, PriceFormatter.format(QuoteField.PrevClose, quote1.prevClose));
                // The price-change view is redrawn as well whenever previous close changes.
                updateField(ColumnType.Nominal, quote1);
                break;
            case 237:
                setTextOf(viewHolder.valOpen, PriceFormatter.format(QuoteField.Open, quote1.open));
                break;
            case 238:
                setTextOf(viewHolder.valHigh, PriceFormatter.format(QuoteField.High, quote1.high));
                break;
            case 240:
                price = PriceFormatter.format(QuoteField.InfoPrice, quote1.high1M);
                setTextOf(viewHolder.valMonthHigh, price);
                setTextOf(viewHolder.valWMonthHigh, price);
                setTextOf(viewHolder.valCMonthHigh, price);
                break;
            case 242:
                setTextOf(viewHolder.valLow, PriceFormatter.format(QuoteField.Low, quote1.low));
                break;
            case 244:
                price = PriceFormatter.format(QuoteField.InfoPrice, quote1.low1M);
                setTextOf(viewHolder.valMonthLow, price);
                setTextOf(viewHolder.valWMonthLow, price);
                setTextOf(viewHolder.valCMonthLow, price);
                break;
            case 246:
                showMessageStyled(viewHolder.valVolume,
                        PriceFormatter.format(QuoteField.Volume, quote1.volume), ViewStyle.StyleVal, true);
                break;
            case 252:
                showMessageStyled(viewHolder.valTurnover,
                        PriceFormatter.format(QuoteField.Turnover, quote1.value), ViewStyle.StyleVal, true);
                break;
            case 255:
                showMessageStyled(viewHolder.valBid0,
                        PriceFormatter.format(QuoteField.InfoPrice, quote1.bidPrice),
                        ViewStyle.StyleDefWhite, true);
                break;
            case 256:
                showMessageStyled(viewHolder.valAsk0,
                        PriceFormatter.format(QuoteField.InfoPrice, quote1.askPrice),
                        ViewStyle.StyleDefWhite, true);
                break;
            // Either spread field redraws the combined text in all three layouts: if the formatter
            // gives 0.01 and 0.02, each view shows 0.01 / 0.02.
            case 261:
            case 262: {
                String bidSpread = PriceFormatter.format(QuoteField.FormatSpread, quote1.bidSpread);
                String askSpread = PriceFormatter.format(QuoteField.FormatSpread, quote1.askSpread);
                price = String.format(Locale.US, "%s / %s", bidSpread, askSpread);
                setTextOf(viewHolder.valSpread, price);
                setTextOf(viewHolder.valWSpread, price);
                setTextOf(viewHolder.valCSpread, price);
                break;
            }
            case 281:
                setTextOf(viewHolder.valMarketCap, PriceFormatter.format(QuoteField.FormatMktCap, quote1.mktCap));
                break;
            case 290:
                setTextOf(viewHolder.valYearHigh, PriceFormatter.format(QuoteField.InfoPrice, quote1.yearHigh));
                break;
            case 291:
                setTextOf(viewHolder.valYearLow, PriceFormatter.format(QuoteField.InfoPrice, quote1.yearLow));
                break;
            case 294:
                setTextOf(viewHolder.valRsi14, PriceFormatter.format(QuoteField.FormatRSI14, quote1.rsi14));
                break;
            case 296:
                setTextOf(viewHolder.valPe, PriceFormatter.format(QuoteField.FormatPE, quote1.pe));
                break;
            case 297:
                setTextOf(viewHolder.valYield, PriceFormatter.format(QuoteField.FormatYield, quote1.dividendYield));
                break;
            case 298:
                setTextOf(viewHolder.valEps, PriceFormatter.format(QuoteField.FormatEPS, quote1.eps));
                break;
            case 300:
                setTextOf(viewHolder.valMa10, PriceFormatter.format(QuoteField.FormatMA10, quote1.ema10));
                break;
            case 301:
                setTextOf(viewHolder.valMa50, PriceFormatter.format(QuoteField.FormatMA50, quote1.ema50));
                break;
            case 309:
                setTextOf(viewHolder.valPBook, PriceFormatter.format(QuoteField.FormatPBook, quote1.pBook));
                break;
            case 314:
                setTextOf(viewHolder.valWDelta, PriceFormatter.format(QuoteField.FormatDelta, quote1.delta));
                break;
            case 315:
                price = PriceFormatter.format(QuoteField.ExPrice, quote1.exPrice);
                setTextOf(viewHolder.valCExPrice, price);
                setTextOf(viewHolder.valWExPrice, price);
                break;
            case 316:
                setTextOf(viewHolder.valCCallPrice, PriceFormatter.format(QuoteField.CallPrice, quote1.callPrice));
                break;
            case 317:
                price = PriceFormatter.format(QuoteField.FormatCVRatio, quote1.cvRatio);
                setTextOf(viewHolder.valCCvRatio, price);
                setTextOf(viewHolder.valWCvRatio, price);
                break;
            case 318:
                setTextOf(viewHolder.valWIv, PriceFormatter.format(QuoteField.FormatIV, quote1.iv));
                break;
            case 319: {
                // Blank when isNetworkReady() is true; the formatted theoretical change is shown
                // only otherwise.
                String text = "";
                if (!isNetworkReady())
                    text = PriceFormatter.format(QuoteField.FormatTheorePChg, quote1.theorePctChg);
                setTextOf(viewHolder.valCTheoreChg, text);
                setTextOf(viewHolder.valWTheoreChg, text);
                break;
            }
            // A premium of 0 or more picks the premium captions and a negative one the discount
            // captions, and the value is shown as its absolute size: -1.5 shows under the discount
            // caption as 1.5. The IV caption follows the same choice.
            case 320: {
                boolean isPremium = quote1.premium >= 0.0;
                String premiumLabel = MarketUtils.getStringRes(isPremium ? StringRes.LBL_PREMIUM : StringRes.LBL_DISCOUNT);
                String ivLabel = MarketUtils.getStringRes(isPremium ? StringRes.LBL_IV_PREM : StringRes.LBL_IV_DISC);
                setTextOf(viewHolder.premiumC, premiumLabel);
                setTextOf(viewHolder.premiumW, premiumLabel);
                setTextOf(null, ivLabel);
                setTextOf(viewHolder.ivPremW, ivLabel);
                price = PriceFormatter.format(QuoteField.FormatPremium, Math.abs(quote1.premium));
                setTextOf(viewHolder.valCPremium, price);
                setTextOf(viewHolder.valWPremium, price);
                break;
            }
            case 325:
                price = PriceFormatter.format(QuoteField.OMV, quote1.omv);
                setTextOf(viewHolder.valCOmv, price);
                setTextOf(viewHolder.valWOmv, price);
                break;
            case 326:
                price = PriceFormatter.format(QuoteField.PctOmv, quote1.pctOmv);
                setTextOf(viewHolder.valCOmvPct, price);
                setTextOf(viewHolder.valWOmvPct, price);
                break;
            case 327:
                price = PriceFormatter.format(QuoteField.FormatEffGear, quote1.effGear);
                setTextOf(viewHolder.valCEffGear, price);
                setTextOf(viewHolder.valWEffGear, price);
                break;
            // The underlying is shown only for a warrant or CBBC whose underlying symbol is
            // supported; otherwise the code is blank and udrlyVisibility stays 4. The
            // DeferredViewStep posts both values to the activity.
            case 338: {
                boolean isDerivative = quote1.isWarrant() || quote1.isCbbc();
                boolean hasUdrly = MarketUtils.isSupportedSymbol(quote1.udrlySymbol);
                if (isDerivative && hasUdrly)
                    udrlyVisibility = 0;
                String udrlyRic = isDerivative && hasUdrly ? quote1.udrlySymbol : "";
                MarketUtils.postToActivity(new androidx.biometric.DeferredViewStep(this, udrlyRic, udrlyVisibility, 2), activity);
                setTextOf(viewHolder.valWUdrlyStock, PriceFormatter.formatText(QuoteField.FormatUdrlyRic, udrlyRic));
                setTextOf(viewHolder.valCUdrlyStock, PriceFormatter.formatText(QuoteField.FormatUdrlyRic, udrlyRic));
                break;
            }
            case 378:
                // The AFE fund-flow text is styled up or down from the raw value.
                setTextWithStyle(viewHolder.valAfeFf, PriceFormatter.format(QuoteField.FormatAFEFF, quote1.afeFundFlow),
                        ViewStyle.StyleUpDown, quote1.afeFundFlow);
                break;
            case 379:
                setTextOf(viewHolder.newsLine1, quote1.newsLine1);
                break;
            case 380:
                setTextOf(viewHolder.newsLine2, quote1.newsLine2);
                break;
            case 382:
                setTextOf(viewHolder.newsLine4, quote1.newsLine4);
                break;
            // vcmState 1, 2 and 3 each pick their own reference price caption; any other value, 0
            // included, gives the plain caption.
            case 399: {
                int label;
                switch (quote1.vcmState) {
                    case 1:
                        label = StringRes.LBL_REF_PRICE_EST;
                        break;
                    case 2:
                        label = StringRes.LBL_REF_PRICE_VCM;
                        break;
                    case 3:
                        label = StringRes.LBL_REF_PRICE_CAS;
                        break;
                    default:
                        label = StringRes.LBL_REF_PRICE;
                        break;
                }
                // Only the caption changes here; the reference price value itself is written by
                // case 426.
                setTextOf(viewHolder.refPriceCap, MarketUtils.getStringRes(label));
                break;
            }
            // Both imbalance fields feed one text, so a change to either one redraws it.
            case 401:
            case 402:
                setTextOf(viewHolder.valImbalQty, PriceFormatter.formatBidAsk(quote1.imBalState, quote1.imBalQty));
                break;
            case 403:
                setTextOf(viewHolder.valIev, PriceFormatter.format(QuoteField.IEV, quote1.iev));
                break;
            case 404:
                setTextOf(viewHolder.valIep, PriceFormatter.format(QuoteField.InfoPrice, quote1.iep));
                break;
            case 426:
                setTextOf(viewHolder.valRefPrice, PriceFormatter.format(QuoteField.InfoPrice, quote1.refPriceHK));
                break;
            case 427:
                setTextOf(viewHolder.valUpper, PriceFormatter.format(QuoteField.InfoPrice, quote1.upperPrice));
                break;
            case 428:
                setTextOf(viewHolder.valLower, PriceFormatter.format(QuoteField.InfoPrice, quote1.lowerPrice));
                break;
            default:
                break;
        }
    }

    /**
     * Writes the underlying's price and percentage change into the warrant and CBBC rows; only
     * ordinals 224 and 225 do anything. When isNetworkReady() is true both texts are blank, but
     * the up or down style is still applied from pctChg.
     */
    public final void updateUdrlyNominal(ColumnType field, Quote2 quote1) {
        if (quote1 == null || field == ColumnType.None) return;
        int ordinal = field.ordinal();
        // Nominal or PrevClose
        if (ordinal == 224 || ordinal == 225) {
            String chgPct = "";
            String nom;
            if (!isNetworkReady()) {
                nom = PriceFormatter.format(QuoteField.Nominal, quote1.nominal);
            } else {
                nom = "";
            }
            if (!isNetworkReady()) {
                chgPct = PriceFormatter.format(QuoteField.PctChg, quote1.pctChg);
            }
            setTextOf(viewHolder.valWUdrlyPrice, nom);
            setTextWithStyle(viewHolder.valWUdrlyChg, chgPct, ViewStyle.StyleUpDown, quote1.pctChg);
            setTextOf(viewHolder.valCUdrlyPrice, nom);
            setTextWithStyle(viewHolder.valCUdrlyChg, chgPct, ViewStyle.StyleUpDown, quote1.pctChg);
        }
    }

    /**
     * Replaces the main quote (isUdrly false) or its underlying (isUdrly true). When
     * isNetworkReady() is true the incoming quote is cloned first and registration goes on the
     * clone. The underlying path swaps registrations for wntLinkFields, rebinds the warrant link
     * and stock data views, redraws the underlying fields and returns.
     */
    public final void setQuote(Quote2 quote1, boolean isUdrly) {
        final boolean cloneData = isNetworkReady();
        if (isUdrly) {
            if (underlyingQuote != null) {
                // Unregistering from the old underlying first stops its field changes from
                // reaching onChanged.
                underlyingQuote.unregisterAll(this, wntLinkFields);
                underlyingQuote = null;
            }
            if (quote1 != null) {
                if (cloneData)
                    quote1 = (Quote2) quote1.clone();
                underlyingQuote = quote1;
                quote1.registerAll(this, wntLinkFields);
            }
            Quote2 quote2 = underlyingQuote;
            if (viewHolder.wntLink != null)
                viewHolder.wntLink.setDataContext(quote2);
            // Stock data views get the underlying only when it was not cloned; otherwise they are
            // given null.
            updateStockDataViews(!cloneData ? underlyingQuote : null, true);
            refreshUdrlyFields();
            return;
        }
        // For the main quote the old registrations are removed and sendTextToTarget receives the
        // old code before quote is cleared, then the underlying is cleared through the isUdrly
        // path, which also blanks its fields.
        allowAnimation = false;
        if (quote != null) {
            quote.unregisterAll(this, quoteFields);
            sendTextToTarget(quote.code, 2);
            quote = null;
        }
        setQuote(null, true);
        String symbol = null;
        if (quote1 != null) {
            if (cloneData)
                quote1 = (Quote2) quote1.clone();
            quote = quote1;
            quote1.registerAll(this, quoteFields);
            // Only a warrant or CBBC supplies an underlying symbol, normalised with mode 3 for an
            // index-path code and mode 2 otherwise; for other quotes udrlyRic is null.
            String udrlyRic = quote.isWarrant() || quote.isCbbc() ? quote.udrlySymbol : null;
            symbol = MarketUtils.normalizeSymbol(udrlyRic, Market2.None, MarketUtils.isIndexPath(quote.code) ?
                    3 : 2);
            // isWarrant and isCbbc are set here, before updateStockDataViews reads them further
            // down.
            isWarrant = quote.isWarrant();
            isCbbc = quote.isCbbc();
        }

        // The same 4, 19 or 5 split as updateField's loadMode; the task receives both the chosen
        // mode and the layout value.
        final int layoutMode = subType == AccountType.Full ? 19 : 5;
        final int mode = isNetworkReady() ? 4 : layoutMode;
        MarketUtils.postToActivity(new SizedPopoverTask(this, mode, layoutMode, 1), activity);
        refreshFields();
        Quote2 quote2 = quote;
        // Order queues get the market info for the quote's marketCode, or null when there is no
        // quote.
        MarketInfo p = quote2 != null ? connectionState.getIndexMarketInfo(quote2.marketCode) : null;
        if (viewHolder.orderBidQ != null)
            viewHolder.orderBidQ.setData(quote2 != null ? quote2.bidQueues : null, p);
        if (viewHolder.orderAskQ != null)
            viewHolder.orderAskQ.setData(quote2 != null ? quote2.askQueues : null, p);
        if (viewHolder.bidQueue != null) {
            // Both broker queues bind the same quote: the bid queue with true, the ask queue with
            // false.
            viewHolder.bidQueue.bindDataContext(quote, true);
        }
        if (viewHolder.askQueue != null) {
            viewHolder.askQueue.bindDataContext(quote, false);
        }
        if (viewHolder.wntLink != null)
            viewHolder.wntLink.setDataContext(quote);
        if (viewHolder.ffChart != null)
            viewHolder.ffChart.setDataContext(quote);
        if (viewHolder.tLogMini != null)
            viewHolder.tLogMini.setDataContext(quote);
        updateStockDataViews(quote, false);
        // A null date makes setDate fall back to the connection's time and request a refresh.
        setDate(null);
        // Adding the underlying to the item list first lets onItemAction case 4 accept its reply
        // and install it through setQuote(data, true).
        if (!g_2.n(symbol)) {
            addItem(symbol, true);
            sendTextWith(symbol, 5);
        }
        allowAnimation = true;
    }

    public final void setLoading(boolean loading) {
        // The indicator can only be switched on when isNetworkReady() is true, while a request to
        // switch it off always goes through.
        loading = isNetworkReady() && loading;
        MarketUtils.postToActivity(new ViewStateTask(this, loading, 2), activity);
    }

    public final void updateStockDataViews(Quote2 quote1, boolean isUdrly) {
        // For the underlying every view gets setDataContextUdrly. For the main quote each gets a
        // mode: the combined view 12, 11 or 10 for CBBC, warrant or other, the half views 8 and 9,
        // 6 and 7, or 4 and 5 in that order, and the basic views always 2 and 3. CBBC is tested
        // before warrant.
        if (isUdrly) {
            if (viewHolder.stockData != null) viewHolder.stockData.setDataContextUdrly(quote1);
            if (viewHolder.stockDataBasicL != null) viewHolder.stockDataBasicL.setDataContextUdrly(quote1);
            if (viewHolder.stockDataBasicR != null) viewHolder.stockDataBasicR.setDataContextUdrly(quote1);
            if (viewHolder.stockDataHalfL != null) viewHolder.stockDataHalfL.setDataContextUdrly(quote1);
            if (viewHolder.stockDataHalfR != null) viewHolder.stockDataHalfR.setDataContextUdrly(quote1);
        } else {
            if (viewHolder.stockData != null) viewHolder.stockData.bindDataContext(quote1,
                    isCbbc ? 12 : isWarrant ? 11 : 10);
            if (viewHolder.stockDataBasicL != null) viewHolder.stockDataBasicL.bindDataContext(quote1, 2);
            if (viewHolder.stockDataBasicR != null) viewHolder.stockDataBasicR.bindDataContext(quote1, 3);
            if (viewHolder.stockDataHalfL != null) viewHolder.stockDataHalfL.bindDataContext(quote1, isCbbc ? 8 :
                    isWarrant ? 6 : 4);
            if (viewHolder.stockDataHalfR != null) viewHolder.stockDataHalfR.bindDataContext(quote1, isCbbc ? 9 :
                    isWarrant ? 7 : 5);
        }
    }

    //reset fields of panel
    public final void refreshFields() {
        // Runs every quoteFields entry through updateField, against a Quote2("") placeholder when
        // no quote is shown, so each view is reset. allowAnimation is off so the reset does not
        // animate the price-change view. The tick-level task is then posted again, with CBBC
        // checked before Warrant and Stock as the fallback.
        allowAnimation = false;
        Quote2 quote1 = quote != null ? quote : new Quote2("");
        for (ColumnType field : quoteFields)
            updateField(field, quote1);
        MinTickLevel tickLevel = MinTickLevel.Stock;
        if (quote1.isCbbc())
            tickLevel = MinTickLevel.CBBC;
        else if (quote1.isWarrant())
            tickLevel = MinTickLevel.Warrant;
        MarketUtils.postToActivity(new DeferredDataTask(this, tickLevel, 6), activity);
        setTextOf(viewHolder.tLogCap, MarketUtils.getStringRes(StringRes.LBL_TITLE_TLOGMINI));
        allowAnimation = true;
    }

    public final void refreshSymbolFields() {
        // Rewrites the symbol box, long name and underlying fields from the current quote, or from
        // a Quote2(null) placeholder; requestSymbol, onItemAction and onFocusLost use it to
        // restore the box after edits and failures.
        Quote2 quote1 = quote != null ? quote : new Quote2(null);
        updateField(ColumnType.Symbol, quote1);
        updateField(ColumnType.LongName, quote1);
        updateField(ColumnType.UdrlySymbolRaw, quote1);
    }

    public final void refreshUdrlyFields() {
        // Runs every wntLinkFields entry through updateUdrlyNominal, against a Quote2("")
        // placeholder when there is no underlying, so the underlying price and change are reset;
        // animation is off for the pass.
        allowAnimation = false;
        Quote2 quote1 = underlyingQuote != null ? underlyingQuote : new Quote2("");
        for (ColumnType field : wntLinkFields)
            updateUdrlyNominal(field, quote1);
        allowAnimation = true;
    }
}

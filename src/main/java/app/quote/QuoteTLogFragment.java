/*
 * Shows the trade log for one quote as a table, a chart and an order queue, with VWAP and count
 * summaries. F1 inflates one of two layouts and caches child views in the holder, and
 * onViewCreated configures them and clears the data. Theme and language callbacks recolor and
 * relabel those views. A Quote2 arrives through onExtraData into pendingQuote and becomes active
 * in setQuoteData, which L1 calls, and K1 detaches it by passing null. setQuoteData moves listener
 * registration, pushes the quote into each child view and recomputes summaries, which onChanged
 * also reruns; with popup navigation a 500 ms timer runs between L1 and K1.
 */
package app.quote;

import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.TaskRunner;
import app.types.ColumnType;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.event.QuoteEvent;
import app.language.Language;
import app.model6.MarketRecord;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.TradeLogEntry;
import app.bratalia.ChartMode;
import app.trade2.MarketConfig;
import app.ui2.ObserverRegistry;
import app.util.UIRunnable;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

/**
 * Implements ResultListener so that onResult can open an equity ticket priced from a picked quote.
 */
public class QuoteTLogFragment extends WorkspaceFragment implements ResultListener {
    public static final int	DEFAULT_TYPE	= 0;
    /**
     * Holds the child view references found in F1; they are null-checked before use because
     * findViewById gives null for an id absent from the inflated layout.
     */
    public final Customer	views20          	= new Customer(0);
    /**
     * Column types registered on the active Quote2 and summarized; reset to just TLogs in the
     * constructor and for each new quote, under its own lock.
     */
    public final ArrayList<ColumnType>	tLogTypes 	= new ArrayList<>();
    
    /**
     * Cleared when the timer stops and when an item action arrives with level ordinal 14.
     */
    public boolean			refreshPending	        = false;
    /**
     * Non-null only while auto refresh runs; see setAutoRefresh.
     */
    public Timer			refreshTimer	        = null;
    /**
     * Quote that currently has this fragment as a listener; setQuoteData keeps it to at most one.
     */
    public Quote2	        quoteData	            = null;
    /**
     * Last quote handed over through onExtraData, applied by L1 or at once when updateNow is set.
     */
    public Quote2			pendingQuote	        = null;
    
    public QuoteTLogFragment() {
        // Seeds the list with TLogs, so setQuoteData has a type to summarize even before any quote
        // arrives.
        synchronized (this.tLogTypes) {
            if (this.tLogTypes.size() > 0)
                this.tLogTypes.clear();
            this.tLogTypes.add(ColumnType.TLogs);
        }
    }
    
    @Override
    public final void onDataChanged(Language language) {
        // Relabels for the new language: the title first, then the four captions and the order
        // queue.
        this.updateTitle();
        Customer holder = this.views20;

        if (holder.buyLabel != null)
            holder.buyLabel.setText(MarketUtils.getStringRes(StringRes.LBL_TL_BUY));
        if (holder.sellLabel != null)
            holder.sellLabel.setText(MarketUtils.getStringRes(StringRes.LBL_TL_SELL));
        if (holder.totalLabel != null)
            holder.totalLabel.setText(MarketUtils.getStringRes(StringRes.LBL_TL_TOTAL));
        if (holder.otherLabel != null)
            holder.otherLabel.setText(MarketUtils.getStringRes(StringRes.LBL_TL_OTHER));
        if (holder.orderQueue != null)
            ((OrderQueueView) holder.orderQueue).applyLanguage(language);
    }
    
    /**
     * A different quote removes this listener from the old one before registering on the new one,
     * so the old quote stops calling back; passing the same quote skips registration but still
     * refreshes every child view below.
     */
    public final void setQuoteData(Quote2 quote) {
        Quote2 current = this.quoteData;
        ArrayList<ColumnType> list = this.tLogTypes;
        
        if (quote != current) {
            if (current != null) {
                current.removeListener(this);
                this.quoteData = null;
            }
            
            if (quote != null) {
                this.quoteData = quote;
                synchronized (this.tLogTypes) {
                    if (this.tLogTypes.size() > 0)
                        this.tLogTypes.clear();
                    this.tLogTypes.add(ColumnType.TLogs);
                }
                // list is the same object as tLogTypes, so the just-reset list is what gets
                // registered.
                this.quoteData.registerAll(this, list);
            }
        }
        Customer holder = this.views20;
        if (holder.orderQueue != null)
            ((OrderQueueView) holder.orderQueue).setDataContext(this.quoteData);
        // With no quote the market is None, and feed enablement is judged for that market.
        Market2 market2 = this.quoteData != null ? MarketUtils.getMarketType(this.quoteData.code) : Market2.None;
        boolean disabled = !MarketConfig.isFeedEnabled(market2);
        if (holder.tLogTable != null) {
            UCTLogTableView tLogTable = (UCTLogTableView) holder.tLogTable;
            // A market whose feed is off gets 4 total rows, otherwise 0.
            tLogTable.setTotalRow(disabled ? 4 : 0);
            tLogTable.highlightFirstRow = true;
            tLogTable.refreshCount++;
            tLogTable.setDataContext(this.quoteData);
        }
        
        if (holder.chartTLog != null)
            ((UCChartTLogView) holder.chartTLog).setDataContext(this.quoteData);
        allowAnimation = false;
        // When cleared, an empty Quote2 built with null is summarized instead, so updateSummary's
        // non-null check passes and its texts follow the empty quote.
        current = this.quoteData;
        if (current == null)
            current = new Quote2(null);
        
        for (ColumnType type : list)
            this.updateSummary(type, current);
        
        // Queues a UIRunnable with code 9 on the UI thread once the child views hold the new data.
        MarketUtils.postToUi(new UIRunnable(9, this));
    }
    
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Customer holder = this.views20;
        
        if (holder.orderQueue != null) {
            OrderQueueView orderQueue = (OrderQueueView) holder.orderQueue;
            // Configures the embedded queue once per view: level count 0, queue mode from
            // MarketConfig, and this fragment as its host.
            orderQueue.embedded = true;
            orderQueue.setLevelCount(0, true, false);
            orderQueue.setQueueMode(MarketConfig.getQueueMode());
            orderQueue.hostFragment = this;
        }
        if (holder.chartTLog != null)
            ((UCChartTLogView) holder.chartTLog).setChartMode(ChartMode.TLogChartModeVertical);
        
        // Only the non-popup layout gets rounded buy, sell and other rows, with the radius read
        // from setting index 100.
        if (!sUsePopupNavigation) {
            float	height = MarketUtils.getSettingIndex(100);
            g_2.setCornerRadius(holder.buyRow, height);
            g_2.setCornerRadius(holder.sellRow, height);
            g_2.setCornerRadius(holder.otherRow, height);
        }
        // Starts with no quote so every child view begins empty; L1 later applies pendingQuote.
        this.setQuoteData(null);
    }
    
    @Override
    public final void onResult(Quote quote) {
        if (quote == null)
            return;
        if (this.quoteData != null)
            if (!g_2.n(this.quoteData.code)) {
                String code = this.quoteData.code;
                double price = quote.price;
                if (!g_2.n(code)) {
                    MarketRecord record = new MarketRecord();
                    record.setSingleValue(code);
                    record.open = price;
                    this.navigateTo(ScreenType.EquityTicket, record);
                }
            }
    }
    
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        int capColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_CAP);
        Customer holder = this.views20;
        if (holder.buyLabel != null)
            holder.buyLabel.setTextColor(capColor);
        if (holder.sellLabel != null)
            holder.sellLabel.setTextColor(capColor);
        if (holder.otherLabel != null)
            holder.otherLabel.setTextColor(capColor);
        if (holder.vwapLabel != null)
            holder.vwapLabel.setTextColor(capColor);
        if (holder.totalLabel != null)
            holder.totalLabel.setTextColor(capColor);
        
        int	textVal = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        if (holder.vwapValue != null)
            holder.vwapValue.setTextColor(textVal);
        if (holder.totalValue != null)
            holder.totalValue.setTextColor(textVal);
        int bgTlogBuy = ColorKey.BGCOLOR_TLOG_BUY;
        int bgTlogBuyColor = MarketUtils.getThemeColor(bgTlogBuy);
        g_2.setFillColor(holder.buyRow, bgTlogBuyColor);
        int bgTlogSell = ColorKey.BGCOLOR_TLOG_SELL;
        int bgTlogSellColor = MarketUtils.getThemeColor(bgTlogSell);
        g_2.setFillColor(holder.sellRow, bgTlogSellColor);
        int bgTlogOther = ColorKey.BGCOLOR_TLOG_OTHER;
        int bgTlogOtherColor = MarketUtils.getThemeColor(bgTlogOther);
        g_2.setFillColor(holder.otherRow, bgTlogOtherColor);
        int	bdColor = MarketUtils.getThemeColor(ColorKey.BDCOLOR_SEP_DEF);
        
        if (holder.sepH1 != null)
            holder.sepH1.setBackgroundColor(bdColor);
        if (holder.sepH2 != null)
            holder.sepH2.setBackgroundColor(bdColor);
        if (holder.sepH3 != null)
            holder.sepH3.setBackgroundColor(bdColor);
        if (holder.sepV1 != null)
            holder.sepV1.setBackgroundColor(bdColor);
        int sepImageRes = MarketUtils.getThemeResourceId(ColorKey.IMG_BG_SEP_HEAD);
        
        if (holder.sepImage1 != null)
            ((ImageView) holder.sepImage1).setImageResource(sepImageRes);
        if (holder.sepImage2 != null)
            ((ImageView) holder.sepImage2).setImageResource(sepImageRes);
        if (holder.orderQueue != null)
            ((OrderQueueView) holder.orderQueue).applyTheme(theme);
        // The chart takes the same buy, sell and other keys as the row fills, so its colors match
        // the rows.
        if (holder.chartTLog != null) {
            ((UCChartTLogView) holder.chartTLog).buyColor = MarketUtils.getThemeColor(bgTlogBuy);
            ((UCChartTLogView) holder.chartTLog).sellColor = MarketUtils.getThemeColor(bgTlogSell);
            ((UCChartTLogView) holder.chartTLog).otherColor = MarketUtils.getThemeColor(bgTlogOther);
            ((UCChartTLogView) holder.chartTLog).captionColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL_SUB);
            ((UCChartTLogView) holder.chartTLog).valueColor = MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL);
        }
    }
    
    @Override
    public final View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        Customer holder = this.views20;
        View view = layoutInflater.inflate(sUsePopupNavigation ? LayoutRes.mx_quote_tlog_view_ctrl : LayoutRes.quote_tlog_view_ctrl, viewGroup, false);
        this.views.root = (ViewGroup) view;
        holder.vwapLayout = (RelativeLayout) view.findViewById(ViewIds.viewVWap);
        holder.footerLayout = (RelativeLayout) view.findViewById(ViewIds.viewFooter);
        holder.chartScroll = (VScrollView) view.findViewById(ViewIds.viewChart);
        holder.orderQueue = (OrderQueueView) view.findViewById(ViewIds.orderQueueView);
        holder.tLogTable = (UCTLogTableView) view.findViewById(ViewIds.tLogView);
        holder.chartTLog = (UCChartTLogView) view.findViewById(ViewIds.tLogChartView);
        holder.vwapLabel = (TextView) view.findViewById(ViewIds.lblCap_VWap);
        holder.totalLabel = (TextView) view.findViewById(ViewIds.lblCap_Total);
        holder.vwapValue = (TextView) view.findViewById(ViewIds.lblVal_VWap);
        holder.totalValue = (TextView) view.findViewById(ViewIds.lblVal_Total);
        holder.buyLabel = (TextView) view.findViewById(ViewIds.lblCap_Buy);
        holder.sellLabel = (TextView) view.findViewById(ViewIds.lblCap_Sell);
        holder.otherLabel = (TextView) view.findViewById(ViewIds.lblCap_Other);
        holder.buyRow = view.findViewById(ViewIds.viewBuy);
        holder.sellRow = view.findViewById(ViewIds.viewSell);
        holder.otherRow = view.findViewById(ViewIds.viewOther);
        holder.sepH1 = view.findViewById(ViewIds.viewSepH1);
        holder.sepH2 = view.findViewById(ViewIds.viewSepH2);
        holder.sepH3 = view.findViewById(ViewIds.viewSepH3);
        holder.sepV1 = view.findViewById(ViewIds.viewSepV1);
        holder.sepImage1 = (ImageView) view.findViewById(ViewIds.imgSep);
        holder.sepImage2 = (ImageView) view.findViewById(ViewIds.imgSep2);
        return view;
    }
    
    @Override
    public final void G1() {
        this.E = true;
    }
    
    @Override
    public final void H1() {
        super.H1();
    }
    
    @Override
    public final void I1() {
        this.E = true;
    }
    
    @Override
    public final void K1() {
        super.K1();
        this.setQuoteData(null);
        if (sUsePopupNavigation)
            this.setAutoRefresh(false);
    }
    
    @Override
    public final void L1() {
        // Posts UiActionTask 15 on the root only when a root exists, then applies pendingQuote,
        // which clears everything when it is null, and in popup mode restarts the timer.
        super.L1();
        
        if (this.views.root != null) {
            ViewGroup root = this.views.root;
            UiActionTask task = new UiActionTask(15, this);
            
            root.post(task);
        }
        this.setQuoteData(this.pendingQuote);
        if (sUsePopupNavigation)
            this.setAutoRefresh(true);
    }
    
    @Override
    public final void N1() {
        super.N1();
    }
    
    /**
     * Safe to repeat either way: enabling with a timer already running does nothing, and disabling
     * without one only clears refreshPending.
     */
    public final void setAutoRefresh(boolean enabled) {
        if (enabled) {
            if (this.refreshTimer == null) {
                // Runs TaskRunner 5 at once and then every 500 ms on the timer's own background
                // thread.
                this.refreshTimer = new Timer("QuoteTLog_AutoRefresh");
                this.refreshTimer.schedule(new TaskRunner(5, this), 0L, 500L);
            }
        } else {
            if (this.refreshTimer != null) {
                // A cancelled java.util.Timer rejects new tasks, so the field is nulled and the
                // next enable makes a fresh timer.
                this.refreshTimer.cancel();
                this.refreshTimer = null;
            }
            this.refreshPending = false;
        }
    }
    
    @Override
    public final void O1() {
        super.O1();
    }
    
    /**
     * Computes two VWAPs over the trade log, one over active entries and one over all entries,
     * plus a count, and posts them as text; eventTime is the weight for each price.
     */
    public final void updateSummary(ColumnType columnType, Quote2 quote) {
        // the summary is only rebuilt for the column type with ordinal 127
        if (quote != null && !columnType.equals(ColumnType.None) && columnType.ordinal() == 127) {
            int firstIndex;
            Boolean isIndex = MarketUtils.isIndexPath(quote.code);
            // For index paths only the last 4 sequence numbers count: lastSeqNo 10 gives 10 - 4 +
            // 1 = 7, so entries 7 to 10, unless firstSeqNo is higher.
            if (isIndex) {
                int lastIndex = quote.lastSeqNo - 4 + 1;
                firstIndex = Math.max(lastIndex, quote.firstSeqNo);
            } else {
                
                firstIndex = quote.firstSeqNo;
            }
            long totalBuyVol = 0;
            long totalSellVol = 0;
            long totalVol = 0;
            double vwapSum = 0.0;
            long confirmedVol = 0;
            double confirmedSum = 0.0;
            int confirmedCount = 0;
            int ordIndex;
            // Walks backward from lastSeqNo and stops below firstIndex or at 0; sequence numbers
            // missing from tLogs are skipped.
            for (ordIndex = quote.lastSeqNo; ordIndex > 0 && ordIndex >= firstIndex; --ordIndex) {
                TradeLogEntry entry = quote.tLogs.containsKey(ordIndex) ? quote.tLogs.get(ordIndex) : null;
                if (entry != null) {
                    // confirmedCount counts active entries even when their price or eventTime is
                    // rejected below.
                    if (entry.isActive()) confirmedCount++;
                    if (!g_2.n(entry.flagCode) && entry.eventTime > 0)
                        if (entry.flagCode.equals("B"))
                            totalBuyVol += entry.eventTime;
                        else if (entry.flagCode.equals("S"))
                            totalSellVol += entry.eventTime;
                    
                    // Entries with a NaN rawPrice or an eventTime of 0 or less add nothing to
                    // either VWAP; the NaN test reads rawPrice, while the product uses price.
                    if (!Double.isNaN(entry.rawPrice) && entry.eventTime > 0) {
                        double value = entry.price * entry.eventTime;
                        vwapSum += value;
                        totalVol += entry.eventTime;
                        if (entry.isActive()) {
                            confirmedSum += value;
                            confirmedVol += entry.eventTime;
                        }
                    }
                }
            }
            // Example: price 10 with eventTime 100 plus price 12 with eventTime 300 gives 4600
            // over 400 = 11.5; with no volume, or a sum not above 0, the result is NaN and goes to
            // PriceFormatter as is.
            final double vwapVal = (totalVol > 0 && vwapSum > 0)
                    ? vwapSum / (double) totalVol
                    : Double.NaN;
            final double confirmedVwap = (confirmedVol > 0 && confirmedSum > 0)
                    ? confirmedSum / (double) confirmedVol
                    : Double.NaN;
            int totalRows = quote.lastSeqNo;

            QuoteField f = QuoteField.VWap;

            String vwapStr = PriceFormatter.format(f, confirmedVwap);
            String vwapStr_ = PriceFormatter.format(f, vwapVal);
            // Shown as the active-entry VWAP first, then the all-entry VWAP.
            String vwapSummary = String.format(Locale.US, "%s / %s", vwapStr, vwapStr_);

            String totalValue;
            // Non-index quotes show the active count over lastSeqNo, e.g. "3 / 10"; index paths
            // show dashes.
            if (!isIndex.booleanValue()) {
                totalValue = String.format(Locale.US, "%d / %d", confirmedCount, totalRows);
            } else {
                totalValue = "-- / --";
            }

            this.setTextLater(this.views20.vwapValue,  vwapSummary);
            this.setTextLater(this.views20.totalValue, totalValue);
        }
    }
    
    @Override
    public final void onExtraData(Object obj) {
        // Stores the quote only; it is applied at the next L1.
        this.onExtraDataWithFlag(obj, false);
    }
    
    @Override
    public final void onExtraDataWithFlag(Object obj, boolean updateNow) {
        // Any non-Quote2 extra clears the pending quote. Without updateNow, or when isResumed() is false,
        // the quote waits for L1.
        this.pendingQuote = obj instanceof Quote2 ? (Quote2) obj : null;
        if (updateNow && this.isResumed())
            this.setQuoteData(this.pendingQuote);
    }
    
    @Override
    public final void onItemAction(QuoteEvent event, Quote2 quote) {
        // Only level ordinal 14 matters: it clears refreshPending, and other events are ignored.
        if (IntEnums.ordinal(event.level) == 14)
            this.refreshPending = false;
    }
    
    @Override
    public final void onChanged(ObserverRegistry observable, ColumnType type) {
        // Runs the base handling, then re-summarizes when the source is a Quote2; updateSummary
        // itself drops types other than ordinal 127.
        super.onChanged(observable, type);
        
        if (observable instanceof Quote2)
            this.updateSummary(type, (Quote2) observable);
    }
}

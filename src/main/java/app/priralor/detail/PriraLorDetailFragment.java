package app.priralor.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.LayoutRes;
import app.delegate.UiActionRunnable;
import resources.ViewIds;
import app.equity.ViewVisibilityTask;
import app.event.QuoteEvent;
import app.language.Language;
import app.model6.MarketRecord;
import app.ui.widget.WidgetStateCallback;
import app.quote.ResultListener;
import app.quote3.Quote2;
import app.quote3.Quote;
import app.g2ff.TaskRunnable;
import app.trade2.MarketConfig;
import app.types.ColumnType;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;
import app.ui.tasks.ClickHandler;
import app.ui.tasks.VisibilityTask;
import app.ui2.ObserverRegistry;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;

/**
 * Detail view for a grey market (灰色市场) security.
 *
 * Shows price and change labels, the order queue, quote pair views, broker panels
 * and the trade log, all hosted in a CompositeCtrl.
 *
 * Data flow:
 *   setQuote(PriraLorQuote) → register field list → onChanged() callbacks per column →
 *   updateField() pushes values to the labels.
 */
public class PriraLorDetailFragment extends WorkspaceFragment
        implements WidgetStateCallback, ResultListener {

    public static final int DEFAULT_FLAG = 0;
    public final DetailViewRefs viewRefs = new DetailViewRefs();

    // Field columns to subscribe to when a quote is registered
    public final ArrayList fieldList = new ArrayList<>();

    /**
     * The fragment is subscribed to this quote's fields; setQuote removes that subscription before
     * replacing or clearing it.
     */
    public Quote2 quote = null;                  // currently displayed quote
    /**
     * Set by onExtraDataWithFlag when flag is false. L1 never clears it, so every L1 call looks
     * the symbol up again.
     */
    public String       pendingSymbol = null;  // symbol to load on the next L1()

    /**
     * Row count passed to the order queue: 5 for PM symbols, otherwise 10.
     */
    public int pageLimit = 5;

    /** Combined with the market type to set the broker panels' mode. */
    public boolean brokerEnabled = false;

    /**
     * When true the next setQuote() call applies even if the quote is unchanged.
     */
    public boolean quoteChanged = true;

    /** Set when the page is one of GreyMarketDetailFragment's tabs rather than a screen of its own. */
    public boolean embedded = false;

    // ── Constructor ─────────────────────────────────────────────────────────────

    public PriraLorDetailFragment() {
        // Filled here so refreshViews has fields to replay even before any quote is set, as in the
        // setQuote(null) call from P1.
        initFieldList();
    }

    // ── Fragment lifecycle ───────────────────────────────────────────────────────

    @Override
    public final void D1(final Context context) {
        super.D1(context);
        // A context that is not an Activity leaves the activity field as it was.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public final void E1(final Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final View F1(final LayoutInflater inflater, final ViewGroup container) {
        // Inflated without attaching; the root is returned and also kept as views.bodyView.
        final View view = inflater.inflate(LayoutRes.tc_priralor_detail_view_ctrl, container, false);

        // P1 later detaches the four group layouts from this root before handing them to
        // compositeCtrl.
        views.bodyView = (ViewGroup) view;

        // Composite container and swipe-refresh wrapper
        viewRefs.compositeCtrl = (CompositeCtrl) view.findViewById(ViewIds.compCtrl);
        viewRefs.dragToRefresh = (SwipeRefreshLayout) view.findViewById(ViewIds.dragToRefresh);

        // Top panel: price / change labels
        viewRefs.topLayout = (RelativeLayout) view.findViewById(ViewIds.viewTop);
        viewRefs.orderLayout = (RelativeLayout) view.findViewById(ViewIds.viewOrder);
        viewRefs.pairLayout = (RelativeLayout) view.findViewById(ViewIds.viewPair);
        viewRefs.brokerLayout = (RelativeLayout) view.findViewById(ViewIds.viewBroker);
        viewRefs.lblNetChange = (TextView) view.findViewById(ViewIds.lblVal_NChg);
        viewRefs.lblPctChange = (TextView) view.findViewById(ViewIds.lblVal_PChg);
        viewRefs.lblPrice = (TextView) view.findViewById(ViewIds.lblVal_Price);
        viewRefs.expandBrokerButton = (CustImageButton) view.findViewById(ViewIds.btn_ExpandBroker);

        // Trade log
        viewRefs.miniLogView = (UCTLogMiniView) view.findViewById(ViewIds.tlogMiniView);

        // Order queue
        viewRefs.orderQueueView = (OrderQueueView) view.findViewById(ViewIds.orderQueueView);

        // Broker panels: bid side and ask side
        viewRefs.brokerBidView = (UCBrokerCodeView) view.findViewById(ViewIds.viewBrokerBid);
        viewRefs.brokerAskView = (UCBrokerCodeView) view.findViewById(ViewIds.viewBrokerAsk);

        // Left and right quote pair columns
        viewRefs.pairLeftView = (QuoteTCPairView) view.findViewById(ViewIds.quotePairViewL);
        viewRefs.pairRightView = (QuoteTCPairView) view.findViewById(ViewIds.quotePairViewR);

        return view;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void P1(final View view, final Bundle savedInstanceState) {
        super.P1(view, savedInstanceState);

        // Click handler for the expand-broker button
        if (viewRefs.expandBrokerButton != null) {
            viewRefs.expandBrokerButton.setOnClickListener(
                    new ClickHandler(8, this));
        }

        // Move detail-only views from RowHolder's bodyView into CompositeCtrl
        if (viewRefs.topLayout != null) {
            ((ViewGroup) views.bodyView).removeView(viewRefs.topLayout);
        }
        if (viewRefs.orderLayout != null) {
            ((ViewGroup) views.bodyView).removeView(viewRefs.orderLayout);
        }
        if (viewRefs.pairLayout != null) {
            ((ViewGroup) views.bodyView).removeView(viewRefs.pairLayout);
        }
        if (viewRefs.brokerLayout != null) {
            ((ViewGroup) views.bodyView).removeView(viewRefs.brokerLayout);
        }

        if (viewRefs.compositeCtrl != null) {
            // Give CompositeCtrl the child fragment manager and the swipe-refresh layout
            viewRefs.compositeCtrl.setFragmentManager(getAppChildFragmentManager());
            viewRefs.compositeCtrl.fillLast = false;
            viewRefs.compositeCtrl.setSwipeRefresh(viewRefs.dragToRefresh, true);
            // Cleared again in H1, so the controller does not keep calling into a torn-down
            // fragment.
            viewRefs.compositeCtrl.scrollCallback = this;
        }
        // Each layout was detached from bodyView above, so none still has a parent when it is
        // passed to addGroup.
        if (viewRefs.topLayout != null) {
            viewRefs.compositeCtrl.addGroup(viewRefs.topLayout);
        }
        if (viewRefs.orderLayout != null) {
            viewRefs.compositeCtrl.addGroup(viewRefs.orderLayout);
        }
        if (viewRefs.pairLayout != null) {
            viewRefs.compositeCtrl.addGroup(viewRefs.pairLayout);
        }
        if (viewRefs.brokerLayout != null) {
            viewRefs.compositeCtrl.addGroup(viewRefs.brokerLayout);
        }

        // Configure the order queue and its row count
        if (viewRefs.orderQueueView != null) {
            viewRefs.orderQueueView.embedded = true;
            final MarketConfig gsMgr = host.marketConfig;
            viewRefs.orderQueueView.setQueueMode(gsMgr.getQueueMode());
            // Uses the current pageLimit, 5 at this point. Case 185 of updateField later resets it
            // to 5 or 10 from the symbol's market type.
            viewRefs.orderQueueView.setLevelCount(pageLimit, true, false);
            viewRefs.orderQueueView.hostFragment = this;
        }

        // Start without a quote
        setQuote(null);

        // Rebuild CompositeCtrl once all groups are added
        if (viewRefs.compositeCtrl != null) {
            // Runs last, after all groups are added and the empty quote has been rendered.
            viewRefs.compositeCtrl.rebuildViews();
        }
    }

    /**
     * Loads the pending symbol, if any, refreshes the views and posts the
     * visibility update.
     */
    @Override
    public final void L1() {
        super.L1();

        // When the same quote object comes back and quoteChanged is false, setQuote does nothing
        // further.
        if (!android.support.v4.media.session.g_2.n(pendingSymbol)) {
            String sym = pendingSymbol;
            setQuote(priceCache.getOrCreateDetail(sym, false));
        }
        // Runs even when no symbol was pending, so each L1 call repaints from the current quote.
        refreshViews();

        final MarketConfig gsMgr = host.marketConfig;
        final boolean active = gsMgr.isSnapPackActive();
        // This is the same visibility post that onStatusChanged makes, so the view follows
        // MarketConfig state on every L1 call too.
        MarketUtils.postToUi(new ViewVisibilityTask(this, active, 2));
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * Releases the CompositeCtrl when the view is torn down.
     */
    @Override
    public final void H1() {
        setQuote(null);
        super.H1();
        if (viewRefs.compositeCtrl != null) {
            // After the reference is dropped, the null checks in onThemeChanged and refreshViews
            // skip the controller.
            viewRefs.compositeCtrl.attachFragments();
            viewRefs.compositeCtrl.scrollCallback = null;
            viewRefs.compositeCtrl = null;
        }
    }

    @Override
    public final void I1() {
        super.I1();
    }

    // ── Language / theme ────────────────────────────────────────────────────────

    @Override
    public final void onDataChanged(final Language lang) {
        // The broker panels get no language argument; refresh() repaints them.
        updateTitle();
        if (viewRefs.orderQueueView != null) {
            viewRefs.orderQueueView.applyLanguage(lang);
        }
        if (viewRefs.brokerBidView != null) {
            viewRefs.brokerBidView.onRefresh();
        }
        if (viewRefs.brokerAskView != null) {
            viewRefs.brokerAskView.onRefresh();
        }
    }

    @Override
    public final void onTitleUpdate(final Theme theme) {
        super.onTitleUpdate(theme);
        if (viewRefs.orderQueueView != null) {
            viewRefs.orderQueueView.applyTheme(theme);
        }
        if (viewRefs.brokerBidView != null) {
            viewRefs.brokerBidView.onRefresh();
        }
        if (viewRefs.brokerAskView != null) {
            viewRefs.brokerAskView.onRefresh();
        }
        if (viewRefs.miniLogView != null) {
            viewRefs.miniLogView.refreshRows();
        }
        if (viewRefs.compositeCtrl != null) {
            viewRefs.compositeCtrl.applyBackground();
        }
    }

    // ── ResultListener ──────────────────────────────────────────────────────────

    /**
     * Opens the equity ticket for the current symbol at the selected entry's price.
     */
    @Override
    public final void onResult(final Quote entry) {
        // A null entry opens nothing.
        if (entry == null) {
            return;
        }

        // The ticket symbol comes from the displayed quote, not from the entry; the entry supplies
        // only the price.
        if (quote != null && !android.support.v4.media.session.g_2.n(quote.code)) {
            String symbol = quote.code;
            double price = entry.price;
            if (!android.support.v4.media.session.g_2.n(symbol)) {
                MarketRecord tkVo = new MarketRecord();
                tkVo.setSingleValue(symbol);
                // The selected price is carried to the ticket in the record's open field.
                tkVo.open = price;
                navigateTo(ScreenType.EquityTicket, tkVo);
            }
        }
    }

    // ── FieldListener ───────────────────────────────────────────────────────────

    /**
     * Called whenever a subscribed quote field changes.
     * Delegates to updateField() which renders the field to the appropriate view.
     */
    @Override
    public final void onChanged(final ObserverRegistry item, final ColumnType field) {
        // Other observable types are ignored. setQuote unsubscribes from the previous quote before
        // subscribing to a new one.
        if (item instanceof Quote2) {
            updateField(field, (Quote2) item);
        }
    }

    // ── Field update dispatch ────────────────────────────────────────────────────

    /**
     * Render a single quote field to the appropriate view.
     *
     * @param field  field identifier
     * @param quote  the quote object (may be null)
     */
    public final void updateField(final ColumnType field, final Quote2 quote) {
        if (field == ColumnType.None) return;
        if (quote == null) return;

        // The case labels are ColumnType ordinals. Reordering or inserting enum constants changes
        // which branch a field takes.
        switch (field.ordinal()) {
            case 224:
                // Show current price
                setTextLater(viewRefs.lblPrice, PriceFormatter.format(QuoteField.Nominal, quote.nominal));
                break;

            // netChange is the styling value for all three labels, so lblPctChange and lblPrice
            // are coloured from net change, not from pctChange.
            case 227:
                // Show net change and color the percentage change and price labels
                setTextStyled(viewRefs.lblNetChange,
                        PriceFormatter.format(QuoteField.NetChg, quote.netChg),
                        ViewStyle.UpDownVal, quote.netChg);
                setPriceText(viewRefs.lblPctChange, ViewStyle.PctChg, quote.netChg, false);
                setPriceText(viewRefs.lblPrice, ViewStyle.UpDownVal, quote.netChg, true);
                break;

            case 228:
                // Only the text is set here; this label's colour comes from the 227 branch.
                setTextLater(viewRefs.lblPctChange, PriceFormatter.format(QuoteField.PctChg, quote.pctChg));
                break;

            case 185:
                // Row count from the market type: 5 for PM, otherwise 10.
                pageLimit = (MarketUtils.getMarketType(quote.code) == Market2.PM) ? 5 : 10;
                MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(6, this));
                MarketUtils.postToUi(new TaskRunnable(10, this));
                // Broker panel mode also depends on the market type, so it is recomputed together
                // with pageLimit.
                updateBrokerButtons();
                break;
        }
    }

    // ── Quote registration ────────────────────────────────────────────────────────

    /**
     * Initialize the field list to subscribe to on each new quote.
     */
    public final void initFieldList() {
        // The list is cleared and refilled each time, so repeated setQuote calls never add
        // duplicate columns.
        synchronized (fieldList) {
            fieldList.clear();
            fieldList.add(ColumnType.Symbol);
            fieldList.add(ColumnType.Nominal);
            fieldList.add(ColumnType.PctChg);
            // NetChg is replayed after Nominal and PctChg, and it also styles both of their
            // labels.
            fieldList.add(ColumnType.NetChg);
        }
    }

    // ── State management ────────────────────────────────────────────────────────

    /**
     * Assign a new quote object and re-register fields for live updates.
     *
     * The quoteChanged flag forces re-application even if the quote object is the same.
     *
     * After registration, all sub-components are pointed at the new quote.
     */
    public final void setQuote(final Quote2 incoming) {
        // quote != incoming is an identity test. Passing the same object again is a no-op unless
        // quoteChanged is true. Only the field's initializer sets it true in this class.
        if (quoteChanged || quote != incoming) {
            quoteChanged = false;

            // Unsubscribe from old quote
            if (quote != null) {
                quote.removeListener(this);
                // setQuote(null) therefore leaves quote null and unsubscribed.
                quote = null;
            }
            // Subscribe to new quote
            if (incoming != null) {
                quote = incoming;
                // The field list is rebuilt before registerAll subscribes to it.
                initFieldList();
                quote.registerAll(this, this.fieldList);
            }

            // Point all sub-components at the new quote (or null to clear)
            if (viewRefs.miniLogView != null) {
                // quote may be null here, which clears each sub-view's data context.
                viewRefs.miniLogView.setDataContext(quote);
            }
            if (viewRefs.orderQueueView != null) {
                viewRefs.orderQueueView.setDataContext(quote);
            }
            if (viewRefs.brokerBidView != null) {
                viewRefs.brokerBidView.setDataContext(quote);
            }
            if (viewRefs.brokerAskView != null) {
                viewRefs.brokerAskView.setDataContext(quote);
            }
            if (viewRefs.pairLeftView != null) {
                viewRefs.pairLeftView.resetDataContext(quote, 7);
            }
            if (viewRefs.pairRightView != null) {
                viewRefs.pairRightView.resetDataContext(quote, 8);
            }

            // This runs only when the quote was actually applied.
            refreshViews();
        }
    }

    /**
     * Force all sub-views to read the current quote values and repaint.
     */
    public final void refreshViews() {
        // Cleared before the replay; nothing in this class sets it back to true.
        allowAnimation = false;

        if (viewRefs.orderQueueView != null) {
            viewRefs.orderQueueView.refresh();
        }
        if (viewRefs.pairLeftView != null) {
            viewRefs.pairLeftView.onValuesApplied();
        }
        if (viewRefs.pairRightView != null) {
            viewRefs.pairRightView.onValuesApplied();
        }

        // Replay all subscribed fields with the current values
        Quote2 target = quote;
        if (target == null) {
            // Without a quote, fields are replayed against a fresh PriraLorQuote, so the labels are
            // overwritten instead of keeping the previous quote's text.
            target = new Quote2((String) null);
        }
        // initFieldList adds only ColumnType values, so this cast holds.
        for (ColumnType field : (ArrayList<ColumnType>) fieldList) {
            updateField(field, target);
        }

        // Post the follow-up UI update
        MarketUtils.postToUi(new UiActionRunnable(13, this));
    }

    // ── Broker visibility management ────────────────────────────────────────────

    /**
     * Sets the broker panels' mode from brokerEnabled and whether the current
     * symbol is a PM one, then posts the matching visibility update.
     */
    public final void updateBrokerButtons() {
        Quote2 item = quote;
        // With no quote, a null code is passed.
        Market2 mktType = MarketUtils.getMarketType(item != null ? item.code : null);
        boolean isPM = (mktType == Market2.PM);

        // Example: brokers enabled with a non-PM symbol gives true; enabled with PM gives false;
        // disabled gives false.
        boolean transpose = brokerEnabled && !isPM;

        if (viewRefs.brokerBidView != null) {
            viewRefs.brokerBidView.setTransposed(transpose);
        }
        if (viewRefs.brokerAskView != null) {
            viewRefs.brokerAskView.setTransposed(transpose);
        }
        MarketUtils.postToUi(new VisibilityTask(this, isPM, 4));
    }

    // ── Visibility callback ─────────────────────────────────────────────────────

    @Override
    public final void setEnabledState(final Boolean visible) {
    }

    @Override
    public final void onTradeUpdated() {
    }

    @Override
    public final void onQuoteUpdated() {
        // Once quoteChanged has been cleared, this does nothing if quote is already null.
        setQuote(null);
    }

    @Override
    public final void setVisibleState(final Boolean visible) {
        // visible must not be null, because unboxing a null Boolean throws NullPointerException.
        if (visible) {
            setBusy(false);
        }
    }

    @Override
    public final void onStatusChanged() {
        final MarketConfig gsMgr = host.marketConfig;
        final boolean active = gsMgr.isSnapPackActive();
        MarketUtils.postToUi(new ViewVisibilityTask(this, active, 2));
    }

    @Override
    public final void onExtraData(Object data) {
        onExtraDataWithFlag(data, false);
    }

    @Override
    public final void onExtraDataWithFlag(Object data, boolean flag) {
        // Null data and any non-String data are ignored.
        if (data == null) return;
        if (data instanceof String) {
            String symbol = (String) data;
            // flag true loads the symbol at once, passing true to getQuote. flag false only stores
            // the symbol for the next L1.
            if (flag) {
                setQuote(priceCache.getOrCreateDetail(symbol, true));
                // Runs even when setQuote skipped because the same object came back.
                refreshViews();
            } else {
                pendingSymbol = symbol;
            }
        }
    }

    /**
     * Closes the overlay panel.
     */
    @Override
    public final void onItemSelected(QuoteEvent event) {
        setOverlayVisible(false);
    }
}

/*
 * Shows a detail screen for one Quote2: onCreateView caches widgets in viewHolder, onViewCreated
 * wires listeners and renders placeholders, and updateModel_af binds a quote. Binding moves this
 * fragment's listener registration from the old quote to the new one, picks display modes by
 * instrument kind, hands the quote to the child widgets and rewrites every tracked field. Incoming
 * quotes land in pendingQuote through onExtraDataWithFlag and are bound at once only when visible
 * with a view, otherwise in onStop. Later field changes arrive through onChanged and are drawn by
 * updateField, while language and theme changes refresh the child widgets.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.bratalia.TextCallback;
import app.workspace.WorkspaceFragment;
import app.ui.ClickHandler;
import app.ui.UiRunnable;
import app.delegate.AppBaseDelegate;
import app.delegate.LayoutRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.ui2.ObserverRegistry;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.ui.widget.WidgetStateCallback;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.language.Language;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;

import app.types.ColumnType;
import app.types.Market2;
import app.types.ScreenType;
import app.types.Theme;

public class QuoteDetailFragment extends WorkspaceFragment implements WidgetStateCallback, TextCallback, ResultListener {
    public static final int DEFAULT_QUOTE_MODE = 0;

    public boolean refreshPending = false;
    /** Whether the broker views show their expanded layout; the expand button flips it. */
    public boolean brokerExpanded = false;
    /**
     * Quote for the underlying symbol, set in updateField's UdrlySymbol case; it feeds the warrant
     * link view and the left pair view.
     */
    public Quote2 linkedQuote = null;
    /**
     * Last Quote2 handed to onExtraDataWithFlag, or null if the last object was of another type;
     * bound either right away or on onStop.
     */
    public Quote2 pendingQuote = null;

    /**
     * Filled by onCreateView; an entry stays null when the layout has no view with that id, which
     * is why every use is null-checked.
     */
    public final QuoteDetailViewHolder viewHolder = new QuoteDetailViewHolder(0);

    /**
     * Columns the bound quote is registered for and that updateModel_af redraws one by one;
     * resetFieldList rebuilds it while holding its lock.
     */
    public final ArrayList<ColumnType> items = new ArrayList<>();
    /**
     * Currently bound quote; while it is non-null this fragment is its listener, and both
     * updateModel_af and onDestroyView remove the listener before dropping it.
     */
    public Quote2 modelObj = null;


    /**
     * Fills items with the default columns so an updateModel_af(null) before any quote arrives
     * still has fields to redraw.
     */
    public QuoteDetailFragment() {
        final ArrayList<ColumnType> headerFields = new ArrayList<>();
        resetFieldList();
        synchronized (headerFields) {
            if (headerFields.size() > 0) headerFields.clear();
            headerFields.add(ColumnType.Symbol);
            headerFields.add(ColumnType.Nominal);
            headerFields.add(ColumnType.PrevClose);
            headerFields.add(ColumnType.WntLink);
        }
    }

    /**
     * Detaches the scroll callback, the warrant view's grid source and the model listener before
     * the base teardown, so none of them calls back into this fragment once its views are gone.
     */
    @Override
    public final void onDestroyView() {
        final CompositeCtrl compCtrl = (CompositeCtrl) viewHolder.compCtrl;
        if (compCtrl != null) {
            compCtrl.clearScrollObjects();
            compCtrl.scrollCallback = null;
        }
        if(viewHolder.wntLinkView != null) {
            ((UCWntLinkView) viewHolder.wntLinkView).gridData = null;
        }
        if(modelObj != null) {
            modelObj.removeListener(this);
            modelObj = null;
        }
        super.onDestroyView();
    }

    /**
     * Inflates without attaching to the container and stores the root in
     * RootViewHolder.mainGroupView; each cast assumes the layout gives that id the matching widget
     * class.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup containerViewGroup) {
        final int resID =  LayoutRes.quote_detail_view_ctrl;

        RootViewHolder.mainGroupView=  (ViewGroup) inflater.inflate(resID,  containerViewGroup, false);
        viewHolder.compCtrl = (CompositeCtrl) RootViewHolder.mainGroupView.findViewById(ViewIds.compCtrl);
        viewHolder.swipeRefresh = (SwipeRefreshLayout)RootViewHolder.mainGroupView.findViewById(ViewIds.dragToRefresh);

        viewHolder.captionLabel = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblCap_AFEFF);
        viewHolder.netChangeLabel = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_NChg);
        viewHolder.pctChangeLabel = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_PChg);
        viewHolder.priceLabel = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_Price);
        viewHolder.fundFlowLabel = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_AFEFF);
        viewHolder.newsLine1Label = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_NewsLine1);
        viewHolder.newsLine2Label = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_NewsLine2);
        viewHolder.newsLine3View = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_NewsLine3);
        viewHolder.newsLine4View = (TextView) RootViewHolder.mainGroupView.findViewById(ViewIds.lblVal_NewsLine4);

        viewHolder.expandButton = (CustImageButton)RootViewHolder.mainGroupView.findViewById(ViewIds.btn_ExpandBroker);
        viewHolder.tlogMiniV   = (UCTLogMiniView)RootViewHolder.mainGroupView.findViewById(ViewIds.tlogMiniView);
        viewHolder.orderQueueView = (OrderQueueView)RootViewHolder.mainGroupView.findViewById(ViewIds.orderqueueview);
        viewHolder.brokerBidView  = (UCBrokerCodeView)RootViewHolder.mainGroupView.findViewById(ViewIds.viewBrokerBid);
        viewHolder.brokerAskView  = (UCBrokerCodeView)RootViewHolder.mainGroupView.findViewById(ViewIds.viewBrokerAsk);
        viewHolder.wntLinkView  = (UCWntLinkView)RootViewHolder.mainGroupView.findViewById(ViewIds.wntLinkView);
        viewHolder.quotePairViewL = (QuoteTCPairView) RootViewHolder.mainGroupView.findViewById(ViewIds.quotePairViewL);
        viewHolder.quotePairViewR= (QuoteTCPairView) RootViewHolder.mainGroupView.findViewById(ViewIds.quotePairViewR);
        return  RootViewHolder.mainGroupView;
    }


    /**
     * Runs after onCreateView, so the cached widgets are available to wire up before the first
     * render.
     */
    @Override
    public final void onViewCreated (final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewHolder.expandButton != null) {
            ((CustImageButton) viewHolder.expandButton).setOnClickListener(new ClickHandler(12, this));
        }

        if (viewHolder.compCtrl != null) {
            ((CompositeCtrl) viewHolder.compCtrl).setFragmentManager(getAppChildFragmentManager());
            ((CompositeCtrl) viewHolder.compCtrl).fillLast = false;
            ((CompositeCtrl) viewHolder.compCtrl).setSwipeRefresh((SwipeRefreshLayout) viewHolder.swipeRefresh, true);
            ((CompositeCtrl) viewHolder.compCtrl).scrollCallback = this;
        }

        if (viewHolder.orderQueueView != null) {
            ((OrderQueueView) viewHolder.orderQueueView).showTwoBidAskInline = true;
            final AppBaseDelegate delegate = this.host;
            // Without a host the HK tier-2 layout override is off.
            boolean mbc = delegate != null ? delegate.marketConfig.isHKTier2() : false;
            ((OrderQueueView) viewHolder.orderQueueView).setLayoutOverrideForHk(mbc);
            ((OrderQueueView) viewHolder.orderQueueView).hostFragment = this;
        }

        if (viewHolder.wntLinkView  != null) {
            ((UCWntLinkView) viewHolder.wntLinkView).gridData = this;
        }

        // Passing null unbinds any current quote, so the views start from an empty Quote2
        // placeholder before the composite control rebuilds.
        updateModel_af(null);
        if (viewHolder.compCtrl != null) {
            ((CompositeCtrl) viewHolder.compCtrl).rebuildViews();
        }
     }

    /**
     * Restores the nine default columns; updateModel_af calls it just before registerAll so the
     * new quote is registered for this list.
     */
    public final void resetFieldList() {
        synchronized (items) {
            if (items.size() > 0) items.clear();
            items.add(ColumnType.UdrlySymbol);
            items.add(ColumnType.Nominal);
            items.add(ColumnType.NetChg);
            items.add(ColumnType.PctChg);
            items.add(ColumnType.NewsLine1);
            items.add(ColumnType.NewsLine2);
            items.add(ColumnType.NewsLine3);
            items.add(ColumnType.NewsLine4);
            items.add(ColumnType.AFEFundFlow);
        }
    }

    /**
     * Rebinds only when model differs from modelObj: the old listener goes first, then the new
     * quote gets a fresh field list and registration. The same quote skips rebinding but still
     * refreshes every view, and null unbinds.
     */
    public final void updateModel_af(final Quote2 model) {
        if(model != modelObj) {
            if(modelObj != null) {
                modelObj.removeListener(this);
                modelObj = null;
            }
            if(model != null) {
                modelObj = model;
                resetFieldList();
                modelObj.registerAll(this, items);
            }
        }
        // display modes for the right (qmode) and left (qmodeparser) quote pair views
        int qmode = 2;
        int qmodeparser = 1;

        // Example: a CBBC gives right mode 6 and left mode 5, a warrant 4 and 3; any other quote,
        // or no quote, keeps 2 and 1.
        if(modelObj != null) {
            if (modelObj.isCbbc()) {
                qmode = 6;
                qmodeparser = 5;
            } else if (modelObj.isWarrant()){
                qmode = 4;
                qmodeparser = 3;
            } else {
                qmode = 2;
                qmodeparser = 1;
            }
        }
        // True only for a bound warrant or CBBC; such quotes get their link view filled from the
        // underlying quote in updateField instead.
        boolean isWntCbc = modelObj != null && (modelObj.isWarrant() || modelObj.isCbbc());

        if(viewHolder.wntLinkView != null) {
            //NOT for inline warrant + Cbbc stocks
            ((UCWntLinkView) viewHolder.wntLinkView).setDataContext(isWntCbc ? null : modelObj);
        }

        final QuoteDetailViewHolder viewHolder = this.viewHolder;
        final Market2 market = MarketUtils.getMarketType(modelObj != null? modelObj.code: null);
        final AppBaseDelegate delegate = this.host;
        // Without a host there is no realtime feed, so the broker branch below takes the slower
        // setting.
        final boolean feedIsActive = delegate != null && delegate.marketConfig.hasRealtimeQuotes();

        //-------------------------------------------------
        //FOR broker code..
        //-------------------------------------------------
        final boolean shouldRefreshBroker = feedIsActive &&
                (market == Market2.SSE || market == Market2.SZSE);
        // Example: a realtime SSE or SZSE quote posts QueueRefreshTask with flag true and delay
        // 30; any other market, or no feed, gets false and 120.
        int brDelay  = shouldRefreshBroker? 30: 120;
        MarketUtils.postToUi(new QueueRefreshTask(this, shouldRefreshBroker, brDelay));

        if (viewHolder.tlogMiniV != null) ((UCTLogMiniView) viewHolder.tlogMiniV).setDataContext(modelObj);
        if (viewHolder.orderQueueView != null) ((OrderQueueView) viewHolder.orderQueueView).setDataContext(modelObj);
        if (viewHolder.brokerBidView != null) ((UCBrokerCodeView) viewHolder.brokerBidView).setDataContext(modelObj);
        if (viewHolder.brokerAskView != null) ((UCBrokerCodeView) viewHolder.brokerAskView).setDataContext(modelObj);
        if( viewHolder.quotePairViewL!= null) {
            ((QuoteTCPairView) viewHolder.quotePairViewL).resetDataContext(modelObj,qmodeparser);
        }
        if( viewHolder.quotePairViewR!= null) {
            ((QuoteTCPairView) viewHolder.quotePairViewR).resetDataContext(modelObj,qmode);
        }
        allowAnimation = false;
        // With no quote bound, an empty Quote2 stands in because updateField returns early on
        // null, so each field is still written from default values.
        final Quote2 defaultObj = (modelObj != null) ? modelObj : new Quote2(null);
        int count = items.size();
        for (int i = 0 ; i < count; i++) {
            final ColumnType colType = items.get(i);
            updateField(colType, defaultObj);
        }
        MarketUtils.postToUi(new DeferredRefreshStep(19,this));
       MarketUtils.postToUi(new UiActionTask(14, this));
    }

    /**
     * Always passes false, so the quote is only stored in pendingQuote and waits for onStop.
     */
    @Override
    public final void onExtraData(final Object obj_) { onExtraDataWithFlag(obj_, false); }

    @Override
    public final void onExtraDataWithFlag(final Object obj_, final boolean isVisible) {
        if(obj_ instanceof Quote2){
            pendingQuote = (Quote2)obj_;
        }else{
            pendingQuote = null;
        }
        if(isVisible && getView() != null) {
            updateModel_af(pendingQuote);
        }
    }

    @Override
    public final void D1(android.content.Context context) { E = true; }
    @Override
    public final void onResume() {
        super.onResume();
    }
    @Override
    public final void onPause() {
        super.onPause();
    }
    @Override
    public final void onStart() {
        super.onStart();
    }
    /**
     * Posts a UiRunnable with the snap-pack flag, then binds pendingQuote; when nothing is
     * pending, updateModel_af(null) unbinds the current quote.
     */
    @Override
    public final void onStop() {
        super.onStop();
        final boolean snapPackActive = host != null && host.marketConfig.isSnapPackActive();
        MarketUtils.postToUi(new UiRunnable(this, snapPackActive, 2));
        updateModel_af(pendingQuote);
    }
    @Override
    public final void I1() { E = true; }

    /**
     * Writes the fund-flow caption in the current language.
     */
    public final void updateLabels() {
        setTextRes(viewHolder.captionLabel, app.delegate.StringRes.LBL_AFE_FF);
    }

    /**
     * On a language change, rewrites the caption, passes the language to the order queue and has
     * both broker views redraw through onRefresh.
     */
    @Override
    public final void onDataChanged(final Language language) {
        updateLabels();
        final QuoteDetailViewHolder views_ = viewHolder;
        if( views_.orderQueueView != null) {
            ((OrderQueueView)views_.orderQueueView).applyLanguage(language);
        }
        if( views_.brokerBidView != null) {
            ((UCBrokerCodeView)views_.brokerBidView).onRefresh();
        }
        if( views_.brokerAskView != null) {
            ((UCBrokerCodeView)views_.brokerAskView).onRefresh();
        }
    }

    /**
     * The base class handles the theme first; each child widget that exists is then refreshed or
     * restyled, and absent ones are skipped.
     */
    @Override
    public final void onTitleUpdate(final Theme theme) {
        super.onTitleUpdate(theme);
        final QuoteDetailViewHolder views_ = viewHolder;
        if( views_.orderQueueView != null) {
            ((OrderQueueView)views_.orderQueueView).applyTheme(theme);
        }
        final UCBrokerCodeView viewBrck = (UCBrokerCodeView)views_.brokerBidView;
        if( viewBrck != null) {
            viewBrck.onRefresh();
        }
        final UCBrokerCodeView viewBrckAsk = (UCBrokerCodeView)views_.brokerAskView;
        if( viewBrckAsk != null) {
            viewBrckAsk.onRefresh();
        }
        final UCTLogMiniView fullTLogView = (UCTLogMiniView)views_.tlogMiniV;
        if( fullTLogView != null) {
            fullTLogView.refreshRows();
        }
        final UCWntLinkView wntLinkView = (UCWntLinkView)views_.wntLinkView;
        if( wntLinkView != null) {
            wntLinkView.refreshAll();
        }
        if(views_.compCtrl != null) {
            ((CompositeCtrl) views_.compCtrl).applyBackground();
        }
    }

    /**
     * Listener entry point: each changed column from a Quote2 is drawn by updateField, while other
     * registry types reach only the base class.
     */
    @Override
    @SuppressWarnings("RedundantIfStatement")
    public final void onChanged(final ObserverRegistry record, final ColumnType colType) {
        super.onChanged(record, colType);
        if (record instanceof Quote2) {
            updateField(colType, (Quote2) record);
        }
    }

    @SuppressWarnings("RedundantIfStatement")
    public final void updateField(final ColumnType colType, final Quote2 model) {
        if((model == null) || colType.equals(ColumnType.None)) return;
        final QuoteDetailViewHolder views_ = viewHolder;

        switch (colType) {
            case AFEFundFlow: {
                final String ss = PriceFormatter.format(QuoteField.FormatAFEFF, model.afeFundFlow);
                final ViewStyle flowStyle = ViewStyle.UpDownVal;
                setTextStyled(views_.fundFlowLabel, ss, flowStyle, model.afeFundFlow);
                break;
            }
            case NewsLine1:
                setTextLater(views_.newsLine1Label, model.newsLine1);
                break;
            case NewsLine2:
                setTextLater(views_.newsLine2Label, model.newsLine2);
                break;
            case NewsLine3:
                setTextLater(views_.newsLine3View, model.newsLine3);
                break;
            case NewsLine4:
                setTextLater(views_.newsLine4View, model.newsLine4);
                break;
            // Net change also sets the sign style of the percent and price labels, because the
            // PctChg and Nominal cases only write text.
            case NetChg:{
                final QuoteField field = QuoteField.NetChg;
                final String ss = PriceFormatter.format(field, model.netChg);
                final ViewStyle style = ViewStyle.UpDownVal;
                setTextStyled(views_.netChangeLabel, ss, style, model.netChg);
                postStyle(views_.pctChangeLabel, ViewStyle.PctChg, model.netChg, false);
                postStyle(views_.priceLabel, style, model.netChg, true);
            }
            break;
            case PctChg: {
                final QuoteField field = QuoteField.PctChg;
                final String ss = PriceFormatter.format(field, model.pctChg);
                setTextLater(views_.pctChangeLabel, ss);
                break;
            }
            // The underlying symbol is normalised and looked up in priceCache; linkedQuote is
            // cleared and then set to the result, so a null lookup leaves it null.
            case UdrlySymbol:
                final String ss1 = MarketUtils.normalizeSymbol(model.udrlySymbol, Market2.None, 2);

                Quote2 bindedModel = priceCache.getOrCreateDetail(ss1, false);
                if (linkedQuote !=  null) linkedQuote = null;
                if (bindedModel != null) linkedQuote = bindedModel;
                final Market2 market = MarketUtils.getMarketType(modelObj != null? modelObj.code: null);
                final boolean isWntCbc = modelObj != null && (modelObj.isWarrant() || modelObj.isCbbc());
                final AppBaseDelegate delegate = this.host;
                // Feed status here is checked for this quote's own market; without a feed the left
                // pair view gets null instead of the underlying.
                final boolean feedIsActive = delegate != null && delegate.marketConfig.isFeedEnabled(market);
                // Only warrants and CBBCs show the underlying here; other quotes were given
                // themselves as context by updateModel_af.
                if(views_.wntLinkView != null && isWntCbc) {
                    ((UCWntLinkView) views_.wntLinkView).setDataContext(linkedQuote);
                }
                if(views_.quotePairViewL!= null){
                    ((QuoteTCPairView) views_.quotePairViewL).setDataContextUdrly(feedIsActive? linkedQuote: null);
                }
                break;

            case Nominal: {
                final QuoteField field = QuoteField.Nominal;
                final String ss = PriceFormatter.format(field, model.nominal);
                setTextLater(views_.priceLabel, ss);
                break;
            }
        }
    }

    /**
     * Clears the busy state only for true; false changes nothing, and unboxing needs a non-null
     * argument.
     */
    @Override
    public final void setVisibleState(final Boolean obj_) {
        if (obj_) setBusy(false);
    }

    /**
     * Unless g_2.n(s) is true, s becomes the tag of a new ModelBase passed to the QuoteL1 screen.
     */
    @Override
    public final void onText(final String s) {
        //L1 quote
        if (!android.support.v4.media.session.g_2.n(s)) {
            final ModelBase mdRecord = new ModelBase();
            mdRecord.tag = s;
            navigateTo(ScreenType.QuoteL1, mdRecord);
        }
    }

    /**
     * Opens an equity ticket for the bound quote's code with the received price as its open value;
     * a null result, no bound quote, or g_2.n accepting the code means no navigation.
     */
    @Override
    public final void onResult(final Quote mtemp){
        if(mtemp == null) return;
        boolean  canFor   = modelObj != null && 
                        !android.support.v4.media.session.g_2.n(modelObj.code);
        if(canFor) {
            final String code1 = modelObj.code;
            final double  p1 = mtemp.price;
            if (!android.support.v4.media.session.g_2.n(code1)) {
                final MarketRecord mktRec = new MarketRecord();
                mktRec.setSingleValue(code1);
                mktRec.open = p1;
                final ScreenType  scrType = ScreenType.EquityTicket;
                navigateTo(scrType, mktRec);
            }
        }
    }

    /**
     * Ignores its argument.
     */
    @Override
    public final void setEnabledState(final Boolean abc){
    }
}

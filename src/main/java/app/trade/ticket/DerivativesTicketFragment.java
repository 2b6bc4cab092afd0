/*
 * Runs a derivatives order ticket screen whose futures or stock-options variant is chosen by
 * isStockOpts, which compares subType with AccountType.StockOpts. onViewCreated lifts the quote,
 * chart, order queue, input choice, bottom panel and a two-page pager (PositionView,
 * OrderbookView) out of the inflated layout and stacks them as CompositeCtrl groups. onStart
 * registers the fragment with the symbol list, the session's last client id and the account's
 * orders and holdings, then posts a delayed symbol load. loadSymbol binds a Quote2 through
 * setQuote and refreshOrderInfo and dispatches a price subscribe request, and onItemChosen matches
 * replies against defaultText and pendingSubtitle. An OrderRecord given to onStateChanged is
 * completed from the current quote and client id and either sent by submitOrder or shown first in
 * EquityConfirmFragment.
 */
package app.trade.ticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.LogAndJsonUtils;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.DeferredRefreshStep;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import app.api.MarketUtils;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.cache.SessionState;
import app.cell.DelayedLoadTask;
import app.cell.SymbolSubscribeTask;
import app.config2.DialogUtils;
import app.config2.ProfileManager;
import app.delegate.ClickHandler;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.OrderClickListener;
import app.delegate.StringRes;
import app.delegate.UiActionTask;
import resources.ViewIds;
import app.dialog.IndexClickListener;
import app.dispatch.ClickDispatcher;
import app.ui2.ObserverRegistry;
import app.message.AccountEnum;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.order.TradeUpdate;
import app.key.NullableScopedKey;
import app.language.Language;
import app.dispatch.ClickDispatcher2;
import app.listener.ClickRouter;
import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model7.OrderRecord;
import app.navigation.UiUpdateTask;
import app.pager.PageChangeHandler;
import app.portfolio.row.OrderUpdateListener;
import app.portfolio.row.PositionListener;
import app.quote.ResultListener;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.request.ActionRequest;
import app.request.Request;
import app.text.LocalizedText;
import app.trade3.Order;
import app.trade3.StockPosition;
import app.ticket.ui.EquityConfirmFragment;
import app.ticket.ui.LayoutHeightCallback;
import app.ticket.ui.OrderListener;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ExchangeCode;
import app.types.FlowAction;
import app.types.Period;
import app.types.ScreenType;
import app.types.Theme;
import app.ui.widget.LayoutAdapter;
import app.ui.widget.WidgetStateCallback;
import app.util.DateUtils;
import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * The fragment is its own callback for the input views, the position and orderbook pages, the
 * confirmation dialog and CompositeCtrl's scroll events, so every listener it sets in
 * onViewCreated is cleared again in onDestroyView.
 */
public class DerivativesTicketFragment extends WorkspaceFragment implements WidgetStateCallback, BottomAreaListener, LayoutHeightCallback, OrderListener, PositionListener, OrderUpdateListener, ResultListener {

    /**
     * Always TRUE, so the constructor starts pageMode at 0, CompositeCtrl gets offsetStartIndex 5
     * rather than 4, and viewChoice is added as a group.
     */
    public static final Boolean DEFAULT_FLAG = Boolean.TRUE;



    /**
     * Holds the views found in onCreateView plus the pager's page callback; several fields are
     * cast at each use, and any that the layout lacks stay null and are skipped.
     */
    public final TicketViewHolder viewHolder = new TicketViewHolder(0);
    
    public UCQuoteBasicView quoteView = null;
    public OrderQueueView orderQueueView = null;
    public UCChartMiniView chartView = null;
    public UCTicketDerivativesSimpleInputView simpleInputView = null;
    public UCTicketEquityInputView equityInputView = null;
    /**
     * Built once in onViewCreated while null and dropped in onDestroyView, so a recreated view
     * gets a fresh dialog.
     */
    public EquityConfirmFragment orderDialog = null;
    

    /**
     * Nulled in onDestroyView, so the next onViewCreated builds a new adapter around the same
     * positionView and orderbookView objects, which are not nulled.
     */
    public LayoutAdapter pagerAdapter = null;


    /**
     * Raw list of ColumnType values this fragment observes on currentQuote; it is rebuilt and
     * iterated only inside synchronized blocks on the list itself.
     */
    public final ArrayList watchedFields = new ArrayList();


    /**
     * Registered in onStart while null and released in onStop; updateSearchIcon reads it to decide
     * whether the current symbol is in the list.
     */
    public SymbolList symbolList = null;
    public Quote2 currentQuote = null;
    /**
     * The holding for the current quote under the client id in pendingTitle, rebuilt by
     * refreshOrderInfo whenever the quote or client id changes.
     */
    public StockPosition orderInfo = null;
    /**
     * Only 0 or 1 is ever stored, because setPageMode ignores any other value.
     */
    public int pageMode = 0;
    /**
     * Also the pager's starting page; refreshWatchedFields collects holdings only when it is 0 and
     * orders only when it is 1.
     */
    public int pageIndex = 0;
    public PositionView positionView = null;
    public OrderbookView orderbookView = null;
    /**
     * The order waiting for a reply; onRefresh resubmits it, and it is cleared by the new-order
     * reply in onItemChosen or by onPopupClosed.
     */
    public OrderRecord orderRequest = null;

    /**
     * Set from a successful reply in onItemChosen; setQuote and onStop pass it to cancelMelbeLio
     * and clear it.
     */
    public String pendingAmendId = null;
    /**
     * A draft order kept across stops and symbol changes; onExtraDataWithFlag drops it when the
     * symbol it is for changes, and loadSymbol feeds it to the detail input view.
     */
    public MarketRecord pendingOrder = null;


    /**
     * Watched fields are filled here so the list is never empty even before the first quote is
     * bound.
     */
    public DerivativesTicketFragment() {
        this.isEnabled = false;
        this.mainType = FlowAction.Ticket;
        this.subType = AccountType.Derivatives;

        this.pageMode = DEFAULT_FLAG ? 0 : 1;

        initWatchedFields();
    }

    /**
     * On a language switch, the title, the quote panel and the chart's period labels are redrawn
     * in the new language.
     */
    @Override
    public final void onDataChanged(Language lang) {
        updateTitle();
        if (quoteView != null) {
            quoteView.applyLanguage(lang);
        }
        if (chartView != null) {
            chartView.refreshPeriodLabels();
        }
    }


    /**
     * Only looks views up; all wiring waits for onViewCreated, and any id not in the layout leaves
     * its field null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View derivativesView = inflater.inflate(LayoutRes.ticket_derivatives_view_ctrl, container, false);
        views.bodyView = (ViewGroup) derivativesView;

        viewHolder.imgTitleTop = derivativesView.findViewById(ViewIds.imgTitleTop);
        viewHolder.viewTitle = derivativesView.findViewById(ViewIds.viewTitle);
        viewHolder.btnBack = derivativesView.findViewById(ViewIds.btnBack);
        viewHolder.btnSearch = derivativesView.findViewById(ViewIds.btnSearch);
        viewHolder.btnWatchlist = derivativesView.findViewById(ViewIds.btn_Watchlist);
        viewHolder.lblName = derivativesView.findViewById(ViewIds.lbl_Name);
        viewHolder.lblSymbol = derivativesView.findViewById(ViewIds.lbl_Symbol);
        viewHolder.btnSimple = derivativesView.findViewById(ViewIds.btn_Simple);
        viewHolder.btnDetail = derivativesView.findViewById(ViewIds.btn_Detail);
        viewHolder.compositeCtrl = derivativesView.findViewById(ViewIds.compCtrl);

        viewHolder.viewChoice = derivativesView.findViewById(ViewIds.viewChoice);
        viewHolder.viewChoiceBody = derivativesView.findViewById(ViewIds.viewChoiceBody);
        simpleInputView = derivativesView.findViewById(ViewIds.simpleInputVC);
        equityInputView = derivativesView.findViewById(ViewIds.detailInputVC);

        quoteView = derivativesView.findViewById(ViewIds.quoteBasicView);
        orderQueueView = derivativesView.findViewById(ViewIds.orderqueueView);
        chartView = derivativesView.findViewById(ViewIds.viewChart);

        viewHolder.viewBottomPanel = derivativesView.findViewById(ViewIds.viewBottomPanel);
        viewHolder.btnPosition = derivativesView.findViewById(ViewIds.btnPosition);
        viewHolder.btnOrderbook = derivativesView.findViewById(ViewIds.btnOrderbook);
        viewHolder.viewPager = derivativesView.findViewById(ViewIds.viewPager);

        viewHolder.pageIndicator = derivativesView.findViewById(ViewIds.indicator_floatPage);
        return derivativesView;
    }

    /**
     * Wires buttons, then moves each section from the inflated body into CompositeCtrl; groups are
     * added in the order quote, chart, order queue, choice bar, choice body, bottom panel, pager,
     * which is the order they stack in.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewHolder.btnBack != null) {
            ((CustImageButton) viewHolder.btnBack).setOnClickListener(new app.ui2.ClickDispatcher(7, this));
        }
        if (viewHolder.btnSearch != null) {
            ((CustImageButton) viewHolder.btnSearch).setOnClickListener(new IndexClickListener(7, this));
        }
        if (viewHolder.btnWatchlist != null) {
            ((CustImageButton) viewHolder.btnWatchlist).setOnClickListener(new ClickDispatcher2(5, this));
        }
        if (viewHolder.btnSimple != null) {
            ((Button) viewHolder.btnSimple).setOnClickListener(new ClickRouter(7, this));
        }
        if (viewHolder.btnDetail != null) {
            ((Button) viewHolder.btnDetail).setOnClickListener(new ClickHandler(6, this));
        }
        if (viewHolder.btnPosition != null) {
            ((Button) viewHolder.btnPosition).setOnClickListener(new app.ui4.ClickDispatcher(4, this));
        }
        if (viewHolder.btnOrderbook != null) {
            ((Button) viewHolder.btnOrderbook).setOnClickListener(new app.ui5.ClickHandler(5, this));
        }

        // Each section is taken out of bodyView before addGroup, since a view can have only one
        // parent.
        if (quoteView != null) {
            ((ViewGroup) views.bodyView).removeView(quoteView);
        }
        if (orderQueueView != null) {
            ((ViewGroup) views.bodyView).removeView(orderQueueView);
        }

        if (chartView != null) {
            ((ViewGroup) views.bodyView).removeView(chartView);
        }

        if (viewHolder.viewChoice != null) {
            ((ViewGroup) views.bodyView).removeView((RelativeLayout) viewHolder.viewChoice);
        }
        if (viewHolder.viewChoiceBody != null) {
            ((ViewGroup) views.bodyView).removeView((RelativeLayout) viewHolder.viewChoiceBody);
        }
        if (viewHolder.viewBottomPanel != null) {
            ((ViewGroup) views.bodyView).removeView((RelativeLayout) viewHolder.viewBottomPanel);
        }
        if (viewHolder.viewPager != null) {
            ((ViewGroup) views.bodyView).removeView((ViewPager2) viewHolder.viewPager);
        }

        // CompositeCtrl needs the child fragment manager before any group is added, and reports
        // scrolling back to this fragment through scrollCallback.
        if (viewHolder.compositeCtrl != null) {
            ((CompositeCtrl) viewHolder.compositeCtrl).setFragmentManager(getAppChildFragmentManager());
            ((CompositeCtrl) viewHolder.compositeCtrl).offsetStartIndex = DEFAULT_FLAG ? 5 : 4;
            ((CompositeCtrl) viewHolder.compositeCtrl).fillLast = true;
            ((CompositeCtrl) viewHolder.compositeCtrl).scrollCallback = this;
        }

        if (quoteView != null) {
            quoteView.animateText = true;
            ((CompositeCtrl) viewHolder.compositeCtrl).addGroup(quoteView);
        }

        // The mini chart offers the Tick period only and hides its detail.
        if (chartView != null) {
            ArrayList list = new ArrayList();
            list.add(Period.Tick);
            chartView.setPeriods(Period.Tick, list);
            chartView.showDetail = false;
            MarketUtils.postToUi(new UiActionTask(9, chartView));
            ((CompositeCtrl) viewHolder.compositeCtrl).addGroup(chartView);
        }

        // The order queue shows five levels in compact form and keeps this fragment as host.
        if (orderQueueView != null) {
            orderQueueView.embedded = true;
            orderQueueView.setLevelCount(5, true, false);
            orderQueueView.setCompact(true);
            orderQueueView.hostFragment = this;
            ((CompositeCtrl) viewHolder.compositeCtrl).addGroup(orderQueueView);
        }

        // The search button is hidden (INVISIBLE, so it still takes space) for stock options and
        // shown for futures.
        if (viewHolder.btnSearch != null) {
            ((CustImageButton) viewHolder.btnSearch).setVisibility(isStockOpts() ? View.INVISIBLE : View.VISIBLE);
        }
        if (DEFAULT_FLAG && viewHolder.viewChoice != null) {
            ((CompositeCtrl) viewHolder.compositeCtrl).addGroup((RelativeLayout) viewHolder.viewChoice);
        }
        // For futures isOptionOrder is true and isSpreadOrder false; for stock options the two are
        // reversed. The same pair of flags goes to the detail input view, the dialog and both
        // pager pages.
        if (simpleInputView != null) {
            boolean isOption = !isStockOpts();
            boolean isSpread = isStockOpts();
            simpleInputView.isOptionOrder = isOption;
            simpleInputView.isSpreadOrder = isSpread;
            MarketUtils.postToUi(new UiUpdateTask(simpleInputView, true, simpleInputView, 1));
            simpleInputView.listener = this;
        }
        if (equityInputView != null) {
            boolean isOption = !isStockOpts();
            boolean isSpread = isStockOpts();
            equityInputView.isOptionOrder = isOption;
            equityInputView.isSpreadOrder = isSpread;
            equityInputView.refreshControlState();
            equityInputView.orderListener = this;
        }
        // The dialog's isAmend and isModify follow the same futures versus stock-options split.
        if (orderDialog == null) {
            orderDialog = new EquityConfirmFragment();
            orderDialog.isAmend = !isStockOpts();
            orderDialog.isModify = isStockOpts();
            orderDialog.navigator = this;
            orderDialog.parentFragment = this;
        }
        if (viewHolder.viewChoiceBody != null) {
            ((CompositeCtrl) viewHolder.compositeCtrl).addGroup((RelativeLayout) viewHolder.viewChoiceBody);
        }
        if (viewHolder.viewBottomPanel != null) {
            ((CompositeCtrl) viewHolder.compositeCtrl).addGroup((RelativeLayout) viewHolder.viewBottomPanel);
        }


        // Position and orderbook pages are created once and survive onDestroyView, so their
        // listener stays this fragment.
        if (positionView == null) {
            boolean isOption = !isStockOpts();
            boolean isSpread = isStockOpts();
            positionView = new PositionView(activity, isOption, isSpread);
            positionView.listener = this;
        }
        if (orderbookView == null) {
            boolean isOption = !isStockOpts();
            boolean isSpread = isStockOpts();
            orderbookView = new OrderbookView(activity, isOption, isSpread);
            orderbookView.listener = this;
        }

        // The adapter's item order fixes the page numbers: page 0 is positions and page 1 is
        // orders, matching the pageIndex checks in refreshWatchedFields.
        if (pagerAdapter == null) {
            requireContext();
            pagerAdapter = new LayoutAdapter();
            pagerAdapter.addItem(positionView);
            pagerAdapter.addItem(orderbookView);
        }

        // The page callback is kept in the holder so onDestroyView can unregister the same
        // instance.
        if (viewHolder.pageCallback == null) {
            viewHolder.pageCallback = new PageChangeHandler(3, this);
        }

        // With two pages the offscreen limit is 2 − 1 = 1, so both pages stay created; saving is
        // off so the pager does not restore its own page, and pageIndex picks it instead.
        if (viewHolder.viewPager != null) {
            ((ViewPager2) viewHolder.viewPager).setAdapter(pagerAdapter);
            ((ViewPager2) viewHolder.viewPager).setOffscreenPageLimit(pagerAdapter.getItemCount() - 1);
            ((ViewPager2) viewHolder.viewPager).setSaveEnabled(false);
            ((ViewPager2) viewHolder.viewPager).setCurrentItem(pageIndex);

            ((ViewPager2) viewHolder.viewPager).registerOnPageChangeCallback((ViewPager2.OnPageChangeCallback) viewHolder.pageCallback);

            ((CompositeCtrl) viewHolder.compositeCtrl).addGroup((ViewPager2) viewHolder.viewPager);
        }
        // The indicator gets one dot per pager page and starts on pageIndex.
        if (viewHolder.pageIndicator != null) {
            ((CustPageIndicator) viewHolder.pageIndicator).setItemCount(pagerAdapter.getItemCount());
            ((CustPageIndicator) viewHolder.pageIndicator).setHidden(false);
            ((CustPageIndicator) viewHolder.pageIndicator).setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            ((CustPageIndicator) viewHolder.pageIndicator).setItemSelected(pageIndex);
        }

        // Runs after every addGroup so CompositeCtrl lays out the full set of groups at once.
        if (viewHolder.compositeCtrl != null) {
            ((CompositeCtrl) viewHolder.compositeCtrl).rebuildViews();
        }
    }

    /**
     * Repaints the background, title images, back button and groups with the theme's resources,
     * then passes the theme to the quote panel and chart.
     */
    @Override
    public final void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        if (views.bodyView != null) {
            ((ViewGroup) views.bodyView).setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }
        if (viewHolder.viewTitle != null) {
            ((RelativeLayout) viewHolder.viewTitle).setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
        }
        if (viewHolder.imgTitleTop != null) {
            ((ImageView) viewHolder.imgTitleTop).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }
        if (viewHolder.btnBack != null) {
            ((CustImageButton) viewHolder.btnBack).setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
        }
        if (viewHolder.compositeCtrl != null) {
            ((CompositeCtrl) viewHolder.compositeCtrl).applyBackground();
        }
        if (quoteView != null) {
            quoteView.applyTheme(theme);
        }
        if (chartView != null) {
            chartView.applyColors(theme);
        }
    }

    /**
     * Sets the inherited flag E to true, the same as I1.
     */
    @Override
    public final void G1() {
        E = true;
    }

    /**
     * Listeners are cleared before super so no view calls back into a fragment whose view is gone;
     * the page callback is unregistered before the adapter is detached.
     */
    @Override
    public final void onDestroyView() {
        TicketViewHolder holder = viewHolder;
        CompositeCtrl ctrl = (CompositeCtrl) holder.compositeCtrl;
        if (ctrl != null) {
            ctrl.clearScrollObjects();
            ((CompositeCtrl) holder.compositeCtrl).scrollCallback = null;
        }
        if (simpleInputView != null) {
            simpleInputView.listener = null;
        }
        if (equityInputView != null) {
            equityInputView.orderListener = null;
        }
        if (orderDialog != null) {
            orderDialog.navigator = null;
            orderDialog.parentFragment = null;
            orderDialog = null;
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        ViewPager2 pager = (ViewPager2) holder.viewPager;
        if (pager != null) {
            ViewPager2.OnPageChangeCallback callback = (ViewPager2.OnPageChangeCallback) holder.pageCallback;
            if (callback != null) {
                pager.unregisterOnPageChangeCallback(callback);
                holder.pageCallback = null;
            }
            ((ViewPager2) holder.viewPager).removeAllViews();
            ((ViewPager2) holder.viewPager).setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Resends the pending order; the overlay is shown while the request is out and hidden again
     * when submitOrder builds nothing.
     */
    @Override
    public final void onRefresh() {
        if (orderRequest != null) {
            setOverlayVisible(true);
            boolean requested = submitOrder(orderRequest);
            if (!requested) {
                setOverlayVisible(false);
            }
        } else {
            dismissOverlay();
        }
    }

    @Override
    public final void onReady() {
        ((CompositeCtrl) viewHolder.compositeCtrl).layoutGroups();
    }

    /**
     * Reloads the current symbol with forceReload true, so the early return for an unchanged
     * symbol in loadSymbol is skipped.
     */
    @Override
    public final void onDataUpdated() {
        Quote2 quote = currentQuote;
        String symbol = quote != null ? quote.code : null;
        loadSymbol(symbol, true);
    }

    /**
     * The detail input group is never shorter than 280: a reported height of 200 gives 280, while
     * 400 stays 400.
     */
    @Override
    public final void onHeightChanged(View view, int height) {
        if (equityInputView != null) {
            ((CompositeCtrl) viewHolder.compositeCtrl).setGroupHeight(Math.max(280, height), equityInputView);
        }
    }

    @Override
    public final void onTradeStart() {
    }

    /**
     * Closing the confirmation popup abandons the pending order, so onRefresh will not resend it.
     */
    @Override
    public final void onPopupClosed(WorkspaceFragment fragment) {
        this.orderRequest = null;
        dismissOverlay();
    }

    @Override
    public final void setVisibleState(Boolean refresh) {
    }

    @Override
    public final void setEnabledState(Boolean restored) {
    }

    @Override
    public final void onDataReset() {
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {
    }

    @Override
    public final void onMessage(ScreenType screenType, ModelBase model) {
    }

    @Override
    public final void onInfoChanged(FlowAction flow, AccountType accountType, String symbol) {
    }

    /**
     * Clears both pending ids without sending the cancel requests that setQuote and onStop send.
     */
    @Override
    public final void onOrderUpdated() {
        this.pendingSubtitle = null;
        this.pendingAmendId = null;
    }

    /**
     * The record is completed in place: market comes from the current quote, client id from
     * pendingTitle, and cancellable from the connection.
     */
    @Override
    public final void onStateChanged(OrderRecord request) {
        this.orderRequest = request;
        Quote2 quote = currentQuote;
        this.orderRequest.market = quote != null ? quote.code : null;
        this.orderRequest.clientId = this.pendingTitle;
        this.orderRequest.cancellable = this.connectionState.isSecure;
        // The Simple view's Buy and Sell (price 0) order at the quote's price, a limit as their
        // confirmation shows it.
        if (this.orderRequest.price == 0 && quote != null) {
            this.orderRequest.price = quote.nominal;
        }

        // Without confirmation the order is sent at once; with confirmation but no dialog or no
        // quote, nothing is sent and orderRequest is just kept.
        boolean confirmFirst = this.connectionState.confirmOrder;
        if (!confirmFirst) {
            this.setOverlayVisible(true);
            if (!this.submitOrder(this.orderRequest)) {
                this.setOverlayVisible(false);
            }
        } else if (this.orderDialog != null && quote != null) {
            // The order's own price, else the quote's: an order to close (Double.MAX_VALUE) goes
            // at market.
            double orderPrice = this.orderRequest.price;
            // For example a price of 0 already became the quote's nominal above, while
            // Double.MAX_VALUE is swapped for the nominal here too.
            double price = orderPrice > 0 && orderPrice != Double.MAX_VALUE ? orderPrice : quote.nominal;
            TradeUpdate update = new TradeUpdate();
            update.messageType = AccountEnum.ConfirmOrder;
            update.exchange = (short) ExchangeCode.FUTURES.code;
            update.clientId = this.orderRequest.clientId;
            update.symbol = this.orderRequest.market;
            update.setPrice(price);
            // The quantity the dialog shows is orderRequest.timestamp, the same field submitOrder
            // sends as volume2.
            update.quantity = this.orderRequest.timestamp;
            // Amount is quantity × price × the contract's multiplier, e.g. 2 × 19,880 × 50 gives
            // 1,988,000. Exchange and currency are fixed here whatever the quote.
            update.multiplier = quote.contractValue > 0 ? quote.contractValue : 1;
            update.setAmount(update.quantity * price * update.multiplier);
            // The stock-options confirmation's consideration: the amount, with no charges known.
            update.netAmount = update.amount;
            update.orderType = this.orderRequest.account;
            // Good till its validity date, or a day order (today).
            update.validity = DateUtils.isEmpty(this.orderRequest.orderTime) ? DateUtils.now() : this.orderRequest.orderTime;
            update.buy = this.orderRequest.enabled;
            update.currency = "HKD";
            update.cancellable = this.orderRequest.cancellable;
            // The dialog receives the quote first and then the prepared TradeUpdate, both with the
            // flag false.
            this.orderDialog.onExtraDataWithFlag(this.currentQuote, false);
            this.orderDialog.onExtraDataWithFlag(update, false);
            this.showOverlay(this.orderDialog);
        }

    }

    @Override
    public final void onTimeTick(Date date, boolean flag) {
    }

    /**
     * Only orders flagged isAllowAmendOrCancel get the menu; the order key travels to both menu
     * listeners in orderBase.tag, and other orders get an alert naming the key.
     */
    @Override
    public final void onOrderChanged(Order order) {
        boolean allowChange = order.isAllowAmendOrCancel;
        String orderKey = order.orderKey;
        if (allowChange) {
            ModelBase orderBase = new ModelBase();
            orderBase.tag = orderKey;

            DialogUtils.showOrderMenu(order.orn, new OrderClickListener(this, orderBase, 2), new CancelOrderClickListener(this, orderBase), null);
        } else {
            DialogUtils.showAlertWithCallback(MarketUtils.getStringRes(StringRes.LBL_NOT_ALLOW_AMEND), orderKey, null);
        }
    }

    /**
     * A tapped position loads its symbol, skipping the reload when it is already the current
     * quote.
     */
    @Override
    public final void onPositionUpdated(StockPosition position) {
        loadSymbol(position.symbol, false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Registers the symbol list only once. The list name follows futures versus stock options,
        // and onStop releases it.
        if (symbolList == null) {
            String listName = isStockOpts() ? "LocalStockOptsProfileID" : "LocalFuturesProfileID";
            symbolList = sessionState.getProfile(listName, 4, true);
            symbolList.register(this, ColumnType.SymbolList);
        }

        updateSearchIcon();

        // The client id is taken from the session for futures or stock options, and the matching
        // column is observed so onChanged picks up later changes.
        boolean derivativesState = isStockOpts();
        String profileValue = derivativesState ? connectionState.lastStockOptsClientId : connectionState.lastFuturesClientId;
        setOrderSymbol(profileValue, true);
        ColumnType profileField = derivativesState ? ColumnType.LastStockOptsClientID : ColumnType.LastFuturesClientID;
        connectionState.register(this, profileField);

        // Orders of the current kind and stock holdings are observed so refreshWatchedFields can
        // resubscribe their symbols.
        ColumnType orderColumn = isStockOpts() ? ColumnType.StockOptionsOrders : ColumnType.FuturesOrders;
        accountState.register(this, orderColumn);
        accountState.register(this, ColumnType.StockHoldings);

        // Forced so the page set-up runs again even if pageMode did not change.
        setPageMode(pageMode, true);

        // A symbol passed in through defaultText wins over the current quote's code; if g_2.n
        // rejects both, null is handed on.
        String symbolCode = null;
        if (!g_2.n(defaultText)) {
            symbolCode = defaultText;
        } else if (currentQuote != null && !g_2.n(currentQuote.code)) {
            symbolCode = currentQuote.code;
        }
        // The load runs 100 ms later on the main looper, after the registrations above.
        Handler handler = new Handler(Looper.getMainLooper());
        DelayedLoadTask loadTask = new DelayedLoadTask(this, symbolCode, 3);
        long delayMillis = 100L;
        handler.postDelayed(loadTask, delayMillis);

    }

    @Override
    public final void onStop() {
        // Undoes onStart: drops the symbol list, cancels the pending amend and then the pending
        // subtitle, and keeps the input view's draft in pendingOrder.
        if (symbolList != null) {
            symbolList.removeListener(this);
            symbolList = null;
        }

        if (!g_2.n(pendingAmendId)) {
            cancelMelbeLio(pendingAmendId);
            pendingAmendId = null;
        }

        if (!g_2.n(pendingSubtitle)) {
            cancelOrderById(pendingSubtitle);
            pendingSubtitle = null;
        }

        // Saving the detail input's order lets loadSymbol restore it after the next start.
        if (equityInputView != null) {
            pendingOrder = equityInputView.getOrder();
        }

        // Forced so pendingTitle becomes null and the input, pager pages and holding are rebound
        // to no client id.
        setOrderSymbol(null, true);
        super.onStop();
    }

    /**
     * Dispatches on the observed object: quote fields update labels, the symbol list updates the
     * search icon, a session client-id change (ordinals 10 and 11) rebinds the client id, and
     * broker data refreshes subscriptions.
     */
    @Override
    public final void onChanged(ObserverRegistry owner, ColumnType column) {
        super.onChanged(owner, column);
        if (owner instanceof Quote2) {
            updateField(column, (Quote2) owner);
        } else if (owner instanceof SymbolList) {
            if (column.equals(ColumnType.SymbolList)) {
                updateSearchIcon();
            }
        } else if (owner instanceof SessionState) {
            String newId;
            SessionState profile = (SessionState) owner;
            switch (column.ordinal()) {
                case 10:
                    newId = profile.lastFuturesClientId;
                    break;
                case 11:
                    newId = profile.lastStockOptsClientId;
                    break;
                default:
                    return;
            }
            setOrderSymbol(newId, false);
        } else if (owner instanceof BrokerDataCache) {
            refreshWatchedFields(column, (BrokerDataCache) owner);
        }
    }

    /**
     * Gathers each distinct symbol, so holdings in A, B and A give [A, B]; any other column leaves
     * the list empty, yet SymbolSubscribeTask is still run in the background with it.
     */
    public final void refreshWatchedFields(ColumnType column, BrokerDataCache cache) {
        if (column != ColumnType.None && cache != null) {
            final ArrayList subscriptions = new ArrayList();
            switch (column.ordinal()) {

                case 161:
                    // Holdings, only on the position page
                    if (this.pageIndex == 0) {
                        ArrayList contracts = cache.getStockHoldingContracts(pendingTitle);
                        if (contracts != null && contracts.size() > 0) {
                            for (Object contract : contracts) {
                                StockPosition holding = cache.getOrCreateStockHoldingFor((NullableScopedKey) contract, false);
                                if (holding != null) {
                                    String holdingSymbol = holding.symbol;
                                    if (!g_2.n(holdingSymbol) && !subscriptions.contains(holdingSymbol)) {
                                        subscriptions.add(holdingSymbol);
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 837:
                case 838:
                	// Portfolio orders
                    if (this.pageIndex == 1) {
                        ArrayList orders = cache.getOrders(!isStockOpts(), isStockOpts());
                        if (orders.size() > 0) {
                            for (Object order : orders) {
                                Order orderObj = cache.getOrCreateOrder((String) order, false, true, false);
                                if (orderObj != null) {
                                    String orderSymbol = orderObj.stockCode;
                                    if (!g_2.n(orderSymbol) && !subscriptions.contains(orderSymbol)) {
                                        subscriptions.add(orderSymbol);
                                    }
                                }
                            }
                        }
                    }

            }

            MarketUtils.runInBackground(new SymbolSubscribeTask(this, subscriptions, 7));
        }
    }

    @Override
    public final void onExtraData(Object data) {
        this.onExtraDataWithFlag(data, false);
    }

    /**
     * Records the requested symbol or draft and loads it only when flag is true and the fragment
     * is resumed; onExtraData always passes false, so it only records.
     */
    @Override
    public final void onExtraDataWithFlag(Object data, boolean flag) {
        String symbolText;
        if (data == null) {
            return;
        }
        if (data instanceof String) {
            symbolText = (String) data;
            boolean empty = g_2.n(symbolText);

            // A draft for one symbol is dropped when another arrives, e.g. a draft captioned X is
            // cleared by the string Y, while the same symbol keeps it.
            if (!empty && pendingOrder != null && !MarketUtils.isSameSymbol(pendingOrder.caption, symbolText)) {
                pendingOrder = null;
            }
            if (empty) {
                pendingOrder = null;
            }

            defaultText = empty ? null : symbolText;

            if (!flag || !isResumed) {
                return;
            }
            symbolText = defaultText;
        } else if (data instanceof MarketRecord) {
            pendingOrder = (MarketRecord) data;
            defaultText = pendingOrder.caption;

            if (!flag || !isResumed) {
                return;
            }
            symbolText = pendingOrder.caption;
        } else {
            return;
        }
        loadSymbol(symbolText, false);
    }

    /**
     * The draft is applied before the early return, so even an unchanged symbol refreshes the
     * detail input.
     */
    public final void loadSymbol(String symbolText, boolean forceReload) {
        if (equityInputView != null) {
            equityInputView.applyOrderDraft(pendingOrder);
        }
        // Without forceReload, a symbol equal to the current quote's code loads nothing more.
        if (!forceReload && currentQuote != null && MarketUtils.isSameSymbol(currentQuote.code, symbolText)) {
            return;
        }
        Quote2 detail = priceCache.getOrCreateDetail(symbolText, true);
        setQuote(detail);
        if (pageMode == 1) {
            TextView detailButton = viewHolder.btnDetail;
            setPageMode(1, false);
        }
        refreshOrderInfo();
        // The request goes out only when connected; defaultText is set first so onItemChosen can
        // match the reply to this symbol, and cleared when no request was built.
        if (isConnected() || isSecondaryConnected()) {
            this.defaultText = symbolText;
            if (!g_2.n(symbolText)) {
                boolean sent = false;
                Request request;
                if (g_2.n(symbolText)) {
                    request = null;
                } else {
                    ArrayList symbols = new ArrayList();
                    symbols.add(symbolText);
                    request = LogAndJsonUtils.subscribePriceRequest(symbols);
                }

                if (request != null) {
                    BaseRecord record = new BaseRecord(this.pendingTitle);
                    record.setSingleValue(symbolText);
                    this.dispatchEvent(request, record);
                    sent = true;
                }

                if (!sent) {
                    this.defaultText = null;
                }

            }
        }
    }

    /**
     * Looks up the holding for the current quote under pendingTitle, then rebinds the simple input
     * view to the new quote and holding.
     */
    public final void refreshOrderInfo() {
        if (this.orderInfo != null) {
            this.orderInfo = null;
        }

        if (this.currentQuote != null) {
            this.orderInfo = this.accountState.getOrCreateStockHolding(this.pendingTitle, currentQuote.code, "F-12", false);
        }

        UCTicketDerivativesSimpleInputView inputView = this.simpleInputView;
        if (inputView != null) {
            Quote2 quote = this.currentQuote;
            StockPosition position = this.orderInfo;
            // rebind the simple input view to the current quote and holding
            ObserverRegistry oldQuote = inputView.quote;
            if (oldQuote != null) {
                oldQuote.removeListener(inputView);
                inputView.quote = null;
            }
            if (quote != null) {
                inputView.quote = quote;
                inputView.initQuoteFields();
                inputView.quote.registerAll(inputView, inputView.quoteFields);
            }
            // With no quote, every quote field is rewritten from an empty Quote2 rather than left
            // showing the previous symbol.
            Quote2 boundQuote = inputView.quote;
            if (boundQuote == null) {
                boundQuote = new Quote2(null);
            }
            synchronized (inputView.quoteFields) {
                for (ColumnType column : inputView.quoteFields) {
                    inputView.updateQuoteField(column, boundQuote);
                }
            }
            ObserverRegistry oldHolding = inputView.holding;
            if (oldHolding != null) {
                oldHolding.removeListener(inputView);
                inputView.holding = null;
            }
            if (position != null) {
                inputView.holding = position;
                inputView.initHoldingFields();
                inputView.holding.registerAll(inputView, inputView.holdingFields);
            }
            inputView.refreshView();
        }

    }

    /**
     * Unless forced, the client id is rebound only when MarketUtils.equalsNonEmpty does not report
     * it equal to pendingTitle; positionView and orderbookView must already exist, as
     * onViewCreated guarantees before onStart.
     */
    public final void setOrderSymbol(String symbolText, boolean forceUpdate) {
        if (forceUpdate || !MarketUtils.equalsNonEmpty(this.pendingTitle, symbolText)) {
            this.pendingTitle = symbolText;
            if (this.equityInputView != null) {
                this.equityInputView.bindInstrument(this.currentQuote, symbolText);
            }

            this.positionView.setDataContext(this.pendingTitle);
            this.orderbookView.setDataContext(this.pendingTitle);
            this.refreshOrderInfo();
        }
    }
    
    /**
     * A forced call reposts both UI steps even when the mode is unchanged.
     */
    public final void setPageMode(int mode, boolean forceRefresh) {
        if (mode != 0 && mode != 1) {
            return;
        }
        if (forceRefresh || this.pageMode != mode) {
            this.pageMode = mode;
            MarketUtils.postToUi(new DeferredRefreshStep(26, this));
            MarketUtils.postToUi(new app.delegate.UiUpdateTask(23, this));
        }
    }

    /**
     * Swaps the observed quote: the fragment's listener leaves the old quote before registering on
     * the new one, then every view is pointed at the new quote, which may be null.
     */
    public final void setQuote(Quote2 quote) {
        // Leaving a quote cancels the pending amend first, then the pending subtitle, the same
        // order as in onStop.
        if (this.currentQuote != null) {
            this.currentQuote.removeListener(this);
            this.currentQuote = null;
            if (!g_2.n(pendingAmendId)) {
                cancelMelbeLio(pendingAmendId);
                pendingAmendId = null;
            }

            if (!g_2.n(pendingSubtitle)) {
                cancelOrderById(pendingSubtitle);
                pendingSubtitle = null;
            }
        }

        if (quote != null) {
            this.currentQuote = quote;
            initWatchedFields();
            this.currentQuote.registerAll(this, this.watchedFields);
        }
        if (quoteView != null) {
            quoteView.setDataContext(this.currentQuote);
        }
        if (orderQueueView != null) {
            orderQueueView.setDataContext(this.currentQuote);
        }
        if (chartView != null) {
            chartView.setDataContext(this.currentQuote);
        }
        if (this.equityInputView != null) {
            this.equityInputView.bindInstrument(this.currentQuote, this.pendingTitle);
        }

        allowAnimation = false;
        // With no quote, the watched fields are rewritten from an empty Quote2 so stale text is
        // replaced.
        Quote2 boundQuote = currentQuote != null ? this.currentQuote : new Quote2(null);
        synchronized (watchedFields) {
            for (ColumnType column : (ArrayList<ColumnType>) watchedFields) {
                updateField(column, boundQuote);
            }
        }
        // The search icon is refreshed because the new symbol may or may not be in symbolList.
        MarketUtils.postToUi(new UiActionTask(22, this));
        updateSearchIcon();
    }

    /**
     * Rebuilt under the list's own lock because setQuote iterates it under the same lock.
     */
    public final void initWatchedFields() {
        synchronized (watchedFields) {
            if (watchedFields.size() > 0) {
                watchedFields.clear();
            }

            watchedFields.add(ColumnType.Symbol);
            watchedFields.add(ColumnType.LongName);
        }
    }

    /**
     * Ordinal 185 writes the symbol label and 189 the name label; all other columns are ignored.
     */
    public final void updateField(ColumnType columnType, Quote2 quote) {
        if (!columnType.equals(ColumnType.None) && quote != null) {
            int ordinal = columnType.ordinal();
            TicketViewHolder holder = this.viewHolder;
            String symbol = quote.code;
            switch (ordinal) {
                case 185:
                    this.setTextLater(holder.lblSymbol, symbol);
                    break;
                case 189:
                    LocalizedText localizedName = quote.longName;
                    DisplaySettings settings = this.appSettings;
                    String name = localizedName.getText(settings.language);
                    // The name falls back to the connection's holding name (the extra one for
                    // stock options) and then to the symbol itself.
                    if (g_2.n(name)) {
                        name = this.isStockOpts() ? this.connectionState.getExtraHoldingName(settings.language, symbol) : this.connectionState.getHoldingName(settings.language, symbol);
                    }

                    TextView nameLabel = holder.lblName;
                    String displayName = g_2.n(name) ? symbol : name;
                    this.setTextLater(nameLabel, displayName);
            }
        }
    }

    public final boolean isStockOpts() {
        return this.subType.equals(AccountType.StockOpts);
    }

    /**
     * Shows the remove icon when the current symbol is in symbolList and the add icon otherwise,
     * or with no list or quote.
     */
    public final void updateSearchIcon() {
        Quote2 quote;
        int inList;
        if (symbolList != null && (quote = this.currentQuote) != null && symbolList.containsSymbol(quote.code)) {
            inList = 1;
        } else {
            inList = 0;
        }

        Runnable iconTask = new app.quote.UiUpdateTask(this, MarketUtils.getThemeResourceId(inList != 0 ? ColorKey.IMG_BTN_SEARCH_REMOVE_TOP : ColorKey.IMG_BTN_SEARCH_ADD_TOP), 1);
        MarketUtils.postToUi(iconTask);
    }

    /**
     * A picked price switches to the detail page and is written into the detail input view; a null
     * result changes nothing.
     */
    @Override
    public final void onResult(Quote quote) {
        if (quote == null) {
            return;
        }
        TextView detailView = this.viewHolder.btnDetail;
        setPageMode(1, false);

        if (this.equityInputView != null) {
            this.equityInputView.applyPrices(quote.flag, quote.price, -1L, false);
        }
    }

    /**
     * Returns true only when a request was built and dispatched; with no record, or when g_2.n
     * rejects its clientId or market, nothing is sent.
     */
    public final boolean submitOrder(OrderRecord orderRequest) {
        if (orderRequest != null && !g_2.n(orderRequest.clientId) && !g_2.n(orderRequest.market)) {
            // Mutates the caller's record: the price becomes Double.MAX_VALUE when
            // MarketUtils.isValidCode rejects the record's account, and orderId is cleared.
            orderRequest.price = MarketUtils.isValidCode(orderRequest.account) ? orderRequest.price : Double.MAX_VALUE;
            orderRequest.orderId = null;

            ActionRequest builtRequest = LogAndJsonUtils.newOrderRequest(orderRequest);
            if (builtRequest != null) {
                // The event data carries symbol, side, price, quantity and account code alongside
                // the request.
                MarketRecord orderEventData = new MarketRecord(pendingTitle);
                orderEventData.caption = orderRequest.market;
                orderEventData.active = orderRequest.enabled;
                orderEventData.open = orderRequest.price;
                orderEventData.volume2 = orderRequest.timestamp;
                orderEventData.symbol2 = orderRequest.account;
                dispatchEvent(builtRequest, orderEventData);
                return true;
            }
        }
        return false;
    }

    /**
     * Builds an unsubscribePriceRequest for the one id, the counterpart of the
     * subscribePriceRequest in loadSymbol.
     */
    public final void cancelOrderById(String orderId) {
        if (g_2.n(orderId)) return;
        Request cancelRequest;

        if (g_2.n(orderId)) {
            cancelRequest = null;
        } else {
            ArrayList ids = new ArrayList();
            ids.add(orderId);
            cancelRequest = LogAndJsonUtils.unsubscribePriceRequest(ids);
        }

        if (cancelRequest != null) {
            BaseRecord cancelData = new BaseRecord(pendingTitle);
            cancelData.setSingleValue(orderId);
            dispatchEvent(cancelRequest, cancelData);
        }
    }

    /**
     * Builds a type-0 LogAndJsonUtils.t request for the id; onItemChosen sends the type-1 request
     * for the same kind of id.
     */
    public final void cancelMelbeLio(String orderId) {
        if (g_2.n(orderId)) return;
        ActionRequest amendRequest = LogAndJsonUtils.t(0, new ArrayList<>(Arrays.asList(orderId)));

        if (amendRequest != null) {
            BaseRecord amendData = new BaseRecord(pendingTitle);
            amendData.setSingleValue(orderId);
            dispatchEvent(amendRequest, amendData);
        }
    }

    /**
     * The event is cast to OutboundPushRequest, so any other QuoteEvent type throws
     * ClassCastException.
     */
    @Override
    public final void onItemChosen(QuoteEvent event) {
        OutboundPushRequest orderEvent = (OutboundPushRequest) event;
        int contentType = orderEvent.requestType.ordinal();
        // Ordinal 10 ends the pending order whether it succeeded or not, with an error dialog only
        // on failure.
        if (contentType == 10) {
            if (!orderEvent.success) {
                DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_NEW_ORDER), orderEvent.errorCode, orderEvent.errorMessage, true);
            }
            this.orderRequest = null;
            setOverlayVisible(false);
            dismissOverlay();
        } else if (contentType == 30) {
            // Replies for any symbol other than the one loadSymbol last requested are ignored.
            if (MarketUtils.isSameSymbol(orderEvent.symbol, this.defaultText)) {
                this.pendingSubtitle = orderEvent.success ? orderEvent.symbol : null;
                this.defaultText = null;
                setOverlayVisible(false);
                // On acceptance, the returned code becomes pendingSubtitle and a type-1 request
                // for it follows at once. setQuote and onStop later clean it up through
                // cancelOrderById.
                if (!g_2.n(pendingSubtitle)) {
                    String idToCancel = pendingSubtitle; int type = 1;
                    if (!g_2.n(idToCancel)) {
                        ActionRequest request = LogAndJsonUtils.t(type, new ArrayList<>(Arrays.asList(idToCancel)));
                        if (request != null) {
                            BaseRecord cancelEvent = new BaseRecord(pendingTitle);
                            cancelEvent.setSingleValue(idToCancel);
                            dispatchEvent(request, cancelEvent);
                        }
                    }
                }
            }
        } else if (contentType == 34 && MarketUtils.isSameSymbol(orderEvent.symbol, this.pendingSubtitle)) {
            this.pendingAmendId = orderEvent.success ? orderEvent.symbol : null;
        }
    }

}

/*
 * Runs an equity order ticket whose parts are laid out as groups of a composite control: a quote
 * header, an optional order queue, the ticket input view and, without popup navigation, a two-page
 * pager of positions and order book. onStart sets the client id through setSymbol, which asks for
 * buying power, then registers for client, order and holding changes and loads a symbol through
 * loadSymbol, which sends an instrument info request. Replies arrive in onItemChosen, keyed by
 * message type, and bind the quote through setQuote. Orders from the ticket go through
 * onStateChanged to submitOrder, and their replies come back to onItemChosen as well. onStop saves
 * the ticket's draft and symbol into pendingRequest and inputSymbol so that the next onStart can
 * restore them.
 */
package app.ticket.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.session.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;

import app.workspace.BottomAreaListener;
import app.workspace.WorkspaceFragment;
import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.RequestFactory;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.browser.BrowserFragment;
import app.cache.BrokerDataCache;
import app.cache.DisplaySettings;
import app.g2ff.TaskRunnable;
import app.config2.DialogUtils;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.UiActionRunnable;
import app.delegate.UiUpdateTask;
import resources.ViewIds;
import app.dispatch.DispatchCallback;
import app.dispatch.MenuClickListener;
import app.dispatch.SettingsUpdateRunnable;
import app.key.NullableScopedKey;
import app.language.Language;
import app.message.AccountEnum;
import app.message.TradeMessage;
import app.model3.Security;
import app.model7.BaseRecord;
import app.model6.MarketRecord;
import app.model6.ModelBase;
import app.model7.OrderRecord;
import app.types.AccountType;
import app.types.ColumnType;
import app.types.ExchangeCode;
import app.types.FlowAction;
import app.types.ScreenType;
import app.types.Market;
import app.types.Market2;
import app.types.Theme;
import ui.viewpager.PageChangeListener;
import app.portfolio.row.OrderUpdateListener;
import app.portfolio.row.PositionListener;
import app.message.BuyingPowerInfo;
import app.push.OutboundPushRequest;
import app.event.QuoteEvent;
import app.quote.ResultListener;
import app.quote3.Quote;
import app.quote3.Quote2;
import app.trade2.MarketConfig;
import app.trade3.Order;
import app.trade3.StockPosition;
import app.ui.ViewActionListener;
import app.ui.actions.ClickDispatcher;
import app.ui.tasks.ClickHandler;
import app.ui.tasks.VisibilityTask;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui.widget.LayoutAdapter;
import app.ui.widget.WidgetStateCallback;
import app.ui2.ObserverRegistry;

import java.util.ArrayList;
import java.util.Date;

/**
 * Acts as the listener for its own child views, its account and quote sources and its child
 * fragments, so most callbacks arrive here and change the shared pending fields below.
 */
public class EquityTicketFragment extends WorkspaceFragment implements WidgetStateCallback, OrderUpdateListener, PositionListener, LayoutHeightCallback, OrderListener, BottomAreaListener, ResultListener {
    /**
     * Page 0 is the positions page, because the pager adapter adds positionView first and
     * refreshOrderList fills page 0 from stock holdings.
     */
    public static final int DEFAULT_PAGE_INDEX = 0;
    /**
     * Holds every view reference that onCreateView looks up. Each reader null-checks them because
     * the popup and non-popup layouts need not contain the same ids.
     */
    public final ClientListener views53;
    /**
     * The quote fields that setQuote registers for and refreshFields redraws. Every access is
     * synchronized on the list itself.
     */
    public final ArrayList fieldIds;
    /**
     * Created once for each view lifecycle in onViewCreated and dropped in onDestroyView, so the
     * next view gets a new input view added to its own composite control.
     */
    public UCTicketEquityInputView ticketView;
    /**
     * The confirmation fragment, linked back to this one as navigator and parent. It gets order
     * replies when confirmOrder is set.
     */
    public EquityConfirmFragment ticketPresenter;
    /**
     * A child browser fragment whose closing, unlike that of any other popup, keeps pendingOrder
     * in onPopupClosed.
     */
    public BrowserFragment quoteSubscriber;
    /**
     * Created only without popup navigation and kept across view rebuilds, since onDestroyView
     * never clears it.
     */
    public PositionView positionView;
    public OrderbookView orderbookView;
    /**
     * Pages are positionView then orderbookView. It is rebuilt after each onDestroyView in
     * non-popup mode.
     */
    public LayoutAdapter pagerAdapter;
    /**
     * Replaced only through setQuote, which moves the field listener from the old quote to the new
     * one.
     */
    public Quote2 currentQuote;
    /**
     * An order waiting for its reply. onRefresh submits it again, and a type 2 reply or closing a
     * child other than quoteSubscriber drops it.
     */
    public OrderRecord pendingOrder;
    /**
     * The symbol of the instrument info request in flight. A type 23 reply for any other symbol is
     * ignored.
     */
    public String pendingSymbol;
    /**
     * The code of the quote loaded by the last successful type 23 reply. loadSymbol skips
     * reloading it unless forced.
     */
    public String lastSymbol;
    /**
     * Only ever 0 or 1, because setPageIndex ignores other values.
     */
    public int pageIndex;
    /**
     * A draft order whose caption names its symbol. It is saved on stop or handed in from outside,
     * and its open field holds the price that is reapplied once that symbol loads.
     */
    public MarketRecord pendingRequest;
    /**
     * A symbol handed in from outside or saved on stop. onStart prefers it over lastSymbol.
     */
    public String inputSymbol;
    /** The client the ticket trades for (from the session's current client id). */
    public String currentSymbol;
    /** Symbol whose quote event is awaited; set by loadSymbol, matched in onItemSelected. */
    public String pendingText;
    /** Symbol confirmed by that event, to be sent on to the target page. */
    public String pendingTarget;

    /**
     * Starts with no views or quote and with page 0. The field list is filled here so that
     * refreshFields has fields to redraw even before the first quote arrives.
     */
    public EquityTicketFragment() {
        this.views53 = new ClientListener(0);
        this.fieldIds = new ArrayList();
        this.ticketView = null;
        this.ticketPresenter = null;
        this.quoteSubscriber = null;
        this.positionView = null;
        this.orderbookView = null;
        this.pagerAdapter = null;
        this.currentQuote = null;
        this.pendingOrder = null;
        this.pendingSymbol = null;
        this.lastSymbol = null;
        this.pageIndex = DEFAULT_PAGE_INDEX;
        this.pendingRequest = null;
        this.inputSymbol = null;
        this.isEnabled = true;
        this.mainType = FlowAction.Ticket;
        this.subType = AccountType.Equity;
        this.initFieldIds();
    }

    @Override
    public final void onDataChanged(Language lang) {
        this.updateTitle();

        OrderQueueView queue = views53.customAdapter;
        if (queue != null) {
            queue.applyLanguage(lang);
        }

        if (ticketView != null) {
            ticketView.applyLocale(lang);
        }

        Button btn = views53.positionButton;
        if (btn != null) {
            btn.setText(StringRes.BTN_POSITION);
        }
        btn = views53.orderbookButton;
        if (btn != null) {
            btn.setText(StringRes.BTN_ORDERBOOK);
        }
        UCQuoteTopMiniView quotemini = views53.quoteMiniView;
        if (quotemini != null) {
            quotemini.onNameEvent(lang);
        }
    }

    @Override
    public final void onTitleUpdate(Theme tp) {
        super.onTitleUpdate(tp);

        ViewGroup body = (ViewGroup) views.bodyView;
        if (body != null) {
            body.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_APPLICATION));
        }

        RelativeLayout title = views53.titleView;
        if (title != null) {
            // Popup navigation colors the title bar with a plain color; the other layout uses a
            // background image resource.
            if (WorkspaceFragment.sUsePopupNavigation) {
                title.setBackgroundColor(MarketUtils.getThemeColor(ColorKey.BGCOLOR_VIEW_TOP));
            } else {
                title.setBackgroundResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE));
            }
        }

        ImageView topImg = views53.titleTopImage;
        if (topImg != null) {
            topImg.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BG_TITLE_TOP));
        }

        CustImageButton back = views53.backButton;
        if (back != null) {
            back.setImageResource(MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_BACK));
        }

        Button pos = views53.positionButton;
        if (pos != null) {
            pos.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        }

        Button ob = views53.orderbookButton;
        if (ob != null) {
            ob.setTextColor(MarketUtils.getThemeColor(ColorKey.FGCOLOR_TEXT_VAL));
        }

        ImageButton periodInfoBtn = views53.periodInfoButton;
        if (periodInfoBtn != null) {
            g_2.setStateImages(periodInfoBtn, MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_INFO_N), MarketUtils.getThemeResourceId(ColorKey.IMG_BTN_INFO_H), 0);
        }

        CompositeCtrl composite = views53.compositeCtrl;
        if (composite != null) {
            composite.applyBackground();
        }

        OrderQueueView orderQueue = views53.customAdapter;
        if (orderQueue != null) {
            orderQueue.applyTheme(tp);
        }
        if (ticketView != null) {
            ticketView.applyTheme(tp);
        }

        UCQuoteTopMiniView quoteMini = views53.quoteMiniView;
        if (quoteMini != null) {
            quoteMini.applyTextColors(tp);
        }
    }

    @Override
    public final void I1() {
        this.E = true;
        if (this.ticketPresenter != null) {
            EquityConfirmFragment h = this.ticketPresenter;
            h.navigator = null;
            h.parentFragment = null;
            this.ticketPresenter = null;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        this.isFinishing = false;

        CompositeCtrl composite = views53.compositeCtrl;
        if (composite != null) {
            composite.attachFragments();
        }

        if (this.ticketView != null) {
            this.ticketView = null;
        }
        // The browser fragment is unlinked from this navigator before it is dropped, so it holds
        // no reference back here.
        if (this.quoteSubscriber != null) {
            BrowserFragment s = this.quoteSubscriber;
            s.navigator = null;
            this.quoteSubscriber = null;
        }

        // The pager is only set up without popup navigation, so only that mode has anything to
        // undo.
        if (!WorkspaceFragment.sUsePopupNavigation) {
            if (this.pagerAdapter != null) {
                this.pagerAdapter = null;
            }
            ViewPager2 pager = views53.viewPager;
            if (pager != null) {
                // The page callback is unregistered before the pager loses its adapter, so the old
                // ProgressListener stops getting page events. Clearing pageListener makes
                // onViewCreated create a new one.
                ViewPager2.OnPageChangeCallback pl = (ViewPager2.OnPageChangeCallback) views53.pageListener;
                if (pl != null) {
                    pager.unregisterOnPageChangeCallback(pl);
                    views53.pageListener = null;
                }
                views53.viewPager.removeAllViews();
                views53.viewPager.setAdapter(null);
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        this.connectionState.unregister(this, ColumnType.CurrClientID);
        this.accountState.removeListener(this);

        // A symbol confirmed by onItemSelected but not yet sent is delivered to the target page
        // now, before the fragment stops.
        if (!g_2.n(pendingTarget)) {
            sendTextToTarget(pendingTarget, 2);
            pendingTarget = null;
        }

        // The ticket's current order becomes the draft, tagged with the loaded symbol. onStart
        // then reloads that symbol through inputSymbol, and loadSymbol puts the draft back through
        // applyOrderDraft.
        if (this.ticketView != null && !g_2.n(this.lastSymbol)) {
            this.pendingRequest = this.ticketView.getOrder();
            this.pendingRequest.caption = this.lastSymbol;
            this.inputSymbol = this.lastSymbol;
        }
        // Cleared so that the symbol check in loadSymbol cannot skip the reload on the next start.
        this.lastSymbol = null;

        // Popup mode drops the quote binding. The other mode clears the client id instead, and
        // passing null sends no buying power request.
        if (WorkspaceFragment.sUsePopupNavigation) {
            this.setQuote(null);
        } else {
            this.setSymbol(null, true);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        this.updateFavoriteState();

        this.setSymbol(this.connectionState.currClientId, true);

        this.connectionState.register(this, ColumnType.CurrClientID);
        this.accountState.register(this, ColumnType.Orders);
        this.accountState.register(this, ColumnType.StockHoldings);

        // Reapplies the saved page, which also rebuilds its symbol list from the account cache
        // just registered.
        this.setPageIndex(this.pageIndex);

        // A handed-in or saved inputSymbol wins; lastSymbol is used only when inputSymbol is
        // empty. Without popup navigation the load is forced even if the symbol matches the last
        // one.
        String symbol = !g_2.n(this.inputSymbol) ? this.inputSymbol : (!g_2.n(this.lastSymbol) ? this.lastSymbol : null);
        this.loadSymbol(symbol, !WorkspaceFragment.sUsePopupNavigation);
    }

    /**
     * currentSymbol holds the value passed in, which onStart takes from
     * sessionState.currentClientId. A non-empty value also triggers a buying power check, answered
     * by reply 38.
     */
    public final void setSymbol(String sym, boolean force) {
        // Rebinds the ticket and, without popup navigation, the position and order book views to
        // the new client. Each of these is null-checked because setSymbol also runs from onStop
        // and onItemSelected.
        this.currentSymbol = sym;

        if (this.ticketView != null) {
            this.ticketView.bindInstrument(this.currentQuote, sym);
        }

        if (!WorkspaceFragment.sUsePopupNavigation) {
            if (this.positionView != null) {
                this.positionView.setDataContext(this.currentSymbol);
            }
            if (this.orderbookView != null) {
                this.orderbookView.setDataContext(this.currentSymbol);
            }
        }

        // With no quote bound, the request carries an empty raw exchange, exchange 0 and a NaN
        // price.
        if (this.currentSymbol != null && !g_2.n(this.currentSymbol)) {
            BaseRecord stockInfo = new BaseRecord(this.currentSymbol);
            OrderRecord marginReq = new OrderRecord(this.currentSymbol);

            DisplaySettings ns = appSettings;
            marginReq.stockCode = ns.label;
            marginReq.market = MarketUtils.formatSymbol(pendingTarget, 2);
            marginReq.orderNo = this.currentQuote != null ? this.currentQuote.tradeExchangeRaw : "";
            marginReq.orderStatus = this.currentQuote != null ? this.currentQuote.tradeExchange : (short) 0;
            marginReq.price = this.currentQuote != null ? this.currentQuote.nominal : Double.NaN;

            TradeMessage req = RequestFactory.buildBuyingPowerCheck(marginReq);
            stockInfo.caption = marginReq.market;
            // The BaseRecord built from the client id travels with the request, and that client id
            // is what onItemChosen checks against currentSymbol before it accepts the type 38
            // reply.
            this.openDialog(req, stockInfo);
        }
    }

    public final void setPageIndex(int idx) {
        // Any index other than 0 or 1 is ignored with no effect, which keeps pageIndex within the
        // two pager pages.
        if (idx == 0 || idx == 1) {
            this.pageIndex = idx;

            MarketUtils.postToUi(new SettingsUpdateRunnable(25, this));

            // Both views are reset and refreshed whichever page is chosen.
            if (this.orderbookView != null) {
                this.orderbookView.onStateChanged(false);
                this.orderbookView.refreshData();
            }
            if (this.positionView != null) {
                this.positionView.onStateChanged(false);
                this.positionView.refreshData();
            }

            // Page 0 rebuilds from the stock holdings field and page 1 from the orders field,
            // matching the page filters in refreshOrderList.
            this.refreshOrderList(this.pageIndex == 0 ? ColumnType.StockHoldings : ColumnType.Orders, this.accountState);
        }
    }

    @Override
    public final void onViewCreated(View root, Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        Button posBtn = views53.positionButton;
        if (posBtn != null) {
            posBtn.setOnClickListener(new ViewActionListener(25, this));
        }
        Button obBtn = views53.orderbookButton;
        if (obBtn != null) {
            obBtn.setOnClickListener(new ClickDispatcher(19, this));
        }

        CustImageButton backBtn = views53.backButton;
        if (backBtn != null) {
            backBtn.setOnClickListener(new ClickHandler(20, this));
        }
        CustImageButton searchBtn = views53.searchButton;
        if (searchBtn != null) {
            searchBtn.setOnClickListener(new app.ui.ClickHandler(23, this));
        }

        ImageButton periodInfo = views53.periodInfoButton;
        if (periodInfo != null) {
            periodInfo.setOnClickListener(new app.quote2.ClickHandler(23, this));
        }

        // Taken out of the inflated body so they can be added back as composite groups below; an
        // Android view can have only one parent at a time.
        View orqv = views53.customAdapter;
        if (orqv != null) {
            ((ViewGroup) views.bodyView).removeView(orqv);
        }

        RelativeLayout bp = views53.bottomPanel;
        if (bp != null) {
            ((ViewGroup) views.bodyView).removeView(bp);
        }

        ViewPager2 vp = views53.viewPager;
        if (vp != null) {
            ((ViewGroup) views.bodyView).removeView(vp);
        }

        CompositeCtrl comp = views53.compositeCtrl;
        if (comp != null) {
            comp.setFragmentManager(this.getAppChildFragmentManager());
            // Group positions are counted from 2. This fragment receives the control's callbacks
            // through scrollCallback.
            views53.compositeCtrl.offsetStartIndex = 2;
            views53.compositeCtrl.scrollCallback = this;
            // With popup navigation the ticket is the last group, whose fill would undo the height
            // onHeightChanged gives it (at least 330): it keeps that height and the page scrolls.
            views53.compositeCtrl.fillLast = !WorkspaceFragment.sUsePopupNavigation;
        }

        // Without popup navigation the order queue is read-only and becomes the first group.
        // updateLayout runs before the quote is bound so that the row setup is already posted.
        if (!WorkspaceFragment.sUsePopupNavigation) {
            OrderQueueView orderQueue = views53.customAdapter;
            if (orderQueue != null) {
                orderQueue.setReadOnly(true);
                orderQueue.hostFragment = this;
                views53.compositeCtrl.addGroup(orderQueue);
                this.updateLayout();
                views53.customAdapter.setDataContext(this.currentQuote);
            }
        }

        // The ticket reports finished orders to onStateChanged because orderListener is this. In
        // popup mode it is the only group added.
        if (this.ticketView == null) {
            UCTicketEquityInputView tv = new UCTicketEquityInputView(this.getContext());
            this.ticketView = tv;
            tv.orderListener = this;
            views53.compositeCtrl.addGroup(this.ticketView);
        }

        UCQuoteTopMiniView quoteMini = views53.quoteMiniView;
        if (quoteMini != null) {
            quoteMini.layoutMode = 1;
            MarketUtils.postToUi(new UiUpdateTask(5, quoteMini));
        }
        // The confirmation fragment is created once and linked back to this one; I1 breaks those
        // links.
        if (this.ticketPresenter == null) {
            EquityConfirmFragment h = new EquityConfirmFragment();
            this.ticketPresenter = h;
            h.navigator = this;
            h.parentFragment = this;
        }
        if (this.quoteSubscriber == null) {
            BrowserFragment s = new BrowserFragment();
            this.quoteSubscriber = s;
            s.navigator = this;
        }

        if (!WorkspaceFragment.sUsePopupNavigation) {
            RelativeLayout extra = views53.bottomPanel;
            if (extra != null) {
                views53.compositeCtrl.addGroup(extra);
            }
        }

        // Created once per fragment instance, because onDestroyView never clears it. A rebuilt
        // view reuses the same position view with a new adapter.
        if (!WorkspaceFragment.sUsePopupNavigation && this.positionView == null) {
            Context ctx = this.activity;
            this.positionView = new PositionView(this.activity);
            this.positionView.listener = this;
            views53.compositeCtrl.addScrollObject(this.positionView);
        }

        if (!WorkspaceFragment.sUsePopupNavigation && this.orderbookView == null) {
            Context ctx = this.activity;
            this.orderbookView = new OrderbookView(this.activity);
            this.orderbookView.listener = this;
            views53.compositeCtrl.addScrollObject(this.orderbookView);
        }

        if (!WorkspaceFragment.sUsePopupNavigation) {
            if (views53.viewPager != null) {
                if (this.pagerAdapter == null) {
                    this.pagerAdapter = new LayoutAdapter();
                    this.pagerAdapter.addItem(this.positionView);
                    this.pagerAdapter.addItem(this.orderbookView);
                }
                if (views53.pageListener == null) {
                    views53.pageListener = new ProgressListener(this);
                }

                views53.viewPager.setAdapter(this.pagerAdapter);
                // With two pages the limit is 2 - 1 = 1, so both pages stay built and switching
                // pages does not rebuild them.
                views53.viewPager.setOffscreenPageLimit(this.pagerAdapter.getItemCount() - 1);
                views53.viewPager.setCurrentItem(this.pageIndex);
                views53.viewPager.registerOnPageChangeCallback((ViewPager2.OnPageChangeCallback) views53.pageListener);

                views53.compositeCtrl.addGroup(views53.viewPager);
            }

            // The indicator shows one dot for each adapter page and starts on the saved page.
            CustPageIndicator indicator = views53.pageIndicator;
            if (indicator != null) {
                indicator.setItemCount(this.pagerAdapter.getItemCount());
                views53.pageIndicator.setHidden(false);
                views53.pageIndicator.setItemDrawable(MarketUtils.getThemeResourceId(ColorKey.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
                views53.pageIndicator.setItemSelected(this.pageIndex);
            }
        }

        CompositeCtrl comp2 = views53.compositeCtrl;
        if (comp2 != null) {
            // Called after all groups are added so the composite lays them out in their final
            // order, before refreshFields fills the labels.
            comp2.rebuildViews();
        }

        this.refreshFields();
    }

    public final void loadSymbol(String sym, boolean force) {
        // The draft is applied before the symbol is checked, so the ticket shows the saved order
        // even when no symbol is loaded.
        if (this.ticketView != null) {
            this.ticketView.applyOrderDraft(this.pendingRequest);
        }
        if (g_2.n(sym)) {
            return;
        }

        MarketConfig cfg = host.marketConfig;
        short exCode = (short) ExchangeCode.None.code;

        // A symbol is allowed unless it is a futures market symbol under cfg.marketRestricted and
        // its market type is not in priraLorTypes.
        boolean allowed = false;
        if (!g_2.n(sym)) {
            if (exCode == (short) ExchangeCode.FUTURES.code) {
                allowed = MarketConfig.reservedList.contains(sym);
            } else if (MarketUtils.isFuturesMarket(sym) && cfg.marketRestricted) {
                Market2 mkt = MarketUtils.getMarketType(sym);
                allowed = MarketConfig.priraLorTypes.contains(mkt);
            } else {
                allowed = true;
            }
        }

        // A refused symbol leaves pendingSymbol and the overlay untouched and only shows an alert
        // naming the symbol.
        if (!allowed) {
            String display = DialogUtils.formatSymbolName(sym);
            String msg = MarketUtils.getStringRes(StringRes.MSG_NOT_ALLOW_TRADE);
            DialogUtils.showAlertWithCallback(msg, display, null);
            return;
        }

        String checkSym = MarketUtils.normalizeSymbol(sym, Market2.None, 2);
        // An unforced load of the symbol already loaded does nothing. For example,
        // onPositionUpdated on the current stock leaves the ticket as it is.
        if (!force && MarketUtils.isSameSymbol(this.lastSymbol, checkSym)) {
            return;
        }

        this.pendingSymbol = sym;
        // Clearing pendingText means an awaited event for the previous symbol no longer matches in
        // onItemSelected.
        pendingText = null;
        // The overlay stays up until onItemChosen handles the type 23 reply and hides it at its
        // end.
        this.setOverlayVisible(true);

        boolean sent = false;
        String toLoad = this.pendingSymbol;
        // The request needs a client id, because onItemChosen drops replies whose clientId differs
        // from currentSymbol.
        if (!g_2.n(toLoad) && !g_2.n(this.currentSymbol)) {
            String cas = MarketUtils.formatSymbol(toLoad, 2);
            Market2 exCode2 = MarketUtils.getMarketType(toLoad);
            Market region = appSettings.regionCode;
            TradeMessage req = RequestFactory.buildInstrumentInfoRequest(cas, exCode2, region);
            if (req != null) {
                BaseRecord stockInfo = new BaseRecord(this.currentSymbol);
                stockInfo.caption = toLoad;
                stockInfo.mode = exCode2;
                this.openDialog(req, stockInfo);
                sent = true;
            }
        }

        // If nothing was sent, the overlay is hidden and pendingSymbol is cleared so that no later
        // reply is taken for this symbol.
        if (!sent) {
            this.setOverlayVisible(false);
            this.pendingSymbol = null;
        }
    }

    public final boolean submitOrder(boolean fill, OrderRecord omd) {
        // A null order sends nothing and returns false. Callers then hide the overlay they showed.
        if (omd == null) {
            return false;
        }

        TradeMessage req = null;
        boolean result = false;

        // onStateChanged passes fill as the inverse of confirmOrder, so with confirmation on the
        // request goes out typed as ConfirmOrder. onRefresh always passes true.
        if (fill) {
            req = RequestFactory.buildNewOrderRequest(omd, null);
        } else {
            req = RequestFactory.buildNewOrderRequest(omd, null);
            if (req != null) {
                req.type = AccountEnum.ConfirmOrder;
            }
        }

        if (req != null) {
            // Order fields are copied into differently named record fields. The price goes into
            // open, the same field that the type 23 path reads from pendingRequest to refill the
            // ticket price.
            MarketRecord stockInfo = new MarketRecord(omd.clientId);
            stockInfo.precision = omd.orderStatus;
            stockInfo.mode = omd.orderType;

            stockInfo.caption = omd.market;
            stockInfo.open = omd.price;
            stockInfo.high2 = omd.avgPrice;
            stockInfo.low2 = omd.stopPrice;
            stockInfo.close = omd.limitPrice;
            stockInfo.last = omd.lastPrice;
            stockInfo.volume2 = omd.timestamp;
            stockInfo.symbol2 = omd.account;
            stockInfo.active = omd.enabled;

            this.openDialog(req, stockInfo);
            result = true;
        }
        return result;
    }

    public final void updateFieldValue(ColumnType fieldId, Quote2 quote) {
        // Only two field ordinals change anything. ColumnType.None, a null quote and any other
        // field leave the labels as they are.
        if (fieldId.equals(ColumnType.None) || quote == null) {
            return;
        }
        // dispatch on the field's enum ordinal
        switch (fieldId.ordinal()) {
            case 185:
                // A null code becomes empty text rather than the string "null".
                String copy = quote.code != null ? String.valueOf(quote.code) : "";
                String symbol = PriceFormatter.formatText(QuoteField.FormatSymbol, copy);
                TextView symLbl = views53.symbolLabel;
                setTextLater(symLbl, symbol);

                Market2 exch = MarketUtils.getMarketType(quote.code);
                TextView exchLbl = views53.exchangeLabel;
                setTextStyled(exchLbl, PriceFormatter.marketName(exch, false), ViewStyle.Exchange, exch);
                break;
            case 189:
                String name = quote.getLongName(appSettings.language);
                // When the quote has no long name in the current language, the security record's
                // long name is used. If there is no record either, the label is cleared.
                if (g_2.n(name)) {
                    Security secInfo = connectionState.findSecurity(quote.code);
                    if (secInfo != null) {
                        name = secInfo.longName.getText(appSettings.language);
                    } else {
                        name = "";
                    }
                }
                TextView nameLbl = views53.nameLabel;
                setTextLater(nameLbl, name);
                this.updateFavoriteState();
                break;
        }
    }

    public final void refreshOrderList(ColumnType fieldId, BrokerDataCache cache) {
        // Builds the list of distinct symbols for the visible page and posts it. Page 1 takes
        // orders and page 0 takes stock holdings.
        if (fieldId == ColumnType.None || cache == null) {
            return;
        }

        ArrayList newList = new ArrayList();

        // dispatch on the field's enum ordinal
        switch (fieldId.ordinal()) {
            case 158: {
                if (this.pageIndex == 1) {
                    ArrayList keys = cache.getOrders(false, false);
                    if (keys.size() > 0) {
                        for (Object rawKey : keys) {
                            String key = (String) rawKey;
                            Order ord = cache.getOrCreateOrder(key, false, false, false);
                            if (ord != null) {
                                // The last argument to normalizeSymbol is 3 when isNetworkReady()
                                // holds and 2 otherwise, the same choice the holdings branch
                                // makes.
                                int dp = isNetworkReady() ? 3 : 2;
                                String norm = MarketUtils.normalizeSymbol(ord.stockCode, ord.market, dp);
                                // Duplicates are skipped, so two open orders on one stock give one
                                // entry.
                                if (!newList.contains(norm)) {
                                    newList.add(norm);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 161: {
                if (this.pageIndex == 0) {
                    // Holdings are looked up for the current client id held in currentSymbol.
                    ArrayList holdings = cache.getStockHoldingContracts(this.currentSymbol);
                    if (holdings != null && holdings.size() > 0) {
                        for (Object rawKey : holdings) {
                            NullableScopedKey idk = (NullableScopedKey) rawKey;
                            StockPosition pos = cache.getOrCreateStockHoldingFor(idk, false);
                            if (pos != null) {
                                Market2 mkt = pos.market;
                                int dp = isNetworkReady() ? 3 : 2;
                                String valStr = MarketUtils.normalizeSymbol(pos.symbol, mkt, dp);
                                if (!newList.contains(valStr)) {
                                    newList.add(valStr);
                                }
                            }
                        }
                    }
                }
                break;
            }
        }

        // An empty list is still posted, for example when the changed field does not belong to the
        // visible page.
        MarketUtils.runInBackground(new ViewUpdateRunnable(this, newList, 5));
    }

    /**
     * Replies are matched on result.clientId against currentSymbol, which onStart fills from
     * sessionState.currentClientId, so replies for another client are dropped before any state
     * changes.
     */
    @Override
    public final void onItemChosen(QuoteEvent view) {
        OutboundPushRequest result = (OutboundPushRequest) view;
        if (!MarketUtils.equalsNonEmpty(result.clientId, this.currentSymbol)) {
            return;
        }

        // dispatch on the reply type's enum ordinal
        switch (result.messageType.ordinal()) {
            // Replies are handled by type: 38 is buying power, 23 loads an instrument, and 8 and 2
            // are order replies. Only the last three reach the overlay hide at the end.
            case 38: {
                // buying power replies leave the overlay as it is
                if (result.success) {
                    BuyingPowerInfo pr = (BuyingPowerInfo) result;
                    UCTicketEquityInputView ticket = this.ticketView;
                    if (ticket != null) {
                        ticket.setBP(pr);
                    }
                }
                return;
            }
            case 23: {
                // Only the reply for the symbol now awaited is used; a late reply for an earlier
                // symbol is dropped.
                if (!MarketUtils.isSameSymbol(result.symbol, this.pendingSymbol)) {
                    return;
                }
                if (result.success) {
                    String norm = MarketUtils.normalizeSymbol(result.symbol, Market2.None, 2);
                    Quote2 quote = priceCache.getOrCreateDetail(norm, result.success);
                    this.setQuote(quote);

                    this.lastSymbol = quote != null ? quote.code : null;
                    if (this.lastSymbol != null) {
                        // A draft whose open price is not NaN puts that price back into the ticket
                        // once the quote is bound.
                        if (this.pendingRequest != null && !Double.isNaN(this.pendingRequest.open)) {
                            UCTicketEquityInputView ticket = this.ticketView;
                            if (ticket != null) {
                                ticket.applyPrices(true, this.pendingRequest.open, -1L, false);
                            }
                        }

                        // When the market is open, the symbol is sent and remembered in
                        // pendingText. onItemSelected then confirms it and moves it to
                        // pendingTarget.
                        boolean open = MarketUtils.isMarketOpen(this.lastSymbol);
                        if (open) {
                            pendingText = this.lastSymbol;
                            sendTextWith(pendingText, 2);
                        }
                    }
                } else {
                    DialogUtils.showInvalidSymbol(result.symbol);
                }
                // Cleared on success and on failure alike, so a repeated reply for the same symbol
                // is ignored.
                this.pendingRequest = null;
                this.pendingSymbol = null;
                break;
            }
            case 8: {
                if (result.success) {
                    // The confirmation fragment receives the current quote first and then the
                    // reply, before a deferred UI step is posted.
                    this.ticketPresenter.onExtraDataWithFlag(this.currentQuote, false);
                    this.ticketPresenter.onExtraDataWithFlag(result, false);
                    MarketUtils.postToUi(new androidx.emoji2.text.DeferredUiStep(19, this));
                    break;
                }
                String title = MarketUtils.getStringRes(StringRes.TT_NEW_ORDER);
                String msg = result.errorCode;
                String alert = result.errorMessage;
                DialogUtils.showTitledMessage(title, msg, alert, true);
                break;
            }
            case 2: {
                // With confirmation on, the confirmation fragment sees the final reply too.
                if (this.connectionState.confirmOrder && this.ticketPresenter != null) {
                    this.ticketPresenter.onItemChosen(result);
                }
                // Only a successful order clears the draft and empties the ticket; a failed one
                // leaves the inputs in place for another try.
                if (result.success) {
                    this.pendingRequest = null;
                    UCTicketEquityInputView ticket = this.ticketView;
                    if (ticket != null) {
                        ticket.applyOrderDraft(null);
                    }
                }
                // Cleared for any reply, so onRefresh will not send the same order again.
                this.pendingOrder = null;
                break;
            }
            default:
                return;
        }

        this.setOverlayVisible(false);
    }

    @Override
    public final void onResult(Quote p) {
        // Fills the ticket price from a chosen quote. A null result changes nothing.
        if (p == null) {
            return;
        }
        UCTicketEquityInputView ticket = this.ticketView;
        if (ticket != null) {
            ticket.applyPrices(p.flag, p.price, -1L, false);
        }
    }

    @Override
    public final void onReady() {
        // Relays the ready signal to the composite so it lays out its groups.
        CompositeCtrl comp = views53.compositeCtrl;
        if (comp != null) {
            comp.layoutGroups();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        int layout = WorkspaceFragment.sUsePopupNavigation ? LayoutRes.mx_ticket_equity_view_ctrl : LayoutRes.ticket_equity_view_ctrl;
        View root = inflater.inflate(layout, container, false);
        views.bodyView = (ViewGroup) root;

        ImageView topImg = root.findViewById(ViewIds.imgTitleTop);
        views53.titleTopImage = topImg;

        RelativeLayout title = root.findViewById(ViewIds.viewTitle);
        views53.titleView = title;

        CustImageButton back = root.findViewById(ViewIds.btnBack);
        views53.backButton = back;
        CustImageButton search = root.findViewById(ViewIds.btnSearch);
        views53.searchButton = search;
        ImageButton periodInfo = root.findViewById(ViewIds.btnPeriodInfo);
        views53.periodInfoButton = periodInfo;

        TextView exchange = root.findViewById(ViewIds.lbl_Exchg);
        views53.exchangeLabel = exchange;
        TextView secName = root.findViewById(ViewIds.lbl_Name);
        views53.nameLabel = secName;
        TextView symLabel = root.findViewById(ViewIds.lbl_Symbol);
        views53.symbolLabel = symLabel;

        CompositeCtrl comp = root.findViewById(ViewIds.compCtrl);
        views53.compositeCtrl = comp;
        RelativeLayout bottom = root.findViewById(ViewIds.viewBottomPanel);
        views53.bottomPanel = bottom;

        Button posBtn = root.findViewById(ViewIds.btnPosition);
        views53.positionButton = posBtn;
        Button obBtn = root.findViewById(ViewIds.btnOrderbook);
        views53.orderbookButton = obBtn;

        ViewPager2 top = root.findViewById(ViewIds.viewPager);
        views53.viewPager = top;
        // The Position and Order book buttons turn the pager under the names they read.
        views.pager = top;
        views.pagerView = top;
        CustPageIndicator bottom2 = root.findViewById(ViewIds.pageCtrl);
        views53.pageIndicator = bottom2;

        OrderQueueView oqView = root.findViewById(ViewIds.orderqueueView);
        views53.customAdapter = oqView;

        UCQuoteTopMiniView uCQuoteTopMiniView = root.findViewById(ViewIds.viewQuoteMini);
        views53.quoteMiniView = uCQuoteTopMiniView;

        return root;
    }

    @Override
    public final void setEnabledState(Boolean enabled) {
    }

    @Override
    public final void onRefresh() {
        if (this.pendingOrder != null) {
            this.setOverlayVisible(true);
            if (!this.submitOrder(true, this.pendingOrder)) {
                this.setOverlayVisible(false);
                return;
            }
            return;
        }
        this.dismissOverlay();
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void onPositionUpdated(StockPosition pos) {
        Market2 mt = pos.market;
        String sym = MarketUtils.normalizeSymbol(pos.symbol, mt, 2);
        this.loadSymbol(sym, false);
        UiActionRunnable task = new UiActionRunnable(25, this);
        MarketUtils.postToUi(task);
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
     * Picks the order queue row count n from the quote's market. No quote, an index path, SSE or
     * SZSE shares under HK premium, and the US market group all give 1. JP gives 0; PM, SSE and
     * SZSE give 5; others give 10, or 5 when the code has no market.
     */
    public final void updateLayout() {
        Market2 mt = this.currentQuote != null ? MarketUtils.getMarketType(this.currentQuote.code) : Market2.None;

        boolean snapActive = MarketConfig.isSnapPackActive();
        boolean hkPremium = MarketConfig.isHKPremium();
        boolean tshares = hkPremium && (mt == Market2.SSE || mt == Market2.SZSE);

        Quote2 qt = this.currentQuote;
        boolean isIndexAdv = qt == null || MarketUtils.isIndexPath(qt.code);
        int defaultRows = mt == Market2.None ? 5 : 10;

        int n = 1;
        if (!(isIndexAdv || tshares) && !MarketUtils.isSameMarketGroup(Market2.US, mt)) {
            if (mt == Market2.JP) {
                n = 0;
            } else if (mt != Market2.PM && mt != Market2.SSE && mt != Market2.SZSE) {
                n = defaultRows;
            } else {
                n = 5;
            }
        }

        // The count passed on is 0 while snap pack is active. Otherwise it is the setting at index
        // 40 + n × 20, times 1.4 and truncated: for n = 10 it reads index 240, and a setting of
        // 300 gives 420.
        int prozCount = snapActive ? 0 : (int) (MarketUtils.getSettingIndex(40 + n * 20) * 1.4);
        MarketUtils.postToUi(new OrderQueueUpdater(this, snapActive, n, prozCount));
    }

    public final void initFieldIds() {
        // Clears the list before refilling it, so the repeated calls from setQuote never register
        // a field twice.
        synchronized (this.fieldIds) {
            if (this.fieldIds.size() > 0) {
                this.fieldIds.clear();
            }
            this.fieldIds.add(ColumnType.Symbol);
            this.fieldIds.add(ColumnType.LongName);
            this.fieldIds.add(ColumnType.UdrlySymbol);
        }
    }

    @Override
    public final void onHeightChanged(View target, int currentHeight) {
        if (this.ticketView != null) {
            CompositeCtrl comp = views53.compositeCtrl;
            // Keeps the ticket group at least 330 high. For example, 250 becomes 330 and 500 stays
            // 500.
            int prozCount = Math.max(330, currentHeight);
            comp.setGroupHeight(prozCount, this.ticketView);
        }
    }

    public final void setQuote(Quote2 prod) {
        // The old quote's listener is removed first so it stops calling onChanged. A confirmed
        // symbol not yet sent is delivered before the binding changes.
        if (this.currentQuote != null) {
            this.currentQuote.removeListener(this);
            this.currentQuote = null;
            if (!g_2.n(pendingTarget)) {
                sendTextToTarget(pendingTarget, 2);
                pendingTarget = null;
            }
        }

        if (prod != null) {
            this.currentQuote = prod;
            // The field list is reset before registering, so the new quote reports exactly these
            // three fields to onChanged.
            this.initFieldIds();
            this.currentQuote.registerAll(this, this.fieldIds);
        }

        // With a null quote this redraws the labels from a blank quote, which clears them, and
        // unbinds the order queue, ticket and mini view.
        this.refreshFields();

        this.updateLayout();

        OrderQueueView orderQueue = views53.customAdapter;
        if (orderQueue != null) {
            orderQueue.setDataContext(this.currentQuote);
        }

        if (this.ticketView != null) {
            this.ticketView.bindInstrument(this.currentQuote, this.currentSymbol);
        }

        UCQuoteTopMiniView quoteMini = views53.quoteMiniView;
        if (quoteMini != null) {
            quoteMini.setDataContext(this.currentQuote);
        }
    }

    @Override
    public final void setVisibleState(Boolean value) {
        value.booleanValue();
    }

    @Override
    public final void onDataReset() {
    }

    public final void refreshFields() {
        // Redraws every registered field. A blank Quote2 stands in when no quote is bound, so the
        // labels show empty values.
        this.allowAnimation = false;

        Quote2 quote = this.currentQuote != null ? this.currentQuote : new Quote2(null);
        synchronized (this.fieldIds) {
            for (Object obj : this.fieldIds) {
                ColumnType fieldId = (ColumnType) obj;
                this.updateFieldValue(fieldId, quote);
            }
        }

        MarketUtils.postToUi(new TaskRunnable(17, this));
    }

    public final void updateFavoriteState() {
        // The flag is true when the default profile's extras text in the current language is
        // non-empty. It is applied on the UI thread.
        boolean favorite = !g_2.n(sessionState.getDefaultProfile().extras.getText(appSettings.language));
        MarketUtils.postToUi(new VisibilityTask(this, favorite, 11));
    }

    @Override
    public final void onMessage(ScreenType conn, ModelBase msg) {
    }

    @Override
    public final void onStatusChanged() {
        this.loadSymbol(this.lastSymbol, true);
    }

    @Override
    public final void onPopupClosed(WorkspaceFragment childFragment) {
        // Closing any child popup other than quoteSubscriber abandons the pending order. The
        // overlay is dismissed either way.
        if (childFragment != this.quoteSubscriber) {
            this.pendingOrder = null;
        }
        this.dismissOverlay();
    }

    @Override
    public final void onOrderChanged(Order order) {
        // The menu callbacks find their order through session.tag. Amend and cancel handlers exist
        // only when the order allows them, while the dismiss handler is always passed.
        ModelBase session = new ModelBase();
        session.tag = order.orderKey;

        String orn = order.orn;
        boolean allow = order.isAllowAmendOrCancel;

        DispatchCallback listener = allow ? new DispatchCallback(this, session, 1) : null;
        MenuClickListener clickListener = allow ? new MenuClickListener(this, session) : null;
        DispatchCallback dismissListener = new DispatchCallback(this, session, 2);

        DialogUtils.showOrderMenu(orn, listener, clickListener, dismissListener);
    }

    @Override
    public final void onTradeStart() {
    }

    @Override
    public final void onExtraData(Object data) {
        this.onExtraDataWithFlag(data, false);
    }

    @Override
    public final void onQuoteUpdated() {
        pendingTarget = null;
    }

    @Override
    public final void onExtraDataWithFlag(Object data, boolean reload) {
        // Accepts a draft record, a plain symbol string or a quote. Any other type leaves pcap
        // null, which clears both inputSymbol and the draft.
        String pcap = null;

        if (data == null) {
            return;
        }
        if (data instanceof MarketRecord) {
            this.pendingRequest = (MarketRecord) data;
            pcap = this.pendingRequest.caption;
        } else if (data instanceof String) {
            pcap = (String) data;
        } else if (data instanceof Quote2) {
            // The MX quote page hands its quote to this tab.
            pcap = ((Quote2) data).code;
        }

        this.inputSymbol = pcap;

        // A draft survives only if its caption names the incoming symbol. A draft for one stock is
        // dropped when another stock is handed in.
        if (g_2.n(pcap)) {
            this.pendingRequest = null;
        } else if (this.pendingRequest != null && !MarketUtils.isSameSymbol(this.pendingRequest.caption, pcap)) {
            this.pendingRequest = null;
        }

        // The load only happens when reload is requested and the fragment is started; otherwise
        // the symbol waits in inputSymbol for onStart.
        if (!reload || !this.isResumed) {
            return;
        }

        // The load is not forced, so handing in the symbol already loaded changes nothing.
        this.loadSymbol(this.inputSymbol, false);
    }

    @Override
    public final void onItemSelected(QuoteEvent qe) {
        // Only events whose level ordinal is 1 are handled.
        int cat = IntEnums.ordinal(qe.level);
        if (cat == 1) {
            // The event that matches the symbol sent from the type 23 path settles pendingTarget,
            // which stays null on failure. Any other successful event is sent straight to the
            // target page.
            if (MarketUtils.isSameSymbol(qe.symbol, pendingText)) {
                pendingTarget = qe.success ? qe.symbol : null;
                pendingText = null;
                // The stock is known now: ask again for its buying power check.
                this.setSymbol(this.currentSymbol, false);
            } else if (qe.success) {
                sendTextToTarget(qe.symbol, 2);
            }
        }
    }

    @Override
    public final void onTimeTick(Date serverTime, boolean inTimeRange) {
    }

    @Override
    public final void onStateChanged(OrderRecord state) {
        this.pendingOrder = state;

        Quote2 quoteRef = this.currentQuote;
        state.market = quoteRef != null ? MarketUtils.formatSymbol(quoteRef.code, 2) : null;
        this.pendingOrder.clientId = this.currentSymbol;

        this.setOverlayVisible(true);

        // Confirmation mode sends a ConfirmOrder request first. Otherwise the order goes out
        // directly, and a false result hides the overlay again.
        boolean submitted = this.submitOrder(!this.connectionState.confirmOrder, this.pendingOrder);
        if (!submitted) {
            this.setOverlayVisible(false);
            return;
        }
    }

    @Override
    public final void onChanged(ObserverRegistry source, ColumnType fid) {
        super.onChanged(source, fid);

        if (source instanceof BrokerDataCache) {
            this.refreshOrderList(fid, (BrokerDataCache) source);
        } else if (source instanceof Quote2) {
            this.updateFieldValue(fid, (Quote2) source);
        }
    }

    @Override
    public final void onBackPressed2() {
    }

    @Override
    public final void onLoadingChanged(boolean loading) {

    }

    @Override
    public final void onInfoChanged(FlowAction flowType, AccountType accType, String infoSymbol) {

    }
}

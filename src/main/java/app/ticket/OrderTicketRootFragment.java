package app.ticket;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.fragment.app.AppFragmentTransaction;

import android.support.v4.media.session.g_2;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.api.ViewStyle;
import app.delegate.AnimRes;
import app.api.RequestFactory;
import app.auth.screens.OneTimePasswordFragment;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.config2.DialogUtils;
import app.delegate.StringRes;
import app.dialog.DispatchTask;
import app.event.QuoteEvent;
import app.message.AccountEnum;
import app.message.TradeMessage;
import app.model6.MarketRecord;
import app.types.Market2;
import app.model7.BaseRecord;
import app.model7.OrderRecord;
import app.order.TradeUpdate;
import app.push.OutboundPushRequest;
import app.quote3.Quote2;
import app.quote3.SymbolList;
import app.trade3.StockPosition;
import app.trade3.TradeAccount;
import app.types.FlowAction;
import app.types.Theme;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui.update.UpdateRunnable;
import app.workspace.WorkspaceFragment;
import resources.ViewIds;
import java.util.ArrayList;

/**
 * Host of the WS order ticket. The order form (orderPanel, an OrderTicketFragment) sits in
 * frame_trade and copies side, prices, quantity and order type up here; confirmOrder sends the
 * order for checking and slides the confirm panel (confirmPanel) in over the form, and the confirm
 * panel's button places it, after a one-time-password step in demo mode (app.ui.actions
 * .ClickDispatcher). orderState is 1 after the confirmation was declined and 2 while confirming.
 */
public class OrderTicketRootFragment extends WorkspaceFragment {

    /** Mode the layout waiters switch on; the ticket has only the one. */
    public static final int DEFAULT_MODE = 0;

    public OrderTicketFragment orderPanel = null;
    public TicketConfirmFragment confirmPanel = null;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = null;
    public OneTimePasswordFragment orderListener = null;
    public final StockDetailViews stockViews = new StockDetailViews();
    public final TicketHostViews views50 = new TicketHostViews();
    public SymbolList stockWatcher = null;
    public Quote2 stockInfo = null;
    public TradeAccount tradingAccount = null;
    public String accountCode = null;
    public double price = Double.NaN;
    public double price2 = Double.NaN;
    public double price3 = Double.NaN;
    public long quantity = Long.MIN_VALUE;
    public String orderCode = null;
    public boolean isBuy = true;
    public boolean isLoaded = false;
    public boolean isFutures = false;
    public boolean orderPending = false;
    /** The form's day-trade switch (buttonsActive) for the order it hands up. */
    public boolean confirmAllowed = false;
    public int orderState = 0;
    /** Last root width and height seen by LayoutSizeListener. */
    public int minTime = 0;
    public int maxTime = 0;

    public OrderTicketRootFragment() {
        mainType = FlowAction.Ticket;
    }

    /** The order form is made once and kept across re-attaches, on the side and quantity the page was opened with. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (orderPanel == null) {
            orderPanel = new OrderTicketFragment();
            orderPanel.parent = this;
            orderPanel.isBuy = isBuy;
            orderPanel.quantity = Math.max(quantity, 0L);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.ticket_root_view_ctrl, container, false);
        stockViews.swipeRefresh = view.findViewById(ViewIds.swipeRefresh);
        stockViews.statusIcon = view.findViewById(ViewIds.btn_AddToMyQuote);
        stockViews.priceText = view.findViewById(ViewIds.lblCap_Sell);
        stockViews.changeText = view.findViewById(ViewIds.lblCap_Buy);
        stockViews.titleText = view.findViewById(ViewIds.lbl_Symbol);
        stockViews.subtitleText = view.findViewById(ViewIds.lbl_CompanyName);
        return view;
    }

    /** The form goes into frame_trade; once it has a view it sizes this page (LayoutSizeListener). */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppFragmentTransaction t = new AppFragmentTransaction(getAppChildFragmentManager());
        t.allowReordering();
        t.replace(ViewIds.frame_trade, orderPanel);
        t.commit(false);
    }

    @Override
    public void onTitleUpdate(Theme theme) {
        super.onTitleUpdate(theme);
        MarketUtils.postToUi(new StyleUpdater(this, ColorKey.DRAW_STAR,
                sHasPendingAction ? ColorKey.FGCOLOR_TEXT_BID : ColorKey.FGCOLOR_TEXT_DEF_GRAY,
                sHasPendingAction ? ColorKey.FGCOLOR_TEXT_ASK : ColorKey.FGCOLOR_TEXT_DEF_GRAY));
    }

    /** A buy/sell switch on the host: flip the side and let the form take the new side's price. */
    public static void onSideSwitch(OrderTicketRootFragment fragment, View view) {
        MarketUtils.postToUi(new UpdateRunnable(22, fragment));
    }

    /** A tap on a bid or ask row fills the form like a tap on its own bid/ask tiles. */
    public static void onPriceRowClick(OrderTicketRootFragment fragment, View view) {
        if (fragment.orderPanel != null && view != null) {
            OrderTicketFragment.onBidAskClick(fragment.orderPanel, view);
        }
    }

    /** The form changed side: repaint the side rows and refresh the buying power shown. */
    public final void onBuySideChanged() {
        updateSideButtons();
        requestBuyingPower(false);
    }

    public final void updateSideButtons() {
        final boolean buy = isBuy;
        MarketUtils.postToUi(() -> {
            if (views50.buyRow != null) {
                views50.buyRow.setSelected(buy);
            }
            if (views50.sellRow != null) {
                views50.sellRow.setSelected(!buy);
            }
        });
    }

    /**
     * Asks for the account's buying power unless it is already bound; force asks again. Returns
     * true only when a request went out.
     */
    public final boolean requestBuyingPower(boolean force) {
        if ((tradingAccount != null && !force) || g_2.n(accountCode)) {
            return false;
        }
        TradeMessage request = RequestFactory.buildBuyingPowerRequest(accountCode, appSettings.regionCode);
        if (request == null) {
            return false;
        }
        openDialog(request, new BaseRecord(accountCode));
        return true;
    }

    /**
     * Sends the order the form copied up for checking (ConfirmOrder) and slides the confirm panel
     * in; its charges arrive through app.ui.tasks.ViewUpdateRunnable, which also ends the loading.
     */
    public final void confirmOrder() {
        if (confirmPanel == null) {
            confirmPanel = new TicketConfirmFragment();
        }
        confirmPanel.viewHolder = this;
        if (sendOrder(false)) {
            setLoading(true);
            MarketUtils.postToActivity(new DispatchTask(27, this), activity);
        } else {
            orderState = 1;
        }
    }

    /** Places the confirmed order. */
    public final void placeOrder() {
        if (sendOrder(true)) {
            orderPending = true;
            setLoading(true);
        }
    }

    /** Demo mode: asks for the one-time password the OTP dialog then takes. */
    public final void sendTradeRequest() {
        if (g_2.n(accountCode)) {
            return;
        }
        TradeMessage request = RequestFactory.buildQueryOtpRequest(accountCode, 1, 2);
        if (request != null) {
            openDialog(request, new BaseRecord(accountCode));
        }
    }

    /**
     * Builds the new-order request from the copied values; place false sends it retyped as
     * ConfirmOrder, the check that returns the charges. The type "212" fields carry the trigger
     * (price2) and limit (price3) prices. Returns false when nothing could be sent.
     */
    public final boolean sendOrder(boolean place) {
        Quote2 quote = stockInfo;
        if (g_2.n(accountCode) || quote == null || quantity == Long.MIN_VALUE || quantity <= 0L) {
            return false;
        }
        OrderRecord order = new OrderRecord(accountCode);
        order.market = MarketUtils.formatSymbol(quote.code, 2);
        order.orderType = quote.market;
        order.account = g_2.n(orderCode) ? "04" : orderCode;
        order.enabled = isBuy;
        order.price = price;
        order.avgPrice = price2;
        order.stopPrice = price3;
        order.timestamp = quantity;
        order.remark = quote.tradeCurrency;
        order.confirmed = place;
        // The trade PIN goes with the order when the form's PIN rule asks for one.
        order.selected = orderPanel != null && orderPanel.isLimitAllowed();
        order.orderId = connectionState.tradePin;
        TradeMessage request = RequestFactory.buildNewOrderRequest(order, null);
        if (request == null) {
            return false;
        }
        if (!place) {
            request.type = AccountEnum.ConfirmOrder;
        }
        MarketRecord record = new MarketRecord(accountCode);
        record.caption = order.market;
        record.mode = order.orderType;
        record.open = price;
        record.volume2 = quantity;
        record.symbol2 = order.account;
        record.active = isBuy;
        openDialog(request, record);
        return true;
    }

    /** Progress overlay, and the pull-to-refresh spinner while the network is up. */
    public final void setLoading(boolean loading) {
        MarketUtils.postToActivity(new RefreshStateUpdater(this, loading && isNetworkReady(), loading), activity);
    }

    /**
     * After the stock data view changed height, waits for the container's next measured layout
     * and then runs onReady, the same follow-up LayoutSizeListener schedules on a size change.
     */
    public final void scheduleScroll(boolean animated) {
        ViewTreeObserver observer = views.container != null ? views.container.getViewTreeObserver() : null;
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new MeasureWaiter(this));
        }
    }

    @Override
    public void onRefresh2() {
        requestBuyingPower(true);
    }

    /**
     * The model the page was opened with names the account (a MarketRecord's client); one that is not
     * just the symbol (prefilled) names the side and the quantity too (a holding's Buy or Sell).
     */
    @Override
    public void onExtraData(Object data) {
        if (data instanceof BaseRecord && !g_2.n(((BaseRecord) data).clientId)) {
            accountCode = ((BaseRecord) data).clientId;
        }
        if (data instanceof MarketRecord && !((MarketRecord) data).prefilled) {
            isBuy = ((MarketRecord) data).active;
            quantity = ((MarketRecord) data).volume2;
        }
    }

    /** Shown: the account's buying power and the quote of the symbol it was opened for. */
    @Override
    public void onStart() {
        super.onStart();
        if (g_2.n(accountCode)) {
            accountCode = connectionState.currClientId;
        }
        requestBuyingPower(true);
        sendTextWith(defaultText, 2);
    }

    /**
     * The symbol's quote: the host keeps it for the order, shows its code and name above the form
     * and the confirm panel, and the form shows the rest. A new quote's trade fields (the trade
     * ceiling and floor, currency, lot size) come from the trade server's instrument info, which
     * is asked for as the amend ticket asks for its own.
     */
    @Override
    public void onItemAction(QuoteEvent event, Quote2 quote) {
        if (event != null && event.success && quote != null && MarketUtils.isSameSymbol(event.symbol, defaultText)) {
            Market2 market = MarketUtils.getMarketType(quote.code);
            TradeMessage info = stockInfo == quote ? null
                    : RequestFactory.buildInstrumentInfoRequest(MarketUtils.formatSymbol(quote.code, 2), market, appSettings.regionCode);
            stockInfo = quote;
            if (info != null && !g_2.n(accountCode)) {
                MarketRecord record = new MarketRecord(accountCode);
                record.caption = quote.code;
                record.mode = market;
                openDialog(info, record);
            }
            showMessageWithStyle(stockViews.titleText, PriceFormatter.formatText(QuoteField.FormatSymbol, quote.code), ViewStyle.StyleDefWhite);
            showMessageWithStyle(stockViews.subtitleText, quote.getLongName(appSettings.language), ViewStyle.StyleDefWhite);
            if (orderPanel != null) {
                orderPanel.setQuote(quote);
                // The account's holding of the symbol, if any, gives the form its position and sellable quantity.
                StockPosition holding = null;
                ArrayList<StockPosition> holdings = accountState.getStockHoldingsFor(accountCode);
                for (int i = 0; holdings != null && i < holdings.size() && holding == null; i++) {
                    if (MarketUtils.formatSymbol(holdings.get(i).identity.name, 2).equals(MarketUtils.formatSymbol(quote.code, 2))) {
                        holding = holdings.get(i);
                    }
                }
                orderPanel.setPosition(holding);
            }
        }
    }

    /**
     * Trade replies: the buying power binds the account and goes to the form, the check's charges
     * go to the confirm panel, the placed order closes the ticket; a refusal shows the server's reason
     * (a refused check puts the form back).
     */
    @Override
    public void onItemChosen(QuoteEvent event) {
        OutboundPushRequest reply = (OutboundPushRequest) event;
        if (!MarketUtils.equalsNonEmpty(reply.clientId, accountCode)) {
            return;
        }
        if (reply.messageType == AccountEnum.BuyingPower) {
            if (reply.success) {
                tradingAccount = accountState.getOrCreateMarket(2, accountCode, true);
            }
            if (orderPanel != null) {
                orderPanel.onItemChosen(reply);
            }
        } else if (reply.messageType == AccountEnum.ConfirmOrder || reply.messageType == AccountEnum.NewOrder) {
            if (reply.messageType == AccountEnum.ConfirmOrder && reply instanceof TradeUpdate) {
                MarketUtils.postToActivity(new ViewUpdateRunnable(this, reply, 14), activity);
            } else {
                orderPending = false;
                setLoading(false);
            }
            if (!reply.success) {
                orderState = 1;
                if (reply.messageType == AccountEnum.ConfirmOrder) {
                    // A refused check: the form comes back in place of the confirm panel.
                    MarketUtils.postToActivity(() -> {
                        AppFragmentTransaction t = new AppFragmentTransaction(getAppChildFragmentManager());
                        t.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                        t.replace(ViewIds.frame_trade, orderPanel);
                        t.commit(false);
                    }, activity);
                }
                DialogUtils.showTitledMessage(MarketUtils.getStringRes(StringRes.TT_NEW_ORDER), reply.errorCode, reply.errorMessage, true);
            } else if (reply.messageType == AccountEnum.NewOrder) {
                closeOverlay();
            }
        }
    }
}

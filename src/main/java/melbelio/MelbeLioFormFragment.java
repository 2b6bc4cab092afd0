package melbelio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import android.support.v4.media.session.g_2;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.delegate.ColorKey;
import app.delegate.DrawableIds;
import app.delegate.LayoutRes;
import app.delegate.StringRes;
import app.delegate.ViewRefreshTask;
import app.model.OrderSide;
import app.quote3.Quote2;
import app.trade3.Order;
import app.trade3.StockPosition;
import app.trade3.TradeAccount;
import app.types.ColumnType;
import app.types.FlowAction;
import app.ui2.EditTextListener;
import app.ui2.ObserverRegistry;
import app.ui4.ClickDispatcher;
import app.util.NumberUtils;
import app.widget.NumPadListener;
import app.workspace.WorkspaceFragment;
import resources.ViewIds;

/**
 * Sub-controller of the amend screen (MelbeLioFragment), placed in its frame_trade. It holds the
 * price, quantity and PIN being entered for the order the host binds to boundOrder, follows the
 * host's quote, holding and buying power, and hands the entered values back to the host when the
 * amend is confirmed. inputMode picks the field under entry: 1 price, 2 quantity, 3 PIN, and 4 to
 * 6 the pads (see FormVisibilityUpdater). A finger on the price or the quantity opens the number pad
 * (numPadView) on that field, as the ticket's fields do; its keys replace the field's value.
 */
public class MelbeLioFormFragment extends WorkspaceFragment implements EditTextListener, NumPadListener {

    public MelbeLioFragment ticketFragment = null;
    public final MelbeLioFormViews views = new MelbeLioFormViews();
    public final ArrayList orderFields = new ArrayList();
    public final ArrayList quoteFields = new ArrayList();
    public Order boundOrder = null;
    public Quote2 quote = null;
    public StockPosition position = null;
    public TradeAccount buyingPower = null;
    /** The host's pendingTitle (the order's account), passed on every resume. */
    public String exchange = null;
    public int inputMode = 1;
    public boolean isBuy = true;
    public double price = Double.NaN;
    public long qty = Long.MIN_VALUE;
    public long lotSize = 1L;
    public String qtyText = "";
    public String pinText = "";
    public String priceUnit = "";
    public boolean priceEnabled = true;
    public boolean qtyEnabled = true;

    public MelbeLioFormFragment() {
        mainType = FlowAction.MelbeLio;
        orderFields.add(ColumnType.BSType);
        orderFields.add(ColumnType.Price);
        orderFields.add(ColumnType.Qty);
        orderFields.add(ColumnType.Outstanding);
        orderFields.add(ColumnType.Status);
        orderFields.add(ColumnType.IsAllowAmendOrCancel);
        quoteFields.add(ColumnType.BidPrice);
        quoteFields.add(ColumnType.AskPrice);
        quoteFields.add(ColumnType.TradeLotSize);
        quoteFields.add(ColumnType.LotSize);
        quoteFields.add(ColumnType.TradeSpreadCode);
        quoteFields.add(ColumnType.TradeCurrency);
    }

    /**
     * The form: price and quantity with their step buttons (tagged "U" and "D"), the fill, reset,
     * confirm and amend buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(LayoutRes.melbelio_view_ctrl, container, false);
        MelbeLioFormViews v = views;
        v.priceLabel = view.findViewById(ViewIds.lblCap_Price);
        v.quantityLabel = view.findViewById(ViewIds.lblCap_Qty);
        v.pinHintLabel = view.findViewById(ViewIds.lblVal_Lot);
        v.amountText = view.findViewById(ViewIds.lblVal_OrderAmount);
        v.firstEditText = view.findViewById(ViewIds.txt_Price);
        v.firstEditText.setOnClickListener(new ClickRouterH(this, 1));
        v.secondEditText = view.findViewById(ViewIds.txt_Qty);
        v.secondEditText.setOnClickListener(new ClickRouterL(this, 1));
        v.firstEditText.listener = this;
        v.secondEditText.listener = this;
        v.numPadView = view.findViewById(ViewIds.ucview_NumPad);
        v.numPadView.listener = this;
        v.menuImageButton = view.findViewById(ViewIds.btn_PriceUp);
        v.menuImageButton.setOnClickListener(new ClickRouterG(this, 0));
        v.backImageButton = view.findViewById(ViewIds.btn_PriceDown);
        v.backImageButton.setOnClickListener(new ClickRouterH(this, 0));
        v.nextImageButton = view.findViewById(ViewIds.btn_QtyUp);
        v.nextImageButton.setOnClickListener(new ClickRouterI(this, 0));
        v.cancelImageButton = view.findViewById(ViewIds.btn_QtyDown);
        v.cancelImageButton.setOnClickListener(new ClickRouterJ(this, 0));
        v.seventhButton = view.findViewById(ViewIds.btn_Market);
        v.seventhButton.setOnClickListener(new ClickRouterK(this, 0));
        v.eighthButton = view.findViewById(ViewIds.btn_BidOffer);
        v.eighthButton.setOnClickListener(new ClickRouterF(this, 1));
        view.findViewById(ViewIds.btnReset).setOnClickListener(new ClickRouterF(this, 0));
        v.fifthButton = view.findViewById(ViewIds.btn_Confirm);
        v.fifthButton.setOnClickListener(new ClickRouterF(this, 2));
        v.sixthButton = view.findViewById(ViewIds.btnAmend);
        v.sixthButton.setOnClickListener(new ClickRouterI(this, 1));
        return view;
    }

    /**
     * Sets the side, and the price and quantity that are given: a NaN price or a quantity of
     * Long.MIN_VALUE or Integer.MIN_VALUE (the host's price-only calls) keeps the current one.
     * showInput repaints the inputs with what is under entry.
     */
    public final void applyPriceQty(boolean isBuy, double price, long qty, boolean showInput) {
        this.isBuy = isBuy;
        if (!Double.isNaN(price)) {
            this.price = price;
        }
        if (qty != Long.MIN_VALUE && qty != Integer.MIN_VALUE) {
            this.qty = qty;
            this.qtyText = qty > 0L ? String.valueOf(qty) : "";
        }
        refreshPrice();
        MarketUtils.postToUi(new ViewRefreshTask(this, showInput, 4));
    }

    /** Writes the price input and the order amount (price times quantity) below it. */
    public final void refreshPrice() {
        String text = !Double.isNaN(price) && price > 0.0 ? PriceFormatter.format(QuoteField.TicketPrice, price) : "";
        double amount = !Double.isNaN(price) && qty != Long.MIN_VALUE && qty > 0L ? price * qty : Double.NaN;
        String info = Double.isNaN(amount) ? "" : PriceFormatter.format(QuoteField.FormatCashAmount, amount);
        MarketUtils.postToUi(new TextUpdater(this, !g_2.n(text), text, info, Double.isNaN(amount) ? View.INVISIBLE : View.VISIBLE));
    }

    public final void setExchange(String exchange) {
        this.exchange = exchange;
    }

    /** Follows the host's quote: lot size, tick table and the price unit caption come from it. */
    public final void bindQuote(Quote2 newQuote) {
        if (quote != null) {
            quote.removeListener(this);
        }
        quote = newQuote;
        if (newQuote != null) {
            newQuote.registerAll(this, quoteFields);
            lotSize = newQuote.lotSize > 0L ? newQuote.lotSize : 1L;
            priceUnit = g_2.n(newQuote.tradeCurrency) ? "" : newQuote.tradeCurrency;
        }
        MarketUtils.postToUi(new ControlUpdater(this, 1));
        // The quantity's count of lots follows the lot size.
        MarketUtils.postToUi(new ViewRefreshTask(this, false, 4));
    }

    public final void setQtyInfo(StockPosition newPosition) {
        if (position != null) {
            position.removeListener(this);
        }
        position = newPosition;
        if (newPosition != null) {
            newPosition.register(this, ColumnType.AvailQty);
        }
    }

    public final void bindBuyingPower(TradeAccount account) {
        if (buyingPower != null) {
            buyingPower.removeListener(this);
        }
        buyingPower = account;
        if (account != null) {
            account.register(this, ColumnType.BuyingPower);
        }
    }

    /**
     * Price and quantity stay editable only while the bound order allows an amend; without an
     * order nothing is editable.
     */
    public final void refreshOrder() {
        Order order = boundOrder;
        boolean editable = order != null && order.isAllowAmendOrCancel;
        priceEnabled = editable;
        qtyEnabled = editable;
        if (order != null) {
            isBuy = order.bsType != OrderSide.Sell;
        }
        MarketUtils.postToUi(new ControlStateUpdater(this, 1));
        MarketUtils.postToUi(new ControlUpdater(this, 2));
        // The confirm button and the labels take the order's side.
        MarketUtils.postToUi(new ThemeApplier(this, false, isBuy ? StringRes.BTN_BUY : StringRes.BTN_SELL,
                isBuy ? DrawableIds.btn_buy : DrawableIds.btn_sell,
                isBuy ? ColorKey.DRAW_TICKET_VIEW_SWITCH_BUY : ColorKey.DRAW_TICKET_VIEW_SWITCH_SELL,
                isBuy ? ColorKey.DRAW_TICKET_VIEW_BOX_SWITCH_BUY : ColorKey.DRAW_TICKET_VIEW_BOX_SWITCH_SELL,
                isBuy ? ColorKey.FGCOLOR_TEXT_BUY : ColorKey.FGCOLOR_TEXT_SELL, View.VISIBLE, View.GONE));
    }

    public final void refreshAll() {
        refreshPrice();
        MarketUtils.postToUi(new ViewRefreshTask(this, false, 4));
        MarketUtils.postToUi(new ControlStateUpdater(this, 1));
        MarketUtils.postToUi(new ControlUpdater(this, 1));
        MarketUtils.postToUi(new ControlUpdater(this, 2));
        MarketUtils.postToUi(new HighlightUpdater(this, inputMode == 1, inputMode == 2, inputMode == 3));
    }

    /** Back to a blank form: price entry, no price, quantity or PIN. */
    public final void resetState() {
        inputMode = 1;
        price = Double.NaN;
        qty = Long.MIN_VALUE;
        qtyText = "";
        pinText = "";
    }

    @Override
    public void onChanged(ObserverRegistry source, ColumnType field) {
        super.onChanged(source, field);
        if (source != null && source == boundOrder) {
            refreshOrder();
        } else if (source != null && source == quote) {
            if (field == ColumnType.TradeLotSize || field == ColumnType.LotSize || field == ColumnType.TradeCurrency) {
                bindQuote(quote);
            }
        }
    }

    public static void resetInputs(MelbeLioFormFragment fragment) {
        fragment.price = Double.NaN;
        fragment.qty = Long.MIN_VALUE;
        fragment.qtyText = "";
        fragment.pinText = "";
        fragment.inputMode = 1;
        fragment.refreshAll();
    }

    /** A "U" tag steps one tick up, any other tag one tick down, through the host's rate table. */
    public static void stepPrice(MelbeLioFormFragment fragment, View view) {
        if (!fragment.priceEnabled || view == null || !(view.getTag() instanceof String)) {
            return;
        }
        boolean isUp = view.getTag().equals("U");
        Quote2 quote = fragment.quote;
        double scale = quote != null ? quote.priceScale : 1.0;
        double base = Double.isNaN(fragment.price) ? 0.0 : fragment.price * scale;
        // The quote's spread table: its trade spread code, else its currency or spread code (as the ticket's form picks it).
        String table = quote == null ? null : !g_2.n(quote.tradeSpreadCode) ? quote.tradeSpreadCode
                : !g_2.n(quote.currencyCode) ? quote.currencyCode
                : quote.spreadCode != Integer.MIN_VALUE ? String.valueOf(quote.spreadCode) : null;
        double next = isUp ? fragment.host.rateTable.getAugmentedRate(table, base)
                : fragment.host.rateTable.getDeductedRate(table, base);
        fragment.applyPriceQty(fragment.isBuy, next / scale, Long.MIN_VALUE, true);
    }

    /** Steps one lot; the result is kept to whole lots and never below zero. */
    public static void stepQty(MelbeLioFormFragment fragment, View view) {
        if (!fragment.qtyEnabled || view == null || !(view.getTag() instanceof String)) {
            return;
        }
        boolean isUp = view.getTag().equals("U");
        long lot = fragment.lotSize > 0L ? fragment.lotSize : 1L;
        long current = fragment.qty == Long.MIN_VALUE ? 0L : fragment.qty;
        long next = isUp ? current + lot : current - lot;
        fragment.applyPriceQty(fragment.isBuy, Double.NaN, next < 0L ? 0L : (next / lot) * lot, true);
    }

    /** The price a buy would pay (the ask) or a sell would get (the bid). */
    public static void applyQuotePrice(MelbeLioFormFragment fragment, View view) {
        Quote2 quote = fragment.quote;
        if (fragment.priceEnabled && quote != null) {
            double value = fragment.isBuy ? quote.askPrice : quote.bidPrice;
            if (!Double.isNaN(value) && value > 0.0) {
                fragment.applyPriceQty(fragment.isBuy, value, Long.MIN_VALUE, true);
            }
        }
    }

    /** The other side's price: the bid for a buy, the ask for a sell. */
    public static void applyOppositeQuotePrice(MelbeLioFormFragment fragment, View view) {
        Quote2 quote = fragment.quote;
        if (fragment.priceEnabled && quote != null) {
            double value = fragment.isBuy ? quote.bidPrice : quote.askPrice;
            if (!Double.isNaN(value) && value > 0.0) {
                fragment.applyPriceQty(fragment.isBuy, value, Long.MIN_VALUE, true);
            }
        }
    }

    /**
     * Picks the field under entry from the view: the three edit texts are price, quantity and PIN,
     * and the buttons open the modes FormVisibilityUpdater disables them in.
     */
    public static void onPadButtonClick(MelbeLioFormFragment fragment, View view) {
        MelbeLioFormViews v = fragment.views;
        int mode = fragment.inputMode;
        if (view == null) {
            return;
        } else if (view == v.firstEditText) {
            mode = 1;
        } else if (view == v.secondEditText || view == v.secondButton) {
            mode = 2;
        } else if (view == v.thirdEditText) {
            mode = 3;
        } else if (view == v.fourthButton) {
            mode = 4;
        } else if (view == v.firstButton) {
            mode = 5;
        } else if (view == v.thirdButton) {
            mode = 6;
        }
        if (mode != fragment.inputMode) {
            fragment.inputMode = mode;
            MarketUtils.postToUi(new HighlightUpdater(fragment, mode == 1, mode == 2, mode == 3));
        }
        // The pad takes the field's mode (FormVisibilityUpdater) and starts empty.
        MarketUtils.postToUi(new FormVisibilityUpdater(fragment, false, false, true, true, false));
        if (v.numPadView != null) {
            v.numPadView.setBuffers("", "");
            v.numPadView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusGained(CustEditText editText) {
        if ((editText == views.firstEditText && priceEnabled) || (editText == views.secondEditText && qtyEnabled)) {
            onPadButtonClick(this, editText);
        }
    }

    @Override
    public void onFocusLost(CustEditText editText) {
    }

    @Override
    public void onEnterPressed(CustEditText editText) {
    }

    @Override
    public void onTextChanged(CustEditText editText, String value) {
    }

    @Override
    public void onEditFinished(CustEditText editText) {
    }

    /** Each key: the pad's text becomes the price or the quantity under entry. */
    @Override
    public void onSubmit(String value) {
        if (inputMode == 1) {
            price = NumberUtils.parseDouble(0.0, value, true);
            refreshPrice();
        } else if (inputMode == 2) {
            applyPriceQty(isBuy, Double.NaN, NumberUtils.parseLong(0L, value, false), true);
        }
    }

    /** The pad's confirm key: the value stays and the pad closes. */
    @Override
    public void onInput(String value) {
        onSubmit(value);
        closePad();
    }

    /** The pad's cancel key closes it. */
    @Override
    public void onNumPadValue(NumPadView view, String number) {
        closePad();
    }

    public final void closePad() {
        MarketUtils.postToUi(new HighlightUpdater(this, false, false, false));
        if (views.numPadView != null) {
            views.numPadView.setVisibility(View.GONE);
        }
    }

    /**
     * Hands side, price and quantity to the host and starts its amend: the PIN step in demo mode,
     * otherwise the amend request (app.ui4.ClickDispatcher action 19).
     */
    public static void onConfirmClick(MelbeLioFormFragment fragment, View view) {
        MelbeLioFragment host = fragment.ticketFragment;
        if (host == null) {
            return;
        }
        host.isBuy = fragment.isBuy;
        if (!Double.isNaN(fragment.price)) {
            host.price = fragment.price;
        }
        if (fragment.qty != Long.MIN_VALUE) {
            host.quantity = fragment.qty;
        }
        new ClickDispatcher(19, host).onClick(view);
    }

    public static void onAmendClick(MelbeLioFormFragment fragment, View view) {
        onConfirmClick(fragment, view);
    }
}

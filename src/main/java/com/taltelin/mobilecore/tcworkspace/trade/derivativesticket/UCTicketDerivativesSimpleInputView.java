package com.taltelin.mobilecore.tcworkspace.trade.derivativesticket;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import app.api.MarketUtils;
import app.api.PriceFormatter;
import app.api.QuoteField;
import app.cache.SessionState;
import app.delegate.ColorKey;
import app.delegate.LayoutRes;
import app.model7.OrderRecord;
import app.quote2.ColorUpdateTask;
import app.quote3.Quote2;
import app.trade.ticket.DerivativesTicketFragment;
import app.trade3.StockPosition;
import app.types.ColumnType;
import app.ui.TextUpdateTask;
import app.ui.ViewActionListener;
import app.ui.actions.ActionClickListener;
import app.ui.tasks.ViewUpdateRunnable;
import app.ui2.DataObserver;
import app.ui2.ObserverRegistry;
import app.ui4.AxisSurface;
import app.ui4.BaseView;
import resources.ViewIds;

/**
 * Simple derivatives order input of the derivatives ticket: the ticket's quote and the held
 * position, a quantity with minus and plus steps (never below 1), buy and sell, and closing
 * (balance) or inverting the held position after a confirmation. The ticket binds quote and
 * holding (refreshOrderInfo) and receives each order through listener.onStateChanged.
 */
public class UCTicketDerivativesSimpleInputView extends BaseView implements DataObserver {

    // events
    public DerivativesTicketFragment listener = null;

    // view organizer
    public final AxisSurface views = new AxisSurface();

    // data organizer
    public Quote2 quote = null;
    public final ArrayList<ColumnType> quoteFields = new ArrayList<>();
    public StockPosition holding = null;
    public final ArrayList<ColumnType> holdingFields = new ArrayList<>();

    // order state
    public long quantity = 1;
    public boolean isOptionOrder = false;
    public boolean isSpreadOrder = false;
    /**
     * The T+1 row; derivatives and stock options both trade T+1, so it starts shown.
     */
    public boolean showExtraRow = true;

    public UCTicketDerivativesSimpleInputView(Context context) {
        super(context);
        inflateViews(context);
    }

    public UCTicketDerivativesSimpleInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateViews(context);
    }

    public final void inflateViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutRes.ticket_derivatives_simple_input_view_ctrl, this, true);
        this.views.topRow = root.findViewById(ViewIds.viewSimpleTop);
        this.views.upperRow = root.findViewById(ViewIds.viewSimpleUpper);
        this.views.middleRow = root.findViewById(ViewIds.viewSimpleMiddle);
        this.views.middleAccessory = root.findViewById(ViewIds.viewSimpleMiddleAcc);
        this.views.lowerRow = root.findViewById(ViewIds.viewSimpleLower);
        this.views.lowerAccessory = root.findViewById(ViewIds.viewSimpleLowerAcc);
        this.views.extraRow = root.findViewById(ViewIds.viewSimpleExtra);
        this.views.infoText = (TextView) root.findViewById(ViewIds.lblVal_SimpleInfo);
        this.views.valueLabel = (TextView) root.findViewById(ViewIds.lblVal_SimplePosition);
        this.views.qtyValue = (TextView) root.findViewById(ViewIds.lblVal_Qty);
        this.views.qtyDownButton = (Button) root.findViewById(ViewIds.btn_QtyDw);
        this.views.qtyUpButton = (Button) root.findViewById(ViewIds.btn_QtyUp);
        this.views.buyButton = (Button) root.findViewById(ViewIds.btn_Buy);
        this.views.sellButton = (Button) root.findViewById(ViewIds.btn_Sell);
        this.views.closeButton = (Button) root.findViewById(ViewIds.btn_ClosePosition);
        this.views.invertButton = (Button) root.findViewById(ViewIds.btn_InvertPosition);
        this.views.actionButton = root.findViewById(ViewIds.btn_OrderT1);
        // event handlers
        if (this.views.qtyDownButton != null) {
            this.views.qtyDownButton.setOnClickListener(new app.ui.actions.ClickDispatcher(16, this));
        }
        if (this.views.qtyUpButton != null) {
            this.views.qtyUpButton.setOnClickListener(new app.ui.tasks.ClickHandler(17, this));
        }
        if (this.views.buyButton != null) {
            this.views.buyButton.setOnClickListener(new ActionClickListener(13, this));
        }
        if (this.views.sellButton != null) {
            this.views.sellButton.setOnClickListener(new ViewActionListener(24, this));
        }
        if (this.views.closeButton != null) {
            this.views.closeButton.setOnClickListener(new app.ui.ClickHandler(21, this));
        }
        if (this.views.invertButton != null) {
            this.views.invertButton.setOnClickListener(new app.quote2.ClickHandler(20, this));
        }
        if (this.views.actionButton != null) {
            this.views.actionButton.setOnClickListener(new app.ui.ClickDispatcher(20, this));
        }
        this.quantity = 1;
        initQuoteFields();
        initHoldingFields();
    }

    public final void initQuoteFields() {
        synchronized (this.quoteFields) {
            if (this.quoteFields.size() > 0) {
                this.quoteFields.clear();
            }
            this.quoteFields.add(ColumnType.Nominal);
        }
    }

    public final void initHoldingFields() {
        synchronized (this.holdingFields) {
            if (this.holdingFields.size() > 0) {
                this.holdingFields.clear();
            }
            this.holdingFields.add(ColumnType.NetQty);
        }
    }

    /**
     * The nominal price goes to the info text; an unset price shows blank.
     */
    public final void updateQuoteField(ColumnType type, Quote2 quote) {
        if (quote == null || type.equals(ColumnType.None)) {
            return;
        }
        if (type.equals(ColumnType.Nominal)) {
            String text = Double.isNaN(quote.nominal) ? "" : PriceFormatter.format(QuoteField.FuturesNominal, quote.nominal);
            MarketUtils.postToUi(new ViewUpdateRunnable(this, text, 4));
        }
    }

    /**
     * The net quantity goes to the position label, coloured by the position; unset shows blank.
     */
    public final void updateHoldingField(ColumnType type, StockPosition position) {
        if (position == null || type.equals(ColumnType.None)) {
            return;
        }
        if (type.equals(ColumnType.NetQty)) {
            String text = position.netQty == Long.MIN_VALUE ? "" : String.format(Locale.US, "%d", position.netQty);
            MarketUtils.postToUi(new TextUpdateTask(this, text, position, 1));
        }
    }

    /**
     * Redraws the holding fields (from a blank position when none is bound), the quantity and the
     * T+1 toggle.
     */
    public final void refreshView() {
        StockPosition position = this.holding != null ? this.holding : new StockPosition(null, null);
        synchronized (this.holdingFields) {
            for (ColumnType column : this.holdingFields) {
                updateHoldingField(column, position);
            }
        }
        refreshQuantity();
        refreshOrderT1();
    }

    public final void refreshQuantity() {
        String text = String.format(Locale.US, "%d", this.quantity);
        setText2(this.views.qtyValue, text);
    }

    /**
     * The toggle shows the enabled image while T+1 ordering is on.
     */
    public final void refreshOrderT1() {
        boolean orderT1 = userSettings.isOrderT1;
        int normalRes = MarketUtils.getThemeResourceId(orderT1 ? ColorKey.IMG_BTN_CLICK_ENABLE_N : ColorKey.IMG_BTN_CLICK_DISABLE_N);
        int pressedRes = MarketUtils.getThemeResourceId(orderT1 ? ColorKey.IMG_BTN_CLICK_ENABLE_H : ColorKey.IMG_BTN_CLICK_DISABLE_H);
        MarketUtils.postToUi(new ColorUpdateTask(this, normalRes, pressedRes, 1));
    }

    /**
     * Hands one order to the ticket: the buy flag, the price (0 from the buy and sell buttons,
     * Double.MAX_VALUE when closing or inverting the position), the quantity (Long.MAX_VALUE for
     * the whole position) and the order kind (Short.MIN_VALUE plain, 11 close, 12 invert). The
     * ticket stamps market and client.
     */
    public final void updateInput(boolean isBuy, double price, long qty, short kind) {
        OrderRecord order = new OrderRecord();
        order.enabled = isBuy;
        order.price = price;
        order.timestamp = qty;
        order.orderStatus = kind;
        if (this.listener != null) {
            this.listener.onStateChanged(order);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        // The IsOrderT1 registration here is undone in onDetachedFromWindow; keep the two in step.
        super.onAttachedToWindow();
        userSettings.register(this, ColumnType.IsOrderT1);
        refreshView();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        userSettings.unregister(this, ColumnType.IsOrderT1);
    }

    @Override
    public final void onChanged(ObserverRegistry model, ColumnType field) {
        if (model instanceof Quote2) {
            updateQuoteField(field, (Quote2) model);
        } else if (model instanceof StockPosition) {
            updateHoldingField(field, (StockPosition) model);
        } else if (model instanceof SessionState) {
            refreshOrderT1();
        }
    }
}

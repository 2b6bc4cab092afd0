package app.order;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;
import app.trade3.TradeSummary;

import java.util.ArrayList;
import java.util.Date;

/**
 * Reply to an order confirmation request (AccountEnum.ConfirmOrder): the order as the server
 * would place it, with the charges it would take and the resulting net amount. Prices read from
 * the wire are raw: price is the raw order price divided by the price factor, as in trade3.Order.
 */
public class TradeUpdate extends OutboundPushRequest {
    public boolean buy = true;
    public String boardType;
    public String executionId;
    /** Order type code ("211", "212", ...). */
    public String orderType;
    public Date validity;
    public Date validUntil;
    public String triggerType;
    public double triggerPrice = Double.NaN;
    public long quantity;
    public Date tradeTime;
    public double matchPrice = Double.NaN;
    public double multiplier = Double.NaN;
    /** Raw order price as sent by the server. */
    public double orderPrice = Double.NaN;
    /** Divisor of the raw prices; always above 0. */
    public double priceFactor = 1.0d;
    /** Order price: orderPrice divided by priceFactor. */
    public double price = Double.NaN;
    /** Order value: the raw order price times quantity, in the unit of the charges and net amount. */
    public double amount = Double.NaN;
    public final ArrayList<TradeSummary> charges = new ArrayList<>();
    public double totalCharges;
    public double netAmount;
    public String currency;
    public short exchange;
    public boolean cancellable;
    public short orderStyle;
    public String priceType;
    public boolean tPlusOne;
    public double lowerPrice = Double.NaN;
    public double upperPrice = Double.NaN;
    public double stopLimit = Double.NaN;
    public double lowerLimit = Double.NaN;
    public double stopLoss = Double.NaN;
    public double initialLowerLimit = Double.NaN;
    public double estConsideration = Double.NaN;

    public TradeUpdate() {
        this(-1, AccountEnum.ConfirmOrder, false);
    }

    public TradeUpdate(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }

    public final void setPriceFactor(double factor) {
        this.priceFactor = factor > 0.0d ? factor : 1.0d;
        updatePrice();
    }

    public final void setRawPrice(double raw) {
        this.orderPrice = raw;
        updatePrice();
    }

    public final void setPrice(double value) {
        this.orderPrice = value * priceFactor;
        updatePrice();
    }

    public final void setAmount(double value) {
        this.amount = value;
    }

    public final void onQuantityChanged() {
        updateAmount();
    }

    public final void onMatchPriceChanged() {
        updateAmount();
    }

    private void updatePrice() {
        this.price = Double.isNaN(orderPrice) ? Double.NaN : orderPrice / priceFactor;
        updateAmount();
    }

    /** The order value, priced at the match price when there is one, raw as the charges are reckoned on it. */
    private void updateAmount() {
        double base = !Double.isNaN(matchPrice) ? matchPrice : orderPrice;
        this.amount = Double.isNaN(base) ? Double.NaN : base * quantity;
    }
}

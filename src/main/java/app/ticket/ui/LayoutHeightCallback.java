package app.ticket.ui;

import android.view.View;

import app.model7.OrderRecord;

/**
 * The order listener implements this. It receives the ticket height from LayoutRefreshTask and
 * order state changes.
 */
public interface LayoutHeightCallback {
    void onHeightChanged(View view, int height);

    void onStateChanged(OrderRecord orderRecord);

    /**
     * Places the order that the equity input view built, on the equity or the derivatives ticket.
     * It is copied into the OrderRecord form that RequestFactory.buildNewOrderRequest reads
     * (orderType holds the market, market the symbol, account the order type code, timestamp the
     * quantity, remark the currency, quantity the time zone of the expiry date) and handed to
     * onStateChanged, which sends it or asks for confirmation first. A trigger order (type 212)
     * reads price, avgPrice and stopPrice; a stop-gain order (type 211) reads filledAmount,
     * limitPrice and lastPrice.
     */
    default void placeOrder(app.order.OrderRequest request) {
        OrderRecord order = new OrderRecord(request.accountId);
        order.orderType = request.market;
        order.market = request.tradeSymbol;
        order.account = request.orderType;
        order.enabled = request.isBuy;
        order.remark = request.currency;
        order.timestamp = request.quantity;
        order.quantity = request.tradeChannel;
        if (request.hasExpiry) {
            order.orderTime = request.expiryDate;
        }
        order.price = request.price;
        order.avgPrice = request.triggerPrice;
        order.stopPrice = request.initialLowerLimit;
        order.filledAmount = request.stopGainPrice;
        order.limitPrice = request.stopLossPrice;
        order.lastPrice = request.lowerLimitPrice;
        order.message = request.priceDetail;
        onStateChanged(order);
    }
}

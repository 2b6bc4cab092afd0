package app.order;

import app.types.Market2;

import java.util.Date;

/**
 * An order as the equity ticket input hands it to its ticket page to place: the instrument, side,
 * quantity, the prices the order type uses (NaN for the others) and the caret-separated price set
 * of a conditional order.
 */
public final class OrderRequest {
    public final String requestId;
    public String accountId;
    public Market2 market = Market2.None;
    public String tradeSymbol;
    public short exchangeId;
    public String orderType;
    public String currency;
    public boolean isBuy;
    public Date expiryDate;
    public boolean hasExpiry;
    /** Time zone of the trading session (the SI_G2Trade market info), for the expiry date. */
    public int tradeChannel;
    public double price = Double.NaN;
    public double triggerPrice = Double.NaN;
    public double initialLowerLimit = Double.NaN;
    public double stopGainPrice = Double.NaN;
    public double stopLossPrice = Double.NaN;
    public double lowerLimitPrice = Double.NaN;
    public String priceDetail;
    public long quantity;

    public OrderRequest(String requestId) {
        this.requestId = requestId;
    }
}

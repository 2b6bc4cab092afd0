package app.message;

import app.push.OutboundPushRequest;

/**
 * A rights-subscription order: built by the exercise screen from the chosen position, and posted
 * back by AccountPushHandler as the reply to a subscription request (PriceRecord), carrying the
 * transaction id the server gave.
 */
public class Order extends OutboundPushRequest {
    /** Client and right of the position. */
    public String major;
    public String minor;
    public String stockCode;
    public double rateFrom = Double.NaN;
    public double rateTo = Double.NaN;
    public double price = Double.NaN;
    public String refPrice;
    public String buyingPower;
    public long exercisableQty = Long.MIN_VALUE;
    public long exerciseQty = Long.MIN_VALUE;
    public double exerciseAmount = Double.NaN;
    public double nominal = Double.NaN;
    public double ratioMultiplier = Double.NaN;
    public double ratioDivisor = Double.NaN;
    public long quantity;
    public double amount = Double.NaN;
    public String orderId;
    public String orderType;
    public String side;
    public String accountNo;
    public String note;
    /** Transaction id of the accepted subscription (TODO_TRANS_ID). */
    public String transId;

    public Order(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

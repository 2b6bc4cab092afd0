package app.push;

import app.message.AccountEnum;

/**
 * Reply to an order-entry quote request (QuoteRecord), echoing the order values.
 */
public class QuotePush extends OutboundPushRequest {
    public String side;
    public double price = Double.NaN;
    public long quantity;
    public String orderType;
    public String accountNo;
    public String note;

    public QuotePush(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

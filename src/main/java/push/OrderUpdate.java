package push;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;
import java.util.Date;

/**
 * Reply to an order request (new, amend, cancel, multi-cancel): the exchange order id and order
 * reference the server gave, and for a multi-order request how many of the orders it accepted.
 */
public class OrderUpdate extends OutboundPushRequest {
    public String exchangeOrderId;
    public String orderRef;
    /** Order reference of the order this update is for (multi-cancel). */
    public String refSeqNum;
    public String title;
    public String description;
    public double amount = Double.NaN;
    /** The server holds the order ("H"). */
    public boolean held;
    public int totalCount;
    public int successCount;
    /** Server send time of the reply. */
    public Date sendTime;

    public OrderUpdate(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

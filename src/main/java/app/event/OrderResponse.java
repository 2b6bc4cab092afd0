package app.event;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;

/** Reply to an order request of either channel, as the order book screen handles it. */
public class OrderResponse extends OutboundPushRequest {
    public OrderResponse(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

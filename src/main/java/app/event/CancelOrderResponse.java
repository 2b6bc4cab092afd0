package app.event;

import app.message.AccountEnum;

/** Reply to a cancel request: the order it was for. */
public class CancelOrderResponse extends OrderResponse {
    public String orderId;

    public CancelOrderResponse(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

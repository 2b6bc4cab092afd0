package app.request;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;

/**
 * Reply to a cash or stock movement request: the movement id the server gave.
 */
public class HoldingRequest extends OutboundPushRequest {
    public String movementId;

    public HoldingRequest(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

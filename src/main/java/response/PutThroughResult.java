/*
 * Gives OutboundPushRequest a result-named type, and its constructor passes all three arguments
 * unchanged to the parent.
 */
package response;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;

public class PutThroughResult extends OutboundPushRequest {
    public PutThroughResult(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

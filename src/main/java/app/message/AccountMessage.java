/*
 * Account message of the trade channel, handing its count, AccountEnum type and success flag
 * unchanged to OutboundPushRequest.
 */
package app.message;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;

public class AccountMessage extends OutboundPushRequest {
    public AccountMessage(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

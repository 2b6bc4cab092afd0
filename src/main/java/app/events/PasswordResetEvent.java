package app.events;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;

/**
 * Reply to a password reset request. It goes to the page's onItemChosen like any trade reply;
 * errorCode and errorMessage hold the server's error ("" when none).
 */
public class PasswordResetEvent extends OutboundPushRequest {

    public PasswordResetEvent(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

package app.push;

import app.message.AccountEnum;

/**
 * Server status push: the prompt text to show.
 */
public class StatusPush extends OutboundPushRequest {
    public String prompt;

    public StatusPush(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

package app.push;

import app.event.QuoteEvent;
import app.message.AccountEnum;
import app.request.RequestStatus;
import app.request.RequestType;

/**
 * The reply to a trade request, posted to the pages by the reply handlers (AccountPushHandler for
 * the trade channel, the futures handlers for G2FF). A page matches it by clientId and by
 * messageType (trade channel) or requestType (G2FF).
 */
public class OutboundPushRequest extends QuoteEvent {

    /** Trade-channel type of the reply. */
    public AccountEnum messageType;
    /** G2FF request the reply answers; None for the trade channel. */
    public RequestType requestType = RequestType.None;

    /** Account the request was for. */
    public String clientId;
    /** Server status code and text of a failed request (shown as title and message). */
    public String errorCode;
    public String errorMessage;
    public RequestStatus status = RequestStatus.None;
    /** Free text of the request record (an account code). */
    public String text;
    /** Purpose mark of the request record (BaseRecord.subtitle). */
    public String subtitle;

    public OutboundPushRequest(int count, AccountEnum messageType, boolean success) {
        super(count, success);
        this.messageType = messageType == null ? AccountEnum.None : messageType;
    }
}

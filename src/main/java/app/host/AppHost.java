package app.host;

import app.request.Request;
import app.request.RequestType;
import app.text.LocalizedText;

/**
 * One exchange on the futures/stock-options (G2FF) channel: a request G2ffClient sends, or the
 * reply with its session, result code (0 success, -99 answered locally after a disconnect) and
 * error text; position is the caller's number for the request, carried back with the reply.
 */
public class AppHost extends Request {
    public int requestId;
    public String session;
    public int errorCode;
    public final LocalizedText errorMessage = new LocalizedText();
    public int position;

    public AppHost(int requestId, RequestType requestType) {
        super(requestType);
        this.requestId = requestId;
        this.session = "";
        this.errorCode = 0;
        this.position = Integer.MIN_VALUE;
    }

    public final boolean isSuccess() {
        return this.errorCode == 0;
    }
}

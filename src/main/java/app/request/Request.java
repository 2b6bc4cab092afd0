package app.request;

import org.json.JSONObject;

/**
 * A request of the futures/stock-options (G2FF) channel: its type and the JSON body G2ffClient
 * sends with it (the client adds "request" and "requestID").
 */
public class Request {
    public final RequestType requestType;
    public JSONObject body;

    public Request(RequestType requestType) {
        this.requestType = requestType == null ? RequestType.None : requestType;
    }
}

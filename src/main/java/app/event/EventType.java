package app.event;

import app.request.Request;
import app.request.RequestType;

/** A G2FF subscription change (codes added to or removed from a portfolio's price feed). */
public class EventType extends Request {
    public EventType(RequestType requestType) {
        super(requestType);
    }
}

package app.request;

/** A G2FF order action (new order, cancel, amend) built by the ticket. */
public class ActionRequest extends Request {
    public ActionRequest(RequestType requestType) {
        super(requestType);
    }
}

package app.request;

/** A G2FF request built from a JSON body (order instructions, order detail). */
public class JsonRequest extends Request {
    public JsonRequest(RequestType requestType) {
        super(requestType);
    }
}

package app.model6;

import app.model7.BaseRecord;
import app.request.RequestStatus;

/**
 * A request record that carries the stage the request had reached; a buying-power reply copies it.
 */
public class PlainRecord extends BaseRecord {
    public RequestStatus status = RequestStatus.None;

    public PlainRecord(String clientId) {
        super(clientId);
    }
}

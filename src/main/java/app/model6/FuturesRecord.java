package app.model6;

import app.model7.BaseRecord;

/**
 * A request record of a futures (G2FF) order.
 */
public class FuturesRecord extends BaseRecord {

    public FuturesRecord(String clientId) {
        super(clientId);
    }
}

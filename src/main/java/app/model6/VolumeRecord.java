package app.model6;

import app.model7.BaseRecord;

/**
 * A stock transfer request: payee, settlement location and quantity; the reply carries them back
 * as TicketData.
 */
public class VolumeRecord extends BaseRecord {
    /** Payee account. */
    public String label;
    /** Settlement location. */
    public String unit;
    /** Quantity. */
    public long volume;

    public VolumeRecord(String clientId) {
        super(clientId);
    }
}

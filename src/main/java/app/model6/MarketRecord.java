package app.model6;

import app.model7.BaseRecord;

/**
 * An order as a page hands it over: to prefill the order ticket when navigating there, or with an
 * order message so the reply can be applied to the cached order (AccountPushHandler). It carries
 * the OrderRecord values in the order EquityTicketFragment copies them.
 */
public class MarketRecord extends BaseRecord {
    /** Order price. */
    public double open = Double.NaN;
    /** Buy (true) or sell. */
    public boolean active;
    /** Set when the ticket is opened with these values already filled in. */
    public boolean prefilled;
    /** Order status code. */
    public short precision;
    /** Trigger price. */
    public double high2 = Double.NaN;
    /** Stop price. */
    public double low2 = Double.NaN;
    /** Limit price. */
    public double close = Double.NaN;
    /** Last price when the order was entered. */
    public double last = Double.NaN;
    /** Order quantity. */
    public long volume2;
    /** Order type code. */
    public String symbol2;
    public String boardType;
    public java.util.Date validity;
    public java.util.Date validUntil;
    public String triggerType;

    public MarketRecord() {
        super(null);
    }

    public MarketRecord(String clientId) {
        super(clientId);
    }
}

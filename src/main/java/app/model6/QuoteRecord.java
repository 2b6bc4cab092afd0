package app.model6;

import app.model7.BaseRecord;

/**
 * A cash transfer request: the bank account the money moves to and the amount; AccountPushHandler
 * echoes it in the QuotePush reply (the confirm page's CashTransferModel).
 */
public class QuoteRecord extends BaseRecord {
    /** Bank name. */
    public String ticker;
    /** Bank address. */
    public String exchange;
    /** Account holder name. */
    public String currency;
    /** Bank account number. */
    public String venue;
    /** Amount. */
    public double lastPrice = Double.NaN;
    /** Transfer reference. */
    public String note;
    public String side;
    public long quantity;
    public String orderType;

    public QuoteRecord(String clientId) {
        super(clientId);
    }
}

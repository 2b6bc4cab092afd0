package app.model6;

import app.model7.BaseRecord;

/**
 * A rights-subscription request: the position (major is the client) and the quantity and price
 * asked for; AccountPushHandler copies it into the app.message.Order reply.
 */
public class PriceRecord extends BaseRecord {
    public String minor;
    public String stockCode;
    public double rateFrom = Double.NaN;
    public double rateTo = Double.NaN;
    /** Reference price of the right. */
    public double refPrice = Double.NaN;
    public long exercisableQty = Long.MIN_VALUE;
    public long quantity;
    public double price = Double.NaN;
    public String orderType;
    public String side;
    public String accountNo;
    public String note;

    public PriceRecord(String major) {
        super(major);
    }
}

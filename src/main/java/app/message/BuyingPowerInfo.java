package app.message;

import app.push.OutboundPushRequest;

/**
 * Reply to a buying-power request (AccountEnum.BuyingPower): the account's buying power and the
 * limits the order ticket shows. Amounts are NaN and the quantity Long.MIN_VALUE until the reply
 * gives them.
 */
public class BuyingPowerInfo extends OutboundPushRequest {
    public double buyingPower = Double.NaN;
    public double buyingPowerCny = Double.NaN;
    public double availableBalance = Double.NaN;
    public double maxWithdrawBalance = Double.NaN;
    public double excessEquity = Double.NaN;
    /** Largest quantity the account can order. */
    public long maxQuantity = Long.MIN_VALUE;
    public String debtRatio;
    /** Maintenance margin ratio text. */
    public String mmr;
    public String buyingPowerText;

    public BuyingPowerInfo() {
        this(-1);
    }

    public BuyingPowerInfo(int count) {
        this(count, AccountEnum.BuyingPower, false);
    }

    public BuyingPowerInfo(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }

    /** An info for the given account code, kept in text; count stays -1. */
    public BuyingPowerInfo(String accountCode, AccountEnum messageType, boolean success) {
        this(-1, messageType, success);
        this.text = accountCode;
    }
}

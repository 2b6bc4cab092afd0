package app.push;

import app.data.CashTransferModel;
import app.message.AccountEnum;

/**
 * Reply to a cash transfer's one-time password query (QuoteRecord), echoing the transfer's bank
 * account, amount and remark for its confirm page.
 */
public class QuotePush extends CashTransferModel {
    public String side;
    public double price = Double.NaN;
    public long quantity;
    public String orderType;

    public QuotePush(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

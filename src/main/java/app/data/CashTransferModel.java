package app.data;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;

/**
 * The reply to a cash transfer request that the confirm page shows: the target bank account as
 * the request carried it (bank name and address, account name and number), the amount, the
 * remark and a note for the amount caption. ready tells that the details are complete and may be
 * confirmed.
 */
public class CashTransferModel extends OutboundPushRequest {
    public boolean ready;
    public String bankName;
    public String bankAddress;
    public String accountName;
    public String accountNo;
    public double amount = Double.NaN;
    public String remark;
    public String note;

    public CashTransferModel(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

package app.push;

import app.message.AccountEnum;

/**
 * A stock transfer ticket: what is moved, to whom and from where. It goes out with the transfer
 * OTP request and comes back in the reply (StockTransferFragment).
 */
public class TicketData extends OutboundPushRequest {
    public String side;
    public String price;
    public long quantity;
    /** Payee account of the transfer. */
    public String payee;
    /** Settlement location the stock is moved from. */
    public String locationId;

    public TicketData(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

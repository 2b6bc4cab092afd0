package push;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;
import app.trade3.Contract;
import java.util.ArrayList;

/**
 * Reply listing the holdings that can be transferred (STOCK_HOLDING_FOR_TRAN).
 */
public class HoldingPushRequest extends OutboundPushRequest {
    public final ArrayList<Contract> holdings = new ArrayList<>();

    public HoldingPushRequest(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

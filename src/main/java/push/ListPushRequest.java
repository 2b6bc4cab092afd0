package push;

import app.message.AccountEnum;
import app.push.OutboundPushRequest;
import java.util.ArrayList;

/**
 * Reply to a multi-order request: one OrderUpdate per order asked about, in request order.
 */
public class ListPushRequest extends OutboundPushRequest {
    public final ArrayList<OrderUpdate> updates = new ArrayList<>();

    public ListPushRequest(int count, AccountEnum messageType, boolean success) {
        super(count, messageType, success);
    }
}

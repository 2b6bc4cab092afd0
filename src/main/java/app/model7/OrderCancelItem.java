package app.model7;

/**
 * Parameter object for order cancellation requests.
 */
public final class OrderCancelItem extends BaseRecord {

    /**
     * Starts as an empty string rather than null. The no-argument constructor passes a null client
     * id.
     */
    public String refSeqNum = "";

    public OrderCancelItem() {
        super(null);
    }

    public OrderCancelItem(String clientId) {
        super(clientId);
    }
}

package app.detail;

import app.order.OrderDetailsFragment;
import app.quote3.Quote2;
import app.torlazo.OrderBookFragment;
import app.trade3.Order;

/**
 * Fills a detail view after it is shown: kind selects the branch and target is the object that
 * posted it. A kind with no case does nothing.
 */
public final class OrderDetailTask implements Runnable {
    public final Object target;
    public final Object order;
    public final Object quote;
    public final int kind;

    public OrderDetailTask(Object target, Object order, Object quote, int kind) {
        this.target = target;
        this.order = order;
        this.quote = quote;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // OrderBookFragment: the order details panel, already shown as an overlay, takes
                // the order and its quote.
                OrderDetailsFragment details = ((OrderBookFragment) this.target).orderDetailsFragment;
                if (details != null) {
                    details.setOrderAndSymbol((Order) this.order, (Quote2) this.quote, Boolean.FALSE);
                }
                return;
            }
            default:
                return;
        }
    }
}

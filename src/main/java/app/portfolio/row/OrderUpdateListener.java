package app.portfolio.row;

import app.trade3.Order;

/** 
 * Callback method for order update notification.
 */
public interface OrderUpdateListener
{
    /**
     * Called when order has changed.
     *   
     * @param order The order with state changed.
     */
    public void onOrderChanged(final Order order);
}

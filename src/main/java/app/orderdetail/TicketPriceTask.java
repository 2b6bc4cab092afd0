/*
 * Runnable that writes the order's side name into the fragment's lblValBSType label through
 * setTextStyled, using the BuySellCap style and the stored price; it does nothing when that label
 * is absent.
 */
package app.orderdetail;

import app.api.PriceFormatter;
import app.api.ViewStyle;
import app.trade3.Order;

public final class TicketPriceTask implements Runnable {

    public final OrderDetailFragment ticket;
    public final Order order;
    public final double price;

    @Override
    public final void run() {
        OrderDetailViews views = ticket.detailViews;
        if (views.lblValBSType != null) {
            // Despite the variable name, priceText holds the side name for bsType; the price
            // travels separately as the last argument.
            String priceText = PriceFormatter.orderSideName(this.order.bsType, true);
            ticket.setTextStyled(views.lblValBSType,
                    priceText,
                    ViewStyle.BuySellCap, this.price);
        }
    }

    public TicketPriceTask(OrderDetailFragment ticket,
                           Order order,
                           double price) {
        this.ticket = ticket;
        this.order = order;
        this.price = price;
    }
}

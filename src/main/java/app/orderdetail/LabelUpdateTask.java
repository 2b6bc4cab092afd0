/*
 * Runnable that writes a status text into the fragment's lblValStatus label and recolors it from
 * the order status and the order's bsType; it does nothing when that label is absent.
 */
package app.orderdetail;

import app.api.ColorStyler;
import app.model.OrderStatus;
import app.trade3.Order;

public final class LabelUpdateTask implements Runnable {

    public final OrderDetailFragment ticket;
    public final String text;
    public final OrderStatus format;
    public final Order order;

    @Override
    public final void run() {
        OrderDetailViews views = ticket.detailViews;
        if (views.lblValStatus != null) {
            views.lblValStatus.setText(text);
            // The order is dereferenced for bsType, so this task needs a non-null order whenever
            // the label exists.
            ColorStyler.applyOrderStatusColors(format, views.lblValStatus, this.order.bsType, false);
         }
    }

    public LabelUpdateTask(OrderDetailFragment ticket,
                           String text,
                           OrderStatus orderStatus,
                           Order order) {
        this.ticket = ticket;
        this.text = text;
        this.format = orderStatus;
        this.order = order;
    }
}

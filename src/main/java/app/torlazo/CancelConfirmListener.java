package app.torlazo;

import android.view.View;

import app.trade3.Order;

/**
 * Positive button of the cancel-order confirmation: the cancellation of the order goes ahead.
 */
public final class CancelConfirmListener implements View.OnClickListener {
    public final OrderBookFragment target;
    public final Order order;

    public CancelConfirmListener(OrderBookFragment target, Order order) {
        this.target = target;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        this.target.handleCancelConfirmation(true, this.order);
    }
}

/*
 * Handles the order confirmation dialog: the positive button shows the owner's overlay and
 * requests the order's details, and hides the overlay again when that request returns false; the
 * other buttons do nothing.
 */
package app.torlazo;

import android.content.DialogInterface;

import app.trade3.Order;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	public final OrderBookFragment owner;
	public final Order order;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			owner.setOverlayVisible(true);
			if(!owner.requestOrderDetails(order)) owner.setOverlayVisible(false); // placing failed, restore state
			break;
		case DialogInterface.BUTTON_NEGATIVE:
		case DialogInterface.BUTTON_NEUTRAL:
			break;
		}
	}
	
	public ConfirmClickListener(OrderBookFragment owner, Order order) {
		this.owner = owner;
		this.order = order;
	}
}

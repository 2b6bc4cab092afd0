/*
 * Routes a click to one of several owners according to the action code fixed at construction. Code
 * 0 forwards an image-button click on an order row to the table adapter as a cancel action. Code 1
 * refreshes order details and code 2 submits an exercise. Any other value handles a price-row
 * click on an order ticket.
 */
package app.torlazo;

import android.view.View;
import android.widget.ImageButton;

import app.types.ColumnType;
import app.order.OrderDetailsFragment;
import app.rightsub2.RightSubTicketFragment;
import app.ticket.OrderTicketRootFragment;
import app.trade3.Order;
import app.ui2.DataObserver;

import app.table.TableAdapter;

public final class ActionClickListener implements View.OnClickListener {
	public final int action;
	public final DataObserver owner;

	public ActionClickListener(DataObserver view, int act) {
		action = act;
		owner = view;
	}

	@Override
	public final void onClick(View view) {
		switch (action) {

			case 0 : {
				// The cast assumes that action 0 is only paired with an OrderPanel owner; any
				// other owner type throws ClassCastException here.
				OrderPanel panel = (OrderPanel)owner;
				if (view instanceof ImageButton) {
					Order order = panel.order;
					// The click is forwarded only for an existing order that allows amend or
					// cancel. Integer.MIN_VALUE goes where the check listener passes its check
					// index.
					if (order != null && order.isAllowAmendOrCancel) {
						TableAdapter adapter = panel.adapter;
						if (adapter != null) {
							adapter.onCellAction(view, panel.rowIndex, panel.sectionIndex, ColumnType.BtnCancel, Integer.MIN_VALUE);
						}
					}
				}
				break;
			}
			case 1 :
				((OrderDetailsFragment)owner).refreshData();
				break;
			case 2 :
				((RightSubTicketFragment)owner).submitExercise();
				break;
			// Any other action value assumes an OrderTicketRootFragment owner.
			default :
                OrderTicketRootFragment.onPriceRowClick((OrderTicketRootFragment)owner, view);
		}
	}
}

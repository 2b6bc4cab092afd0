/*
 * Sets the visibility of the owner's views50 widgets from orderPending and the two flags, skipping
 * any widget that is null. The details view is always hidden, the pending view follows
 * orderPending, and the summary, limit and footer rows hide when hideDetails is set.
 */
package app.ticket;

import android.view.View;

final public class VisibilityUpdater implements Runnable
{
	public final boolean hideDetails;
	public final boolean hideCancel;
	public final OrderTicketRootFragment owner;
		
	//**********************************************
	// * CONSTRUCTOR
	//**********************************************
		
	public VisibilityUpdater(OrderTicketRootFragment inObj, boolean inFlag1, boolean inFlag2)
	{
		owner=inObj;
		hideDetails=inFlag1;
		hideCancel=inFlag2;
	}
	
	//**********************************************
	// * Operations	
	//**********************************************

	@Override
	public final void run()
	{
		int row = 0;
		
		//----------------------------------------------------
		if(owner.views50.details != null)
		{
			owner.views50.details.setVisibility(View.GONE);
		}
		//----------------
		if(owner.views50.pending != null)
		{
			// Pending marker is shown only while the owner's order is pending.
			row=owner.orderPending?View.VISIBLE:View.GONE;
			owner.views50.pending.setVisibility(row);
		}
	
		//-------------------------------------------------------
		if(owner.views50.summaryRow != null)
		{
			row=hideDetails?View.GONE:View.VISIBLE;
			owner.views50.summaryRow.setVisibility(row);
		}
		if(owner.views50.limitRow != null)
		{
			row=hideDetails?View.GONE:View.VISIBLE;
			owner.views50.limitRow.setVisibility(row);
		}
		if(owner.views50.footerRow != null)
		{
			row=hideDetails?View.GONE:View.VISIBLE;
			owner.views50.footerRow.setVisibility(row);
		}
		if(owner.views50.cancelButton != null)
		{
			// Example: orderPending true and hideCancel true give GONE; if either is false the
			// cancel button is VISIBLE.
			row=(!owner.orderPending || !hideCancel)?View.VISIBLE:View.GONE;
			owner.views50.cancelButton.setVisibility(row);
		}
			
	}

	
	
	
}

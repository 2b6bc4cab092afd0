/*
 * Handles the buttons of a dialog for an order ticket: neutral or negative sets the fragment's
 * orderState to 1, and positive calls its confirmOrder.
 */
package app.ticket;

import android.content.DialogInterface;

final public class DialogClickListener implements DialogInterface.OnClickListener
{
	public final OrderTicketRootFragment dialog;
	
	//**********************************
	// * Constructor
	//**********************************
	
	public DialogClickListener(OrderTicketRootFragment form)
	{
		dialog=form;
	}
	
    @Override
	public final void onClick(DialogInterface dialogInterface, int which) 
    {
		// Any other button value falls through both checks and leaves the fragment unchanged.
		if(which == DialogInterface.BUTTON_NEUTRAL || which == DialogInterface.BUTTON_NEGATIVE)
		{
		    dialog.orderState = 1;
		}
		else if(which == DialogInterface.BUTTON_POSITIVE)
		{
			dialog.confirmOrder();
		}
	}

	
	
}

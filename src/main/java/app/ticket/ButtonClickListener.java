/*
 * Forwards clicks to OrderTicketRootFragment.onSideSwitch, passing the owning fragment and the
 * clicked view.
 */
package app.ticket;

import android.view.View;

final public class ButtonClickListener implements View.OnClickListener 
{
	public final int kind;
	public final OrderTicketRootFragment owner;

	//************************************************
	// * Constructor
	//************************************************
	
	public ButtonClickListener(OrderTicketRootFragment inObj, int inIndex)
	{
		kind=inIndex;
		owner=inObj;
	}
	
	@Override
	public final void onClick(View inView)
	{
		// Case 0 and the default branch make the same call, so the value of kind never changes
		// what a click does.
		switch (kind) 
		{
		case 0:
			OrderTicketRootFragment.onSideSwitch(owner, inView);
			break;

		default:
			OrderTicketRootFragment.onSideSwitch(owner, inView);
			break;
		}
	}

}

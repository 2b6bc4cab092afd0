package app.ticket;

import android.view.View;

final public class ButtonClickListener implements View.OnClickListener 
{
	public final int kind;
	public final OrderTicketFragment2 owner;

	//************************************************
	// * Constructor
	//************************************************
	
	public ButtonClickListener(OrderTicketFragment2 inObj, int inIndex)
	{
		kind=inIndex;
		owner=inObj;
	}
	
	@Override
	public final void onClick(View inView)
	{
		// Both branches call onSideSwitch, so kind does not change what a click does.
		switch (kind) 
		{
		case 0:
			OrderTicketFragment2.onSideSwitch(owner, inView);
			break;

		default:
			OrderTicketFragment2.onSideSwitch(owner, inView);
			break;
		}
	}

}

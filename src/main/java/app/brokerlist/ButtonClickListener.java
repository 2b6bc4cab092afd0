/*
 * Click handler bound to an OrderHistoryFragment: action id 0 asks the fragment to refresh, and
 * any other id opens the filter panel anchored on the fragment's filter button, which must be a
 * CustImageButton for the cast to succeed.
 */
package app.brokerlist;

import android.view.View;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import table.scroll.CellLayout;

public final class ButtonClickListener implements View.OnClickListener
{
	public final int actionId;
	public final OrderHistoryFragment panel;
	
	public ButtonClickListener(OrderHistoryFragment panel, int id)
	{
		this.actionId = id;
		this.panel = panel;
	}
	
	@Override
	public final void onClick(View view)
	{
		switch (this.actionId)
		{
			case 0:
				{
					CellLayout columns = OrderHistoryFragment.fullColumns;
					this.panel.requestRefresh();
					break;
				}
			default:
				OrderHistoryFragment.showFilterPanel(this.panel, (CustImageButton)this.panel.views.filterButton);
				break;
		}
	}
}

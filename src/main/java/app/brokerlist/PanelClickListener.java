/*
 * Click handler for an OrderHistoryFragment: id 0 requests a refresh, and any other id opens the
 * filter panel anchored on the clicked view itself rather than on a stored button.
 */
package app.brokerlist;

import android.view.View;

import table.scroll.CellLayout;

public final class PanelClickListener implements View.OnClickListener
{
	public final int actionId;
	public final OrderHistoryFragment panel;
	
	public PanelClickListener(OrderHistoryFragment panel, int id)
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
				OrderHistoryFragment.showFilterPanel(this.panel, view);
				break;
		}
	}
}

/*
 * Runnable that performs one deferred view change picked by actionType on an untyped target, with
 * actionArg as a visibility constant, tab index or table section. The target's class must match
 * the cast of that branch. The date branch copies the input view's expiry dates into the selector
 * under a lock on the selector's list, then sets the chosen date.
 */
package app.quote;

import android.widget.Button;

import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityticket.UCTicketEquityInputView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.api.MarketUtils;
import app.priralor.detail.PageSwitchTask;
import app.marketwatch.ViewHolder;
import app.order.click.RefreshListener;
import app.trade.equity.EquityDateSelector;

import table.scroll.TableScrollListener;

import java.util.ArrayList;
import java.util.Date;

public final class ViewUpdateTask implements Runnable
{
	public final int actionType;
	public final Object target;
	public final int actionArg;

	/**
	 * Arguments are actionArg, actionType, target, unlike the order in UiUpdateTask's constructor.
	 */
	public ViewUpdateTask(int actionArg, int actionType, Object target)
	{
		this.actionType = actionType;
		this.target = target;
		this.actionArg = actionArg;
	}

	@Override
	public final void run()
	{
		switch (actionType)
		{
			case 0:
			{
				ViewHolder portfolio = ((OrderQueueView)target).views;
				if (portfolio.primaryButton != null) ((Button)portfolio.primaryButton).setVisibility(actionArg);
				if (portfolio.secondaryButton != null) ((Button)portfolio.secondaryButton).setVisibility(actionArg);
				break;
			}
			
			case 3:
			{
				UCTicketEquityInputView uiInput = (UCTicketEquityInputView) target;
				EquityDateSelector selector = uiInput.views.dateSelector;
				if (selector != null)
				{
					ArrayList<Date> dates = uiInput.expiryDates;
					Date selectedDate = uiInput.expiryDate;
					// replace the selectable dates without duplicates
					synchronized (selector.availableDates)
					{
						selector.availableDates.clear();
						// Null or empty expiryDates leave the selector with no dates; a list such
						// as [d1, d2, d1] becomes [d1, d2].
						if (dates != null && dates.size() > 0)
						{
							for (Date date : dates)
							{
								if (!selector.availableDates.contains(date)) selector.availableDates.add(date);
							}
						}
					}
					// The selection is applied only after the list is rebuilt and the lock
					// released.
					selector.setSelectedDate(selectedDate);
				}
				// actionArg is a View visibility constant shared by the GTD container, divider and
				// button.
				if (uiInput.views.containerGtd != null) uiInput.views.containerGtd.setVisibility(actionArg);
				if (uiInput.views.expiryDivider != null) uiInput.views.expiryDivider.setVisibility(actionArg);
				if (uiInput.views.gtdButton != null) uiInput.views.gtdButton.setVisibility(actionArg);
				break;
			}

			case 2:
				// Update the tab
				RefreshListener refreshListener = (RefreshListener)target;
				refreshListener.owner.setSelectedTab(actionArg);
				break;

			// switch to the requested tab
			case 1:
				QuoteFragment owner = (QuoteFragment) target;
				int index = actionArg;
				// A different index posts a PageSwitchTask to move there; the current index only
				// refreshes the menu, e.g. tabIndex 2 with actionArg 2 calls updateMenu alone.
				if (index != owner.tabIndex)
				{
					MarketUtils.postToUi(new PageSwitchTask(owner, index, false, 1));
				}
				else owner.updateMenu();
				break;
			default:
				// Every unlisted actionType rebuilds the table's pinned header for section actionArg.
				TableBaseView.attachHeaderView(((TableScrollListener)target).tableView, ((TableScrollListener)target).tableView.adapter, actionArg);
				break;
		}
	}

}

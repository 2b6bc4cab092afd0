/*
 * Runnable that applies one deferred UI change chosen by actionType, casting target to the
 * fragment or view that branch expects and using actionArg as its single parameter. Depending on
 * the branch, actionArg is a drawable resource id, a margin or height, a list position, a row
 * count or a View visibility constant. The target's class must match the cast for the given
 * actionType, or run throws ClassCastException. Any unlisted actionType falls to the cash transfer
 * branch.
 */
package app.quote;

import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

import app.api.MarketUtils;
import app.caldalio.CaldaLioFragment;
import app.cashtransfer.CashTransferFragment;
import app.settings.ui.SystemInfoFragment;
import app.trade.ticket.DerivativesTicketFragment;
import app.ui2.DataObserver;

import options.OptionsFragment;
import options.CellViews;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.types.DisplayMode;

public final class UiUpdateTask implements Runnable
{
	public final int actionType;
	public final DataObserver target;
	public final int actionArg;

	/**
	 * Arguments come as target, actionArg, actionType, which is not the order of ViewUpdateTask's
	 * constructor, so callers must not swap the two ints.
	 */
	public UiUpdateTask(DataObserver target, int actionArg, int actionType)
	{
		this.actionType = actionType;
		this.target = target;
		this.actionArg = actionArg;
	}

	// --------------------------------------------------------------------------------
	@Override
	public final void run()
	{
		switch (actionType)
		{

			case 1:
				DerivativesTicketFragment tick = (DerivativesTicketFragment) target;
				// actionArg is used as an image resource id for the search button; a missing
				// button is skipped.
				if (tick.viewHolder.btnSearch != null) ((CustImageButton) tick.viewHolder.btnSearch).setImageResource(actionArg);
				break;

			case 4:
				CaldaLioFragment portfolio = (CaldaLioFragment) target;
				// The margin changes only in embedded layouts, since Popover and Full modes are
				// excluded; the cast below requires cellLayout to sit in a RelativeLayout.
				if (portfolio.displayMode != DisplayMode.Popover &&
					portfolio.displayMode != DisplayMode.Full &&
					portfolio.viewHolder.cellLayout != null)
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) portfolio.viewHolder.cellLayout.getLayoutParams();
					if (params != null)
					{
						params.bottomMargin = actionArg;
						// Setting the params back is what makes the changed margin take effect in
						// the next layout pass.
						portfolio.viewHolder.cellLayout.setLayoutParams(params);
					}
				}
				break;

			case 2:
				OptionsFragment options = (OptionsFragment) target;
				CellViews v58 = options.views;
				// A negative actionArg leaves all three tables where they are; otherwise each
				// table scrolls so row actionArg sits at its top edge, keeping the three tables
				// aligned.
				if (v58.tableUdrly != null && actionArg >= 0 && v58.tableUdrly.getLayoutManager() != null) ((LinearLayoutManager) v58.tableUdrly.getLayoutManager()).scrollToPositionWithOffset(actionArg, 0);
				if (v58.tableBid != null && actionArg >= 0 && v58.tableBid.getLayoutManager() != null) ((LinearLayoutManager) v58.tableBid.getLayoutManager()).scrollToPositionWithOffset(actionArg, 0);
				if (v58.tableAsk != null && actionArg >= 0 && v58.tableAsk.getLayoutManager() != null) ((LinearLayoutManager) v58.tableAsk.getLayoutManager()).scrollToPositionWithOffset(actionArg, 0);
				break;

			case 0:
				OrderQueueView orderQueueView = (OrderQueueView) target;
				orderQueueView.updateRowCount();
				if (orderQueueView.primaryQueueView != null)
				{
					orderQueueView.primaryQueueView.unionTitle = orderQueueView.queueSource;
					orderQueueView.primaryQueueView.unionHeader = orderQueueView.queueConfig;
					// Negative counts clamp to zero, e.g. actionArg -3 gives rowCount 0, and the
					// secondary view gets the same value.
					orderQueueView.primaryQueueView.rowCount = actionArg < 0 ? 0 : actionArg;
					// Both queue views share source, config and count; only the primary one is
					// expanded.
					orderQueueView.primaryQueueView.expanded = true;
					orderQueueView.primaryQueueView.compactMode = true;
					// A delegate task with action 26 for this view goes to MarketUtils.postToUi
					// before its rows are bound here.
					MarketUtils.postToUi(new app.delegate.UiUpdateTask(26, orderQueueView.primaryQueueView));
					orderQueueView.primaryQueueView.bindRows();
				}
				if (orderQueueView.secondaryQueueView != null)
				{
					orderQueueView.secondaryQueueView.unionTitle = orderQueueView.queueSource;
					orderQueueView.secondaryQueueView.unionHeader = orderQueueView.queueConfig;
					orderQueueView.secondaryQueueView.rowCount = actionArg < 0 ? 0 : actionArg;
					orderQueueView.secondaryQueueView.expanded = false;
					orderQueueView.secondaryQueueView.compactMode = true;
					MarketUtils.postToUi(new app.delegate.UiUpdateTask(26, orderQueueView.secondaryQueueView));
					orderQueueView.secondaryQueueView.bindRows();
				}
				break;

			case 3:
				SystemInfoFragment systemInfoFragment = (SystemInfoFragment) target;
				// actionArg is a View visibility constant applied to the button and its separator
				// together.
				if (systemInfoFragment.syncOrderBookButton != null) systemInfoFragment.syncOrderBookButton.setVisibility(actionArg);
				if (systemInfoFragment.syncOrderBookSeparator != null) systemInfoFragment.syncOrderBookSeparator.setVisibility(actionArg);
				break;
			
			default:
				CashTransferFragment f = (CashTransferFragment) target;
				// Uses the same display-mode filter as case 4, but here actionArg sets the root
				// view's height.
				if (f.displayMode != DisplayMode.Popover && f.displayMode != DisplayMode.Full && f.views16.rootView != null)
				{
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) f.views16.rootView.getLayoutParams();
					params.height = actionArg;
					f.views16.rootView.setLayoutParams(params);
				}
				break;
		
		}
	}

}

/*
 * Runnable that performs one small UI step for one of several fragments, chosen by kind, and casts
 * fragment to the type that kind expects. Kind 0 fills a ChangePasswordFragment's login ID field
 * from the session, 1 dismisses an OrderHistoryFragment's status dropdown, 2 hides a
 * RightSubTicketRootFragment's overlay, and any other kind toggles a StockTransferFragment's
 * secondary-key views.
 */
package app.auth.screens;

import android.app.Dialog;
import android.view.View;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

import app.brokerlist.OrderHistoryFragment;
import app.rightsub2.RightSubTicketRootFragment;
import app.stockview.ViewHolder;
import app.stocktransfer.StockTransferFragment;
import app.workspace.WorkspaceFragment;

public final class UiActionTask implements Runnable {
	/**
	 * The kind must match the fragment's class, or the cast in run throws ClassCastException.
	 */
	public final int kind;

	public final WorkspaceFragment fragment;

	public UiActionTask(WorkspaceFragment fragment, int kind) {
		this.kind = kind;
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		switch(this.kind) {
		    case 0: {
		        // The field is read from views4.leftView and filled from connectionState.loginId
		        // at run time, so a login ID changed after posting is still picked up.
		        ChangePasswordFragment changePassword = (ChangePasswordFragment)this.fragment;
		        CustEditText loginIdField = (CustEditText)changePassword.views4.leftView;
		        if(loginIdField != null) {
		            loginIdField.setText(changePassword.connectionState.loginId);
		        }

		        return;
		    }
		    case 1: {
		        OrderHistoryFragment orderHistory = (OrderHistoryFragment)this.fragment;
		        Dialog dialog = orderHistory.statusDropdown;
		        // Dismisses the status picker (its list posts this once a status is picked) only when
		        // it exists and is showing.
		        if(dialog != null && dialog.isShowing()) {
		            orderHistory.statusDropdown.dismiss();
		        }

		        return;
		    }
		    case 2: {
		        WorkspaceFragment rightSubTicket = (RightSubTicketRootFragment)this.fragment;
		        rightSubTicket.setOverlayVisible(false);
		        return;
		    }
		    default: {
		        // Any kind other than 0, 1 and 2 lands here, not just one value, so it must be
		        // paired with a StockTransferFragment.
		        StockTransferFragment stockTransfer = (StockTransferFragment)this.fragment;
		        ViewHolder holder = stockTransfer.viewHolder;
		        View addedLabel = holder.addedLabel;
		        if(addedLabel != null) {
		            // Each of the four views is visible when requireSecKey is true and INVISIBLE,
		            // still taking its space, otherwise; a null view is skipped.
		            addedLabel.setVisibility(!stockTransfer.requireSecKey ? View.INVISIBLE : View.VISIBLE);
		        }

		        View nameLabel = (CustEditText)holder.nameLabel;
		        if(nameLabel != null) {
		            nameLabel.setVisibility(!stockTransfer.requireSecKey ? View.INVISIBLE : View.VISIBLE);
		        }

		        View exchangeLabel = (CustButton)holder.exchangeLabel;
		        if(exchangeLabel != null) {
		            exchangeLabel.setVisibility(!stockTransfer.requireSecKey ? View.INVISIBLE : View.VISIBLE);
		        }

		        View iconView = holder.extraView;
		        if(iconView != null) {
		            iconView.setVisibility(!stockTransfer.requireSecKey ? View.INVISIBLE : View.VISIBLE);
		        }

		        return;
		    }
		}
	}
}
